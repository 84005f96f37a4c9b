/*
 * Sets up the plugin when it is enabled. It builds one shared AuraRules instance, a progress
 * service backed by an SQLite file in the data folder, and a feedback component. Those same
 * objects go to the configuration manager, four listeners and the creeperaura command, so all of
 * them hold the same rules object. After registration it loads progress for players who are
 * already online. On disable it closes feedback before storage and nulls both fields, so a second
 * disable call does nothing.
 */
package games.dmg.creeperfear;

import games.dmg.creeperfear.aura.AuraRules;
import games.dmg.creeperfear.aura.CreeperAuraListener;
import games.dmg.creeperfear.command.CreeperAuraCommand;
import games.dmg.creeperfear.command.ProgressMessages;
import games.dmg.creeperfear.command.ProgressMutations;
import games.dmg.creeperfear.config.AuraConfigLoader;
import games.dmg.creeperfear.config.AuraConfigurationManager;
import games.dmg.creeperfear.feedback.ProgressDisplay;
import games.dmg.creeperfear.feedback.ProgressFeedback;
import games.dmg.creeperfear.listener.CreeperDeathListener;
import games.dmg.creeperfear.listener.CreeperExplosionProgressListener;
import games.dmg.creeperfear.listener.PlayerSessionListener;
import games.dmg.creeperfear.progress.ProgressService;
import games.dmg.creeperfear.progress.SqliteProgressRepository;

import java.nio.file.Path;
import java.util.Objects;
import java.util.logging.Level;

import org.bukkit.plugin.java.JavaPlugin;

public final class CreeperFearPlugin extends JavaPlugin {
    private ProgressService progressService;
    private ProgressFeedback progressFeedback;

    @Override
    public void onEnable() {
        try {
            saveDefaultConfig();
            Path databasePath = getDataFolder().toPath().resolve("player-progress.sqlite3");
            // This single instance is passed by reference to the service, display, configuration
            // manager, aura listener and messages rather than copied for each one.
            AuraRules auraRules = AuraRules.defaults();
            progressService = new ProgressService(new SqliteProgressRepository(databasePath), auraRules);
            progressFeedback = new ProgressFeedback(this, new ProgressDisplay(auraRules), 100L);
            AuraConfigurationManager configurationManager = new AuraConfigurationManager(
                    this,
                    new AuraConfigLoader(),
                    auraRules,
                    progressFeedback
            );
            // Runs before any listener or the command is registered, so no event or command is
            // handled until this call has finished.
            configurationManager.applyCurrent();
            getServer().getPluginManager().registerEvents(
                    new CreeperDeathListener(progressService, progressFeedback, getLogger()),
                    this
            );
            getServer().getPluginManager().registerEvents(
                    new CreeperExplosionProgressListener(progressService, progressFeedback, getLogger()),
                    this
            );
            getServer().getPluginManager().registerEvents(new PlayerSessionListener(progressService, getLogger()), this);
            getServer().getPluginManager().registerEvents(new CreeperAuraListener(progressService, auraRules), this);
            // Bukkit returns null here when the command is not declared for the plugin. The
            // resulting NullPointerException is a RuntimeException, so the catch below logs it and
            // enabling fails.
            Objects.requireNonNull(getCommand("creeperaura"), "creeperaura command")
                    .setExecutor(new CreeperAuraCommand(
                            this,
                            progressService,
                            new ProgressMessages(auraRules),
                            new ProgressMutations(),
                            progressFeedback,
                            configurationManager
                    ));
            // Players already online fire no join event, so their progress is loaded here. A
            // failed load is logged for that player only and does not abort enabling.
            getServer().getOnlinePlayers().forEach(player -> progressService.loadOnline(player.getUniqueId())
                    .exceptionally(failure -> {
                        getLogger().log(Level.SEVERE,
                                "Could not load Creeper Aura progress for " + player.getUniqueId(),
                                failure);
                        // exceptionally needs a value of the future's type, and null stands for
                        // "nothing loaded".
                        return null;
                    }));
            getLogger().info("Creeper Fear enabled");
        } catch (RuntimeException exception) {
            getLogger().log(Level.SEVERE, "Creeper Fear could not initialize its progress storage", exception);
            throw exception;
        }
    }

    @Override
    public void onDisable() {
        // Feedback is closed before the service, and its field is cleared even when the service
        // was never created.
        if (progressFeedback != null) {
            progressFeedback.close();
            progressFeedback = null;
        }
        if (progressService == null) {
            return;
        }
        try {
            progressService.close();
        } catch (RuntimeException exception) {
            getLogger().log(Level.SEVERE, "Creeper Fear could not close its progress storage cleanly", exception);
        } finally {
            progressService = null;
        }
    }
}
