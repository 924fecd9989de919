/*
 * Stand-in for the Paper API's org.bukkit.attribute.Attribute.
 */
package org.bukkit.attribute;

public enum Attribute {
    MAX_HEALTH, MOVEMENT_SPEED, ATTACK_DAMAGE, FOLLOW_RANGE
}
