/*
 * Stand-in for the Paper API's org.bukkit.inventory.PlayerInventory: 36 slots.
 */
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {

    public PlayerInventory() {
        super(36, null);
    }
}
