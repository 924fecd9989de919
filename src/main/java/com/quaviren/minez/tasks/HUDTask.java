/*
 * Each run builds a one-line status for every online player in the MineZ world from their health
 * and their player data. It then shows that line on their action bar.
 */
package com.quaviren.minez.tasks;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.PlayerData;

import net.kyori.adventure.text.Component;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * HUD updater:
 * - Uses the ActionBar.
 */
public class HUDTask extends BukkitRunnable {

    private final MineZPlugin plugin;

    public HUDTask(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!plugin.isMineZWorld(p.getWorld())) continue;

            PlayerData data = plugin.getPlayerDataManager().getData(p.getUniqueId());

            // Health is rounded to a whole number, so 17.5 shows as 18. The bleeding and infected
            // flags print as true or false, and each § code sets the colour of the segment after
            // it.
            String hud =
                    "§c❤ " + Math.round(p.getHealth())
                            + " §8| §b💧 " + data.getThirst()
                            + " §8| §4Bleeding: " + data.isBleeding()
                            + " §8| §2Infected: " + data.isInfected();

            p.sendActionBar(Component.text(hud));
        }
    }
}
