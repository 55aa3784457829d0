// Stand-in for Forge 47 (Minecraft 1.20.1): the channels, by name, and the version check at join.
package net.minecraftforge.network;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    private static final Map<String, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion, clientAcceptedVersions,
                serverAcceptedVersions);
        CHANNELS.put(name.toString(), channel);
        return channel;
    }

    /** The channel of that name, or null. */
    public static SimpleChannel channel(String name) {
        return CHANNELS.get(name);
    }

    /** Each channel's protocol version, by channel name. */
    public static Map<String, String> versions() {
        Map<String, String> versions = new LinkedHashMap<>();
        CHANNELS.forEach((name, channel) -> versions.put(name, channel.version()));
        return versions;
    }

    /** Null when each channel on this side accepts the other side's version of it (null if it has none); else why not. */
    public static String refusal(Map<String, String> peerVersions, Dist side) {
        for (Map.Entry<String, SimpleChannel> channel : CHANNELS.entrySet()) {
            String version = peerVersions.get(channel.getKey());
            if (!channel.getValue().accepts(version, side)) {
                return "channel " + channel.getKey() + " refuses version " + version;
            }
        }
        return null;
    }
}
