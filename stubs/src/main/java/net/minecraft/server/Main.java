// Stand-in for Minecraft 1.20.1, not the real game: starts the dedicated server with the mod loaded.
package net.minecraft.server;

import java.util.Arrays;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.ModLoader;

/** --port N (default 25565; 0 takes any free port). */
public class Main {
    public static void main(String[] args) throws Exception {
        ModLoader.load(Dist.DEDICATED_SERVER);
        new MinecraftServer().run(Integer.parseInt(arg(args, "--port", "25565")));
    }

    /** The word after flag in args, or fallback. */
    public static String arg(String[] args, String flag, String fallback) {
        int at = Arrays.asList(args).indexOf(flag);
        return at >= 0 && at + 1 < args.length ? args[at + 1] : fallback;
    }
}
