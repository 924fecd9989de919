/*
 * Checks what starting and stopping the plugin leave behind: the copied resource files, the
 * startup log lines, removal of random chests and their list on stop, and saved player data. It
 * also checks that a start after an unclean end clears random chests found either through the
 * saved list or through a tag on the chest.
 */
package com.quaviren.minez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.persistence.PersistentDataType;
import org.junit.jupiter.api.Test;

class LifecycleTest extends ServerTest {

    @Test
    void enableCopiesTheResourcesAndDisableRemovesRandomChestsAndSavesPlayers() {
        // A new data folder gets both resource files on the first start.
        assertTrue(new File(dir, "plugins/MineZ/config.yml").exists());
        assertTrue(new File(dir, "plugins/MineZ/permissions.yml").exists());
        assertTrue(said("[MineZ] Loaded 0 static loot chests."));
        assertTrue(said("[MineZ] MineZ Plugin Enabled!"));
        assertTrue(said("[MineZ] Enabled worlds: [world]"));

        run("join op op", "cmd op minez spawnrandom");
        Block chest = randomChest(0);
        assertEquals(Material.CHEST, chest.getType());
        // Thirst is set only in memory, so the saved 40 proves stop writes player data.
        data("op").setThirst(40);
        run("stop");

        // Stopping removes the random chest block and empties the saved list.
        assertEquals(Material.AIR, chest.getType());
        assertNull(yml("random-chests.yml").getConfigurationSection("random-chests"));
        assertEquals(40, yml("players.yml").getInt("players." + player("op").getUniqueId() + ".thirst"));
        assertTrue(said("[MineZ] MineZ Plugin Disabled!"));
    }

    @Test
    void startRemovesTheRandomChestsOfAnEarlierRun() throws Exception {
        run("join op op", "cmd op minez spawnrandom");
        Location listed = randomChest(0).getLocation();

        // The earlier run ended without onDisable, as in a crash, and its world kept the chests.
        server = new Server(dir);
        // One chest sits at the spot random-chests.yml still lists. Another at 40, 64, 40 is not
        // listed but carries the MineZ random_loot_chest tag.
        Block saved = block(listed.getBlockX(), listed.getBlockY(), listed.getBlockZ());
        saved.setType(Material.CHEST);
        Block tagged = block(40, 64, 40);
        tagged.setType(Material.CHEST);
        Chest state = (Chest) tagged.getState();
        state.getPersistentDataContainer().set(new NamespacedKey(() -> "MineZ", "random_loot_chest"), PersistentDataType.BYTE, (byte) 1);
        state.update();
        // Starting the plugin must remove both, and it reports each kind with its own count.
        server.load();

        assertEquals(Material.AIR, saved.getType());
        assertEquals(Material.AIR, tagged.getType());
        assertNull(yml("random-chests.yml").getConfigurationSection("random-chests"));
        assertTrue(said("[MineZ] Removed 1 saved random chests from previous run."));
        assertTrue(said("[MineZ] Removed 1 leftover random chests."));
    }
}
