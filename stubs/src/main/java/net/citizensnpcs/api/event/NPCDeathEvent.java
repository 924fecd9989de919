/*
 * Stand-in for the Citizens API's net.citizensnpcs.api.event.NPCDeathEvent, fired before the dead
 * NPC's entity goes.
 */
package net.citizensnpcs.api.event;

import net.citizensnpcs.api.npc.NPC;

import org.bukkit.event.Event;

public class NPCDeathEvent extends Event {

    private final NPC npc;

    public NPCDeathEvent(NPC npc) {
        this.npc = npc;
    }

    public NPC getNPC() {
        return npc;
    }
}
