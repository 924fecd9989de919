/*
 * Changes a player's thirst by a given amount on the PlayerData object cached by
 * PlayerDataManager, so the change is saved along with the rest of that player's data.
 */
package com.quaviren.minez.managers;

import com.quaviren.minez.models.PlayerData;

import org.bukkit.entity.Player;

public class ThirstManager {

    
    private final PlayerDataManager playerDataManager;
    
    public ThirstManager(PlayerDataManager playerDataManager) {
        this.playerDataManager = playerDataManager;
    }
    
    
    /**
     * Whenever thirst is zero or below after draining, each call deals 1.0 damage (half a heart)
     * and sends a message, so repeated drains keep hurting until thirst is restored.
     */
    public void drainThirst(Player player, int amount) {
        PlayerData data = playerDataManager.getData(player.getUniqueId());

        data.setThirst(data.getThirst() - amount);

        if (data.getThirst() <= 0) {
            player.damage(1.0);
            player.sendMessage("§cYou are dehydrated!");
        }
    }

    /**
     * The amount is added as given, with no cap in this method, and the message is sent whatever
     * the amount.
     */
    public void restoreThirst(Player player, int amount) {
        PlayerData data = playerDataManager.getData(player.getUniqueId());

        data.setThirst(data.getThirst() + amount);

        player.sendMessage("§bYou feel refreshed.");
    }
}
