package com.quaviren.minez.models;

import org.bukkit.Location;

/**
 * A single "random spawn" chest location with its assigned lootTable key.
 */
public class RandomLootChest {

    private final Location location;
    private final String lootTableName;

    /**
     * Location and table key are fixed at construction; a different table needs a new instance.
     */
    public RandomLootChest(Location location, String lootTableName) {
        this.location = location;
        this.lootTableName = lootTableName;
    }

    public Location getLocation() {
        return location;
    }

    public String getLootTable() {
        return lootTableName;
    }
}
