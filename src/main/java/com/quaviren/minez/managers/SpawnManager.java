/*
 * Holds the MineZ respawn points in a list in memory and mirrors that list to spawns.yml in the
 * plugin's data folder. The constructor loads the YAML file once and turns each entry under
 * "spawns" into a Location. addSpawn appends a copy and writes the whole list back under
 * sequential index keys. getRandomSpawn hands out a copy of one stored point, so neither callers
 * nor the file can change the list behind its back.
 */
package com.quaviren.minez.managers;

import com.quaviren.minez.MineZPlugin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Keeps the MineZ respawn points in spawns.yml, written on each add and read at start. Entries in
 * a world that is not loaded are skipped.
 */
public class SpawnManager {

    private final MineZPlugin plugin;
    private final List<Location> spawns = new ArrayList<>();
    private final Random random = new Random();
    private final File spawnsFile;
    /**
     * Kept for the manager's lifetime, so addSpawn edits and saves the same loaded configuration.
     */
    private final FileConfiguration spawnsConfig;

    public SpawnManager(MineZPlugin plugin) {
        this.plugin = plugin;
        this.spawnsFile = new File(plugin.getDataFolder(), "spawns.yml");
        this.spawnsConfig = YamlConfiguration.loadConfiguration(spawnsFile);
        // Must come after spawnsConfig is assigned, because loadSpawns reads from it.
        loadSpawns();
    }

    private void loadSpawns() {
        ConfigurationSection section = spawnsConfig.getConfigurationSection("spawns");

        // A missing or empty file has no section, which leaves the list empty.
        if (section == null) {
            return;
        }

        // getKeys(false) gives only the direct children, which are the index keys, each holding
        // world, x, y and z.
        for (String key : section.getKeys(false)) {
            World world = plugin.getServer().getWorld(section.getString(key + ".world"));

            if (world == null) {
                continue;
            }

            // Yaw and pitch are not stored, so each loaded point uses the Location defaults for
            // them.
            spawns.add(new Location(world, section.getDouble(key + ".x"), section.getDouble(key + ".y"), section.getDouble(key + ".z")));
        }
    }

    /**
     * Rewrites the section from memory, as LootManager does, so skipped entries are dropped.
     */
    public void addSpawn(Location location) {
        // Cloned, so later changes to the caller's Location cannot move the stored point.
        spawns.add(location.clone());

        // Removing the whole section first means no old keys survive past the newly written ones.
        spawnsConfig.set("spawns", null);

        // Keys follow list order, so the third spawn is written under spawns.2.
        for (int index = 0; index < spawns.size(); index++) {
            Location spawn = spawns.get(index);
            String path = "spawns." + index;

            spawnsConfig.set(path + ".world", spawn.getWorld().getName());
            spawnsConfig.set(path + ".x", spawn.getX());
            spawnsConfig.set(path + ".y", spawn.getY());
            spawnsConfig.set(path + ".z", spawn.getZ());
        }

        try {
            spawnsConfig.save(spawnsFile);
        } catch (IOException e) {
            // If saving fails, the point stays in memory and is used until the next start.
            e.printStackTrace();
        }
    }

    public int getSpawnCount() {
        return spawns.size();
    }

    /**
     * A uniformly chosen spawn point, or null when there is none.
     */
    public Location getRandomSpawn() {
        if (spawns.isEmpty()) {
            // PlayerTest shows that with no points a respawn keeps its default place.
            return null;
        }

        // nextInt(size) yields 0 to size-1. With 3 points, each index has the same chance.
        return spawns.get(random.nextInt(spawns.size())).clone();
    }
}
