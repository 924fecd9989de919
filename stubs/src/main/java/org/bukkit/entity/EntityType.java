/*
 * Stand-in for the Paper API's org.bukkit.entity.EntityType: zombies, players, dropped items and a
 * few other mobs.
 */
package org.bukkit.entity;

public enum EntityType {
    ZOMBIE, PLAYER, ITEM, SKELETON, CREEPER, COW
}
