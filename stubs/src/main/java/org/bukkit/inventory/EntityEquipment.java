/*
 * Stand-in for the Paper API's org.bukkit.inventory.EntityEquipment: six slots, each with a drop
 * chance (vanilla 0.085) rolled at death.
 */
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * The off hand has no drop-chance setter here, unlike Paper, so its chance stays 0.085.
 */
public class EntityEquipment {

    private final ItemStack[] items = new ItemStack[6];
    private final float[] dropChances = {0.085f, 0.085f, 0.085f, 0.085f, 0.085f, 0.085f};

    /**
     * The getters hand back the stored stack itself, while Paper returns a copy, so edits to it
     * reach the equipment.
     */
    public ItemStack getHelmet() {
        return items[0];
    }

    public void setHelmet(ItemStack item) {
        items[0] = item;
    }

    public void setHelmetDropChance(float chance) {
        dropChances[0] = chance;
    }

    public ItemStack getChestplate() {
        return items[1];
    }

    public void setChestplate(ItemStack item) {
        items[1] = item;
    }

    public void setChestplateDropChance(float chance) {
        dropChances[1] = chance;
    }

    public ItemStack getLeggings() {
        return items[2];
    }

    public void setLeggings(ItemStack item) {
        items[2] = item;
    }

    public void setLeggingsDropChance(float chance) {
        dropChances[2] = chance;
    }

    public ItemStack getBoots() {
        return items[3];
    }

    public void setBoots(ItemStack item) {
        items[3] = item;
    }

    public void setBootsDropChance(float chance) {
        dropChances[3] = chance;
    }

    public ItemStack getItemInMainHand() {
        return items[4];
    }

    public void setItemInMainHand(ItemStack item) {
        items[4] = item;
    }

    public void setItemInMainHandDropChance(float chance) {
        dropChances[4] = chance;
    }

    public ItemStack getItemInOffHand() {
        return items[5];
    }

    public void setItemInOffHand(ItemStack item) {
        items[5] = item;
    }

    /** Host side: the items that drop at death, each by its chance. */
    public List<ItemStack> rollDrops() {
        List<ItemStack> drops = new ArrayList<>();
        for (int i = 0; i < items.length; i++) {
            if (items[i] != null && Math.random() < dropChances[i]) {
                drops.add(items[i].clone());
            }
        }
        return drops;
    }

    @Override
    public String toString() {
        return Arrays.stream(items).filter(Objects::nonNull).toList().toString();
    }
}
