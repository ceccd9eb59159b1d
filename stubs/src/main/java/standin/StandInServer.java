// Stand-in for a Bukkit server, its console and its main thread.
package standin;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StandInServer implements Server, BukkitScheduler, CommandSender {
    public final ScheduledExecutorService main = Executors.newSingleThreadScheduledExecutor();
    public final Map<String, StandInWorld> worlds = new HashMap<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final File dir;

    public StandInServer(File dir) {
        this.dir = dir;
        worlds.put("world", new StandInWorld(World.Environment.NORMAL));
        worlds.put("world_nether", new StandInWorld(World.Environment.NETHER));
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."));
        for (File jar : new File("plugins").listFiles((d, name) -> name.endsWith(".jar"))) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}));
        }
        for (Scanner in = new Scanner(System.in); in.hasNextLine(); ) {
            String line = in.nextLine();
            if (line.trim().equals("stop")) {
                System.exit(0);
            }
            server.main.execute(() -> server.run(line));
        }
        // End of input: the lines so far run, then the waiting tasks.
        server.main.execute(server.main::shutdown);
        server.main.awaitTermination(1, TimeUnit.DAYS);
        System.exit(0);
    }

    public void load(ClassLoader loader) throws Exception {
        PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).newInstance();
        description.getCommands().keySet().forEach(name -> commands.put(name, new PluginCommand(name, plugin)));
        plugin.enable(description, new File(dir, "plugins/" + description.getName()), commands);
    }

    // join, op, kill, "NAME /COMMAND ARGS" or a console command.
    public void run(String line) {
        String[] w = line.trim().split("\\s+");
        boolean named = w.length > 2 && worlds.containsKey(w[2]), typed = w.length > 1 && w[1].startsWith("/");
        if (w[0].equals("join")) {
            players.add(new StandInPlayer(w[1], new Location(worlds.get(named ? w[2] : "world"), 0, 65, 0), Arrays.asList(w).subList(named ? 3 : 2, w.length)));
        } else if (w[0].equals("op")) {
            ((StandInPlayer) getPlayer(w[1])).op = true;
        } else if (w[0].equals("kill")) {
            ((StandInPlayer) getPlayer(w[1])).dead = true;
        } else {
            String name = typed ? w[1].substring(1) : w[0];
            commands.get(name).execute(typed ? getPlayer(w[0]) : this, name, Arrays.copyOfRange(w, typed ? 2 : 1, w.length));
        }
    }

    /**
     * Exact match here is case-sensitive, and a prefix match takes the earliest joined player;
     * Bukkit ignores case and picks the name closest in length.
     */
    public Player getPlayer(String name) {
        return players.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(players.stream()
                .filter(p -> p.getName().toLowerCase().startsWith(name.toLowerCase())).findFirst().orElse(null));
    }

    /**
     * Ticks become fixed 50 ms waits on one thread, so a delay of 0 runs once the thread is free
     * rather than on the next tick.
     */
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        main.schedule(task, delay * 50, TimeUnit.MILLISECONDS);
        return new BukkitTask() { };
    }

    public BukkitTask runTask(Plugin plugin, Runnable task) { return runTaskLater(plugin, task, 0); }
    public void sendMessage(String message) { System.out.println(message); }
    public BukkitScheduler getScheduler() { return this; }
    /**
     * Hands out the live list; Bukkit returns an unmodifiable view.
     */
    public List<StandInPlayer> getOnlinePlayers() { return players; }
    public String getVersion() { return "stand-in"; }
    public String getName() { return "StandIn"; }
    public boolean getOnlineMode() { return false; }

    // Keeps and prints its messages.
    public static class StandInPlayer implements Player {
        public final List<String> messages = new ArrayList<>();
        private final List<String> perms;
        private final String name;
        public Location location;
        boolean op, dead;

        StandInPlayer(String name, Location location, List<String> perms) {
            this.name = name;
            this.location = location;
            this.perms = perms;
        }

        public void sendMessage(String message) {
            messages.add(message);
            System.out.println("[" + name + "] " + message);
        }

        public String getName() { return name; }
        /**
         * Only op or a listed name grants a permission; Bukkit also applies each permission's
         * declared default.
         */
        public boolean hasPermission(String name) { return op || perms.contains(name); }
        public boolean isOp() { return op; }
        public World getWorld() { return location.getWorld(); }
        /**
         * Always succeeds; Bukkit returns false if the PlayerTeleportEvent is cancelled.
         */
        public boolean teleport(Location location) { this.location = location; return true; }
        public boolean isDead() { return dead; }
    }

    // Flat: STONE up to y 64, AIR above, and the blocks placed.
    public static class StandInWorld implements World {
        private final Environment environment;
        private final Map<String, Material> placed = new HashMap<>();

        StandInWorld(Environment environment) { this.environment = environment; }
        public void place(int x, int y, int z, Material type) { placed.put(x + "," + y + "," + z, type); }
        public Environment getEnvironment() { return environment; }

        public Block getBlockAt(int x, int y, int z) {
            Material type = placed.getOrDefault(x + "," + y + "," + z, y <= 64 ? Material.STONE : Material.AIR);
            // The block keeps the type read at this call; a Bukkit Block reads the world each
            // time.
            return () -> type;
        }

        public int getHighestBlockYAt(Location location) {
            int y = 319;
            while (getBlockAt(location.getBlockX(), y, location.getBlockZ()).getType() == Material.AIR) {
                y--;
            }
            return y;
        }
    }
}
