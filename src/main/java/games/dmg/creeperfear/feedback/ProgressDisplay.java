/*
 * Turns progress into a boss bar title and fill, both measured against the current rank's
 * requirement, as in LOCKED: 1/2. VI shows no count and a full bar.
 */
package games.dmg.creeperfear.feedback;

import games.dmg.creeperfear.aura.AuraRules;
import games.dmg.creeperfear.progress.PlayerProgress;

public record ProgressDisplay(AuraRules rules) {
	public String title(PlayerProgress progress) {
		String title = "Creeper Aura " + progress.rank();
		return progress.rank().isMaximum() ? title
				: title + ": " + progress.tierKills() + "/" + rules.requirementForCurrentRank(progress.rank());
	}

	public double fill(PlayerProgress progress) {
		// Capped at 1.0, the Bukkit boss bar maximum; 1 of 100 kills gives 0.01.
		return progress.rank().isMaximum() ? 1.0D
				: Math.min(1.0D, (double) progress.tierKills() / rules.requirementForCurrentRank(progress.rank()));
	}
}
