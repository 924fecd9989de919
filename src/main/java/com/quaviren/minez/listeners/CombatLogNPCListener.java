/*
 * Passes combat-NPC events to CombatLogNPCManager. A joining player who still has a combat NPC is
 * restored through the manager, and every NPC death event goes to handleNPCDeath.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;

import net.citizensnpcs.api.event.NPCDeathEvent;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class CombatLogNPCListener implements Listener {

    private final MineZPlugin plugin;

    public CombatLogNPCListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        Player player = event.getPlayer();

        // Players without a combat NPC return here, so they get neither the restore nor the
        // message.
        if (!plugin.getCombatLogNPCManager().hasCombatNPC(player.getUniqueId())) {
            return;
        }

        plugin.getCombatLogNPCManager().restorePlayer(player);
        player.sendMessage("§aYour combat log NPC was removed.");
    }

    @EventHandler
    public void onNPCDeath(NPCDeathEvent event) {
        plugin.getCombatLogNPCManager().handleNPCDeath(event);
    }
}
