// Bukkit API stand-in.
package org.bukkit;

import org.bukkit.block.Block;

public interface World {
    Environment getEnvironment();
    int getHighestBlockYAt(Location location);
    Block getBlockAt(int x, int y, int z);

    /**
     * Lacks THE_END, which Bukkit's Environment has.
     */
    enum Environment { NORMAL, NETHER }
}
