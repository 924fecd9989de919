/*
 * Makes MineZ worlds zombie-only: spawns of every other living mob are cancelled, zombies get
 * fixed stats and chance-based leather gear, burning can be switched off in config, and zombie
 * hits can set bleeding or infection on the player's data. Player zombies made by
 * spawnPlayerZombie keep their loot list in an in-memory map keyed by the zombie's UUID. When such
 * a zombie dies, that list is dropped and the entry removed. A natural zombie's death instead
 * drops its worn gear plus random extras.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.PlayerData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import me.libraryaddict.disguise.DisguiseAPI;
import me.libraryaddict.disguise.disguisetypes.PlayerDisguise;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntitySpawnEvent;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;

public class ZombieListener implements Listener {

    private final MineZPlugin plugin;
    /**
     * One Random serves every roll in the listener; each roll uses nextInt(100), which gives
     * 0..99, so "< n" is an n% chance.
     */
    private final Random random = new Random();

    /**
     * Filled only by spawnPlayerZombie and emptied only in onZombieDeath, so an entry stays until
     * its zombie dies in a MineZ world.
     */
    private final Map<UUID, List<ItemStack>> playerZombieLoot = new HashMap<>();

    public ZombieListener(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    /*
     * DISABLE ZOMBIE BURNING
     */
    @EventHandler
    public void onZombieBurn(EntityCombustEvent event) {
        if (!plugin.isMineZWorld(event.getEntity().getWorld())) return;
        if (!(event.getEntity() instanceof Zombie)) return;
        // The key defaults to true when missing, so burning is cancelled unless config turns it
        // off. This backs up setShouldBurnInDay(false) in makeMineZZombie.
        if (!plugin.getConfig().getBoolean("zombies.disable-burning", true)) return;

        event.setCancelled(true);
    }

    /*
     * MOB SPAWNING
     * Zombies spawn normally.
     * All other mobs cancelled.
     */
    @EventHandler
    public void onMobSpawn(EntitySpawnEvent event) {

        if (!plugin.isMineZWorld(event.getLocation().getWorld())) return;
        // Non-living entities such as items or projectiles pass through untouched.
        if (!(event.getEntity() instanceof LivingEntity)) return;

        // Cancel anything that is NOT a zombie
        if (event.getEntityType() != EntityType.ZOMBIE) {
            // The check is on the exact type, so zombie variants with their own EntityType are
            // cancelled too.
            event.setCancelled(true);
            return;
        }

        // MineZ stats + random gear on natural zombies
        if (event.getEntity() instanceof Zombie zombie) {
            makeMineZZombie(zombie);
        }
    }

    /*
     * PLAYER ATTACKED BY ZOMBIE
     * Can cause bleeding / infection
     */
    @EventHandler
    public void onZombieHit(EntityDamageByEntityEvent event) {

        if (!(event.getEntity() instanceof Player player)) return;
        if (!(event.getDamager() instanceof Zombie)) return;
        if (!plugin.isMineZWorld(player.getWorld())) return;

        PlayerData data = plugin.getPlayerDataManager().getData(player.getUniqueId());

        // Bleeding chance
        if (random.nextInt(100) < 25) {
            data.setBleeding(true);
            player.sendMessage("§4You are bleeding!");
        }

        // Infection chance
        if (random.nextInt(100) < 10) {
            data.setInfected(true);
            player.sendMessage("§2You got infected!");
        }
    }

    /*
     * ZOMBIE DEATH
     * Natural zombies → gear + loot
     * Player zombies → restore saved inventory
     */
    @EventHandler
    public void onZombieDeath(EntityDeathEvent event) {

        if (!plugin.isMineZWorld(event.getEntity().getWorld())) return;
        if (!(event.getEntity() instanceof Zombie zombie)) return;

        // Clearing vanilla drops and XP keeps the drops below as the only ones. The gear's 1.0
        // drop chance would otherwise put it in getDrops and drop it a second time alongside
        // dropZombieGear.
        event.getDrops().clear();
        event.setDroppedExp(0);

        Location loc = zombie.getLocation();

        // Player zombie → return saved loot
        if (playerZombieLoot.containsKey(zombie.getUniqueId())) {

            List<ItemStack> inv = playerZombieLoot.get(zombie.getUniqueId());
            for (ItemStack item : inv) {
                if (item != null && item.getType() != Material.AIR) {
                    loc.getWorld().dropItemNaturally(loc, item);
                }
            }

            // Removing the entry keeps the map from growing and stops the same loot from being
            // dropped twice.
            playerZombieLoot.remove(zombie.getUniqueId());
            return;
        }

        // Natural zombie drops
        dropZombieGear(zombie);
        dropRareZombieLoot(loc);
    }

    /*
     * PLAYER ZOMBIE SPAWN
     * Looks like player
     * Uses player inventory
     */
    public void spawnPlayerZombie(Player player, List<ItemStack> loot) {

        Location loc = player.getLocation();
        // The zombie spawns at the player's current location in whatever world they are in; no
        // MineZ-world check is made here.
        Zombie zombie = loc.getWorld().spawn(loc, Zombie.class);

        // Display settings
        zombie.setCustomName("§2☣ " + player.getName() + "'s Infected");
        zombie.setCustomNameVisible(true);
        zombie.setCanPickupItems(false);
        zombie.setSilent(false);
        zombie.setBaby(false);

        // Add MineZ stats + normal loot
        makeMineZZombie(zombie);

        // Re-apply display name
        zombie.setCustomName("§2☣ " + player.getName() + "'s Infected");
        zombie.setCustomNameVisible(true);
        zombie.setSilent(false);

        // Attempt to disguise (optional)
        try {
            // Clients see a player skin through the disguise library. If any exception is thrown,
            // a warning is logged, the zombie stays undisguised, and the loot is still stored
            // below.
            PlayerDisguise disguise = new PlayerDisguise(player.getName());

            disguise.setName("§2☣ " + player.getName() + "'s Infected");
            disguise.setNameVisible(true);
            disguise.setReplaceSounds(false);

            DisguiseAPI.disguiseToAll(zombie, disguise);

        } catch (Exception e) {
            plugin.getLogger().warning("Failed to disguise player zombie.");
        }

        // Save player's real loot
        playerZombieLoot.put(zombie.getUniqueId(), loot);
    }


    /*
     * APPLY MINEZ STATS + LOOT
     * Used for natural zombies & disguised zombies
     */
    private void makeMineZZombie(Zombie zombie) {

        // A name set earlier, as spawnPlayerZombie does first, is kept; otherwise the zombie is
        // named "Infected".
        zombie.setCustomName(zombie.getCustomName() == null ? "§2Infected" : zombie.getCustomName());
        zombie.setCanPickupItems(false);

        // Disable ONLY if enabled in config
        if (plugin.getConfig().getBoolean("zombies.disable-burning", true)) {
            zombie.setShouldBurnInDay(false);
        }

        // Health
        if (zombie.getAttribute(Attribute.MAX_HEALTH) != null) {
            // The base max health must be raised before setHealth(26.0), because Bukkit rejects
            // health above the current maximum (20 for a normal zombie). The null checks skip any
            // attribute the entity lacks.
            zombie.getAttribute(Attribute.MAX_HEALTH).setBaseValue(26.0);
            zombie.setHealth(26.0);
        }

        // Speed
        if (zombie.getAttribute(Attribute.MOVEMENT_SPEED) != null) {
            zombie.getAttribute(Attribute.MOVEMENT_SPEED).setBaseValue(0.32);
        }

        // Damage
        if (zombie.getAttribute(Attribute.ATTACK_DAMAGE) != null) {
            zombie.getAttribute(Attribute.ATTACK_DAMAGE).setBaseValue(4.0);
        }

        // Follow range
        if (zombie.getAttribute(Attribute.FOLLOW_RANGE) != null) {
            // Zombies now notice and track targets up to 40 blocks away.
            zombie.getAttribute(Attribute.FOLLOW_RANGE).setBaseValue(40.0);
        }

        giveRandomGear(zombie);
    }


    /*
     * NATURAL ZOMBIE GEAR
     */
    private void giveRandomGear(Zombie zombie) {

        EntityEquipment equipment = zombie.getEquipment();
        if (equipment == null) return;

        // Each armour slot rolls on its own (helmet 10%, chestplate 8%, leggings 6%, boots 6%),
        // and a drop chance of 1.0 makes any gear given always drop.
        if (random.nextInt(100) < 10) {
            equipment.setHelmet(new ItemStack(Material.LEATHER_HELMET));
            equipment.setHelmetDropChance(1.0f);
        }

        if (random.nextInt(100) < 8) {
            equipment.setChestplate(new ItemStack(Material.LEATHER_CHESTPLATE));
            equipment.setChestplateDropChance(1.0f);
        }

        if (random.nextInt(100) < 6) {
            equipment.setLeggings(new ItemStack(Material.LEATHER_LEGGINGS));
            equipment.setLeggingsDropChance(1.0f);
        }

        if (random.nextInt(100) < 6) {
            equipment.setBoots(new ItemStack(Material.LEATHER_BOOTS));
            equipment.setBootsDropChance(1.0f);
        }

        if (random.nextInt(100) < 5) {
            equipment.setItemInMainHand(new ItemStack(Material.WOODEN_SWORD));
            equipment.setItemInMainHandDropChance(1.0f);
        }

        // The stone sword roll comes after the wooden one, so when both hit (5% × 2% = 0.1%) the
        // stone sword replaces the wooden one in the main hand.
        if (random.nextInt(100) < 2) {
            equipment.setItemInMainHand(new ItemStack(Material.STONE_SWORD));
            equipment.setItemInMainHandDropChance(1.0f);
        }
    }


    /*
     * ZOMBIE GEAR DROPS
     */
    private void dropZombieGear(Zombie zombie) {

        EntityEquipment equipment = zombie.getEquipment();
        if (equipment == null) return;

        Location loc = zombie.getLocation();

        // Equipment is read at death, so only what the zombie still wears drops, all at its death
        // location.
        dropIfValid(loc, equipment.getHelmet());
        dropIfValid(loc, equipment.getChestplate());
        dropIfValid(loc, equipment.getLeggings());
        dropIfValid(loc, equipment.getBoots());
        dropIfValid(loc, equipment.getItemInMainHand());
        dropIfValid(loc, equipment.getItemInOffHand());
    }


    /*
     * RARE ZOMBIE LOOT
     */
    private void dropRareZombieLoot(Location loc) {

        // Four independent rolls (bread 8%, paper 5%, potion 3%, golden apple 1%) mean a zombie
        // can drop several extras or none.
        if (random.nextInt(100) < 8)
            loc.getWorld().dropItemNaturally(loc, new ItemStack(Material.BREAD, 1));

        if (random.nextInt(100) < 5)
            loc.getWorld().dropItemNaturally(loc, new ItemStack(Material.PAPER, 1));

        if (random.nextInt(100) < 3)
            loc.getWorld().dropItemNaturally(loc, new ItemStack(Material.POTION, 1));

        if (random.nextInt(100) < 1)
            loc.getWorld().dropItemNaturally(loc, new ItemStack(Material.GOLDEN_APPLE, 1));
    }


    private void dropIfValid(Location loc, ItemStack item) {
        // Empty equipment slots report null or AIR; both are skipped so that only real items are
        // dropped.
        if (item == null || item.getType() == Material.AIR) {
            return;
        }
        loc.getWorld().dropItemNaturally(loc, item);
    }
}
