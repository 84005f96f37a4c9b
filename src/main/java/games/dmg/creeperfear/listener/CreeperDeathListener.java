/*
 * Counts a creeper killed by a player as a kill for that player, then shows the updated boss bar;
 * a failed update or save is logged.
 */
package games.dmg.creeperfear.listener;

import games.dmg.creeperfear.feedback.ProgressFeedback;
import games.dmg.creeperfear.progress.ProgressService;

import java.util.logging.*;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDeathEvent;

public record CreeperDeathListener(ProgressService progressService, ProgressFeedback feedback, Logger logger) implements Listener {
	@EventHandler
	public void onCreeperDeath(EntityDeathEvent event) {
		if (event.getEntity() instanceof Creeper creeper && creeper.getKiller() != null) {
			recordKill(creeper.getKiller());
		}
	}

	void recordKill(Player player) {
		// exceptionally comes after thenAccept, so it also logs a failure thrown while showing the
		// bar.
		progressService.recordKill(player.getUniqueId(), player.getName())
				.thenAccept(progress -> feedback.show(player, progress))
				.exceptionally(failure -> { logger.log(Level.SEVERE, "Kill not saved: " + player.getName(), failure); return null; });
	}
}
