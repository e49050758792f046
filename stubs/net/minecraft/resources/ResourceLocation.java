// Stand-in for Minecraft 1.20.1: a namespaced id, "namespace:path".
package net.minecraft.resources;

/**
 * No check on direct construction here; Minecraft's constructor throws on a bad id.
 */
public record ResourceLocation(String namespace, String path) {

    /** tryParse: no colon means minecraft; null when a character is not allowed. */
    public static ResourceLocation m_135820_(String id) {
        int colon = id.indexOf(':');
        String namespace = colon <= 0 ? "minecraft" : id.substring(0, colon);
        String path = id.substring(colon + 1);
        if (!namespace.matches("[a-z0-9_.-]+") || !path.matches("[a-z0-9_./-]+")) return null;
        return new ResourceLocation(namespace, path);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
