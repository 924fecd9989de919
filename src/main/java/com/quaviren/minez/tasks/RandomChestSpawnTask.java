/*
 * Each scheduled run hands off to the loot manager's trySpawnRandomChest, which decides whether a
 * chest appears.
 */
package com.quaviren.minez.tasks;

import com.quaviren.minez.MineZPlugin;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Attempts to spawn a random chest.
 */
public class RandomChestSpawnTask extends BukkitRunnable {

    private final MineZPlugin plugin;

    public RandomChestSpawnTask(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        plugin.getLootManager().trySpawnRandomChest();
    }
}
