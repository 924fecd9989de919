/*
 * Stand-in for the Citizens API's net.citizensnpcs.api.CitizensAPI: the running stand-in server's
 * NPC registry.
 */
package net.citizensnpcs.api;

import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.Bukkit;

public final class CitizensAPI {

    private CitizensAPI() {
    }

    public static NPCRegistry getNPCRegistry() {
        return Bukkit.getServer().npcRegistry;
    }
}
