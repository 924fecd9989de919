/*
 * Each run takes 5 thirst from every online player whose world passes isMineZWorld. PlayerTest
 * expects 100 to drop to 95 after 600 ticks.
 */
package com.quaviren.minez.tasks;

import com.quaviren.minez.MineZPlugin;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Drains thirst for players in MineZ worlds.
 */
public class ThirstTask extends BukkitRunnable {

    private final MineZPlugin plugin;

    public ThirstTask(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Players in other worlds keep their thirst unchanged.
            if (!plugin.isMineZWorld(p.getWorld())) continue;

            plugin.getThirstManager().drainThirst(p, 5);
        }
    }
}
