/*
 * Loads the configuration into the existing AuraRules object through replaceWith and then hides
 * every boss bar. reload rereads config.yml from disk before doing the same.
 */
package games.dmg.creeperfear.config;

import games.dmg.creeperfear.aura.AuraRules;
import games.dmg.creeperfear.feedback.ProgressFeedback;

import org.bukkit.plugin.java.JavaPlugin;

public record AuraConfigurationManager(JavaPlugin plugin, AuraConfigLoader loader, AuraRules rules, ProgressFeedback feedback) {
	public void applyCurrent() {
		rules.replaceWith(loader.load(plugin.getConfig()));
		feedback.hideAll();
	}

	public void reload() {
		plugin.reloadConfig();
		applyCurrent();
	}
}
