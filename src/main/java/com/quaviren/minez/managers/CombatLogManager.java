package com.quaviren.minez.managers;

import com.quaviren.minez.MineZPlugin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Remembers players whose /minez logout has run its time, so leaving MineZ then spawns no combat
 * NPC. Marks live only in memory.
 */
public class CombatLogManager {

    private final MineZPlugin plugin;
    private final Set<UUID> safeLogouts = new HashSet<>();

    public CombatLogManager(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    public void markSafeLogout(Player player) {
        safeLogouts.add(player.getUniqueId());
    }

    /**
     * Returns whether the mark was set, and clears it, so one safe logout covers one leave.
     */
    public boolean consumeSafeLogout(Player player) {
        return safeLogouts.remove(player.getUniqueId());
    }

    /**
     * Clones of every non-empty item, so clearing the inventory afterwards leaves the copy intact.
     */
    public List<ItemStack> copyInventory(Player player) {
        List<ItemStack> items = new ArrayList<>();

        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && item.getType() != Material.AIR) {
                items.add(item.clone());
            }
        }

        return items;
    }
}
