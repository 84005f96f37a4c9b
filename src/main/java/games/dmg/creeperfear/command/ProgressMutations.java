/*
 * Builds replacement records for the admin command, keeping the id and the last known name; reset
 * means LOCKED with zero tier kills.
 */
package games.dmg.creeperfear.command;

import games.dmg.creeperfear.progress.*;

public final class ProgressMutations {
	public PlayerProgress set(PlayerProgress progress, AuraRank rank, int kills) {
		return new PlayerProgress(progress.playerId(), progress.lastKnownName(), rank, kills);
	}

	public PlayerProgress reset(PlayerProgress progress) {
		return set(progress, AuraRank.LOCKED, 0);
	}
}
