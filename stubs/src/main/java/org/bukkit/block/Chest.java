/*
 * Stand-in for the Paper API's org.bukkit.block.Chest: the inventory is the block's live one; the
 * tags are a copy that update() writes back.
 */
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Chest extends BlockState {

    private final PersistentDataContainer tags;

    Chest(Block block) {
        super(block);
        tags = new PersistentDataContainer(block.tags);
    }

    public Inventory getInventory() {
        return getBlock().inventory;
    }

    public PersistentDataContainer getPersistentDataContainer() {
        return tags;
    }

    public boolean update() {
        if (getBlock().getType() != Material.CHEST) {
            return false;
        }
        getBlock().tags = new PersistentDataContainer(tags);
        return true;
    }
}
