/*
 * Checks what a player meets in MineZ worlds: forced survival and a one-time starter kit, the
 * action-bar display, thirst drain and dehydration, bleeding and infection from zombies, bandages,
 * the respawn place, block rules for non-admins, and player data kept across quits and restarts.
 */
package com.quaviren.minez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.junit.jupiter.api.Test;

class PlayerTest extends ServerTest {

    /**
     * Sorted item strings as items() returns them. The paper carries its display name.
     */
    private static final List<String> KIT = List.of("BREAD x3", "PAPER x1 \"§fBandage\"", "POTION x1", "WOODEN_SWORD x1");

    @Test
    void enteringAMineZWorldForcesSurvivalAndGivesTheKitOnceUntilDeath() {
        // Turns off the world-leave NPC, so the trip to the nether does not take alice's items.
        plugin().getConfig().set("combat-logging.spawn-npc-on-world-leave", false);
        run("join alice");
        Player alice = player("alice");
        assertEquals(KIT, items(alice));
        // Natural regeneration is off in the MineZ world.
        assertEquals(false, world().getGameRuleValue(GameRule.NATURAL_REGENERATION));

        alice.setGameMode(GameMode.CREATIVE);
        // Coming back forces creative to survival and greets again. The kit is not added a second
        // time, so the list still matches KIT exactly.
        run("tp alice world_nether 0 64 0", "tp alice world 0.5 64 0.5");
        assertEquals(GameMode.SURVIVAL, alice.getGameMode());
        assertEquals(2, count("[alice] You entered the MineZ world."));
        assertEquals(KIT, items(alice));
        assertTrue(yml("players.yml").getBoolean("players." + alice.getUniqueId() + ".starter-kit-received", false));

        // Death clears the received flag, so the next entry hands out the kit again.
        run("kill alice", "respawn alice", "tp alice world_nether 0 64 0", "tp alice world 0.5 64 0.5");
        assertEquals(KIT, items(alice));

        // With the kit disabled, a new player gets nothing.
        plugin().getConfig().set("starter-kit.enabled", false);
        run("join bob");
        assertEquals(List.of(), items(player("bob")));
    }

    @Test
    void hudShowsTheStatsEverySecondInMineZWorldsOnly() {
        run("join alice", "join bob", "tp bob world_nether 0 64 0");
        data("alice").setBleeding(true);
        // 20 ticks allow one display update with the current stats.
        server.tick(20);

        assertTrue(said("[alice] action bar: ❤ 20 | 💧 100 | Bleeding: true | Infected: false"));
        // Bob is in the nether and gets no display line at all.
        assertTrue(server.output.stream().noneMatch(line -> line.startsWith("[bob] action bar")));
    }

    @Test
    void thirstDrainsEvery30SecondsHurtsAtZeroAndAPotionRefillsIt() {
        run("join alice", "join bob", "tp bob world_nether 0 64 0");
        // One 600-tick drain takes 5, so 100 becomes 95. Bob, outside MineZ, stays at 100.
        server.tick(600);
        assertEquals(95, data("alice").getThirst());
        assertEquals(100, data("bob").getThirst());

        // From 5 the next drain reaches 0 and costs 1 health, so 20 becomes 19.
        data("alice").setThirst(5);
        server.tick(600);
        assertEquals(0, data("alice").getThirst());
        assertEquals(19, player("alice").getHealth());
        assertTrue(said("[alice] You are dehydrated!"));

        // Slot 2 holds the kit's potion.
        run("use alice 2");
        assertEquals(100, data("alice").getThirst());
        assertTrue(said("[alice] You feel refreshed."));
    }

    @Test
    void zombieHitsStartBleedingAndInfectionBleedingHurtsAndABandageStopsIt() {
        run("join alice", "spawn ZOMBIE world 3 64 3");
        int zombie = world().getEntities().stream().filter(e -> e instanceof Zombie).findFirst().get().getEntityId();
        // Health is reset before each hit so alice survives. Hits repeat until both flags are set,
        // at most 500 times, since each hit only sometimes sets them.
        for (int hit = 0; hit < 500 && !(data("alice").isBleeding() && data("alice").isInfected()); hit++) {
            player("alice").setHealth(20);
            run("hit " + zombie + " alice");
        }
        assertTrue(data("alice").isBleeding() && data("alice").isInfected());

        player("alice").setHealth(20);
        // 100 ticks of bleeding cost 1 health.
        server.tick(100);
        assertEquals(19, player("alice").getHealth());
        assertTrue(said("[alice] You are bleeding..."));

        run("use alice 3");
        assertFalse(data("alice").isBleeding());
        // Slot 3 held a single paper, so the bandage empties the slot.
        assertNull(player("alice").getInventory().getItem(3));
        assertTrue(said("[alice] You stopped the bleeding."));
    }

    @Test
    void respawnWithoutSpawnPointsKeepsTheDefaultPlace() {
        run("join alice", "tp alice world 9 64 9", "kill alice", "respawn alice");

        // With no spawn points, the respawn stays at the world's default place.
        assertEquals("world 0.5 64.0 0.5", player("alice").getLocation().toString());
    }

    @Test
    void onlyAdminsBreakOrPlaceBlocksInMineZWorlds() {
        // Alice's break and place in the MineZ world are cancelled, the admin's break goes
        // through, and in the nether alice may break.
        run("join alice", "join op op", "break alice 3 63 3", "place alice 4 64 4 STONE", "break op 5 63 5",
                "tp alice world_nether 0 64 0", "break alice 3 63 3");

        assertEquals(Material.GRASS_BLOCK, block(3, 63, 3).getType());
        assertEquals(Material.AIR, block(4, 64, 4).getType());
        assertEquals(Material.AIR, block(5, 63, 5).getType());
        assertEquals(Material.AIR, server.getWorld("world_nether").getBlockAt(3, 63, 3).getType());
    }

    @Test
    void playerDataIsSavedOnQuitAndReadBackOnJoinAndAfterARestart() throws Exception {
        run("join alice");
        data("alice").setThirst(40);
        data("alice").setInfected(true);
        UUID id = player("alice").getUniqueId();
        run("quit alice");
        // Quitting writes thirst to players.yml.
        assertEquals(40, yml("players.yml").getInt("players." + id + ".thirst"));

        run("join alice");
        assertEquals(40, data("alice").getThirst());
        // Data must survive both a rejoin and a full restart, including the infected flag.
        restart();
        run("join alice");
        assertEquals(40, data("alice").getThirst());
        assertTrue(data("alice").isInfected());
    }
}
