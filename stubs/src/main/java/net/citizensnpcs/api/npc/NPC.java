/*
 * Stand-in for the Citizens API's net.citizensnpcs.api.npc.NPC. Spawning puts an entity of the
 * NPC's type and name into the world without a spawn event, as Citizens does.
 */
package net.citizensnpcs.api.npc;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;

public class NPC {

    private final NPCRegistry registry;
    private final int id;
    private final EntityType type;
    private final String name;
    private LivingEntity entity;

    NPC(NPCRegistry registry, int id, EntityType type, String name) {
        this.registry = registry;
        this.id = id;
        this.type = type;
        this.name = name;
    }

    public boolean spawn(Location location) {
        entity = new LivingEntity(location, type);
        entity.setCustomName(name);
        location.getWorld().entities.add(entity);
        return true;
    }

    public int getId() {
        return id;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public void destroy() {
        if (entity != null) {
            entity.remove();
        }
        registry.npcs.remove(this);
    }
}
