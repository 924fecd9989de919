/*
 * Stand-in for the Paper API's org.bukkit.entity.LivingEntity: health, attributes, equipment and
 * death. A death fires EntityDeathEvent (PlayerDeathEvent for a player, then NPCDeathEvent for a
 * Citizens NPC) and lets the remaining drops fall.
 */
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;
import java.util.Objects;

import me.libraryaddict.disguise.DisguiseAPI;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCDeathEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

/**
 * The death flow is host side; a dead player keeps existing with 0 health, and nothing here
 * respawns it.
 */
public class LivingEntity extends Entity {

    protected final Map<Attribute, AttributeInstance> attributes = new EnumMap<>(Attribute.class);
    private final EntityEquipment equipment = new EntityEquipment();
    private double health = 20;

    public LivingEntity(Location location, EntityType type) {
        super(location, type);
        attributes.put(Attribute.MAX_HEALTH, new AttributeInstance(20));
    }

    public AttributeInstance getAttribute(Attribute attribute) {
        return attributes.get(attribute);
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        double max = attributes.get(Attribute.MAX_HEALTH).getBaseValue();
        if (health < 0 || health > max) {
            throw new IllegalArgumentException("Health must be between 0 and " + max + ", but was " + health);
        }
        this.health = health;
    }

    /**
     * Lowers health directly and fires no EntityDamageEvent, unlike Paper's damage, which
     * listeners can cancel or change.
     */
    public void damage(double amount) {
        if (health <= 0) {
            return;
        }
        health = Math.max(0, health - amount);
        if (health == 0) {
            die();
        }
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    /** The entity dies where it stands. */
    private void die() {
        health = 0;
        // The experience offered is fixed: always 5 for a mob and 0 for a player, whose Paper
        // death drop depends on its level.
        EntityDeathEvent event = this instanceof Player player
                ? new PlayerDeathEvent(player, new ArrayList<>(Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).toList()))
                : new EntityDeathEvent(this, equipment.rollDrops(), 5);
        Bukkit.getPluginManager().callEvent(event);
        NPC npc = CitizensAPI.getNPCRegistry().getNPC(this);
        if (npc != null) {
            Bukkit.getPluginManager().callEvent(new NPCDeathEvent(npc));
        }
        for (ItemStack drop : event.getDrops()) {
            getWorld().dropItemNaturally(getLocation(), drop);
        }
        getWorld().server.log((this instanceof Player player ? player.getName() : "#" + getEntityId())
                + " died, dropping " + event.getDroppedExp() + " xp");
        if (this instanceof Player player) {
            player.getInventory().clear();
        } else {
            remove();
        }
    }

    @Override
    public String toString() {
        return super.toString() + " health " + health + " equipment " + equipment
                + (DisguiseAPI.getDisguise(this) == null ? "" : " disguised as " + DisguiseAPI.getDisguise(this));
    }
}
