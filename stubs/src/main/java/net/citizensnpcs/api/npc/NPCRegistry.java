/*
 * Stand-in for the Citizens API's net.citizensnpcs.api.npc.NPCRegistry: NPCs with sequential ids.
 */
package net.citizensnpcs.api.npc;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class NPCRegistry {

    final List<NPC> npcs = new ArrayList<>();
    private int nextId;

    public NPC createNPC(EntityType type, String name) {
        NPC npc = new NPC(this, nextId++, type, name);
        npcs.add(npc);
        return npc;
    }

    /** The NPC whose spawned entity this is, or null. */
    public NPC getNPC(Entity entity) {
        return npcs.stream().filter(npc -> npc.getEntity() == entity).findFirst().orElse(null);
    }
}
