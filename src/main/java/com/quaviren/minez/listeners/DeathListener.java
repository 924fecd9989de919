/*
 * When a player dies in a MineZ world, their drops go to a player zombie instead of the ground and
 * their survival stats reset. Thirst goes to 100, bleeding and infection are cleared, and the
 * starter-kit flag is reset and saved.
 */
package com.quaviren.minez.listeners;

import com.quaviren.minez.MineZPlugin;
import com.quaviren.minez.models.PlayerData;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.inventory.ItemStack;

public class DeathListener implements Listener {

    private final MineZPlugin plugin;
    private final ZombieListener zombieListener;

    public DeathListener(MineZPlugin plugin, ZombieListener zombieListener) {
        this.plugin = plugin;
        this.zombieListener = zombieListener;
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        Player player = event.getPlayer();

        if (!plugin.isMineZWorld(player.getWorld())) {
            return;
        }

        List<ItemStack> loot = new ArrayList<>();
        // Skips null and air entries and clones the rest, so the zombie's list is unaffected when
        // the event's drop list is cleared below.
        for (ItemStack item : event.getDrops()) {
            if (item != null && item.getType() != Material.AIR) {
                loot.add(item.clone());
            }
        }

        // Without clearing the drops, the items would fall on the ground as well as go to the
        // zombie. Experience orbs are suppressed too.
        event.getDrops().clear();
        event.setDroppedExp(0);

        zombieListener.spawnPlayerZombie(player, loot);

        PlayerData data = plugin.getPlayerDataManager().getData(player.getUniqueId());
        data.setThirst(100);
        data.setBleeding(false);
        data.setInfected(false);
        // Clearing this flag lets PlayerListener give a fresh starter kit the next time the player
        // joins or enters a MineZ world.
        data.setStarterKitReceived(false);

        plugin.getPlayerDataManager().saveData(player.getUniqueId());
    }
}
