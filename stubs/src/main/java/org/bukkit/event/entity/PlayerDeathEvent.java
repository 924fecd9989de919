/*
 * Stand-in for the Paper API's org.bukkit.event.entity.PlayerDeathEvent: the drops are the
 * player's inventory.
 */
package org.bukkit.event.entity;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends EntityDeathEvent {

    private final Player player;

    public PlayerDeathEvent(Player player, List<ItemStack> drops) {
        super(player, drops, 0);
        this.player = player;
    }

    public Player getPlayer() {
        return player;
    }
}
