/*
 * Runs a zombie-survival game mode limited to the worlds listed under enabled-worlds in
 * config.yml. onEnable builds the managers first, then loads loot chests, runs the startup chest
 * cleanup, registers the listeners and the /minez executor, and schedules the repeating tasks.
 * Listeners, tasks and the command get only this plugin and reach the shared managers through its
 * getters, so the managers must exist before any of them can fire. Other classes call isMineZWorld
 * to limit their behaviour to enabled worlds. onDisable saves chest and player state.
 */
package com.quaviren.minez;

import com.quaviren.minez.commands.MineZCommand;
import com.quaviren.minez.listeners.CombatLogListener;
import com.quaviren.minez.listeners.CombatLogNPCListener;
import com.quaviren.minez.listeners.DeathListener;
import com.quaviren.minez.listeners.ItemListener;
import com.quaviren.minez.listeners.LootChestListener;
import com.quaviren.minez.listeners.PlayerListener;
import com.quaviren.minez.listeners.RespawnListener;
import com.quaviren.minez.listeners.WorldProtectionListener;
import com.quaviren.minez.listeners.ZombieListener;
import com.quaviren.minez.managers.CombatLogManager;
import com.quaviren.minez.managers.CombatLogNPCManager;
import com.quaviren.minez.managers.LootManager;
import com.quaviren.minez.managers.PlayerDataManager;
import com.quaviren.minez.managers.SpawnManager;
import com.quaviren.minez.managers.ThirstManager;
import com.quaviren.minez.tasks.BleedingTask;
import com.quaviren.minez.tasks.HUDTask;
import com.quaviren.minez.tasks.LootRefillTask;
import com.quaviren.minez.tasks.RandomChestSpawnTask;
import com.quaviren.minez.tasks.ThirstTask;
import com.quaviren.minez.tasks.ZombieSpawnTask;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public final class MineZPlugin extends JavaPlugin {

    /**
     * Set only in onEnable and null until then, which is why onDisable checks them before use.
     */
    private PlayerDataManager playerDataManager;
    private ThirstManager thirstManager;
    private LootManager lootManager;
    private SpawnManager spawnManager;
    
    private FileConfiguration permissionsConfig;
    private File permissionsFile;

    private CombatLogManager combatLogManager;
    private CombatLogNPCManager combatLogNPCManager;


    @Override
    public void onEnable() {
        // Writes the bundled config.yml only when none exists, so the getConfig() reads below see
        // either the user's values or the shipped defaults.
        saveDefaultConfig();
        // Must come before the command is registered, because MineZCommand looks up its permission
        // node names in this file.
        setupPermissionsConfig();

        combatLogNPCManager = new CombatLogNPCManager(this);

        playerDataManager = new PlayerDataManager(this);
        thirstManager = new ThirstManager(playerDataManager);
        lootManager = new LootManager(this);
        spawnManager = new SpawnManager(this);
        // Held in a local so that the same instance is registered and also passed to
        // DeathListener, which calls spawnPlayerZombie on it.
        ZombieListener zombieListener = new ZombieListener(this);

        combatLogManager = new CombatLogManager(this);

        // Chests are loaded before the two startup cleanup calls and before any listener or task
        // that could touch them is registered.
        lootManager.loadLootChests();
        lootManager.cleanupSavedRandomChestsOnStartup();
        lootManager.cleanupRandomChestsOnStartup();

        Bukkit.getPluginManager().registerEvents(new PlayerListener(this), this);
        Bukkit.getPluginManager().registerEvents(new ItemListener(this), this);
        Bukkit.getPluginManager().registerEvents(new LootChestListener(this), this);
        Bukkit.getPluginManager().registerEvents(new WorldProtectionListener(this), this);
        Bukkit.getPluginManager().registerEvents(new RespawnListener(this), this);
        Bukkit.getPluginManager().registerEvents(zombieListener, this);

        Bukkit.getPluginManager().registerEvents(new DeathListener(this, zombieListener), this);
        
        Bukkit.getPluginManager().registerEvents(new CombatLogListener(this), this);
        Bukkit.getPluginManager().registerEvents(new CombatLogNPCListener(this), this);


        getCommand("minez").setExecutor(new MineZCommand(this));

        // runTaskTimer takes its delay and period in ticks, at 20 ticks per second: 600 is every
        // 30 s for thirst, 20 is every 1 s for the HUD, and 100 is every 5 s for bleeding.
        new ThirstTask(this).runTaskTimer(this, 600L, 600L);
        new HUDTask(this).runTaskTimer(this, 20L, 20L);
        new BleedingTask(this).runTaskTimer(this, 100L, 100L);
        new LootRefillTask(this).runTaskTimer(this, 200L, 200L); // every 10 seconds
        // Seconds become ticks by multiplying by 20, so the default of 120 s gives 2400 ticks for
        // both the first delay and the period.
        long randomChestSeconds = getConfig().getLong("random-chests.spawn-every-seconds", 120L);
            new RandomChestSpawnTask(this).runTaskTimer(
        this,
        20L * randomChestSeconds,
        20L * randomChestSeconds
        );
        
        // With the default of 20 s, this is 400 ticks between zombie spawn runs.
        long zombieSpawnSeconds = getConfig().getLong("zombies.extra-spawning.spawn-every-seconds", 20L);

        new ZombieSpawnTask(this).runTaskTimer(
        this,
        20L * zombieSpawnSeconds,
        20L * zombieSpawnSeconds
        );


        getLogger().info("MineZ Plugin Enabled!");
        getLogger().info("Enabled worlds: " + getConfig().getStringList("enabled-worlds"));
    }

    @Override
    public void onDisable() {
        // Random chests are removed before the loot chest data is written.
        if (lootManager != null) {
            lootManager.removeAllRandomChests();
            lootManager.saveLootChests();
        }
        if (lootManager != null) {
            lootManager.saveLootChests();
        }
        if (playerDataManager != null) {
            playerDataManager.saveAll();
        }
        getLogger().info("MineZ Plugin Disabled!");
    }

    public CombatLogManager getCombatLogManager() {
        return combatLogManager;
    }
    
    public CombatLogNPCManager getCombatLogNPCManager() {
    return combatLogNPCManager;
    }

    /**
     * Case-insensitive match against the configured list: world "MineZ" matches the entry "minez".
     * The list is read on every call, and an empty or missing list makes every world return false.
     */
    public boolean isMineZWorld(World world) {
        String worldName = world.getName().toLowerCase();
        List<String> enabledWorlds = getConfig().getStringList("enabled-worlds");

        return enabledWorlds.stream()
                .map(String::toLowerCase)
                .anyMatch(worldName::equals);
    }
    /**
     * On first run, copies permissions.yml out of the plugin jar, then reads it once into
     * permissionsConfig.
     */
    private void setupPermissionsConfig() {
    permissionsFile = new File(getDataFolder(), "permissions.yml");

    if (!permissionsFile.exists()) {
        saveResource("permissions.yml", false);
    }

    permissionsConfig = YamlConfiguration.loadConfiguration(permissionsFile);
    }

    public FileConfiguration getPermissionsConfig() {
    return permissionsConfig;
    }

    public PlayerDataManager getPlayerDataManager() {
        return playerDataManager;
    }

    public ThirstManager getThirstManager() {
        return thirstManager;
    }

    public LootManager getLootManager() {
        return lootManager;
    }

    public SpawnManager getSpawnManager() {
        return spawnManager;
    }
}
