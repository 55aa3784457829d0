/*
 * Drives the mod end to end as players use it: a server process and a second client (Alex) run as
 * child processes, while this JVM loads the mod as Steve and feeds him text commands through
 * Main.execute. Steve's printed output is captured in memory, and each Output records a child
 * process's lines so waits can look past a mark. Tests depend on one another's leftovers and run
 * in @Order sequence. resetSteve closes any screen and empties the managers before each test, and
 * every test makes the extra players it joins leave again.
 */
package me.lorvilio.privatechat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.imageio.ImageIO;

import me.lorvilio.privatechat.client.ChatManager;
import me.lorvilio.privatechat.client.ChatNotificationManager;
import me.lorvilio.privatechat.client.DNDManager;
import me.lorvilio.privatechat.client.MuteManager;
import me.lorvilio.privatechat.network.ModNetworking;
import me.lorvilio.privatechat.network.packet.C2S.ChatMessageC2SPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.network.Connection;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs as a player does them: the stand-in server and a second client (Alex) run as their own
 * processes; this JVM loads the mod as the client Steve and drives it with the client's commands.
 * Other players are bare connections that only join, leave and send chat packets.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PrivateChatJobsTest {
    /**
     * The line Steve prints when a toast plays its sound; a test checks whether this text appears
     * to tell if the sound played.
     */
    private static final String SOUND = "[sound] minecraft:entity.experience_orb.pickup 0.3 1.5";
    /**
     * All of Steve's printed output since System.out was redirected; steve() reads the bytes added
     * after its own mark.
     */
    private static final ByteArrayOutputStream steveOut = new ByteArrayOutputStream();
    private static PrintStream systemOut;
    private static Output server;
    private static Output alex;
    private static PrintWriter alexIn;
    /**
     * The port the server process chose, read from its own log at startup.
     */
    private static int port;

    /** A process's output lines, read as they come; awaits look from the last mark on. */
    private static final class Output {
        /**
         * Filled by the reader thread while tests read it, hence the synchronized list.
         */
        private final List<String> lines = Collections.synchronizedList(new ArrayList<>());
        private final Process process;
        /**
         * Index of the first line that await and sinceMark consider; lines before it belong to
         * earlier steps.
         */
        private int mark;

        /**
         * Starts a JVM with this JVM's java binary and class path, so the child sees the same mod
         * and game classes, then runs the given main class and arguments.
         */
        Output(String... args) throws IOException {
            List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java")
                    .toString(), "-cp", System.getProperty("java.class.path")));
            command.addAll(List.of(args));
            // Standard error is merged into the output so that failures also show up in await's
            // error message.
            process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // Reads lines until the stream ends; when the process is destroyed the read fails with
            // UncheckedIOException, which is swallowed so the thread just ends.
            Thread reader = new Thread(() -> {
                try {
                    new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))
                            .lines().forEach(lines::add);
                } catch (UncheckedIOException ended) {
                    // the process was stopped
                }
            });
            // A daemon thread, so a reader still blocked on a stream cannot keep the test JVM
            // alive.
            reader.setDaemon(true);
            reader.start();
        }

        void mark() {
            mark = lines.size();
        }

        List<String> sinceMark() {
            // A synchronized list still needs the caller to lock it while copying a subList, or
            // the reader thread could add a line in the middle of the copy.
            synchronized (lines) {
                return new ArrayList<>(lines.subList(mark, lines.size()));
            }
        }

        /**
         * Polls every 20 ms for up to ten seconds and returns the first line after the mark that
         * contains text. On timeout it fails and lists the lines it did see.
         */
        String await(String text) throws InterruptedException {
            for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
                for (String line : sinceMark()) {
                    if (line.contains(text)) {
                        return line;
                    }
                }
            }
            throw new AssertionError("no line with '" + text + "' in " + sinceMark());
        }
    }

    @BeforeAll
    static void startServerAndPlayers() throws Exception {
        // Port 0 lets the system choose a free port; the server then logs the port it got.
        server = new Output("net.minecraft.server.Main", "--port", "0");
        // Removes every non-digit from the log line, so "[server] listening on port 51234" yields
        // 51234.
        port = Integer.parseInt(server.await("[server] listening on port ").replaceAll("\\D", ""));
        systemOut = System.out;
        // Steve's output is redirected before the mod loads, so everything the mod prints lands in
        // steveOut; autoflush makes it readable right after each command.
        System.setOut(new PrintStream(steveOut, true, StandardCharsets.UTF_8));
        ModLoader.load(Dist.CLIENT);
        // Steve joins before Alex starts, and Alex needs the port as an argument; both are up
        // before the first test.
        Minecraft.m_91087_().join("Steve", port);
        alex = new Output("net.minecraft.client.main.Main", "--username", "Alex", "--port", String.valueOf(port));
        alexIn = new PrintWriter(alex.process.getOutputStream(), true, StandardCharsets.UTF_8);
        alex.await("[client] joined as Alex");
    }

    @AfterAll
    static void stop() {
        // Restores the real System.out before destroying the processes, which ends their reader
        // threads.
        System.setOut(systemOut);
        alex.process.destroy();
        server.process.destroy();
    }

    @BeforeEach
    void resetSteve() throws Exception {
        // The wait lets messages still arriving from the last test be handled before the state is
        // cleared, and the key 256 press closes any screen left open.
        steve("wait 100", "key 256"); // takes in what the last test left on its way, before the reset
        ChatManager.clearHistory();
        MuteManager.clearAll();
        DNDManager.setDNDEnabled(false);
        ChatNotificationManager.clear();
    }

    /** Runs Steve's commands and returns what they printed. */
    private static String steve(String... commands) throws Exception {
        // Byte count before the commands run; the result is decoded from this offset, so it holds
        // only what these commands printed.
        int mark = steveOut.size();
        for (String command : commands) {
            Main.execute(command);
        }
        byte[] printed = steveOut.toByteArray();
        return new String(printed, mark, printed.length - mark, StandardCharsets.UTF_8);
    }

    /** Looks until the frame shows the line (or ten seconds pass), and returns the last frame's lines. */
    private static List<String> lookUntil(String line) throws Exception {
        // Each pass waits 30 ms for queued work and then looks. The last frame is returned even if
        // the line never appeared, so callers assert on it themselves.
        List<String> frame = List.of();
        for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; ) {
            frame = steve("wait 30", "look").lines().toList();
            if (frame.contains(line)) {
                break;
            }
        }
        return frame;
    }

    private static Connection join(String name) throws Exception {
        // Marking first means the await below matches only this join, not an earlier one with the
        // same name.
        server.mark();
        // Offers the same channel versions that Steve's client offers, so the server accepts this
        // connection.
        Connection player = Connection.join(name, port, NetworkRegistry.versions());
        // Incoming frames and the close callback are ignored; these players only join, leave and
        // send.
        player.listen(frame -> { }, () -> { });
        server.await("[server] " + name + " joined");
        return player;
    }

    private static void leave(Connection player, String name) throws Exception {
        server.mark();
        player.close();
        server.await("[server] " + name + " left");
    }

    /** The player writes to Steve through the server; returns what Steve printed and his next frame. */
    private static String writeToSteve(Connection player, String name, String message) throws Exception {
        // The server logs each relayed message as "Sam -> Steve: text"; waiting for that line
        // means the packet has passed through before Steve waits 100 ms and looks.
        server.mark();
        // A chat packet addressed to Steve, sent on the other player's own connection.
        ModNetworking.CHANNEL.sendTo(player, new ChatMessageC2SPacket("Steve", message));
        server.await(name + " -> Steve: " + message);
        return steve("wait 100", "look");
    }

    private static List<String> chatLinesSinceMark() {
        // Only the lines the server logs for private messages, so a test can count exactly how
        // many sends reached the server after its mark.
        return server.sinceMark().stream().filter(line -> line.startsWith("[PRIVATE CHAT]")).toList();
    }

    /** Opens the chat and selects Sam, the second row under Alex, who then leaves. */
    private static void selectSamWhoLeaves() throws Exception {
        // With Alex already online, Sam takes the second list row at y 68, 22 below Alex's 46; the
        // click at y 72 falls inside Sam's row.
        Connection sam = join("Sam");
        // Closing first makes sure key 89 opens a fresh chat screen, whatever the state was.
        steve("key 256", "key 89");
        assertTrue(lookUntil("20 68 Sam").contains("20 68 Sam"));
        assertTrue(steve("click 20 72", "look").contains("Chat with Sam"));
        // Sam leaves while still selected, which is the situation the callers need.
        leave(sam, "Sam");
    }

    /** Opens the chat with nobody selected: the last selection has left. */
    private static List<String> openWithNoSelection() throws Exception {
        selectSamWhoLeaves();
        // The click at 15 215 asks for the player list again; waiting for the count of 1 makes
        // sure Sam is gone from the list before the screen is reopened.
        steve("click 15 215");
        lookUntil("33 23 Online Players (1)");
        return steve("key 256", "key 89", "look").lines().toList();
    }

    /** The packets of the channel, the key codes, and the classes listening on each bus, as loaded. */
    private static String registrations(ClassLoader loader) throws Exception {
        // Every class is looked up through loader, so the same code can inspect the statics of a
        // second, independently loaded copy of the mod.
        Object channel = loader.loadClass(NetworkRegistry.class.getName()).getMethod("channel", String.class)
                .invoke(null, "privatechat:main");
        Collection<Class<?>> packets = ((Map<Class<?>, ?>) field(channel, "byType")).keySet();
        Class<?> modLoader = loader.loadClass(ModLoader.class.getName());
        // Packet names go through a TreeSet so their order does not matter; key codes stay in the
        // order they were registered, so the expected list is [89, 82].
        return "packets " + new TreeSet<>(packets.stream().map(Class::getSimpleName).toList())
                + " keys " + ((List<?>) field(loader.loadClass("net.minecraft.client.KeyMapping"), "ALL")).stream()
                        .map(key -> field(key, "keyCode")).toList()
                + " forge " + listeners(field(modLoader, "FORGE_BUS")) + " mod " + listeners(field(modLoader, "MOD_BUS"));
    }

    private static TreeSet<String> listeners(Object bus) {
        // Reduces each bus's listener methods to the simple names of their declaring classes,
        // deduplicated and sorted.
        return new TreeSet<>(((List<java.lang.reflect.Method>) field(bus, "listeners")).stream()
                .map(method -> method.getDeclaringClass().getSimpleName()).toList());
    }

    /** A field's value; owner is the instance, or the class for a static field. */
    private static Object field(Object owner, String name) {
        // Checked reflection errors are rethrown as AssertionError, so this can be called from the
        // lambdas in registrations.
        try {
            // A Class owner means a static field, read with a null instance; any other owner is
            // read as an instance of its own class.
            Class<?> type = owner instanceof Class<?> ownerClass ? ownerClass : owner.getClass();
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner instanceof Class<?> ? null : owner);
        } catch (ReflectiveOperationException missing) {
            throw new AssertionError(missing);
        }
    }

    @Test
    @Order(1)
    void loadingRegistersTheChannelOnBothSidesAndKeysAndClientEventsOnTheClientOnly() throws Exception {
        String packets = "packets [ChatMessageC2SPacket, ChatMessageS2CPacket, PlayerListS2CPacket, "
                + "RequestPlayerListC2SPacket]";
        assertEquals(packets + " keys [89, 82] forge [ClientEvents] mod [KeyBindings]",
                registrations(PrivateChatJobsTest.class.getClassLoader()));

        // Rebuilds this JVM's class path as URLs for a second class loader.
        URL[] classPath = Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator))
                .map(entry -> {
                    try {
                        return Path.of(entry).toUri().toURL();
                    } catch (IOException bad) {
                        throw new AssertionError(bad);
                    }
                }).toArray(URL[]::new);
        // With the platform loader as parent, the game and mod classes are loaded anew rather than
        // shared, so this copy starts with empty registries and buses.
        try (URLClassLoader dedicatedServer = new URLClassLoader(classPath, ClassLoader.getPlatformClassLoader())) {
            Class<?> dist = dedicatedServer.loadClass(Dist.class.getName());
            // Loads the mod in this copy under the Dist constant at index 1; the expected string
            // then still lists all four packets but no keys and no listeners.
            dedicatedServer.loadClass(ModLoader.class.getName()).getMethod("load", dist)
                    .invoke(null, dist.getEnumConstants()[1]);
            assertEquals(packets + " keys [] forge [] mod []", registrations(dedicatedServer));
        }
    }

    @Test
    @Order(2)
    void yOpensTheChatWhichListsTheOtherPlayersAndRefreshAsksAgain() throws Exception {
        // Key 89 opens the chat screen; the list shows the other online players, never Steve
        // himself.
        steve("key 89");
        List<String> frame = lookUntil("20 46 Alex");
        assertTrue(frame.contains("screen: PrivateChatScreen"));
        assertTrue(frame.contains("33 23 Online Players (1)"));
        assertFalse(frame.stream().anyMatch(line -> line.contains("Steve")));

        Connection sam = join("Sam");
        try {
            // A player who joins while the screen is open is not shown until refresh is clicked;
            // the count stays 1 after 100 ms.
            assertTrue(steve("wait 100", "look").contains("Online Players (1)"));
            steve("click 15 215");
            frame = lookUntil("20 68 Sam");
            assertTrue(frame.contains("33 23 Online Players (2)"));
        } finally {
            leave(sam, "Sam");
        }
    }

    @Test
    @Order(3)
    void aClickedRowIsSelectedAndRestoredOnReopeningWhileOnline() throws Exception {
        steve("key 89");
        lookUntil("20 46 Alex");
        // A click at y 50 falls in Alex's row at 46, which selects him, and the header then reads
        // "Chat with Alex".
        assertTrue(steve("click 20 50", "look").contains("258 23 Chat with Alex"));
        assertTrue(steve("key 256", "key 89", "look").contains("258 23 Chat with Alex"));

        assertTrue(openWithNoSelection().contains("231 23 Select a player to chat"));
    }

    @Test
    @Order(4)
    void enterSendsTheTextToTheSelectedPlayerAndNothingWithoutTextOrSelection() throws Exception {
        // The selection is left empty: Sam was selected and has since gone offline.
        openWithNoSelection();
        server.mark();
        // Enter with text but no selection sends nothing; the four key 259 presses then empty the
        // four letters of "lost".
        steve("type lost", "key 257", "key 259", "key 259", "key 259", "key 259");
        lookUntil("20 46 Alex");
        // After Alex is selected, Enter with the empty input sends nothing, so exactly one chat
        // line reaches the server.
        steve("click 20 50", "key 257", "type hi", "key 257");
        assertEquals("[PRIVATE CHAT] Steve -> Alex: hi", server.await("Steve -> Alex"));
        assertEquals(1, chatLinesSinceMark().size());

        List<String> frame = lookUntil("373 134 hi");
        assertTrue(frame.contains("373 134 hi"), "Steve's own copy, on the right");
        assertTrue(frame.contains("188 186 "), "the input is cleared");

        alex.mark();
        // Alex's process reads commands from its standard input; the 300 ms wait lets the relayed
        // message arrive before Alex looks for the toast.
        alexIn.println("wait 300");
        alexIn.println("look");
        alex.await("222 15 Message from Steve");
        alex.await("222 26 hi");
    }

    @Test
    @Order(5)
    void aMessageToAPlayerWhoLeftComesBackAsASystemNotice() throws Exception {
        selectSamWhoLeaves();
        steve("type anyone?", "key 257");
        // Polls the "System" history for up to ten seconds, since the server's notice comes back
        // asynchronously.
        for (long end = System.currentTimeMillis() + 10_000; ChatManager.getChatHistory("System").isEmpty()
                && System.currentTimeMillis() < end; ) {
            steve("wait 30");
        }
        assertEquals(List.of("Player 'Sam' not found!"),
                ChatManager.getChatHistory("System").stream().map(m -> m.message).toList());
    }

    @Test
    @Order(6)
    void rRepliesToTheLastSenderWithTrimmedTextAndEscapeOrBlankSendNothing() throws Exception {
        // Before anyone has written to Steve, key 82 opens nothing.
        assertTrue(steve("key 82", "look").contains("screen: none"), "nobody has written yet");

        Connection sam = join("Sam");
        try {
            writeToSteve(sam, "Sam", "ping");
            assertTrue(steve("key 82", "look").contains("159 95 Quick Reply to Sam"));
            server.mark();
            // The input typed here has a space on each side; the server must log the trimmed "yo",
            // and sending closes the reply screen.
            assertTrue(steve("type  yo ", "key 257", "look").contains("screen: none"));
            assertEquals("[PRIVATE CHAT] Steve -> Sam: yo", server.await("Steve -> Sam"));

            server.mark();
            // Escape and a blank input both close the reply screen without sending; only "last"
            // may appear after the mark.
            assertTrue(steve("key 82", "type nope", "key 256", "look").contains("screen: none"));
            assertTrue(steve("key 82", "type    ", "key 257", "look").contains("screen: none"));
            steve("key 82", "type last", "key 257");
            server.await("Steve -> Sam: last");
            assertEquals(List.of("[PRIVATE CHAT] Steve -> Sam: last"), chatLinesSinceMark());
        } finally {
            leave(sam, "Sam");
        }
    }

    @Test
    @Order(7)
    void aReceivedMessageIsStoredUnreadAndToastedUnlessChatOpenMutedOrDnd() throws Exception {
        Connection sam = join("Sam");
        Connection max = join("Max");
        try {
            String seen = writeToSteve(sam, "Sam", "hello");
            // The toast is two lines, title at y 15 and text at y 26, both at x 222.
            assertTrue(seen.contains("222 15 Message from Sam\n222 26 hello\n"));
            assertTrue(seen.contains(SOUND));
            assertFalse(ChatManager.getChatHistory("Sam").get(0).isSentByMe);
            assertTrue(ChatManager.hasUnreadMessages("Sam"));

            ChatNotificationManager.clear();
            steve("key 89");
            // With the chat screen open, the message is stored but gives no toast or sound.
            seen = writeToSteve(sam, "Sam", "while open") + steve("key 256", "look");
            assertFalse(seen.contains("Message from") || seen.contains(SOUND));
            assertEquals(2, ChatManager.getChatHistory("Sam").size());

            MuteManager.mutePlayer("Max");
            // A muted sender's message is stored, with no toast or sound, and that sender still
            // becomes the target of the quick reply.
            seen = writeToSteve(max, "Max", "psst");
            assertFalse(seen.contains("Message from") || seen.contains(SOUND));
            assertEquals(1, ChatManager.getChatHistory("Max").size());
            assertTrue(steve("key 82", "look").contains("Quick Reply to Max"));
            steve("key 256");

            // With do-not-disturb on, the toast and sound are suppressed, but the sender is still
            // taken as the reply target.
            DNDManager.setDNDEnabled(true);
            seen = writeToSteve(sam, "Sam", "shh");
            assertFalse(seen.contains("Message from") || seen.contains(SOUND));
            assertTrue(steve("key 82", "look").contains("Quick Reply to Sam"));
        } finally {
            leave(sam, "Sam");
            leave(max, "Max");
        }
    }

    @Test
    @Order(8)
    void toastsStackTopRightCutLongTextFadeInTheLastSecondAndGoAfterFive(@TempDir Path dir) throws Exception {
        Connection sam = join("Sam");
        try {
            writeToSteve(sam, "Sam", "first");
            // Time is taken after the first toast and before the second, so the later waits
            // measured from it stay within the second toast's life.
            long shown = System.currentTimeMillis();
            String seen = writeToSteve(sam, "Sam", "abcdefghijklmnopqrstuvwxyz0123456789ABCD");
            // The second toast is stacked 35 pixels lower, at 50 and 61. The 40-character text is
            // cut to its first 27 characters plus "...".
            assertTrue(seen.contains("222 15 Message from Sam\n222 26 first\n222 50 Message from Sam\n"
                    + "222 61 abcdefghijklmnopqrstuvwxyz0...\n"));

            File fresh = dir.resolve("fresh.png").toFile();
            File fading = dir.resolve("fading.png").toFile();
            steve("shot " + fresh);
            // The second screenshot is taken about 4.5 seconds after the toast appeared, inside
            // its last second; the wait shrinks by the time already spent.
            steve("wait " + (4500 - (System.currentTimeMillis() - shown)), "shot " + fading);
            // A pixel inside the first toast's background; as the toast fades, its colour moves
            // toward the brighter world drawn behind it.
            int freshBackground = ImageIO.read(fresh).getRGB(372, 35);
            int fadingBackground = ImageIO.read(fading).getRGB(372, 35);
            assertTrue(brightness(fadingBackground) > brightness(freshBackground) + 20,
                    "half faded, more of the world shows through");

            // By 5.5 seconds every toast has expired.
            steve("wait " + (5500 - (System.currentTimeMillis() - shown)));
            assertFalse(steve("look").contains("Message from"));
        } finally {
            leave(sam, "Sam");
        }
    }

    private static int brightness(int rgb) {
        // The sum of red, green and blue, from 0 to 765; the fade check asks for a rise of more
        // than 20.
        Color color = new Color(rgb);
        return color.getRed() + color.getGreen() + color.getBlue();
    }

    @Test
    @Order(9)
    void theSpeakerIconMutesAndUnmutes() throws Exception {
        steve("key 89");
        lookUntil("20 46 Alex");
        // The speaker icon sits at x 124 in Alex's row; clicking it toggles between the muted and
        // unmuted glyphs and the mute state.
        assertTrue(steve("click 130 50", "look").contains("124 46 \ud83d\udd07"));
        assertTrue(MuteManager.isMuted("Alex"));
        assertTrue(steve("click 130 50", "look").contains("124 46 \ud83d\udd0a"));
        assertFalse(MuteManager.isMuted("Alex"));
    }

    @Test
    @Order(10)
    void theDndButtonTogglesDoNotDisturbItsLabelAndTheBar() throws Exception {
        steve("key 89");
        // The button at 100 215 toggles the mode, its own label, and the "DND Mode ON" bar, which
        // shows only while the mode is on.
        String frame = steve("click 100 215", "look");
        assertTrue(frame.contains("DND: ON") && frame.contains("DND Mode ON"));
        assertTrue(DNDManager.isDNDEnabled());
        frame = steve("click 100 215", "look");
        assertTrue(frame.contains("DND: OFF") && !frame.contains("DND Mode ON"));
        assertFalse(DNDManager.isDNDEnabled());
    }

    @Test
    @Order(11)
    void theWheelScrollsListAndChatLongTextWrapsAndLatestConversationComesFirst() throws Exception {
        List<Connection> bots = new ArrayList<>();
        try {
            // Eight bots plus Alex make nine other players, more than the list shows at once, so
            // it can scroll.
            for (int i = 0; i < 8; i++) {
                bots.add(join("Bot" + i));
            }
            // Bot5 writes first and Bot2 last, so Bot2 is listed first, then Bot5, then Alex, who
            // never wrote.
            writeToSteve(bots.get(5), "Bot5", "hey");
            String word = "x".repeat(60);
            String sentence = "the quick brown fox jumps over the lazy dog and then keeps on running far away from the"
                    + " farm at night";
            writeToSteve(bots.get(2), "Bot2", "hey");
            writeToSteve(bots.get(2), "Bot2", word);
            writeToSteve(bots.get(2), "Bot2", sentence);
            steve("key 89");
            List<String> frame = lookUntil("33 23 Online Players (9)");
            assertTrue(frame.containsAll(List.of("20 46 Bot2", "20 68 Bot5", "20 90 Alex")), frame.toString());

            // One wheel notch over the list moves rows by 10 pixels, so Bot2 goes from 46 to 36.
            assertTrue(steve("scroll 50 100 -1", "look").contains("20 36 Bot2"));
            frame = steve("scroll 50 100 -10", "look").lines().toList();
            // Ten notches overshoot; scrolling stops with the last bot, Bot7, at 184.
            assertTrue(frame.contains("20 184 Bot7") && !frame.contains("20 36 Bot2"), "clamped at the last row");
            steve("scroll 50 100 10");

            // Bubble text starts at x 200, which filters out every other line of the frame.
            List<String> bubbleLines = steve("click 20 50", "look").lines().filter(line -> line.startsWith("200 "))
                    .toList();
            // The newest bubble is drawn first. The 60-character word is split into 31 and 29
            // characters, the sentence wraps at word boundaries, and lines are 11 pixels apart.
            assertEquals(List.of("200 101 the quick brown fox jumps over", "200 112 the lazy dog and then keeps on",
                    "200 123 running far away from the farm", "200 134 at night", "200 63 " + "x".repeat(31),
                    "200 74 " + "x".repeat(29), "200 36 hey"), bubbleLines);
            // Over the chat one notch moves bubbles by 10 pixels: "at night" goes from 134 to 144.
            assertTrue(steve("scroll 300 100 1", "look").contains("200 144 at night"));
            assertTrue(steve("scroll 300 100 10", "look").contains("200 55 hey"), "clamped at the oldest bubble");
        } finally {
            for (int i = 0; i < bots.size(); i++) {
                leave(bots.get(i), "Bot" + i);
            }
        }
    }

    @Test
    @Order(12)
    void closeAndEscapeCloseTheScreen() throws Exception {
        // Both the close button at 350 215 and key 256 leave no screen open.
        assertTrue(steve("key 89", "click 350 215", "look").contains("screen: none"));
        assertTrue(steve("key 89", "key 256", "look").contains("screen: none"));
    }

    @Test
    @Order(13)
    void aClientWithAnotherChannelVersionIsRefusedAtJoin() throws Exception {
        server.mark();
        // Offering version "2" of the channel makes the join fail, and the error message names the
        // channel.
        IOException refused = assertThrows(IOException.class,
                () -> Connection.join("Eve", port, Map.of("privatechat:main", "2")));
        assertTrue(refused.getMessage().contains("privatechat:main"));
        server.await("[server] refused Eve");
    }
}
