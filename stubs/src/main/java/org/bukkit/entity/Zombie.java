/*
 * Stand-in for the Paper API's org.bukkit.entity.Zombie, with vanilla base values.
 */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;

/**
 * Only four attributes exist here, so getAttribute gives null for any other, such as armor.
 */
public class Zombie extends LivingEntity {

    private boolean canPickupItems = true;
    private boolean silent;
    private boolean baby;
    private boolean shouldBurnInDay = true;

    public Zombie(Location location) {
        super(location, EntityType.ZOMBIE);
        attributes.put(Attribute.MOVEMENT_SPEED, new AttributeInstance(0.23));
        attributes.put(Attribute.ATTACK_DAMAGE, new AttributeInstance(3));
        attributes.put(Attribute.FOLLOW_RANGE, new AttributeInstance(35));
    }

    public void setCanPickupItems(boolean canPickupItems) {
        this.canPickupItems = canPickupItems;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setBaby(boolean baby) {
        this.baby = baby;
    }

    public boolean shouldBurnInDay() {
        return shouldBurnInDay;
    }

    public void setShouldBurnInDay(boolean shouldBurnInDay) {
        this.shouldBurnInDay = shouldBurnInDay;
    }
}
