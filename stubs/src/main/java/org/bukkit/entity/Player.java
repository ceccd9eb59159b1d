// Bukkit API stand-in.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
    boolean hasPermission(String name);
    boolean isOp();
    World getWorld();
    boolean teleport(Location location);
    boolean isDead();
}
