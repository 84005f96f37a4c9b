/*
 * Applies the aura when a creeper explosion damages a player whose cached progress shows an
 * unlocked rank. It scales the damage by the rank's multiplier, or cancels it at the maximum rank.
 * It also marks the creeper so its explosion event has its block list emptied and its yield set to
 * zero. The two handlers share the protectedExplosions map, and a mark is consumed only when an
 * explode event for that creeper is handled after a marked damage event.
 */
package games.dmg.creeperfear.aura;

import games.dmg.creeperfear.progress.AuraRank;
import games.dmg.creeperfear.progress.PlayerProgress;
import games.dmg.creeperfear.progress.ProgressService;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.Function;

import org.bukkit.entity.Creeper;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityExplodeEvent;

public final class CreeperAuraListener implements Listener {
    /**
     * Caps the marks kept for creepers whose explode event never reaches this listener. The eldest
     * entry is evicted once the size passes the cap.
     */
    private static final int RECENT_EXPLOSION_LIMIT = 1024;

    private final Function<UUID, Optional<PlayerProgress>> progressLookup;
    private final AuraRules rules;
    // Creepers that hit a player with an unlocked aura; their explosion leaves blocks intact.
    private final Map<UUID, Boolean> protectedExplosions = new LinkedHashMap<>(64, 0.75F, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<UUID, Boolean> eldest) {
            return size() > RECENT_EXPLOSION_LIMIT;
        }
    };

    public CreeperAuraListener(ProgressService progressService, AuraRules rules) {
        // Uses only cached progress and never loads it, so a player without a cache entry gets no
        // aura effect.
        this(progressService::cached, rules);
    }

    CreeperAuraListener(Function<UUID, Optional<PlayerProgress>> progressLookup, AuraRules rules) {
        this.progressLookup = progressLookup;
        this.rules = rules;
    }

    @EventHandler(priority = EventPriority.LOWEST)
    public void onCreeperDamage(EntityDamageByEntityEvent event) {
        // Acts only on explosion damage dealt by a creeper to a player.
        if (event.getCause() != EntityDamageEvent.DamageCause.ENTITY_EXPLOSION
                || !(event.getDamager() instanceof Creeper creeper)
                || !(event.getEntity() instanceof Player player)) {
            return;
        }
        PlayerProgress progress = progressLookup.apply(player.getUniqueId()).orElse(null);
        if (progress == null || !progress.rank().isUnlocked()) {
            return;
        }
        // The creeper is marked before the maximum-rank check, so even a fully cancelled hit still
        // spares blocks. Several protected players hit by one creeper just overwrite the same
        // entry.
        markProtected(creeper.getUniqueId());
        AuraRank rank = progress.rank();
        if (rank.isMaximum()) {
            event.setCancelled(true);
            return;
        }
        event.setDamage(event.getDamage() * rules.damageMultiplier(rank));
    }

    /**
     * ignoreCancelled skips explosions already cancelled, so their marks stay until evicted.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onCreeperExplode(EntityExplodeEvent event) {
        if (!(event.getEntity() instanceof Creeper creeper)
                || !takeProtected(creeper.getUniqueId())) {
            return;
        }
        event.blockList().clear();
        event.setYield(0F);
    }

    /**
     * The map is not thread-safe, so both accessors synchronize on the listener.
     */
    private synchronized void markProtected(UUID creeperId) {
        protectedExplosions.put(creeperId, Boolean.TRUE);
    }

    private synchronized boolean takeProtected(UUID creeperId) {
        return protectedExplosions.remove(creeperId) != null;
    }
}
