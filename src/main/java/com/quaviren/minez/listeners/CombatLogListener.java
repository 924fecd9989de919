/*
 * Stops players from escaping with their gear by disconnecting or by leaving a MineZ world for a
 * non-MineZ world. Unless the matching config switch is off or the player holds a safe-logout
 * mark, each handler copies the inventory, clears it and spawns a combat NPC carrying the copy.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;

public class CombatLogListener implements Listener {

    private final MineZPlugin plugin;

    public CombatLogListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
    Player player = event.getPlayer();

    if (!plugin.isMineZWorld(player.getWorld())) {
        return;
    }

    if (!plugin.getConfig().getBoolean("combat-logging.spawn-npc-on-quit", true)) {
        return;
    }

    // A true result, set by /minez logout, means this exit was a safe logout, so no NPC is
    // spawned.
    if (plugin.getCombatLogManager().consumeSafeLogout(player)) {
        return;
    }

    // The copy is taken before the clear so the NPC receives the items.
    List<ItemStack> loot = plugin.getCombatLogManager().copyInventory(player);

    player.getInventory().clear();

    plugin.getCombatLogNPCManager().spawnCombatNPC(player, loot);
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();

        // getFrom() is the world that was left and getWorld() is the new one, so only a move from
        // a MineZ world to a non-MineZ world goes on.
        if (!plugin.isMineZWorld(event.getFrom())) {
            return;
        }

        if (plugin.isMineZWorld(player.getWorld())) {
            return;
        }

        if (!plugin.getConfig().getBoolean("combat-logging.spawn-npc-on-world-leave", true)) {
            return;
        }

        if (plugin.getCombatLogManager().consumeSafeLogout(player)) {
        return;
        }


        List<ItemStack> loot = plugin.getCombatLogManager().copyInventory(player);

        player.getInventory().clear();

        plugin.getCombatLogNPCManager().spawnCombatNPC(player, loot);
    }
}
