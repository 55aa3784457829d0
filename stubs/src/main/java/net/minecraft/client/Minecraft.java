// Stand-in for Minecraft 1.20.1, not the real game: the client, its screen, player, font, window and main-thread work.
package net.minecraft.client;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();

    /** screen: the open screen, or null. */
    public Screen f_91080_;
    /** player: null until the client has joined a server. */
    public LocalPlayer f_91074_;
    /** font */
    public final Font f_91062_ = new Font();
    private final Window window = new Window(427, 240);
    private final LinkedBlockingQueue<Runnable> work = new LinkedBlockingQueue<>();
    private Connection connection;
    private int mouseX = -1;
    private int mouseY = -1;

    /** getInstance */
    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** getWindow */
    public Window m_91268_() {
        return window;
    }

    /** setScreen: null closes the open one; a screen is laid out each time it is set. */
    public void m_91152_(Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.init(this, window.m_85445_(), window.m_85446_());
        }
    }

    /** Queues work for the main thread. */
    @Override
    public void execute(Runnable task) {
        work.add(task);
    }

    /** Runs the queued work, and what arrives during the next millis. */
    public void runWork(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        for (Runnable task; (task = work.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
            task.run();
        }
    }

    /** Joins the server on this machine's port as name; throws with the reason when refused. */
    public void join(String name, int port) throws IOException {
        connection = Connection.join(name, port, NetworkRegistry.versions());
        connection.listen(frame -> execute(() -> SimpleChannel.receive(frame, null, this)), () -> { });
        f_91074_ = new LocalPlayer();
        System.out.println("[client] joined as " + name);
    }

    public Connection connection() {
        return connection;
    }

    public void tick() {
        ModLoader.FORGE_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        ModLoader.FORGE_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    /** A key press: to the open screen, or else to the key mappings. */
    public void key(int keyCode) {
        if (f_91080_ != null) {
            f_91080_.m_7933_(keyCode, 0, 0);
        } else {
            KeyMapping.click(keyCode);
        }
    }

    public void type(String text) {
        if (f_91080_ != null) {
            text.chars().forEach(character -> f_91080_.charTyped((char) character));
        }
    }

    public void click(int x, int y) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) {
            f_91080_.m_6375_(x, y, 0);
        }
    }

    public void scroll(int x, int y, double delta) {
        mouseX = x;
        mouseY = y;
        if (f_91080_ != null) {
            f_91080_.m_6050_(x, y, delta);
        }
    }

    /** Draws one frame: the HUD (RenderGuiEvent.Post), then the open screen. */
    public GuiGraphics frame() {
        GuiGraphics graphics = new GuiGraphics(window.m_85445_(), window.m_85446_());
        ModLoader.FORGE_BUS.post(new RenderGuiEvent.Post(graphics));
        if (f_91080_ != null) {
            f_91080_.m_88315_(graphics, mouseX, mouseY, 0);
        }
        return graphics;
    }
}
