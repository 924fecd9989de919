/*
 * Drives the combat-log rules through scripted server lines: the /minez logout timer, the NPC that
 * holds a leaving player's items until they return or it dies, and the config switch that turns
 * the NPC off.
 */
package com.quaviren.minez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.citizensnpcs.api.CitizensAPI;

import org.bukkit.entity.Entity;
import org.junit.jupiter.api.Test;

class CombatLogTest extends ServerTest {

    @Test
    void safeLogoutKicksAfterItsTimeWithoutAnNpcUnlessThePlayerMoves() {
        // Bob is teleported after starting his logout, which must cancel it.
        run("join alice", "join bob", "cmd alice minez logout", "cmd bob minez logout", "tp bob world 2.5 64 0.5");
        // 199 ticks still leave alice online. The next tick completes 200 ticks and kicks her.
        server.tick(199);
        assertTrue(player("alice").isOnline());
        server.tick(1);

        assertFalse(player("alice").isOnline());
        assertTrue(said("[alice] kicked: You safely logged out from MineZ."));
        // The logout mark is used up on leaving, so no NPC appears.
        assertEquals(List.of(), named(world(), "alice"));
        assertTrue(player("bob").isOnline());
        assertTrue(said("[bob] Safe logout cancelled because you moved."));
    }

    @Test
    void leavingHandsTheItemsToAnNpcThatGivesThemBackOrDropsThemWhenKilled() {
        run("join alice", "join bob", "join carol");
        List<String> kit = items(player("alice"));
        // Quitting moves the whole kit onto one NPC and leaves the player's inventory empty.
        run("quit alice");
        assertEquals(1, named(world(), "alice").size());
        assertEquals(List.of(), items(player("alice")));

        run("join alice");
        assertEquals(List.of(), named(world(), "alice"));
        assertEquals(kit, items(player("alice")));
        assertTrue(said("[alice] Your combat log NPC was removed."));

        run("quit bob");
        Entity npc = named(world(), "bob").get(0);
        // Killing the NPC drops the kit and unregisters the NPC from Citizens. Bob then returns
        // empty-handed and gets no removal message.
        run("kill " + npc.getEntityId());
        assertEquals(kit, lying(world()));
        assertNull(CitizensAPI.getNPCRegistry().getNPC(npc));
        run("join bob");
        assertEquals(List.of(), items(player("bob")));
        assertFalse(said("[bob] Your combat log NPC was removed."));

        // Leaving the MineZ world for another world also takes the items.
        run("tp carol world_nether 0 64 0");
        assertEquals(List.of(), items(player("carol")));
    }

    @Test
    void noNpcWhenTheConfigTurnsItOff() {
        plugin().getConfig().set("combat-logging.spawn-npc-on-quit", false);
        run("join alice", "quit alice");

        assertEquals(List.of(), named(world(), "alice"));
        // With the NPC off, alice keeps all four kit items.
        assertEquals(4, items(player("alice")).size());
    }
}
