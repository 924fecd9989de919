/*
 * Stand-in for the Paper API's org.bukkit.scheduler.BukkitTask: a scheduled run.
 */
package org.bukkit.scheduler;

public class BukkitTask {

    final Runnable task;
    final long period;
    long nextTick;

    BukkitTask(Runnable task, long nextTick, long period) {
        this.task = task;
        this.nextTick = nextTick;
        this.period = period;
    }
}
