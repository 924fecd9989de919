/*
 * Base class for the tests. Each test gets a new server loaded on its own JUnit temporary folder
 * before it runs and stopped after it. Helpers reach the plugin, feed scripted lines to the
 * server, search its output lines, and read blocks, entities, inventories, player data and the
 * plugin's YAML files straight from disk.
 */
package com.quaviren.minez;

import com.quaviren.minez.models.PlayerData;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs the plugin in the stand-in server, started on a temporary folder as a new server would be.
 */
abstract class ServerTest {

    /**
     * Each test gets a fresh folder, so no file carries over between tests. restart reuses it, so
     * saved files are read again.
     */
    @TempDir
    File dir;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // load returns the server, so the started instance is what the test holds.
        server = new Server(dir).load();
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    void restart() throws Exception {
        server.stop();
        start();
    }

    MineZPlugin plugin() {
        // The plugin is the first one the server has loaded.
        return (MineZPlugin) server.plugins.get(0);
    }

    void run(String... lines) {
        for (String line : lines) {
            server.run(line);
        }
    }

    boolean said(String line) {
        // Only an exact whole-line match counts. count tallies repeats of the same line.
        return server.output.contains(line);
    }

    long count(String line) {
        return server.output.stream().filter(line::equals).count();
    }

    World world() {
        return server.getWorld("world");
    }

    Block block(int x, int y, int z) {
        return world().getBlockAt(x, y, z);
    }

    /** The block of the random chest listed at this index of random-chests.yml. */
    Block randomChest(int index) {
        FileConfiguration chests = yml("random-chests.yml");
        String path = "random-chests." + index;
        // Coordinates come from the file as integers. A missing index reads as 0, 0, 0.
        return block(chests.getInt(path + ".x"), chests.getInt(path + ".y"), chests.getInt(path + ".z"));
    }

    Player player(String name) {
        return server.player(name);
    }

    PlayerData data(String name) {
        return plugin().getPlayerDataManager().getData(player(name).getUniqueId());
    }

    FileConfiguration yml(String name) {
        // Read from disk on every call, so it shows only what has been saved, not in-memory state.
        return YamlConfiguration.loadConfiguration(new File(dir, "plugins/MineZ/" + name));
    }

    static List<String> items(Player player) {
        // Empty slots are dropped and the rest sorted, so comparisons ignore slot order.
        return sorted(Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull).map(String::valueOf));
    }

    /** The items lying in a world. */
    static List<String> lying(World world) {
        return sorted(world.getEntities().stream().filter(e -> e instanceof Item).map(e -> ((Item) e).getItemStack().toString()));
    }

    static List<Entity> named(World world, String name) {
        // Only an exact custom name matches. Entities without one never match.
        return world.getEntities().stream().filter(e -> name.equals(e.getCustomName())).toList();
    }

    private static List<String> sorted(Stream<String> items) {
        return items.sorted().toList();
    }
}
