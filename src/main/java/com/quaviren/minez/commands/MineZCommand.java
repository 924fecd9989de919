/*
 * Handles /minez for players only. addchest registers the block at the player's feet as a loot
 * chest with a loot table, spawnrandom spawns a random chest nearby, addspawn adds a respawn
 * point, and logout runs a delayed safe logout. The permission node names come from
 * permissions.yml. The first three subcommands also accept the admin node, but logout checks only
 * its own node. Safe logout marks the player in CombatLogManager before the kick, so the quit
 * handler in CombatLogListener skips spawning a combat NPC.
 */
package com.quaviren.minez.commands;

import com.quaviren.minez.MineZPlugin;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class MineZCommand implements CommandExecutor {

    private final MineZPlugin plugin;

    public MineZCommand(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Console senders are rejected because every subcommand uses the sender's location or
        // world.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Players only.");
            return true;
        }

        if (args.length == 0) {
            player.sendMessage("§e/minez addchest <table>");
            player.sendMessage("§e/minez spawnrandom");
            player.sendMessage("§e/minez addspawn");
            player.sendMessage("§e/minez logout");
            return true;
        }

        if (args[0].equalsIgnoreCase("addchest")) {
            // Holding either the subcommand node or the admin node lets the player through.
            if (!player.hasPermission(plugin.getPermissionsConfig().getString("permissions.addchest")) &&
                !player.hasPermission(plugin.getPermissionsConfig().getString("permissions.admin"))) {
                player.sendMessage("§cNo permission.");
                return true;
            }

            if (args.length < 2) {
                player.sendMessage("§cUsage: /minez addchest <table>");
                return true;
            }

            if (!plugin.isMineZWorld(player.getWorld())) {
                player.sendMessage("§cYou must be in the MineZ world.");
                return true;
            }

            // The table name is lowercased, so "Common" and "COMMON" both store "common".
            String table = args[1].toLowerCase();
            // getBlock().getLocation() floors to block coordinates: standing at 10.7, 64, -3.2
            // registers the chest at 10, 64, -4.
            plugin.getLootManager().addLootChest(player.getLocation().getBlock().getLocation(), table);
            player.sendMessage("§aAdded loot chest with table: §e" + table);
            return true;
        }

        if (args[0].equalsIgnoreCase("spawnrandom")) {
            if (!player.hasPermission(plugin.getPermissionsConfig().getString("permissions.spawnrandom")) &&
                !player.hasPermission(plugin.getPermissionsConfig().getString("permissions.admin"))) {
                player.sendMessage("§cNo permission.");
                return true;
            }

            plugin.getLootManager().spawnRandomChestNear(player.getLocation());
            player.sendMessage("§aSpawned random chest.");
            return true;
        }

        if (args[0].equalsIgnoreCase("addspawn")) {
            if (!player.hasPermission(plugin.getPermissionsConfig().getString("permissions.addspawn")) &&
                !player.hasPermission(plugin.getPermissionsConfig().getString("permissions.admin"))) {
                player.sendMessage("§cNo permission.");
                return true;
            }

            if (!plugin.isMineZWorld(player.getWorld())) {
                player.sendMessage("§cYou must be in the MineZ world.");
                return true;
            }

            plugin.getSpawnManager().addSpawn(player.getLocation());
            // The total is read after the add, so it includes the new point.
            player.sendMessage("§aAdded MineZ spawn point. Total: §e" + plugin.getSpawnManager().getSpawnCount());
            return true;
        }

        if (args[0].equalsIgnoreCase("logout")) {
        // Only the logout node is checked here; the admin node is not a fallback.
        if (!player.hasPermission(plugin.getPermissionsConfig().getString("permissions.logout"))) {
            player.sendMessage("§cNo permission.");
            return true;
        }

        if (!plugin.isMineZWorld(player.getWorld())) {
            player.sendMessage("§cYou can only use this in MineZ.");
            return true;
        }

        // With the default of 10 seconds, the delayed task below fires after 200 ticks.
        int seconds = plugin.getConfig().getInt("combat-logging.safe-logout-seconds", 10);
        // Cloned so the stored start point stays fixed while the player's live location changes.
        Location start = player.getLocation().clone();

        player.sendMessage("§eLogging out safely in " + seconds + " seconds. Do not move.");

        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            // Rechecked when the task fires, because the player may have quit or changed world
            // during the wait.
            if (!player.isOnline()) return;
            if (!plugin.isMineZWorld(player.getWorld())) return;

            // A squared distance above 1.0 means the player moved more than one block, so a drift
            // of 0.8 blocks still counts as standing still. Turning the head doesn't count,
            // because only position is compared.
            if (player.getLocation().distanceSquared(start) > 1.0) {
                player.sendMessage("§cSafe logout cancelled because you moved.");
                return;
            }

            // The mark must be set before the kick, because the kick fires PlayerQuitEvent and
            // CombatLogListener checks the mark there.
            plugin.getCombatLogManager().markSafeLogout(player);
            player.kickPlayer("§aYou safely logged out from MineZ.");
        }, 20L * seconds);

        return true;
        }

        player.sendMessage("§cUnknown MineZ command.");
        return true;
    }
}
