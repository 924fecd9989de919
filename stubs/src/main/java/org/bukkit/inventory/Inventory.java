/*
 * Stand-in for the Paper API's org.bukkit.inventory.Inventory: slots of item stacks, which stack
 * up to 64. A chest block's inventory has that chest as its holder.
 */
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.bukkit.block.Block;

public class Inventory {

    private final ItemStack[] slots;
    private final Block block;

    public Inventory(int size, Block block) {
        this.slots = new ItemStack[size];
        this.block = block;
    }

    public Object getHolder() {
        return block == null ? null : block.getState();
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    public ItemStack getItem(int slot) {
        return slots[slot] == null || slots[slot].getAmount() <= 0 ? null : slots[slot];
    }

    public ItemStack[] getContents() {
        ItemStack[] contents = new ItemStack[slots.length];
        for (int i = 0; i < slots.length; i++) {
            contents[i] = getItem(i);
        }
        return contents;
    }

    /** Fills similar stacks first, then empty slots; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int n = 0; n < items.length; n++) {
            ItemStack item = items[n];
            // A null argument is skipped here, while Paper rejects it with an exception.
            int amount = item == null ? 0 : item.getAmount();
            for (int pass = 0; pass < 2; pass++) {
                for (int i = 0; i < slots.length && amount > 0; i++) {
                    ItemStack slot = getItem(i);
                    if (pass == 0 ? slot == null || !slot.isSimilar(item) : slot != null) {
                        continue;
                    }
                    if (slot == null) {
                        slot = item.clone();
                        slot.setAmount(0);
                        slots[i] = slot;
                    }
                    // Every material stacks to 64 here; Paper uses the item's own maximum, such as
                    // 1 for a sword.
                    int moved = Math.min(amount, 64 - slot.getAmount());
                    slot.setAmount(slot.getAmount() + moved);
                    amount -= moved;
                }
            }
            if (amount > 0) {
                ItemStack rest = item.clone();
                rest.setAmount(amount);
                left.put(n, rest);
            }
        }
        return left;
    }

    @Override
    public String toString() {
        return Arrays.stream(getContents()).filter(Objects::nonNull).toList().toString();
    }
}
