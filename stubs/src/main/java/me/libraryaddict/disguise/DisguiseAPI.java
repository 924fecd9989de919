/*
 * Stand-in for the LibsDisguises API's me.libraryaddict.disguise.DisguiseAPI: it remembers each
 * entity's disguise.
 */
package me.libraryaddict.disguise;

import java.util.Map;
import java.util.WeakHashMap;

import me.libraryaddict.disguise.disguisetypes.Disguise;

import org.bukkit.entity.Entity;

public final class DisguiseAPI {

    private static final Map<Entity, Disguise> DISGUISES = new WeakHashMap<>();

    private DisguiseAPI() {
    }

    /**
     * Only records the disguise; LibsDisguises also shows it to players.
     */
    public static void disguiseToAll(Entity entity, Disguise disguise) {
        DISGUISES.put(entity, disguise);
    }

    public static Disguise getDisguise(Entity entity) {
        return DISGUISES.get(entity);
    }
}
