// Stand-in for Minecraft 1.20.1: the chat formats Black Guns uses.
package net.minecraft;

public enum ChatFormatting {
    GRAY, DARK_GRAY, DARK_RED, DARK_PURPLE, GOLD, BOLD
}
