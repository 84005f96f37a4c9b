/*
 * Loads a joining player's progress into ProgressService's cache and queues its removal on quit.
 * Both go through the same single storage thread, so a quit and a rejoin take effect in the order
 * they happened.
 */
package games.dmg.creeperfear.listener;

import games.dmg.creeperfear.progress.ProgressService;

import java.util.logging.*;

import org.bukkit.event.*;
import org.bukkit.event.player.*;

public record PlayerSessionListener(ProgressService progressService, Logger logger) implements Listener {
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		progressService.loadOnline(event.getPlayer().getUniqueId())
				.exceptionally(failure -> { logger.log(Level.SEVERE, "Not loaded: " + event.getPlayer().getName(), failure); return null; });
	}

	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		progressService.unload(event.getPlayer().getUniqueId());
	}
}
