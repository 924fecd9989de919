package com.quaviren.minez.tasks;

import com.quaviren.minez.MineZPlugin;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Asks the loot manager to refill all chests that are ready.
 */
public class LootRefillTask extends BukkitRunnable {

    private final MineZPlugin plugin;

    public LootRefillTask(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        // Readiness is decided by the loot manager; this task only sets how often chests are
        // checked.
        plugin.getLootManager().refillAllReadyChests();
    }
}
