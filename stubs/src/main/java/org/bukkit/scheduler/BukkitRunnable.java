/*
 * Stand-in for the Paper API's org.bukkit.scheduler.BukkitRunnable.
 */
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    /**
     * The plugin is ignored, and a second scheduling is not refused.
     */
    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return Bukkit.getScheduler().schedule(this, delay, period);
    }
}
