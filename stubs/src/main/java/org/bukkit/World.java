/*
 * Stand-in for the Paper API's org.bukkit.World: a flat world (GRASS_BLOCK at y 63, STONE below,
 * AIR above) whose changed blocks and entities are kept in memory.
 */
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Zombie;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.ItemStack;

public class World {

    public final Server server;
    /** Host side: the entities and dropped items in this world. */
    public final List<Entity> entities = new ArrayList<>();
    private final String name;
    private final Map<String, Block> blocks = new HashMap<>();
    private final Map<GameRule<?>, Object> gameRules = new HashMap<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public <T> boolean setGameRule(GameRule<T> rule, T value) {
        gameRules.put(rule, value);
        return true;
    }

    @SuppressWarnings("unchecked")
    public <T> T getGameRuleValue(GameRule<T> rule) {
        return (T) gameRules.get(rule);
    }

    public <T extends Entity> T spawn(Location location, Class<T> type) {
        return type.cast(spawnEntity(location, EntityType.valueOf(type.getSimpleName().toUpperCase(Locale.ROOT))));
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return add(type == EntityType.ZOMBIE ? new Zombie(location) : new LivingEntity(location, type));
    }

    public Item dropItemNaturally(Location location, ItemStack item) {
        // Drops exactly at the location; Paper adds a small random offset.
        return (Item) add(new Item(location, item.clone()));
    }

    /** Fires EntitySpawnEvent; a cancelled spawn leaves the entity out of the world. */
    private Entity add(Entity entity) {
        EntitySpawnEvent event = new EntitySpawnEvent(entity);
        server.pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            entities.add(entity);
        }
        return entity;
    }

    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    public Location getSpawnLocation() {
        return new Location(this, 0.5, 64, 0.5);
    }

    public int getHighestBlockYAt(int x, int z) {
        for (int y = 319; y > -64; y--) {
            Block block = blocks.get(x + "," + y + "," + z);
            if ((block == null ? Block.natural(y) : block.getType()) != Material.AIR) {
                return y;
            }
        }
        return -64;
    }

    public Block getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(x + "," + y + "," + z, k -> new Block(this, x, y, z));
    }

    /** The chunks that hold a changed block. */
    public Chunk[] getLoadedChunks() {
        // Untouched chunks are left out even where players stand, and a block set back to its
        // natural type drops out too, unlike Paper's list of every loaded chunk.
        Map<String, Chunk> chunks = new LinkedHashMap<>();
        for (Block block : blocks.values()) {
            Location at = block.getLocation();
            if (block.getType() != Block.natural(at.getBlockY())) {
                chunks.computeIfAbsent((at.getBlockX() >> 4) + "," + (at.getBlockZ() >> 4), k -> new Chunk()).blocks.add(block);
            }
        }
        return chunks.values().toArray(new Chunk[0]);
    }
}
