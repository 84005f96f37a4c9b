/*
 * Ranks in ascending order with LOCKED first; next returns the following constant and throws on
 * VI.
 */
package games.dmg.creeperfear.progress;

public enum AuraRank {
	LOCKED, I, II, III, IV, V, VI;

	public boolean isMaximum() {
		return this == VI;
	}

	public boolean isUnlocked() {
		return this != LOCKED;
	}

	public AuraRank next() {
		return values()[ordinal() + 1];
	}
}
