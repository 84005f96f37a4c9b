/*
 * Builds AuraRules from two configuration sections keyed by rank name, such as
 * requirements.LOCKED, and leaves out any rank whose value is absent or of the wrong type.
 */
package games.dmg.creeperfear.config;

import games.dmg.creeperfear.aura.AuraRules;
import games.dmg.creeperfear.progress.AuraRank;

import java.util.*;

import org.bukkit.configuration.file.FileConfiguration;

public final class AuraConfigLoader {
	public AuraRules load(FileConfiguration config) {
		Map<AuraRank, Integer> requirements = new EnumMap<>(AuraRank.class);
		Map<AuraRank, Double> multipliers = new EnumMap<>(AuraRank.class);
		for (AuraRank rank : AuraRank.values()) {
			// Only Integer values count, so 2.5 or a quoted 2 is skipped, while the multipliers
			// below accept any Number.
			if (config.get("requirements." + rank) instanceof Integer requirement) {
				requirements.put(rank, requirement);
			}
			if (config.get("damage-multipliers." + rank) instanceof Number multiplier) {
				multipliers.put(rank, multiplier.doubleValue());
			}
		}
		return new AuraRules(requirements, multipliers);
	}
}
