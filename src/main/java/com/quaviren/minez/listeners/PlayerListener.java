/*
 * Prepares players for MineZ each time they join, or change world, while in a MineZ world. It
 * turns off natural regeneration for that world, forces survival mode and gives a one-time starter
 * kit. The kit is tracked by the persisted starterKitReceived flag in PlayerData rather than in
 * memory, and DeathListener clears that flag so the kit can be given again after a death.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.PlayerData;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.GameRule;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerListener implements Listener {

    private final MineZPlugin plugin;
    private final Set<UUID> givenStarterKit = new HashSet<>();

    public PlayerListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        checkMineZWorld(event.getPlayer());
    }

    @EventHandler
    public void onWorldChange(PlayerChangedWorldEvent event) {
        checkMineZWorld(event.getPlayer());
    }

    /**
     * Saves the player's data to players.yml and drops it from the cache; the next join reads it
     * back.
     */
    @EventHandler
    public void onQuit(PlayerQuitEvent event) {
        plugin.getPlayerDataManager().removeData(event.getPlayer().getUniqueId());
    }

    private void checkMineZWorld(Player player) {
        if (!plugin.isMineZWorld(player.getWorld())) {
            return;
        }

        // This is a world-wide game rule, so it affects every player in that world and is set
        // again on each entry.
        player.getWorld().setGameRule(GameRule.NATURAL_REGENERATION, false);
        player.setGameMode(GameMode.SURVIVAL);

        player.sendMessage("§cYou entered the MineZ world.");
        giveStarterKit(player);
    }

    private void giveStarterKit(Player player) {
        if (!plugin.getConfig().getBoolean("starter-kit.enabled", true)) {
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().getData(player.getUniqueId());

        if (data.hasStarterKitReceived()) {
            return;
        }

        // The flag is set before the items are added and then saved below, so the kit is not given
        // twice in later sessions.
        data.setStarterKitReceived(true);

        player.getInventory().addItem(new ItemStack(Material.WOODEN_SWORD, 1));
        player.getInventory().addItem(new ItemStack(Material.BREAD, 3));
        player.getInventory().addItem(new ItemStack(Material.POTION, 1));

        ItemStack bandage = new ItemStack(Material.PAPER);
        ItemMeta meta = bandage.getItemMeta();
        // The Bandage name is applied only when item meta is available.
        if (meta != null) {
            meta.setDisplayName("§fBandage");
            bandage.setItemMeta(meta);
        }
        player.getInventory().addItem(bandage);

        plugin.getPlayerDataManager().saveData(player.getUniqueId());

        player.sendMessage("§7Starter kit received.");
    }
}
