/*
 * Handles two player events in MineZ worlds. A consumed potion restores thirst through the
 * plugin's thirst manager. A right-click while holding paper clears the bleeding flag on the
 * player's PlayerData and uses up one sheet. Both handlers first return early when
 * plugin.isMineZWorld rejects the player's world. The bandage handler also returns before touching
 * the item when the player is not bleeding, so no paper is spent for nothing.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.PlayerData;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;

/**
 * In MineZ worlds, drinking a potion refills thirst, and right-clicking with paper (a bandage)
 * stops bleeding.
 */
public class ItemListener implements Listener {

    /**
     * Supplies the world check and the thirst and player-data managers that both handlers use.
     */
    private final MineZPlugin plugin;

    public ItemListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    @EventHandler
    public void onDrink(PlayerItemConsumeEvent event) {
        if (!plugin.isMineZWorld(event.getPlayer().getWorld())) {
            return;
        }

        // Any other consumed item is left to the game. The event is never cancelled, so the potion
        // is still drunk as usual.
        if (event.getItem().getType() != Material.POTION) {
            return;
        }

        // PlayerTest expects thirst to go from 0 back to 100 after drinking.
        plugin.getThirstManager().restoreThirst(event.getPlayer(), 100);
    }

    @EventHandler
    public void onBandage(PlayerInteractEvent event) {
        Player player = event.getPlayer();

        if (!plugin.isMineZWorld(player.getWorld())) {
            return;
        }

        // Clicks on air and clicks on blocks both count. Left clicks and other actions are
        // ignored.
        if (event.getAction() != Action.RIGHT_CLICK_AIR && event.getAction() != Action.RIGHT_CLICK_BLOCK) {
            return;
        }

        ItemStack item = event.getItem();
        // The event has no item when the hand is empty, hence the null check.
        if (item == null || item.getType() != Material.PAPER) {
            return;
        }

        PlayerData data = plugin.getPlayerDataManager().getData(player.getUniqueId());
        // Returning here leaves the paper in the hand.
        if (!data.isBleeding()) {
            return;
        }

        data.setBleeding(false);
        // The event's item is the stack in the player's hand, so this uses up one paper.
        item.setAmount(item.getAmount() - 1);

        player.sendMessage("§aYou stopped the bleeding.");
    }
}
