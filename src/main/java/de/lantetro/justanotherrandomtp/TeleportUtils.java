package de.lantetro.justanotherrandomtp;

import java.util.HashSet;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class TeleportUtils {
    /**
     * Read when the class first loads, which happens on the first teleport after onEnable has set
     * the plugin. The constructor replaces it.
     */
    private static JustAnotherRandomTP main = JustAnotherRandomTP.getPlugin();

    public TeleportUtils(JustAnotherRandomTP main) {
        TeleportUtils.main = main;
    }

    // Create a hashset that contains the materials we don't want to teleport the player to
    // And please add more to the hashset if you want to teleport player to a safer location
    private static final HashSet<Material> badBlocks = new HashSet<Material>();
    static {
        badBlocks.add(Material.WATER);
        badBlocks.add(Material.LAVA);
        badBlocks.add(Material.FIRE);
        badBlocks.add(Material.CACTUS);
    }

    private static Location generateLocation(Player player) {
        World world = player.getWorld();
        int radiusX = main.getConfig().getInt("RandomTeleportRadiusX");
        int radiusZ = main.getConfig().getInt("RandomTeleportRadiusZ");

        // Both radii must be positive, since nextInt throws unless the lower bound is below the
        // upper. Radius 1000 gives -1000 to 999.
        int x = ThreadLocalRandom.current().nextInt(-radiusX, radiusX);
        int z = ThreadLocalRandom.current().nextInt(-radiusZ, radiusZ);
        int y = 0;

        Location loc = new Location(world, x, y, z);
        // On the surface: a highest block at 64 gives y 65.
        y = world.getHighestBlockYAt(loc) + 1;
        loc.setY(y);
        return loc;
    }

    private static boolean isLocationSafe(Location loc) {
        // Get the x, y and z from the location
        // And get the blocks at, below and above the location
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z =loc.getBlockZ();

        Block block = loc.getWorld().getBlockAt(x, y, z);
        Block below = loc.getWorld().getBlockAt(x, y - 1, z);
        Block above = loc.getWorld().getBlockAt(x, y + 1, z);

        return !badBlocks.contains(below.getType()) && !block.getType().isSolid() && !above.getType().isSolid();
    }


    public static Location findSafeLocation(Player player) {
        Location loc = generateLocation(player);

        // Draws fresh coordinates until one passes, with no attempt limit.
        while (!isLocationSafe(loc)) {
            loc = generateLocation(player);
        }
        return loc;
    }
}
