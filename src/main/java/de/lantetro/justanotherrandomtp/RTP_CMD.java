/*
 * Handles the rtp command. With no argument, a player teleports themself. With one argument, the
 * player teleports another online player named by it. The destination is a random surface spot
 * from TeleportUtils.findSafeLocation. Each branch checks permission, then refuses Nether worlds,
 * then picks the location at once. It then either teleports immediately or schedules the teleport
 * when the Countdown setting is on. Config values and several messages are read from the plugin
 * config on each call rather than cached.
 */
package de.lantetro.justanotherrandomtp;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class RTP_CMD implements CommandExecutor {

    /**
     * Both fields are filled once when the executor is constructed. This only works because the
     * plugin sets its static instance before building this class; otherwise plugin would stay
     * null.
     */
    String prefix = JustAnotherRandomTP.getPrefix();
    JustAnotherRandomTP plugin = JustAnotherRandomTP.getPlugin();

    /**
     * Every path returns true, so Bukkit never falls back to the command's usage text. Wrong
     * argument counts are answered by the usage message near the end instead.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;
            // PLAYER ONLY
            if (args.length == 0) {
                // NO TARGET PLAYER
                if (player.hasPermission("jartp.self") || player.isOp()) {
                    // Only the sender's own world is checked, and the Nether is refused before any
                    // location search runs.
                    if (player.getWorld().getEnvironment() == World.Environment.NETHER) {
                        player.sendMessage(prefix + "\u00a7cJARTP doesn't works in the nether!");
                    } else {
                        // The destination is fixed now, before any countdown, so the delayed task
                        // teleports to this spot. findSafeLocation keeps drawing random points in
                        // the player's world until one passes its check, running on the command's
                        // thread until then.
                        Location loc = TeleportUtils.findSafeLocation(player);
                        if (plugin.getConfig().getBoolean("Countdown")) {
                            player.sendMessage(prefix + "\u00a7aTeleporting in \u00a7b" + plugin.getConfig().getInt("CountdownTime"));
                            // runTaskLater takes its delay in server ticks: a CountdownTime of 60
                            // waits 60 ticks, while the message above shows the bare number 60.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    player.teleport(loc);
                                    player.sendMessage(prefix + "\u00a7aSuccessfully teleport to a random location! \n"
                                            + "\u00a7aNew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());
                                }
                            }.runTaskLater(plugin, plugin.getConfig().getInt("CountdownTime"));
                        } else {
                            player.teleport(loc);
                            player.sendMessage(prefix + "\u00a7aSuccessfully teleport to a random location! \n"
                                    + "\u00a7aNew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());
                        }
                    }
                } else {
                    player.sendMessage(prefix + "\u00a7cYou don't have permissions to do that!");
                }
            }
            // ONE TARGET PLAYER GIVEN
            else if (args.length == 1) {
                if (player.hasPermission("jartp.other") || player.isOp()) {
                    // The sender's world is tested here even though the teleport acts on the
                    // target; the target's own world is tested separately below.
                    if (player.getWorld().getEnvironment() == World.Environment.NETHER) {
                        player.sendMessage(prefix + "\u00a7cJARTP doesn't works in the nether!");
                    } else {
                        // Checks run in a fixed order: offline, target in the Nether, dead, then
                        // bypass permission. The first that applies sends its message and returns,
                        // so no location is searched.
                        Player target = Bukkit.getPlayer(args[0]);
                        if (target == null) {
                            player.sendMessage(prefix + plugin.getConfig().getString("Target is Offline"));
                            return true;
                        } else {
                            if (target.getWorld().getEnvironment() == World.Environment.NETHER) {
                                player.sendMessage(prefix + "\u00a7cJARTP doesn't works in the nether!");
                                return true;
                            }
                            if (target.isDead()) {
                                player.sendMessage(prefix + "\u00a7b" + target.getName() + " " + plugin.getConfig().getString("Target is Dead"));
                                return true;
                            }
                            // This check comes before the self test. A sender holding jartp.bypass
                            // who names themself is therefore refused too, even though the
                            // no-argument form would move them.
                            if (target.hasPermission("jartp.bypass")) {
                                player.sendMessage(prefix + "\u00a7b" + target.getName() + " " + plugin.getConfig().getString("Target has bypass"));
                                return true;
                            }
                            // Compares object references. When the given name resolves to the
                            // sender, the self branch runs with the self-teleport messages instead
                            // of the two-sided ones.
                            if (target != player) {
                                // The search uses the target's world, since generateLocation reads
                                // the world of the player passed in.
                                Location loc = TeleportUtils.findSafeLocation(target);
                                if (plugin.getConfig().getBoolean("Countdown")) {
                                    player.sendMessage(prefix + "\u00a7aTeleporting in \u00a7b" + plugin.getConfig().getInt("CountdownTime"));
                                    // The task captures target and loc. Permission, death, bypass
                                    // and world checks are not repeated when it fires.
                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            target.teleport(loc);
                                            target.sendMessage(prefix + "\u00a7aYou just got random teleported by \u00a7b" + player.getName() + " "
                                                    + "\n\u00a7aNew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());
                                            player.sendMessage(prefix + "\u00a7aSuccessfully teleport \u00a7b" + target.getName() + " \u00a7ato a random location! \n"
                                                    + prefix + "\u00a7b" + target.getName() + "\u00b4s \u00a7anew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());
                                        }
                                    }.runTaskLater(plugin, plugin.getConfig().getInt("CountdownTime"));
                                } else {
                                    target.teleport(loc);
                                    target.sendMessage(prefix + "\u00a7aYou just got random teleported by \u00a7b" + player.getName() + " "
                                            + "\n\u00a7aNew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());
                                    player.sendMessage(prefix + "\u00a7aSuccessfully teleport \u00a7b" + target.getName() + " \u00a7ato a random location! \n"
                                            + prefix + "\u00a7b" + target.getName() + "\u00b4s \u00a7anew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());

                                }
                            } else {
                                // IF sender and target are the same
                                Location loc = TeleportUtils.findSafeLocation(player);
                                if (plugin.getConfig().getBoolean("Countdown")) {
                                    player.sendMessage(prefix + "\u00a7aTeleporting in \u00a7b" + plugin.getConfig().getInt("CountdownTime"));
                                    new BukkitRunnable() {
                                        @Override
                                        public void run() {
                                            player.teleport(loc);
                                            player.sendMessage(prefix + "\u00a7aSuccessfully teleport to a random location! \n"
                                                    + "\u00a7aNew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());
                                        }
                                    }.runTaskLater(plugin, plugin.getConfig().getInt("CountdownTime"));
                                } else {
                                    player.teleport(loc);
                                    player.sendMessage(prefix + "\u00a7aSuccessfully teleport to a random location! \n"
                                            + "\u00a7aNew Coordinates \u00a7bX: " + loc.getX() + " Y: " + loc.getY() + " Z: " + loc.getZ());
                                }
                            }
                        }
                    }
                } else {
                    // Unlike the fixed refusal text in the no-argument branch, this message comes
                    // from the config.
                    player.sendMessage(prefix + plugin.getConfig().getString("Player has no permissions"));
                }
            } else {
                // Reached for two or more arguments.
                player.sendMessage(prefix + "\u00a7cUsage: /rtp <Player>");
            }
        } else {
            // Console and other non-player senders get the config message on standard output, not
            // through sender.sendMessage.
            System.out.println(plugin.getConfig().getString("Sender is not a Player"));
        }
        return true;
    }
}
