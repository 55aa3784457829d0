// Stand-in for Minecraft 1.20.1, not the real game: starts a client that joins the stand-in server and reads a player's commands.
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** --username NAME --port N; then one command a line on standard input until its end. */
public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.CLIENT);
        Minecraft minecraft = Minecraft.m_91087_();
        try {
            minecraft.join(net.minecraft.server.Main.arg(args, "--username", "Player"),
                    Integer.parseInt(net.minecraft.server.Main.arg(args, "--port", "25565")));
        } catch (IOException refused) {
            System.out.println("[client] disconnected: " + refused.getMessage());
            System.exit(1);
        }
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            execute(line);
        }
        minecraft.connection().close();
    }

    /**
     * One command (key CODE, type TEXT, click X Y, scroll X Y DELTA, look, shot FILE, wait MS), then the work
     * queued for the main thread and one client tick.
     */
    public static void execute(String line) throws IOException, InterruptedException {
        Minecraft minecraft = Minecraft.m_91087_();
        String[] command = line.split(" ", 2);
        String[] words = command.length > 1 ? command[1].trim().split(" +") : new String[0];
        switch (command[0]) {
            case "key" -> minecraft.key(Integer.parseInt(words[0]));
            case "type" -> minecraft.type(command.length > 1 ? command[1] : "");
            case "click" -> minecraft.click(Integer.parseInt(words[0]), Integer.parseInt(words[1]));
            case "scroll" -> minecraft.scroll(Integer.parseInt(words[0]), Integer.parseInt(words[1]),
                    Double.parseDouble(words[2]));
            case "look" -> {
                GuiGraphics frame = minecraft.frame();
                System.out.println("screen: "
                        + (minecraft.f_91080_ == null ? "none" : minecraft.f_91080_.getClass().getSimpleName()));
                frame.strings().forEach(System.out::println);
            }
            case "shot" -> ImageIO.write(minecraft.frame().image(), "png", new File(words[0]));
            case "wait" -> minecraft.runWork(Long.parseLong(words[0]));
            default -> System.out.println("[client] unknown command: " + line);
        }
        minecraft.runWork(0);
        minecraft.tick();
    }
}
