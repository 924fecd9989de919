/*
 * Stand-in for the Paper server (org.bukkit.Server) and its host. It loads every jar in plugins/
 * of its folder (or, with none there, the plugin.yml on the classpath, for tests), enables it,
 * runs 20 ticks a second and takes console lines from standard input on the tick thread.
 * Tests drive the same class: new Server(folder).load(), run(line), tick(n), stop().
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import net.citizensnpcs.api.npc.NPCRegistry;

import org.bukkit.attribute.Attribute;
import org.bukkit.attribute.AttributeInstance;
import org.bukkit.block.Block;
import org.bukkit.block.Chest;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.entity.Zombie;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityCombustEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {

    private static final Set<Material> CONSUMABLE = Set.of(Material.BREAD, Material.GOLDEN_APPLE, Material.POTION);

    public final File folder;
    public final PluginManager pluginManager = new PluginManager();
    public final BukkitScheduler scheduler = new BukkitScheduler();
    public final NPCRegistry npcRegistry = new NPCRegistry();
    public final Map<String, World> worlds = new LinkedHashMap<>();
    public final Map<String, Player> players = new LinkedHashMap<>();
    public final Map<String, PluginCommand> commands = new HashMap<>();
    /** Permission nodes that plugin.yml declares with default: true. */
    public final Set<String> defaultPermissions = new HashSet<>();
    public final List<JavaPlugin> plugins = new ArrayList<>();
    /** Every line printed, colour codes removed. */
    public final List<String> output = new ArrayList<>();
    private boolean running = true;
    private int nextEntityId = 1;

    public Server(File folder) {
        this.folder = folder;
        Bukkit.server = this;
        // Both worlds start empty and nothing is read from or written to disk, unlike Paper's
        // world loading.
        worlds.put("world", new World(this, "world"));
        worlds.put("world_nether", new World(this, "world_nether"));
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        Server server = new Server(new File(".")).load();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line = in.readLine(); line != null; line = in.readLine()) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        while (server.running) {
            long start = System.currentTimeMillis();
            try {
                for (String line = lines.poll(); line != null && server.running; line = lines.poll()) {
                    server.run(line);
                }
                if (server.running) {
                    server.tick(1);
                }
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
            }
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }

    public Server load() throws Exception {
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        if (jars == null || jars.length == 0) {
            load(Server.class.getClassLoader(), Server.class.getClassLoader().getResource("plugin.yml"));
        } else {
            for (File jar : jars) {
                URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader());
                load(loader, loader.findResource("plugin.yml"));
            }
        }
        // Enables in jar listing order with no onLoad call and no depend or softdepend ordering,
        // unlike Paper.
        for (JavaPlugin plugin : plugins) {
            plugin.onEnable();
        }
        return this;
    }

    @SuppressWarnings("unchecked")
    private void load(ClassLoader loader, URL pluginYml) throws Exception {
        if (pluginYml == null) {
            return;
        }
        Map<String, Object> description;
        try (InputStream in = pluginYml.openStream()) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main"), true, loader)
                .getDeclaredConstructor().newInstance();
        plugin.init(this, name, new File(folder, "plugins/" + name));
        ((Map<String, Object>) description.getOrDefault("commands", Map.of()))
                .keySet().forEach(command -> commands.put(command, new PluginCommand(command)));
        ((Map<String, Map<String, Object>>) description.getOrDefault("permissions", Map.of())).forEach((node, permission) -> {
            // Only default: true counts; Paper also accepts op, not op and false, and a missing
            // default means op.
            if (Boolean.TRUE.equals(permission.get("default"))) {
                defaultPermissions.add(node);
            }
        });
        plugins.add(plugin);
    }

    public void stop() {
        // Disables in load order; Paper disables plugins in reverse order.
        for (JavaPlugin plugin : plugins) {
            plugin.onDisable();
        }
        plugins.clear();
        running = false;
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            scheduler.tick();
        }
    }

    public void log(String line) {
        line = line.replaceAll("§.", "");
        output.add(line);
        System.out.println(line);
    }

    public int nextEntityId() {
        return nextEntityId++;
    }

    public World getWorld(String name) {
        return name == null ? null : worlds.get(name);
    }

    public Player player(String name) {
        return Objects.requireNonNull(players.get(name), "no player " + name);
    }

    public Entity entity(int id) {
        for (World world : worlds.values()) {
            for (Entity entity : world.entities) {
                if (entity.getEntityId() == id) {
                    return entity;
                }
            }
        }
        throw new IllegalArgumentException("no entity " + id);
    }

    /** One console line, as STANDIN.md lists them. */
    public void run(String line) {
        String[] a = line.trim().split("\\s+");
        switch (a[0]) {
            case "join" -> players.computeIfAbsent(a[1], name -> new Player(worlds.get("world").getSpawnLocation(), name))
                    .join(a.length > 2 && a[2].equals("op"));
            case "quit" -> player(a[1]).quit();
            case "cmd" -> command(a);
            case "tp" -> player(a[1]).teleport(new Location(getWorld(a[2]), num(a[3]), num(a[4]), num(a[5])));
            case "click" -> click(player(a[1]), a[2].equals("left"), block(player(a[1]).getWorld(), a, 3));
            case "take" -> {
                Inventory chest = Objects.requireNonNull(player(a[1]).open, "no open chest");
                ItemStack[] items = chest.getContents();
                chest.clear();
                // Moves everything at once and fires no InventoryClickEvent, unlike clicks on
                // Paper.
                player(a[1]).getInventory().addItem(items).values().forEach(chest::addItem);
            }
            case "close" -> {
                pluginManager.callEvent(new InventoryCloseEvent(player(a[1]).open));
                player(a[1]).open = null;
            }
            case "break", "place" -> {
                boolean breaking = a[0].equals("break");
                Block block = block(player(a[1]).getWorld(), a, 2);
                Event event = breaking ? new BlockBreakEvent(player(a[1])) : new BlockPlaceEvent(player(a[1]));
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    // The block changes only after an uncancelled event; on Paper it is already
                    // placed when BlockPlaceEvent fires, and a broken chest drops its contents,
                    // which setType here discards.
                    block.setType(breaking ? Material.AIR : Material.valueOf(a[5]));
                }
            }
            case "use" -> use(player(a[1]), Integer.parseInt(a[2]));
            case "spawn" -> {
                World world = getWorld(a[2]);
                Entity entity = world.spawnEntity(new Location(world, num(a[3]), num(a[4]), num(a[5])), EntityType.valueOf(a[1]));
                log(entity.isValid() ? "Spawned " + entity : "Spawn of " + a[1] + " cancelled");
            }
            case "hit" -> {
                if (player(a[2]).getHealth() <= 0) {
                    log(a[2] + " is dead");
                    return;
                }
                LivingEntity mob = (LivingEntity) entity(Integer.parseInt(a[1]));
                AttributeInstance attack = mob.getAttribute(Attribute.ATTACK_DAMAGE);
                // Damage is the base attack value or 1, with none of Paper's armour or difficulty
                // scaling.
                EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(mob, player(a[2]), attack == null ? 1 : attack.getBaseValue());
                pluginManager.callEvent(event);
                if (!event.isCancelled()) {
                    player(a[2]).damage(event.getDamage());
                }
            }
            case "kill" -> {
                LivingEntity victim = (LivingEntity) (a[1].matches("\\d+") ? entity(Integer.parseInt(a[1])) : player(a[1]));
                victim.damage(victim.getHealth());
            }
            case "burn" -> {
                Entity entity = entity(Integer.parseInt(a[1]));
                // Sunlight sets no fire on a zombie that should not burn in the day.
                boolean burns = !(entity instanceof Zombie zombie) || zombie.shouldBurnInDay();
                if (burns) {
                    EntityCombustEvent event = new EntityCombustEvent(entity);
                    pluginManager.callEvent(event);
                    burns = !event.isCancelled();
                }
                log("#" + a[1] + (burns ? " burns" : " does not burn"));
            }
            case "respawn" -> {
                Player player = player(a[1]);
                // Fires and heals even for a living player; Paper respawns only dead ones.
                PlayerRespawnEvent event = new PlayerRespawnEvent(player, worlds.get("world").getSpawnLocation());
                pluginManager.callEvent(event);
                player.setHealth(20);
                player.teleport(event.getRespawnLocation());
            }
            case "info" -> log(player(a[1]).toString());
            case "block" -> log(block(getWorld(a[1]), a, 2).toString());
            case "entities" -> getWorld(a[1]).entities.forEach(entity -> log(entity.toString()));
            case "stop" -> stop();
            default -> log("Unknown console line: " + line);
        }
    }

    private static double num(String text) {
        return Double.parseDouble(text);
    }

    private static Block block(World world, String[] a, int i) {
        return world.getBlockAt((int) Math.floor(num(a[i])), (int) Math.floor(num(a[i + 1])), (int) Math.floor(num(a[i + 2])));
    }

    private void command(String[] a) {
        CommandSender sender = a[1].equals("console") ? text -> log("[console] " + text) : player(a[1]);
        PluginCommand command = commands.get(a[2]);
        // Paper would run the owning plugin's onCommand when no executor is set and send the usage
        // text when it returns false; neither happens here.
        if (command == null || command.getExecutor() == null) {
            log("Unknown command: " + a[2]);
            return;
        }
        command.getExecutor().onCommand(sender, command, a[2], Arrays.copyOfRange(a, 3, a.length));
    }

    private void click(Player player, boolean left, Block block) {
        // Carries no item, though Paper passes the held one, and opening a chest fires no
        // InventoryOpenEvent.
        PlayerInteractEvent event = new PlayerInteractEvent(player, left ? Action.LEFT_CLICK_BLOCK : Action.RIGHT_CLICK_BLOCK, null, block);
        pluginManager.callEvent(event);
        if (!left && !event.isCancelled() && block.getState() instanceof Chest chest) {
            player.open = chest.getInventory();
            log("[" + player.getName() + "] opened the chest");
        }
    }

    /** A right-click in the air with the slot's item; food or a potion is then eaten or drunk. */
    private void use(Player player, int slot) {
        ItemStack item = player.getInventory().getItem(slot);
        PlayerInteractEvent interact = new PlayerInteractEvent(player, Action.RIGHT_CLICK_AIR, item, null);
        pluginManager.callEvent(interact);
        if (item == null || interact.isCancelled() || !CONSUMABLE.contains(item.getType())) {
            return;
        }
        // Fires at once and only takes one item; Paper fires when eating or drinking ends and
        // applies food and effects.
        PlayerItemConsumeEvent consume = new PlayerItemConsumeEvent(player, item.clone());
        pluginManager.callEvent(consume);
        if (!consume.isCancelled()) {
            item.setAmount(item.getAmount() - 1);
        }
    }
}
