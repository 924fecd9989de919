/*
 * Stand-in for the Paper API's org.bukkit.Material: the ground of the flat stand-in worlds and
 * every material the plugin and its config.yml name.
 */
package org.bukkit;

import java.util.Arrays;
import java.util.Locale;

public enum Material {
    AIR(false), STONE(true), GRASS_BLOCK(true), WATER(false), LAVA(false),
    OAK_LEAVES(true), OAK_LOG(true), OAK_WOOD(true), CHEST(true),
    BREAD, POTION, PAPER, GOLDEN_APPLE, WOODEN_SWORD, STONE_SWORD,
    LEATHER_HELMET, LEATHER_CHESTPLATE, LEATHER_LEGGINGS, LEATHER_BOOTS;

    private final boolean solid;

    Material() {
        this(false);
    }

    Material(boolean solid) {
        this.solid = solid;
    }

    public boolean isSolid() {
        return solid;
    }

    /** Case-insensitive, with or without the minecraft: prefix; null when nothing matches. */
    public static Material matchMaterial(String name) {
        String wanted = name.toUpperCase(Locale.ROOT).replaceFirst("^MINECRAFT:", "").replace(' ', '_');
        return Arrays.stream(values()).filter(m -> m.name().equals(wanted)).findFirst().orElse(null);
    }
}
