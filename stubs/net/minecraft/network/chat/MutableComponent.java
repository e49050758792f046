// Stand-in for Minecraft 1.20.1: translatable or literal chat text. Translations come from the loaded
// mods' en_us lang files; styles are dropped, since the stand-in prints plain text.
package net.minecraft.network.chat;

import java.util.Arrays;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {

    private final String text;
    private final Object[] args;
    private final boolean literal;

    MutableComponent(String text, Object[] args, boolean literal) {
        this.text = text;
        this.args = args;
        this.literal = literal;
    }

    /** withStyle */
    public MutableComponent m_130940_(ChatFormatting format) {
        return this;
    }

    @Override
    public String getString() {
        if (literal) return text;
        Object[] resolved = Arrays.stream(args)
                .map(a -> a instanceof Component c ? c.getString() : String.valueOf(a))
                .toArray();
        return String.format(Language.get(text), resolved);
    }
}
