/*
 * Records a kill for a player each time a creeper damages them, through CreeperDeathListener's
 * recordKill.
 */
package games.dmg.creeperfear.listener;

import games.dmg.creeperfear.feedback.ProgressFeedback;
import games.dmg.creeperfear.progress.ProgressService;

import java.util.logging.Logger;

import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public record CreeperExplosionProgressListener(ProgressService progressService, ProgressFeedback feedback, Logger logger)
		implements Listener {
	/**
	 * MONITOR with ignoreCancelled runs after the other handlers, and only when the damage was not
	 * cancelled.
	 */
	@EventHandler(priority = EventPriority.MONITOR, ignoreCancelled = true)
	public void onCreeperBlast(EntityDamageByEntityEvent event) {
		if (event.getDamager() instanceof Creeper && event.getEntity() instanceof Player player) {
			new CreeperDeathListener(progressService, feedback, logger).recordKill(player);
		}
	}
}
