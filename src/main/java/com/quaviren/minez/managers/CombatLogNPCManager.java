package com.quaviren.minez.managers;

import com.quaviren.minez.MineZPlugin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.citizensnpcs.api.CitizensAPI;
import net.citizensnpcs.api.event.NPCDeathEvent;
import net.citizensnpcs.api.npc.NPC;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Keeps one combat-log NPC per player. playerNPCs maps owner to NPC and npcOwners maps NPC id back
 * to owner for the death lookup. Both must be updated together.
 */
public class CombatLogNPCManager {

    private final MineZPlugin plugin;

    private final Map<UUID, NPC> playerNPCs = new HashMap<>();
    private final Map<Integer, UUID> npcOwners = new HashMap<>();

    // Player loot saved when NPC spawns
    private final Map<UUID, List<ItemStack>> savedLoot = new HashMap<>();

    public CombatLogNPCManager(MineZPlugin plugin) {
        this.plugin = plugin;
    }

    /*
     * PLAYER LOGS OUT IN COMBAT
     */
    public void spawnCombatNPC(Player player, List<ItemStack> loot) {

        Location loc = player.getLocation();

        NPC npc = CitizensAPI.getNPCRegistry()
                .createNPC(EntityType.PLAYER, player.getName());

        npc.spawn(loc);

        playerNPCs.put(player.getUniqueId(), npc);
        npcOwners.put(npc.getId(), player.getUniqueId());

        // Store real loot
        savedLoot.put(player.getUniqueId(), loot);
    }

    public boolean hasCombatNPC(UUID uuid) {
        return playerNPCs.containsKey(uuid);
    }

    /*
     * PLAYER SUCCESSFULLY LOGS BACK IN
     */
    public void restorePlayer(Player player){

        UUID uuid = player.getUniqueId();

        // The NPC is destroyed and the saved loot goes back into the player's inventory.
        NPC npc = playerNPCs.remove(uuid);
        if(npc != null){
            npcOwners.remove(npc.getId());
            npc.destroy();
        }

        List<ItemStack> loot = savedLoot.remove(uuid);
        if(loot != null) player.getInventory().addItem(loot.toArray(new ItemStack[0]));
    }

    /*
     * NPC DIED BUT OWNER STILL OFFLINE
     */
    public void handleNPCDeath(NPCDeathEvent event){

        NPC npc = event.getNPC();

        // NPCs not spawned by this manager have no owner entry and are ignored.
        UUID owner = npcOwners.remove(npc.getId());
        if(owner == null) return;

        playerNPCs.remove(owner);

        List<ItemStack> loot = savedLoot.remove(owner);
        if(loot == null) return;

        // Loot drops where the NPC died, which may differ from where the player logged out.
        Location loc = npc.getEntity().getLocation();

        for(ItemStack item : loot){
            if(item == null || item.getType() == Material.AIR) continue;
            loc.getWorld().dropItemNaturally(loc,item);
        }

        // The dead NPC is destroyed so it does not stay in the Citizens registry.
        npc.destroy();
    }
}
