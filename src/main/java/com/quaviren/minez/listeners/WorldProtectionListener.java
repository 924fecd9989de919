/*
 * Stops players from breaking or placing blocks in MineZ worlds unless they hold minez.admin.
 * Players outside MineZ worlds are not affected.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

public class WorldProtectionListener implements Listener {

    private final MineZPlugin plugin;

    public WorldProtectionListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onBreak(BlockBreakEvent event) {
        if (!plugin.isMineZWorld(event.getPlayer().getWorld())) {
            return;
        }

        // This node is written in the code here, unlike MineZCommand, which reads its node names
        // from permissions.yml.
        if (event.getPlayer().hasPermission("minez.admin")) {
            return;
        }

        event.setCancelled(true);
    }

    @EventHandler
    public void onPlace(BlockPlaceEvent event) {
        if (!plugin.isMineZWorld(event.getPlayer().getWorld())) {
            return;
        }

        if (event.getPlayer().hasPermission("minez.admin")) {
            return;
        }

        event.setCancelled(true);
    }
}
