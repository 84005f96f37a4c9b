/*
 * Handles the plugin command. With no arguments a player sees their own progress. Any argument
 * requires the creeperfear.admin permission, after which the command reloads the configuration or
 * sets or resets an online player's rank and tier kills. Changes run through ProgressService,
 * whose future completes on its storage thread, so change schedules the boss bar and the reply
 * back onto the server scheduler.
 */
package games.dmg.creeperfear.command;

import games.dmg.creeperfear.config.AuraConfigurationManager;
import games.dmg.creeperfear.feedback.ProgressFeedback;
import games.dmg.creeperfear.progress.*;

import java.util.Arrays;
import java.util.function.UnaryOperator;

import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public record CreeperAuraCommand(JavaPlugin plugin, ProgressService progressService, ProgressMessages messages,
		ProgressMutations mutations, ProgressFeedback feedback, AuraConfigurationManager configurationManager)
		implements CommandExecutor {
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if (args.length == 0) {
			// Reads only the cache, so a player whose join load has not finished, or failed, sees
			// Not loaded.
			sender.sendMessage(sender instanceof Player player
					? progressService.cached(player.getUniqueId()).map(messages::progress).orElse("Not loaded.") : "Only players have progress.");
		} else if (!sender.hasPermission("creeperfear.admin")) {
			sender.sendMessage("No permission.");
		} else if (String.join(" ", args).equals("reload")) {
			try {
				configurationManager.reload();
				sender.sendMessage("Reloaded.");
			} catch (IllegalArgumentException exception) {
				sender.sendMessage("Not reloaded: " + exception.getMessage());
			}
		} else if (args.length == 2 && args[0].equals("reset")) {
			change(sender, args[1], mutations::reset);
		} else if (args.length == 4 && args[0].equals("set") && args[3].matches("\\d{1,9}")
				&& Arrays.stream(AuraRank.values()).anyMatch(rank -> rank.name().equals(args[2]))) {
			// The pattern allows at most nine digits, so parseInt cannot overflow and -1 falls to
			// the usage line. The rank check is exact and case-sensitive, so valueOf cannot throw.
			change(sender, args[1], progress -> mutations.set(progress, AuraRank.valueOf(args[2]), Integer.parseInt(args[3])));
		} else {
			sender.sendMessage("Usage: /" + label + " set <player> <LOCKED to VI> <kills from 0> | reset <player> | reload");
		}
		return true;
	}

	private void change(CommandSender sender, String playerName, UnaryOperator<PlayerProgress> mutation) {
		Player target = plugin.getServer().getPlayerExact(playerName);
		if (target == null) {
			sender.sendMessage("Not online: " + playerName);
			return;
		}
		progressService.update(target.getUniqueId(), mutation).thenAccept(progress -> plugin.getServer().getScheduler().runTask(plugin, () -> {
			feedback.show(target, progress);
			sender.sendMessage(playerName + ": " + messages.progress(progress));
		}));
	}
}
