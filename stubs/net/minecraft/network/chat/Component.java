// Stand-in for Minecraft 1.20.1: chat text.
package net.minecraft.network.chat;

public interface Component {

    /** The text as a player reads it. */
    String getString();

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return new MutableComponent(key, args, false);
    }

    /** translatable(key) */
    static MutableComponent m_237115_(String key) {
        return new MutableComponent(key, new Object[0], false);
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text, new Object[0], true);
    }
}
