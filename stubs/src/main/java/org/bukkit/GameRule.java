/*
 * Stand-in for the Paper API's org.bukkit.GameRule: only the rule the plugin sets.
 */
package org.bukkit;

public final class GameRule<T> {

    public static final GameRule<Boolean> NATURAL_REGENERATION = new GameRule<>();

    private GameRule() {
    }
}
