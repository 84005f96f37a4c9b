/*
 * Builds one chat line from the bar title and the rank's damage multiplier, such as Creeper Aura
 * I: 1/100, creeper damage x3.0.
 */
package games.dmg.creeperfear.command;

import games.dmg.creeperfear.aura.AuraRules;
import games.dmg.creeperfear.feedback.ProgressDisplay;
import games.dmg.creeperfear.progress.PlayerProgress;

public record ProgressMessages(AuraRules rules) {
	public String progress(PlayerProgress progress) {
		return new ProgressDisplay(rules).title(progress) + ", creeper damage x" + rules.damageMultiplier(progress.rank());
	}
}
