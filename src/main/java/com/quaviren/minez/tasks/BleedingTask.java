/*
 * On each scheduled run it walks the online players and skips those outside the MineZ world or not
 * flagged as bleeding in their player data. Each remaining player takes one point of damage and
 * gets a chat warning.
 */
package com.quaviren.minez.tasks;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.PlayerData;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Applies small damage for bleeding players.
 */
public class BleedingTask extends BukkitRunnable {

    private final MineZPlugin plugin;

    public BleedingTask(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!plugin.isMineZWorld(p.getWorld())) continue;

            // The result is used without a null check, so getData must return data for every
            // online player.
            PlayerData data = plugin.getPlayerDataManager().getData(p.getUniqueId());
            if (!data.isBleeding()) continue;

            p.damage(1.0);
            p.sendMessage("§4You are bleeding...");
        }
    }
}
