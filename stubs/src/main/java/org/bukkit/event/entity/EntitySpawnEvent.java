/*
 * Stand-in for the Paper API's org.bukkit.event.entity.EntitySpawnEvent.
 */
package org.bukkit.event.entity;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Wraps a spawning entity; unlike Paper's version, it declares no handler list.
 */
public class EntitySpawnEvent extends Event implements Cancellable {

    private final Entity entity;

    public EntitySpawnEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }

    public EntityType getEntityType() {
        return entity.getType();
    }

    public Location getLocation() {
        return entity.getLocation();
    }
}
