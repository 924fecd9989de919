/*
 * Tracks two kinds of loot chests in the world: fixed chests registered at a location with a named
 * table, and random chests spawned near online players in MineZ worlds. Both kinds are keyed by
 * the "world:x:y:z" string from locationToKey and saved to their own YAML files in the plugin data
 * folder; the constructor creates and loads these files before any other call. fillChest rolls
 * items from the "loot.tables.<table>" section of the main config, and handleChestUse spills a
 * chest's contents onto the ground and removes the block. After that, refillAllReadyChests
 * recreates fixed chests once the refill interval has passed, while used random chests are simply
 * dropped from tracking. Two startup cleanups delete random chests left from a previous run, one
 * using the saved file and one using a persistent-data marker on loaded chests.
 */
package com.quaviren.minez.managers;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.LootChest;
import com.quaviren.minez.models.RandomLootChest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.Chest;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.persistence.PersistentDataType;

public class LootManager {

    private final MineZPlugin plugin;
    /**
     * Fixed chests by location key; loadLootChests fills this from loot-chests.yml and
     * saveLootChests writes it back.
     */
    private final Map<String, LootChest> lootChests = new HashMap<>();
    /**
     * Spawned chests under the same key format; an entry is removed when its chest is used or when
     * all random chests are cleared.
     */
    private final Map<String, RandomLootChest> randomChests = new HashMap<>();
    private final Random random = new Random();
    /**
     * Marks chest states placed by spawnRandomChestNear, so cleanupRandomChestsOnStartup can
     * recognise them in loaded chunks without the saved file.
     */
    private final NamespacedKey randomChestKey;
    private File lootChestsFile;
    private FileConfiguration lootChestsConfig;
    private File randomChestsFile;
    private FileConfiguration randomChestsConfig;

    
    /**
     * Both files are set up here, so the configs are non-null for every later save or load; the
     * fixed-chest entries themselves are only read by a separate loadLootChests call.
     */
    public LootManager(MineZPlugin plugin) {
        this.plugin = plugin;
        this.randomChestKey = new NamespacedKey(plugin, "random_loot_chest");
        setupLootChestsFile();
        setupRandomChestsFile();
    }

    private void setupLootChestsFile() {
        lootChestsFile = new File(plugin.getDataFolder(), "loot-chests.yml");

        // A failure to create the file is only printed; loading still proceeds below.
        if (!lootChestsFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                lootChestsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        lootChestsConfig = YamlConfiguration.loadConfiguration(lootChestsFile);
    }
    
    /**
     * Rewrites the whole "random-chests" section from the map. Clearing it first drops entries for
     * chests no longer tracked. Each chest gets a sequential index key (0, 1, 2...) rather than
     * its location key, so an index means nothing from one save to the next.
     */
    public void saveRandomChests() {
        randomChestsConfig.set("random-chests", null);

        int index = 0;

        for (RandomLootChest chest : randomChests.values()) {
            Location loc = chest.getLocation();

            String path = "random-chests." + index;

            randomChestsConfig.set(path + ".world", loc.getWorld().getName());
            randomChestsConfig.set(path + ".x", loc.getBlockX());
            randomChestsConfig.set(path + ".y", loc.getBlockY());
            randomChestsConfig.set(path + ".z", loc.getBlockZ());
            randomChestsConfig.set(path + ".table", chest.getLootTable());

            index++;
        }

        try {
            randomChestsConfig.save(randomChestsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Reads the file written by saveRandomChests and turns any chest still at a saved position
     * into air. It then forgets all tracked random chests and empties the file. Entries in worlds
     * that are not loaded keep their blocks but are still erased from the file. Run it before
     * spawning, because it also clears the in-memory map.
     */
    public void cleanupSavedRandomChestsOnStartup() {
        ConfigurationSection section = randomChestsConfig.getConfigurationSection("random-chests");

        if (section == null) {
            return;
        }

        int removed = 0;

        for (String key : section.getKeys(false)) {
            String worldName = section.getString(key + ".world");
            int x = section.getInt(key + ".x");
            int y = section.getInt(key + ".y");
            int z = section.getInt(key + ".z");

            World world = Bukkit.getWorld(worldName);

            if (world == null) {
                continue;
            }
            
            Location location = new Location(world, x, y, z);
            Block block = location.getBlock();

            // A block is removed only if it is still a chest; anything else now standing there is
            // left untouched and not counted.
            if (block.getType() == Material.CHEST) {
                block.setType(Material.AIR);
                removed++;
            }

            
        }
        
        randomChests.clear();
        randomChestsConfig.set("random-chests", null);
        
        try {
            randomChestsConfig.save(randomChestsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        plugin.getLogger().info(
                "Removed " + removed + " saved random chests from previous run."
        );
    }
    
    private void setupRandomChestsFile() {
        randomChestsFile = new File(plugin.getDataFolder(), "random-chests.yml");

        if (!randomChestsFile.exists()) {
            try {
                plugin.getDataFolder().mkdirs();
                randomChestsFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        randomChestsConfig = YamlConfiguration.loadConfiguration(randomChestsFile);
    }

    /**
     * Registers and saves the chest before placing the block, then fills it at once; an existing
     * chest registered at the same block is replaced in the map.
     */
    public void addLootChest(Location location, String table) {
        lootChests.put(locationToKey(location), new LootChest(location, table));

        saveLootChests();

        Block block = location.getBlock();

        if (block.getType() != Material.CHEST) {
            block.setType(Material.CHEST);
        }

        fillChest(location, table);
    }

    public LootChest getLootChest(Location location) {
        return lootChests.get(locationToKey(location));
    }
    
    /**
     * True for either kind; since both maps share one key format, a single key checks both.
     */
    public boolean isAnyLootChest(Location location) {
        String key = locationToKey(location);

        return lootChests.containsKey(key) || randomChests.containsKey(key);
    }

    public boolean isRandomChest(Location location) {
        return randomChests.containsKey(locationToKey(location));
    }

    /**
     * Works like handleChestUse but drops no items and keeps the block: a random chest stops being
     * tracked, and a fixed chest's refill timer restarts from now. The random-chest file is saved
     * on every call, even when nothing changed.
     */
    public void markChestUsed(Location location) {
        String key = locationToKey(location);

        LootChest staticChest = lootChests.get(key);
        RandomLootChest randomChest = randomChests.get(key);

        if (randomChest != null) {
            randomChests.remove(key);
        }
        saveRandomChests();
        
        if (staticChest != null) {
            staticChest.setLastRefill(System.currentTimeMillis());
        }
    }

    /**
     * Returns at once if the block is not a chest; otherwise the inventory is cleared first, so a
     * fill replaces the old contents instead of adding to them.
     */
    public void fillChest(Location location, String table) {
        Block block = location.getBlock();

        if (!(block.getState() instanceof Chest chest)) {
            return;
        }

        Inventory inventory = chest.getInventory();
        inventory.clear();

        String tablePath = "loot.tables." + table;
        String itemsPath = tablePath + ".items";

        // The keys of this section are material names, each with an optional chance (a percent,
        // default 50), min and max (both default 1).
        ConfigurationSection section = plugin.getConfig().getConfigurationSection(itemsPath);

        if (section == null) {
            plugin.getLogger().warning("Missing loot table: " + table);
            return;
        }

        List<String> itemKeys = new ArrayList<>(section.getKeys(false));

        if (itemKeys.isEmpty()) {
            plugin.getLogger().warning("Loot table has no items: " + table);
            return;
        }

        // The defaults 2 and 5 give 2 to 5 rolls; a max below min is raised to min, keeping the
        // nextInt bound positive. Example: min 3 and max 1 become 3 and 3, giving exactly 3 rolls.
        int minRolls = plugin.getConfig().getInt(tablePath + ".min-rolls", 2);
        int maxRolls = plugin.getConfig().getInt(tablePath + ".max-rolls", 5);

        if (maxRolls < minRolls) {
            maxRolls = minRolls;
        }

        int rolls = minRolls + random.nextInt(maxRolls - minRolls + 1);

        int addedItems = 0;

        for (int i = 0; i < rolls; i++) {
            // Each roll picks a key uniformly, with replacement, so the same material can land in
            // several stacks.
            String materialName = itemKeys.get(random.nextInt(itemKeys.size()));
            Material material = Material.matchMaterial(materialName);

            if (material == null) {
                plugin.getLogger().warning("Invalid material: " + materialName);
                continue;
            }

            int chance = section.getInt(materialName + ".chance", 50);
            int min = section.getInt(materialName + ".min", 1);
            int max = section.getInt(materialName + ".max", 1);

            if (max < min) {
                max = min;
            }

            // nextInt(100) returns 0 to 99, so chance 50 hits half the time, 0 never hits, and 100
            // or more always hits. Example: min 2 and max 4 give amount 2 + nextInt(3), which is 2
            // to 4.
            if (random.nextInt(100) < chance) {
                int amount = min + random.nextInt(max - min + 1);
                inventory.addItem(new ItemStack(material, amount));
                addedItems++;
            }
        }

        // This check keeps the fallback loop below from spinning forever on a table where no key
        // names a valid material.
        boolean hasValidMaterial = false;

        for (String itemKey : itemKeys) {
            if (Material.matchMaterial(itemKey) != null) {
                hasValidMaterial = true;
                break;
            }
        }

        // Guarantee at least one item when every roll missed
        while (hasValidMaterial && addedItems == 0) {
            // The fallback ignores chance and retries random keys until one is a valid material;
            // since one is known to exist, the loop ends after adding a single stack.
            String materialName = itemKeys.get(random.nextInt(itemKeys.size()));
            Material material = Material.matchMaterial(materialName);

            if (material == null) {
                continue;
            }

            int min = section.getInt(materialName + ".min", 1);
            int max = section.getInt(materialName + ".max", 1);

            if (max < min) {
                max = min;
            }

            int amount = min + random.nextInt(max - min + 1);
            inventory.addItem(new ItemStack(material, amount));
            addedItems++;
        }
    }

    /**
     * Makes sure the block is a chest, fills it, and stamps the refill time that
     * refillAllReadyChests measures from.
     */
    public void fillChest(LootChest lootChest) {
        Block block = lootChest.getLocation().getBlock();

        if (block.getType() != Material.CHEST) {
            block.setType(Material.CHEST);
        }

        fillChest(lootChest.getLocation(), lootChest.getLootTable());
        lootChest.setLastRefill(System.currentTimeMillis());
    }

    /**
     * Contents spill at the block centre (offset 0.5 on each axis) and then the block becomes air.
     * A random chest is forgotten for good. A fixed chest stays registered with its timer reset,
     * so it comes back later. Untracked locations and blocks that are not chests are left alone.
     */
    public void handleChestUse(Location location) {
        String key = locationToKey(location);

        LootChest staticChest = lootChests.get(key);
        RandomLootChest randomChest = randomChests.get(key);

        if (staticChest == null && randomChest == null) {
            return;
        }

        Block block = location.getBlock();

        if (!(block.getState() instanceof Chest chest)) {
            return;
        }

        Inventory inventory = chest.getInventory();

        for (ItemStack item : inventory.getContents()) {
            if (item == null || item.getType() == Material.AIR) {
                continue;
            }

            location.getWorld().dropItemNaturally(location.clone().add(0.5, 0.5, 0.5), item);
        }

        inventory.clear();
        block.setType(Material.AIR);

        if (randomChest != null) {
            randomChests.remove(key);
        }
        
        saveRandomChests();

        if (staticChest != null) {
            staticChest.setLastRefill(System.currentTimeMillis());
        }
    }

    /**
     * Refills a fixed chest only when its block is no longer a chest and at least
     * loot.refill-seconds (default 300, converted to milliseconds) have passed since its last
     * refill or use. Example: a chest used at time T reappears on the first call at or after T +
     * 300000 ms. A chest still standing is never refilled here, even if it was emptied by hand.
     */
    public void refillAllReadyChests() {
        long now = System.currentTimeMillis();
        long refillMillis = plugin.getConfig().getLong("loot.refill-seconds", 300) * 1000L;

        for (LootChest lootChest : lootChests.values()) {
            Block block = lootChest.getLocation().getBlock();

            if (block.getType() == Material.CHEST) {
                continue;
            }

            if (now - lootChest.getLastRefill() < refillMillis) {
                continue;
            }

            block.setType(Material.CHEST);
            fillChest(lootChest);
        }
    }

    /**
     * Skips when the feature is disabled (enabled by default) or when max-active chests (default
     * 25) are already tracked. Otherwise it uses one online player, chosen uniformly from those in
     * a MineZ world, as the spawn centre.
     */
    public void trySpawnRandomChest() {
        if (!plugin.getConfig().getBoolean("random-chests.enabled", true)) {
            return;
        }

        int maxActive = plugin.getConfig().getInt("random-chests.max-active", 25);

        if (randomChests.size() >= maxActive) {
            return;
        }
        
        List<Player> players = new ArrayList<>();

        for (Player player : Bukkit.getOnlinePlayers()) {
            if (plugin.isMineZWorld(player.getWorld())) {
                players.add(player);
            }
        }

        if (players.isEmpty()) {
            return;
        }
        Player player = players.get(random.nextInt(players.size()));

        spawnRandomChestNear(player.getLocation());
    }

    /**
     * Tries up to 50 random columns within radius blocks (default 25) of the centre on each axis,
     * which covers a square, not a circle. Example: radius 25 gives nextInt(51) - 25, an offset
     * from -25 to 25.
     */
    public void spawnRandomChestNear(Location center) {
        List<String> tables = plugin.getConfig().getStringList("random-chests.tables");

        if (tables.isEmpty()) {
            plugin.getLogger().warning("No random chest loot tables.");
            return;
        }

        World world = center.getWorld();

        if (world == null) {
            return;
        }

        int radius = plugin.getConfig().getInt("random-chests.near-player-radius", 25);

        for (int attempts = 0; attempts < 50; attempts++) {
            int x = center.getBlockX() + random.nextInt(radius * 2 + 1) - radius;
            int z = center.getBlockZ() + random.nextInt(radius * 2 + 1) - radius;

            // The chest goes one block above the highest block. That ground block must be solid
            // and must not be leaves, log or wood by name, and the space above it must be air.
            int y = world.getHighestBlockYAt(x, z);

            Location chestLocation = new Location(world, x, y + 1, z);
            Block ground = world.getBlockAt(x, y, z);
            Block chestBlock = chestLocation.getBlock();

            if (ground.getType().name().contains("LEAVES")) {
                continue;
            }

            if (ground.getType().name().contains("LOG")) {
                continue;
            }

            if (ground.getType().name().contains("WOOD")) {
                continue;
            }

            if (!ground.getType().isSolid()) {
                continue;
            }

            if (ground.getType() == Material.WATER) {
                continue;
            }

            if (ground.getType() == Material.LAVA) {
                continue;
            }

            if (chestBlock.getType() != Material.AIR) {
                continue;
            }

            // Each spawn picks its table uniformly from random-chests.tables.
            String table = tables.get(random.nextInt(tables.size()));

            chestBlock.setType(Material.CHEST);
            
            BlockState state = chestBlock.getState();

            if (state instanceof Chest chest) {
                // The marker byte is set on the tile state and committed with update(), so the
                // mark is stored on the placed block.
                chest.getPersistentDataContainer().set(
                        randomChestKey,
                        PersistentDataType.BYTE,
                        (byte) 1
                );

                chest.update();
            }
            
            // The chest is tracked and saved before filling, so it is recorded in the file even if
            // fillChest finds a missing table and leaves it empty.
            randomChests.put(
                    locationToKey(chestLocation),
                    new RandomLootChest(chestLocation, table)
            );
            
            saveRandomChests();
            
            fillChest(chestLocation, table);

            plugin.getLogger().info("Spawned random chest near player at " + x + " " + (y + 1) + " " + z + " table=" + table);
            return;
        }

        plugin.getLogger().warning("Failed to spawn random chest near player.");
    }

    /**
     * Turns every tracked random chest that still exists into air, then clears tracking and the
     * file.
     */
    public void removeAllRandomChests() {
        for (RandomLootChest randomChest : randomChests.values()) {
            Block block = randomChest.getLocation().getBlock();

            if (block.getType() == Material.CHEST) {
                block.setType(Material.AIR);
            }
        }

        randomChests.clear();
        saveRandomChests();
    }
    
    /**
     * Unlike cleanupSavedRandomChestsOnStartup, this finds chests by the persistent marker. It
     * therefore only sees chunks loaded at call time and leaves the randomChests map and file
     * untouched.
     */
    public void cleanupRandomChestsOnStartup() {
        int removed = 0;

        for (World world : Bukkit.getWorlds()) {
            for (Chunk chunk : world.getLoadedChunks()) {
                for (BlockState state : chunk.getTileEntities()) {
                    if (!(state instanceof Chest chest)) {
                        continue;
                    }

                    if (!chest.getPersistentDataContainer().has(
                            randomChestKey,
                            PersistentDataType.BYTE
                    )) {
                        continue;
                    }

                    chest.getBlock().setType(Material.AIR);
                    removed++;
                }
            }
        }

        plugin.getLogger().info("Removed " + removed + " leftover random chests.");
    }

    /**
     * Rebuilds the fixed-chest map from loot-chests.yml, skipping entries with no world or table
     * or whose world is not loaded. Each loaded chest is placed if absent and filled at once,
     * which resets its refill time. The logged count is the map size, so two entries for the same
     * block count once.
     */
    public void loadLootChests() {
        lootChests.clear();

        ConfigurationSection section = lootChestsConfig.getConfigurationSection("loot-chests");

        // Without a section there are no keys, and the count below still reports 0.
        for (String key : section == null ? List.<String>of() : section.getKeys(false)) {
            String worldName = section.getString(key + ".world");
            int x = section.getInt(key + ".x");
            int y = section.getInt(key + ".y");
            int z = section.getInt(key + ".z");
            String table = section.getString(key + ".table");

            if (worldName == null || table == null) {
                continue;
            }

            World world = plugin.getServer().getWorld(worldName);

            if (world == null) {
                continue;
            }

            Location location = new Location(world, x, y, z);
            LootChest lootChest = new LootChest(location, table);

            lootChests.put(locationToKey(location), lootChest);

            Block block = location.getBlock();

            if (block.getType() != Material.CHEST) {
                block.setType(Material.CHEST);
            }

            fillChest(lootChest);
        }

        plugin.getLogger().info("Loaded " + lootChests.size() + " static loot chests.");
    }

    /**
     * Uses the same rewrite-the-section and sequential-index scheme as saveRandomChests;
     * addLootChest calls it after each registration.
     */
    public void saveLootChests() {
        lootChestsConfig.set("loot-chests", null);

        int index = 0;

        for (LootChest chest : lootChests.values()) {
            Location loc = chest.getLocation();

            String path = "loot-chests." + index;

            lootChestsConfig.set(path + ".world", loc.getWorld().getName());
            lootChestsConfig.set(path + ".x", loc.getBlockX());
            lootChestsConfig.set(path + ".y", loc.getBlockY());
            lootChestsConfig.set(path + ".z", loc.getBlockZ());
            lootChestsConfig.set(path + ".table", chest.getLootTable());

            index++;
        }

        try {
            lootChestsConfig.save(lootChestsFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only block coordinates are used, so every point inside one block maps to the same key.
     * Example: world "w" at 10.7, 64.2, -3.1 gives "w:10:64:-4".
     */
    private String locationToKey(Location location) {
        return location.getWorld().getName()
                + ":" + location.getBlockX()
                + ":" + location.getBlockY()
                + ":" + location.getBlockZ();
    }
}
