/*
 * Keeps kill requirements and damage multipliers per rank, and lets them be swapped at runtime.
 * Both the constructor and replaceWith go through replace, which checks every rank before
 * assigning anything. Bad input therefore throws and leaves the old maps in place. Each field is
 * volatile and holds an unmodifiable map, so readers get a whole map without locking.
 * advanceIfEarned compares kills against the current rank's requirement.
 */
package games.dmg.creeperfear.aura;

import games.dmg.creeperfear.progress.AuraRank;
import games.dmg.creeperfear.progress.PlayerProgress;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

public final class AuraRules {
    private volatile Map<AuraRank, Integer> requirements;
    private volatile Map<AuraRank, Double> damageMultipliers;

    public AuraRules(Map<AuraRank, Integer> requirements, Map<AuraRank, Double> damageMultipliers) {
        replace(requirements, damageMultipliers);
    }

    public static AuraRules defaults() {
        Map<AuraRank, Integer> requirements = new EnumMap<>(AuraRank.class);
        for (AuraRank rank : AuraRank.values()) {
            if (!rank.isMaximum()) {
                requirements.put(rank, 100);
            }
        }
        Map<AuraRank, Double> multipliers = new EnumMap<>(AuraRank.class);
        multipliers.put(AuraRank.LOCKED, 1.0D);
        multipliers.put(AuraRank.I, 3.0D);
        multipliers.put(AuraRank.II, 2.0D);
        multipliers.put(AuraRank.III, 1.5D);
        multipliers.put(AuraRank.IV, 1.0D);
        multipliers.put(AuraRank.V, 0.5D);
        multipliers.put(AuraRank.VI, 0.0D);
        return new AuraRules(requirements, multipliers);
    }

    /**
     * Synchronized so that concurrent replacements do not interleave. Readers take no lock and
     * rely on the volatile fields instead.
     */
    public synchronized void replaceWith(AuraRules replacement) {
        replace(replacement.requirements, replacement.damageMultipliers);
    }

    private void replace(
            Map<AuraRank, Integer> newRequirements,
            Map<AuraRank, Double> newMultipliers
    ) {
        EnumMap<AuraRank, Integer> checkedRequirements = new EnumMap<>(AuraRank.class);
        for (AuraRank rank : AuraRank.values()) {
            if (!rank.isMaximum()) {
                Integer value = newRequirements.get(rank);
                if (value == null || value <= 0) {
                    throw new IllegalArgumentException(
                            "Requirement for " + rank.next() + " must be a positive integer.");
                }
                checkedRequirements.put(rank, value);
            }
        }

        EnumMap<AuraRank, Double> checkedMultipliers = new EnumMap<>(AuraRank.class);
        for (AuraRank rank : AuraRank.values()) {
            Double value = newMultipliers.get(rank);
            // Rejects null, NaN, infinity and negatives. Zero is allowed and is the default for
            // VI.
            if (value == null || !Double.isFinite(value) || value < 0) {
                throw new IllegalArgumentException("Damage multiplier for " + rank
                        + " must be finite and non-negative.");
            }
            checkedMultipliers.put(rank, value);
        }
        // These fields are only reached once both loops have passed, so a partly valid input
        // changes nothing.
        this.requirements = Collections.unmodifiableMap(checkedRequirements);
        this.damageMultipliers = Collections.unmodifiableMap(checkedMultipliers);
    }

    public PlayerProgress advanceIfEarned(PlayerProgress progress) {
        if (progress.rank().isMaximum()) {
            return progress;
        }
        // With requirement 100, 99 tier kills leave the progress unchanged. Reaching 100 or more
        // moves up exactly one rank and resets kills to 0, and any kills beyond the requirement
        // are dropped.
        if (progress.tierKills() < requirementForCurrentRank(progress.rank())) {
            return progress;
        }
        return new PlayerProgress(
                progress.playerId(),
                progress.lastKnownName(),
                progress.rank().next(),
                0
        );
    }

    public double damageMultiplier(AuraRank rank) {
        // Unboxing cannot fail here because replace stores a value for every rank.
        return damageMultipliers.get(rank);
    }

    public int requirementForCurrentRank(AuraRank rank) {
        // The maximum rank has no entry in the requirements map, so callers must check isMaximum
        // first.
        if (rank.isMaximum()) {
            throw new IllegalArgumentException("Rank VI has no next requirement");
        }
        return requirements.get(rank);
    }
}
