/*
 * Stand-in for the Paper API's org.bukkit.block.Block: one position of a stand-in world. A chest
 * block holds a live 27-slot inventory and a tag container.
 */
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.Inventory;
import org.bukkit.persistence.PersistentDataContainer;

public class Block {

    private final World world;
    private final int x;
    private final int y;
    private final int z;
    private Material type;
    Inventory inventory;
    PersistentDataContainer tags;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = natural(y);
    }

    /** The flat ground: grass at y 63, stone below, air above. */
    public static Material natural(int y) {
        return y < 63 ? Material.STONE : y == 63 ? Material.GRASS_BLOCK : Material.AIR;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type) {
        this.type = type;
        inventory = type == Material.CHEST ? new Inventory(27, this) : null;
        tags = type == Material.CHEST ? new PersistentDataContainer() : null;
    }

    public BlockState getState() {
        return type == Material.CHEST ? new Chest(this) : new BlockState(this);
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public String toString() {
        return type + (inventory == null ? "" : " " + inventory + " tags " + tags);
    }
}
