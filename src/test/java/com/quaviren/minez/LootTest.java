/*
 * Checks loot chests: where random chests are placed and how they are tagged, how static chests
 * break, empty and refill, how tables control rolls, chances and amounts, and the random-chest
 * timer with its cap and ground rules.
 */
package com.quaviren.minez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.jupiter.api.Test;

class LootTest extends ServerTest {

    /**
     * An empty inventory prints as "[]", a filled one as, for example, "[BREAD x6]".
     */
    private static String contents(Block block) {
        return ((Chest) block.getState()).getInventory().toString();
    }

    /**
     * Fills the 3 by 3 square at y 64 around the origin, where a joined player stands.
     */
    private void cover(Material material) {
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                block(x, 64, z).setType(material);
            }
        }
    }

    @Test
    void spawnrandomPutsATaggedFilledChestOnTheGroundNearThePlayer() {
        // Radius 3 keeps the chest's x and z within plus or minus 3 of the player.
        plugin().getConfig().set("random-chests.near-player-radius", 3);
        run("join op op", "cmd op minez spawnrandom");
        Location at = randomChest(0).getLocation();

        assertEquals(64, at.getBlockY());
        assertTrue(Math.abs(at.getBlockX()) <= 3 && Math.abs(at.getBlockZ()) <= 3);
        // The block's string ends with its tags, which must include the random-chest marker.
        assertTrue(randomChest(0).toString().endsWith(" tags [minez:random_loot_chest]"));
        assertNotEquals("[]", contents(randomChest(0)));
        assertTrue(List.of("food", "medical", "weapons").contains(yml("random-chests.yml").getString("random-chests.0.table")));
    }

    @Test
    void lootChestsBreakOpenOpenEmptyAndComeBackRefilled() {
        // A refill time of 0 lets both chests come back within the 200-tick wait.
        plugin().getConfig().set("loot.refill-seconds", 0);
        run("join op op", "tp op world 5 64 5", "cmd op minez addchest food", "tp op world 8 64 8", "cmd op minez addchest food");
        String inside = contents(block(5, 64, 5));

        run("click op left 5 64 5");
        assertEquals(Material.AIR, block(5, 64, 5).getType());
        // Strips the brackets, splits on ", " and sorts, so "[BREAD x2, PAPER x1]" becomes the
        // same sorted list that lying returns for the dropped items.
        assertEquals(Stream.of(inside.substring(1, inside.length() - 1).split(", ")).sorted().toList(), lying(world()));
        assertTrue(said("[op] You broke open the chest."));

        // Opening and closing without taking keeps the chest. Taking its items and closing removes
        // the block.
        run("click op right 8 64 8", "close op");
        assertEquals(Material.CHEST, block(8, 64, 8).getType());
        run("click op right 8 64 8", "take op", "close op");
        assertEquals(Material.AIR, block(8, 64, 8).getType());

        server.tick(200);
        assertNotEquals("[]", contents(block(5, 64, 5)));
        assertNotEquals("[]", contents(block(8, 64, 8)));
    }

    @Test
    void fillingFollowsRollsChanceAndAmountsAndWarnsAboutBadTables() {
        FileConfiguration config = plugin().getConfig();
        // "sure" has 3 rolls that always hit with amount 2, so 3 × 2 stacks into BREAD x6. Its
        // only item has chance 0, yet the test expects one PAPER in the chest from "never".
        config.set("loot.tables.sure", Map.of("min-rolls", 3, "max-rolls", 3, "items", Map.of("BREAD", Map.of("chance", 100, "min", 2, "max", 2))));
        config.set("loot.tables.never", Map.of("min-rolls", 3, "max-rolls", 3, "items", Map.of("PAPER", Map.of("chance", 0))));
        config.set("loot.tables.bad", Map.of("items", Map.of("NOT_A_THING", Map.of("chance", 100))));
        run("join op op", "cmd op minez addchest sure", "tp op world 2 64 0", "cmd op minez addchest never",
                "tp op world 4 64 0", "cmd op minez addchest bad", "tp op world 6 64 0", "cmd op minez addchest nope");

        // The chest from "bad" stays empty after the invalid material warning. The chest from an
        // unknown table is still placed, but empty.
        assertEquals("[BREAD x6]", contents(block(0, 64, 0)));
        assertEquals("[PAPER x1]", contents(block(2, 64, 0)));
        assertEquals("[]", contents(block(4, 64, 0)));
        assertTrue(said("[MineZ] Invalid material: NOT_A_THING"));
        assertEquals("[]", contents(block(6, 64, 0)));
        assertTrue(said("[MineZ] Missing loot table: nope"));
    }

    @Test
    void randomChestsSpawnOnTheTimerUpToMaxActiveAndAreForgottenWhenUsed() {
        // A cap of 1 means a second timer run must not add another chest.
        plugin().getConfig().set("random-chests.max-active", 1);
        run("join alice");
        // One 2400-tick interval spawns the first chest near alice.
        server.tick(2400);
        Location first = randomChest(0).getLocation();
        assertEquals(Material.CHEST, first.getBlock().getType());
        server.tick(2400);
        assertNull(yml("random-chests.yml").get("random-chests.1"));

        // Breaking the chest removes its entry, which frees the slot for the next interval.
        run("click alice left " + first.getBlockX() + " " + first.getBlockY() + " " + first.getBlockZ());
        assertNull(yml("random-chests.yml").getConfigurationSection("random-chests"));
        server.tick(2400);
        assertEquals(Material.CHEST, randomChest(0).getType());
    }

    @Test
    void randomChestsNeedSolidGroundThatIsNoTreeAndATable() {
        // Radius 1 keeps every candidate spot inside the covered square.
        plugin().getConfig().set("random-chests.near-player-radius", 1);
        run("join op op");
        // Leaves count as tree and water is not solid ground, so both attempts fail and log.
        cover(Material.OAK_LEAVES);
        run("cmd op minez spawnrandom");
        cover(Material.WATER);
        run("cmd op minez spawnrandom");
        assertEquals(2, count("[MineZ] Failed to spawn random chest near player."));

        // An empty table list gives its own message and saves nothing.
        plugin().getConfig().set("random-chests.tables", List.of());
        run("cmd op minez spawnrandom");
        assertTrue(said("[MineZ] No random chest loot tables."));
        assertNull(yml("random-chests.yml").getConfigurationSection("random-chests"));
    }
}
