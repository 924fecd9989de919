/*
 * Stand-in for the Paper API's org.bukkit.entity.Entity: a numbered thing with a place in a world.
 */
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.World;

/**
 * Paper's Entity is an interface; here it is a class, and isValid is true exactly while the entity
 * sits in its world's entity list.
 */
public class Entity {

    private final int id;
    private final EntityType type;
    protected UUID uuid = UUID.randomUUID();
    protected Location location;
    private String customName;
    private boolean customNameVisible;

    public Entity(Location location, EntityType type) {
        this.id = location.getWorld().server.nextEntityId();
        this.location = location.clone();
        this.type = type;
    }

    public int getEntityId() {
        return id;
    }

    public EntityType getType() {
        return type;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public Location getLocation() {
        return location.clone();
    }

    public UUID getUniqueId() {
        return uuid;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public void setCustomNameVisible(boolean customNameVisible) {
        this.customNameVisible = customNameVisible;
    }

    public boolean isValid() {
        return getWorld().entities.contains(this);
    }

    public void remove() {
        getWorld().entities.remove(this);
    }

    @Override
    public String toString() {
        return "#" + id + " " + type + (customName == null ? "" : " \"" + customName + "\"") + " at " + location;
    }
}
