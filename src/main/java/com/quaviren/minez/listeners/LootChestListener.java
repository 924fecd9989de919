/*
 * Controls how players use registered loot chests in MineZ worlds. A left click cancels the
 * vanilla action and passes the chest to LootManager.handleChestUse, while a right click opens the
 * chest normally. When an inventory held by a loot chest is closed with every slot empty, the
 * block is removed and LootManager marks the chest as used.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class LootChestListener implements Listener {

    private final MineZPlugin plugin;

    public LootChestListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onLootChestClick(PlayerInteractEvent event) {
        if (!plugin.isMineZWorld(event.getPlayer().getWorld())) {
            return;
        }

        Block block = event.getClickedBlock();
        if (block == null) {
            return;
        }

        if (block.getType() != Material.CHEST) {
            return;
        }

        if (!plugin.getLootManager().isAnyLootChest(block.getLocation())) {
            return;
        }

        // Returning here lets the normal open go ahead.
        if (event.getAction() == Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        if (event.getAction() == Action.LEFT_CLICK_BLOCK) {
            // Cancelling keeps the left click from damaging or breaking the chest through vanilla
            // handling.
            event.setCancelled(true);

            plugin.getLootManager().handleChestUse(block.getLocation());

            event.getPlayer().sendMessage("§eYou broke open the chest.");
        }
    }

    @EventHandler
    public void onChestClose(InventoryCloseEvent event) {
    // Only single chests pass this check, because a double chest's inventory holder is a
    // DoubleChest, not a Chest.
    if (!(event.getInventory().getHolder() instanceof Chest chest)) {
        return;
    }

    Block block = chest.getBlock();

    if (!plugin.getLootManager().isAnyLootChest(block.getLocation())) {
        return;
    }

    Inventory inventory = event.getInventory();

    // Any remaining item returns here, so the chest is removed only once all its slots are empty.
    for (ItemStack item : inventory.getContents()) {
        if (item != null && item.getType() != Material.AIR) {
            return;
        }
    }

    block.setType(Material.AIR);

    plugin.getLootManager().markChestUsed(block.getLocation());
    }
}
