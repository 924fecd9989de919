/*
 * Keeps per-player survival state (thirst, bleeding, infection and the starter-kit flag) in memory
 * by UUID, backed by players.yml under "players.<uuid>". getData loads a player on the first
 * request, using defaults when the file has no entry. Later calls return the same cached object,
 * so changes made through it are what saveData writes. Each save rewrites the whole file, and
 * removeData saves and then evicts, so the next getData reads the saved values back.
 */
package com.quaviren.minez.managers;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.PlayerData;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class PlayerDataManager {

    private final MineZPlugin plugin;
    private final Map<UUID, PlayerData> playerData = new HashMap<>();

    private File playersFile;
    private FileConfiguration playersConfig;
    
    public PlayerDataManager(MineZPlugin plugin) {
        this.plugin = plugin;
        setupPlayersFile();
    }
    
    private void setupPlayersFile() {
        playersFile = new File(plugin.getDataFolder(), "players.yml");

        if (!playersFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                playersFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        playersConfig = YamlConfiguration.loadConfiguration(playersFile);
    }

    
    /**
     * A player with no entry in the file starts with thirst 100 and every flag false.
     */
    public PlayerData getData(UUID uuid) {
        if (playerData.containsKey(uuid)) {
            return playerData.get(uuid);
        }

        PlayerData data = new PlayerData();

        String path = "players." + uuid;

        data.setThirst(playersConfig.getInt(path + ".thirst", 100));
        data.setBleeding(playersConfig.getBoolean(path + ".bleeding", false));
        data.setInfected(playersConfig.getBoolean(path + ".infected", false));
        data.setStarterKitReceived(playersConfig.getBoolean(path + ".starter-kit-received", false));
        playerData.put(uuid, data);

        return data;
    }
    
    /**
     * Because this goes through getData, saving an uncached uuid first loads and caches it, then
     * writes it back.
     */
    public void saveData(UUID uuid) {
        PlayerData data = getData(uuid);

        String path = "players." + uuid;

        playersConfig.set(path + ".thirst", data.getThirst());
        playersConfig.set(path + ".bleeding", data.isBleeding());
        playersConfig.set(path + ".infected", data.isInfected());
        playersConfig.set(path + ".starter-kit-received", data.hasStarterKitReceived());

        try {
            playersConfig.save(playersFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves each cached player with its own call, so the file is rewritten once per player.
     */
    public void saveAll() {
        for (UUID uuid : playerData.keySet()) {
            saveData(uuid);
        }
    }

    public void removeData(UUID uuid) {
        saveData(uuid);
        playerData.remove(uuid);
    }
}
