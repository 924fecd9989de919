/*
 * Adds zombies around players in the MineZ world on each run, reading every setting from the
 * plugin config with defaults. For each player, a percentage roll gates spawning, and a count of
 * zombies within 40 by 20 by 40 blocks caps it. A second roll may turn the single spawn into a
 * horde of random size. findSpawnLocationNear supplies each position, and that zombie is skipped
 * when it returns null.
 */
package com.quaviren.minez.tasks;

import com.quaviren.minez.MineZPlugin;

import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Extra zombie spawning:
 * - Spawns around players unless enough zombies are already near them.
 * - Occasionally spawns hordes (configurable chance and size).
 * - Places zombies on top of the highest block at a random spot around the player.
 */
public class ZombieSpawnTask extends BukkitRunnable {

    private final MineZPlugin plugin;
    private final Random rng = new Random();

    public ZombieSpawnTask(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public void run() {
        if (!plugin.getConfig().getBoolean("zombies.extra-spawning.enabled", true)) return;

        int chance = plugin.getConfig().getInt("zombies.extra-spawning.spawn-chance", 60);

        for (Player p : Bukkit.getOnlinePlayers()) {
            if (!plugin.isMineZWorld(p.getWorld())) continue;
            // nextInt(100) yields 0..99, so a chance of 60 passes on 60 of 100 rolls; 0 never
            // passes and 100 or more always does.
            if (rng.nextInt(100) >= chance) continue;

            int maxNear = plugin.getConfig().getInt("zombies.extra-spawning.max-near-player", 12);
            int near = 0;

            for (Entity e : p.getNearbyEntities(40, 20, 40)) {
                if (e.getType() == EntityType.ZOMBIE) near++;
            }
            // The count covers every zombie in range, not only those spawned here.
            if (near >= maxNear) continue;

            boolean horde = plugin.getConfig().getBoolean("zombies.hordes.enabled", true)
                    && rng.nextInt(100) < plugin.getConfig().getInt("zombies.hordes.chance", 5);

            int spawnCount = 1;
            if (horde) {
                int min = plugin.getConfig().getInt("zombies.hordes.min-size", 5);
                int max = plugin.getConfig().getInt("zombies.hordes.max-size", 12);
                // A max below min is raised to min so the bound given to nextInt stays positive.
                // With min 5 and max 12 this is 5 + nextInt(8), giving 5 to 12 zombies.
                if (max < min) max = min;
                spawnCount = min + rng.nextInt((max - min) + 1);
            }

            for (int i = 0; i < spawnCount; i++) {
                Location spawnLoc = findSpawnLocationNear(p);
                if (spawnLoc != null) {
                    World world = spawnLoc.getWorld();
                    if (world != null) {
                        world.spawn(spawnLoc, Zombie.class);
                    }
                }
            }
        }
    }

    /**
     * Tries up to 25 random points between the radius bounds and returns the first one that passes
     * the ground and headroom checks, or null if every attempt fails.
     */
    private Location findSpawnLocationNear(Player p) {
        World w = p.getWorld();

        int min = plugin.getConfig().getInt("zombies.extra-spawning.spawn-radius-min", 12);
        int max = plugin.getConfig().getInt("zombies.extra-spawning.spawn-radius-max", 35);
        if (max < min) max = min;

        for (int attempt = 0; attempt < 25; attempt++) {
            double angle = rng.nextDouble() * Math.PI * 2;
            int dist = min + rng.nextInt((max - min) + 1);

            // Polar offset rounded to whole blocks: angle 0 with dist 12 puts the point 12 blocks
            // along +x from the player.
            int x = p.getLocation().getBlockX() + (int) Math.round(Math.cos(angle) * dist);
            int z = p.getLocation().getBlockZ() + (int) Math.round(Math.sin(angle) * dist);

            int y = w.getHighestBlockYAt(x, z);

            // The +0.5 centres the spot on the block, and y + 1 stands the zombie on top of the
            // highest block.
            Location candidate = new Location(w, x + 0.5, y + 1, z + 0.5);

            // Block below must be solid and not leaves/log/wood; feet and head space must be air.
            Material below = w.getBlockAt(x, y, z).getType();
            Material feet = w.getBlockAt(x, y + 1, z).getType();
            Material head = w.getBlockAt(x, y + 2, z).getType();

            if (below.isSolid() && !below.name().contains("LEAVES") && !below.name().contains("LOG") && !below.name().contains("WOOD")) {
                // Only plain AIR passes here, so tall grass or other non-air blocks at feet or
                // head height reject the spot.
                if (feet == Material.AIR && head == Material.AIR) {
                    return candidate;
                }
            }
        }

        return null;
    }
}
