/*
 * Keeps one boss bar per player, shows the latest progress on it and hides it after
 * hideAfterTicks. show does all its work in a scheduler task, so progress futures can call it from
 * other threads. hideAll detaches and forgets every bar, so the next show builds a new one.
 */
package games.dmg.creeperfear.feedback;

import games.dmg.creeperfear.progress.PlayerProgress;

import java.util.*;

import org.bukkit.boss.*;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitTask;

public final class ProgressFeedback {
	private final Map<UUID, BossBar> bars = new HashMap<>();
	private final Map<UUID, BukkitTask> hideTasks = new HashMap<>();
	private final JavaPlugin plugin;
	private final ProgressDisplay display;
	private final long hideAfterTicks;

	public ProgressFeedback(JavaPlugin plugin, ProgressDisplay display, long hideAfterTicks) {
		this.plugin = plugin;
		this.display = display;
		this.hideAfterTicks = hideAfterTicks;
	}

	public void show(Player player, PlayerProgress progress) {
		plugin.getServer().getScheduler().runTask(plugin, () -> {
			BossBar bar = bars.computeIfAbsent(player.getUniqueId(), playerId -> plugin.getServer().createBossBar("", BarColor.GREEN, BarStyle.SOLID));
			bar.addPlayer(player);
			bar.setTitle(display.title(progress));
			bar.setProgress(display.fill(progress));
			bar.setVisible(true);
			BukkitTask hide = plugin.getServer().getScheduler().runTaskLater(plugin, () -> bar.setVisible(false), hideAfterTicks);
			// put returns the previous hide task, which is cancelled so that an older timer cannot
			// hide the refreshed bar early.
			Optional.ofNullable(hideTasks.put(player.getUniqueId(), hide)).ifPresent(BukkitTask::cancel);
		});
	}

	public void hideAll() {
		bars.values().forEach(BossBar::removeAll);
		bars.clear();
	}

	public void close() {
		hideAll();
	}
}
