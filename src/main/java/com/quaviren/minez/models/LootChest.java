/*
 * Holds a chest's location, its loot table name and the time of its last refill in epoch
 * milliseconds.
 */
package com.quaviren.minez.models;

import org.bukkit.Location;

/**
 * LootChest model (mainly for timers / refill logic).
 */
public class LootChest {

    private final Location location;
    private final String lootTableName;
    /**
     * Starts at 0L rather than the current time, and only setLastRefill changes it afterwards.
     */
    private long lastRefillEpochMs;

    public LootChest(Location location, String lootTableName) {
        this.location = location;
        this.lootTableName = lootTableName;
        this.lastRefillEpochMs = 0L;
    }

    public Location getLocation() {
        return location;
    }

    public String getLootTable() {
        return lootTableName;
    }

    public long getLastRefill() {
        return lastRefillEpochMs;
    }

    public void setLastRefill(long lastRefillEpochMs) {
        this.lastRefillEpochMs = lastRefillEpochMs;
    }
}
