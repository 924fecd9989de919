/*
 * Stand-in for the Paper API's org.bukkit.entity.Player. The UUID comes from the name, so a player
 * who joins again is the same player. Messages print as "[name] text".
 */
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

/**
 * Paper's Player is an interface; here it is a class that the host moves in and out with join and
 * quit.
 */
public class Player extends LivingEntity implements CommandSender {

    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();
    private GameMode gameMode = GameMode.SURVIVAL;
    private boolean op;
    private boolean online;
    private String actionBar;
    /** Host side: the chest inventory this player has open. */
    public Inventory open;

    public Player(Location location, String name) {
        super(location, EntityType.PLAYER);
        this.name = name;
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        getWorld().server.log("[" + name + "] " + message);
    }

    public void sendActionBar(Component message) {
        String text = message instanceof TextComponent textComponent ? textComponent.content() : message.toString();
        if (!text.equals(actionBar)) {
            actionBar = text;
            sendMessage("action bar: " + text);
        }
    }

    /** True for an op, otherwise only for nodes that plugin.yml declares with default: true. */
    public boolean hasPermission(String node) {
        // An op gets every node here, even one that plugin.yml defaults to false, which Paper
        // would deny.
        return op || getWorld().server.defaultPermissions.contains(node);
    }

    public boolean isOnline() {
        return online;
    }

    public void kickPlayer(String message) {
        // Fires no PlayerKickEvent, unlike Paper, so the kick cannot be cancelled.
        sendMessage("kicked: " + message);
        quit();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public List<Entity> getNearbyEntities(double x, double y, double z) {
        List<Entity> near = new ArrayList<>();
        for (Entity entity : getWorld().entities) {
            Location at = entity.getLocation();
            if (entity != this && Math.abs(at.getX() - location.getX()) <= x
                    && Math.abs(at.getY() - location.getY()) <= y && Math.abs(at.getZ() - location.getZ()) <= z) {
                near.add(entity);
            }
        }
        return near;
    }

    /** A move into another world fires PlayerChangedWorldEvent. */
    public boolean teleport(Location to) {
        // Fires no PlayerTeleportEvent, unlike Paper, so the move cannot be cancelled and always
        // returns true.
        World from = getWorld();
        from.entities.remove(this);
        location = to.clone();
        to.getWorld().entities.add(this);
        if (from != to.getWorld()) {
            Bukkit.getPluginManager().callEvent(new PlayerChangedWorldEvent(this, from));
        }
        return true;
    }

    /** Host side: the player joins at the spawn of "world". */
    public void join(boolean op) {
        this.op |= op;
        online = true;
        location = Bukkit.getWorld("world").getSpawnLocation();
        getWorld().entities.add(this);
        Bukkit.getPluginManager().callEvent(new PlayerJoinEvent(this));
    }

    /** Host side: PlayerQuitEvent, then offline. */
    public void quit() {
        Bukkit.getPluginManager().callEvent(new PlayerQuitEvent(this));
        online = false;
        open = null;
        getWorld().entities.remove(this);
    }

    @Override
    public String toString() {
        return name + " at " + location + " health " + getHealth() + " " + gameMode + " " + inventory;
    }
}
