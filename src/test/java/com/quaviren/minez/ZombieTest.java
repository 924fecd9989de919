/*
 * Checks MineZ zombie rules: a dead player's items go onto a disguised zombie, zombies get fixed
 * stats and never burn, other mobs are cancelled in MineZ worlds, drops and rare loot come without
 * xp, and extra spawning places hordes on solid ground within a distance band and up to a cap.
 */
package com.quaviren.minez;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.libraryaddict.disguise.DisguiseAPI;

import org.bukkit.Material;
import org.bukkit.attribute.Attribute;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Zombie;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

class ZombieTest extends ServerTest {

    /**
     * Only zombies in the MineZ world.
     */
    private List<Zombie> zombies() {
        return world().getEntities().stream().filter(e -> e instanceof Zombie).map(e -> (Zombie) e).toList();
    }

    /** Takes off the gear the zombie got at random. */
    private static Zombie bare(Zombie zombie) {
        // Clearing the random armor and weapon leaves only what a test sets as possible gear
        // drops.
        EntityEquipment gear = zombie.getEquipment();
        gear.setHelmet(null);
        gear.setChestplate(null);
        gear.setLeggings(null);
        gear.setBoots(null);
        gear.setItemInMainHand(null);
        return zombie;
    }

    @Test
    void deathPutsTheItemsOnADisguisedZombieAndResetsTheStats() {
        run("join alice");
        List<String> kit = items(player("alice"));
        data("alice").setThirst(30);
        data("alice").setBleeding(true);
        run("kill alice");

        // A player's death drops neither xp nor items. The items go onto a zombie named after the
        // player.
        assertTrue(said("alice died, dropping 0 xp"));
        assertEquals(List.of(), lying(world()));
        Entity zombie = named(world(), "§2☣ alice's Infected").get(0);
        assertNotNull(DisguiseAPI.getDisguise(zombie));
        assertEquals(100, data("alice").getThirst());
        assertFalse(data("alice").isBleeding());
        // The default of true means the test fails unless the flag is saved as false.
        assertFalse(yml("players.yml").getBoolean("players." + player("alice").getUniqueId() + ".starter-kit-received", true));

        // Killing that zombie drops exactly the kit.
        run("kill " + zombie.getEntityId());
        assertEquals(kit, lying(world()));
    }

    @Test
    void zombiesGetMineZStatsAndNeverBurnWhileOtherMobsAreCancelled() {
        // The cow in the MineZ world is cancelled. The one in the nether spawns, leaving one
        // entity there.
        run("spawn ZOMBIE world 5 64 5", "spawn COW world 5 64 5", "spawn COW world_nether 5 64 5");
        Zombie zombie = zombies().get(0);

        // Zombies get 26 health, speed 0.32, damage 4 and follow range 40.
        assertEquals(26, zombie.getHealth());
        assertEquals(0.32, zombie.getAttribute(Attribute.MOVEMENT_SPEED).getBaseValue());
        assertEquals(4, zombie.getAttribute(Attribute.ATTACK_DAMAGE).getBaseValue());
        assertEquals(40, zombie.getAttribute(Attribute.FOLLOW_RANGE).getBaseValue());
        assertEquals("§2Infected", zombie.getCustomName());
        assertTrue(said("Spawn of COW cancelled"));
        assertEquals(1, server.getWorld("world_nether").getEntities().size());

        // Even when set to burn in daylight, the zombie does not burn.
        zombie.setShouldBurnInDay(true);
        run("burn " + zombie.getEntityId());
        assertTrue(said("#" + zombie.getEntityId() + " does not burn"));
    }

    @Test
    void aPlainZombieDropsItsGearOnceAndSometimesRareLootButNoXp() {
        run("spawn ZOMBIE world 5 64 5");
        Zombie zombie = bare(zombies().get(0));
        zombie.getEquipment().setHelmet(new ItemStack(Material.LEATHER_HELMET));
        // A drop chance of 1.0 makes the helmet always drop, and it must drop exactly once.
        zombie.getEquipment().setHelmetDropChance(1.0f);
        run("kill " + zombie.getEntityId());

        assertTrue(said("#" + zombie.getEntityId() + " died, dropping 0 xp"));
        assertEquals(1, lying(world()).stream().filter("LEATHER_HELMET x1"::equals).count());

        // Rare loot is random, so up to 300 bare zombies are killed until something beyond the
        // helmet lies on the ground.
        for (int i = 0; i < 300 && lying(world()).size() == 1; i++) {
            run("spawn ZOMBIE world 9 64 9");
            run("kill " + bare(zombies().get(0)).getEntityId());
        }
        assertTrue(lying(world()).size() > 1);
    }

    @Test
    void extraSpawningPutsAHordeOnGroundNearPlayersUpToTheCap() {
        FileConfiguration config = plugin().getConfig();
        // Every chance is 100 and both the horde size and the cap are 3, so one spawn reaches the
        // cap.
        config.set("zombies.extra-spawning.spawn-chance", 100);
        config.set("zombies.extra-spawning.max-near-player", 3);
        config.set("zombies.hordes.chance", 100);
        config.set("zombies.hordes.min-size", 3);
        config.set("zombies.hordes.max-size", 3);
        run("join alice");
        // After 400 ticks there are exactly 3 zombies, 11 to 37 blocks across from alice at 0.5,
        // 0.5, all at y 64.
        server.tick(400);

        assertEquals(3, zombies().size());
        for (Zombie zombie : zombies()) {
            double distance = Math.hypot(zombie.getLocation().getX() - 0.5, zombie.getLocation().getZ() - 0.5);
            assertTrue(distance >= 11 && distance <= 37, "distance " + distance);
            assertEquals(64, zombie.getLocation().getY());
        }
        // A second round adds none because the cap is reached.
        server.tick(400);
        assertEquals(3, zombies().size());

        // Leaves are no ground to stand on.
        run("tp alice world 1000.5 64 1000.5");
        // The square runs from 964 to 1036 on both axes, so every spot up to 36 blocks along the
        // axes is leaves and the count stays at 3.
        for (int x = 1000 - 36; x <= 1000 + 36; x++) {
            for (int z = 1000 - 36; z <= 1000 + 36; z++) {
                block(x, 64, z).setType(Material.OAK_LEAVES);
            }
        }
        server.tick(400);
        assertEquals(3, zombies().size());
    }
}
