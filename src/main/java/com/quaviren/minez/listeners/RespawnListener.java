/*
 * Sends every respawn to a random point from SpawnManager, with no world filter. When
 * getRandomSpawn returns null, for example when no points exist, the event is left unchanged and
 * the normal respawn location is used.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;

import org.bukkit.Location;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerRespawnEvent;

public class RespawnListener implements Listener {

    private final MineZPlugin plugin;

    public RespawnListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        Location spawn = plugin.getSpawnManager().getRandomSpawn();

        if (spawn == null) {
            return;
        }

        event.setRespawnLocation(spawn);
    }
}
