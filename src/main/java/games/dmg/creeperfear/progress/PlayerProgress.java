/*
 * Immutable player state; tierKills counts the kills toward the current rank.
 */
package games.dmg.creeperfear.progress;

import java.util.UUID;

public record PlayerProgress(UUID playerId, String lastKnownName, AuraRank rank, int tierKills) {
}
