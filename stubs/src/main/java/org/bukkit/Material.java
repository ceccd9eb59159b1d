// Bukkit API stand-in.
package org.bukkit;

public enum Material {
    /**
     * Six constants only; Bukkit's enum lists every block and item.
     */
    AIR, STONE, WATER, LAVA, FIRE, CACTUS;

    public boolean isSolid() { return this == STONE || this == CACTUS; }
}
