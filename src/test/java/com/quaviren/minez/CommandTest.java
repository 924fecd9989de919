/*
 * Checks how /minez responds to the kind of sender, unknown subcommands, permissions, missing
 * arguments and the player's world. It also checks that chests and spawn points added by command
 * are reloaded after a restart.
 */
package com.quaviren.minez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.Chest;
import org.junit.jupiter.api.Test;

class CommandTest extends ServerTest {

    @Test
    void minezAloneShowsUsageAndOtherSendersAndCommandsAreRefused() {
        // Covers a bare command, a console sender and an unknown subcommand, in that order.
        run("join alice", "cmd alice minez", "cmd console minez", "cmd alice minez fly");

        // A bare /minez prints the usage line of each of the four subcommands.
        assertTrue(server.output.containsAll(List.of("[alice] /minez addchest <table>", "[alice] /minez spawnrandom",
                "[alice] /minez addspawn", "[alice] /minez logout")));
        assertTrue(said("[console] Players only."));
        assertTrue(said("[alice] Unknown MineZ command."));
    }

    @Test
    void addchestPlacesAFilledChestThatComesBackAtTheNextStart() throws Exception {
        // The player joined with "join op op" may use admin subcommands, while alice, joined
        // plainly, is refused below.
        run("join op op", "tp op world 5 64 5", "cmd op minez addchest food");
        assertTrue(said("[op] Added loot chest with table: food"));
        // The first chest is stored under index key 0 with its table name.
        assertEquals("food", yml("loot-chests.yml").getString("loot-chests.0.table"));

        restart();

        assertTrue(said("[MineZ] Loaded 1 static loot chests."));
        assertEquals(Material.CHEST, block(5, 64, 5).getType());
        // A non-empty inventory string shows the chest was filled again on load.
        assertFalse(((Chest) block(5, 64, 5).getState()).getInventory().toString().equals("[]"));
    }

    @Test
    void addspawnIsWhereTheDeadRespawnAlsoAfterARestart() throws Exception {
        run("join op op", "tp op world 7.5 64 -3.5", "cmd op minez addspawn");
        assertTrue(said("[op] Added MineZ spawn point. Total: 1"));

        restart();
        run("join alice", "kill alice", "respawn alice");

        // The location prints as world name and x, y, z, so the respawn matches the added point
        // exactly.
        assertEquals("world 7.5 64.0 -3.5", player("alice").getLocation().toString());
    }

    @Test
    void commandsRefuseWithoutPermissionOrTableOrOutsideMineZ() {
        run("join alice", "cmd alice minez addchest food", "cmd alice minez spawnrandom", "cmd alice minez addspawn");
        // Each of the three admin subcommands is refused once.
        assertEquals(3, count("[alice] No permission."));

        // A missing table gives the usage line. In the nether, addchest and addspawn share one
        // refusal and logout has its own.
        run("join op op", "cmd op minez addchest", "tp op world_nether 0 64 0",
                "cmd op minez addchest food", "cmd op minez addspawn", "cmd op minez logout");
        assertTrue(said("[op] Usage: /minez addchest <table>"));
        assertEquals(2, count("[op] You must be in the MineZ world."));
        assertTrue(said("[op] You can only use this in MineZ."));
        assertEquals(0, plugin().getSpawnManager().getSpawnCount());
        // The refused commands neither save a spawn point nor place a chest.
        assertEquals(Material.AIR, server.getWorld("world_nether").getBlockAt(0, 64, 0).getType());
    }
}
