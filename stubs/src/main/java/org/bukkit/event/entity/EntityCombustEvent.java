/*
 * Stand-in for the Paper API's org.bukkit.event.entity.EntityCombustEvent.
 */
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * Has no burn duration, unlike Paper.
 */
public class EntityCombustEvent extends Event implements Cancellable {

    private final Entity entity;

    public EntityCombustEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return entity;
    }
}
