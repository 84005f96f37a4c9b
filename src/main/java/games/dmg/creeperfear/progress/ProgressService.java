/*
 * Caches online players' progress and runs every load, change, save and removal on one storage
 * thread, so each player's changes apply and reach the database in the order they were submitted.
 * Returned futures complete on that thread.
 */
package games.dmg.creeperfear.progress;

import games.dmg.creeperfear.aura.AuraRules;

import java.util.*;
import java.util.concurrent.*;
import java.util.function.UnaryOperator;

public final class ProgressService {
	// Changed on the storage thread only, in order.
	private final Map<UUID, PlayerProgress> online = new ConcurrentHashMap<>();
	private final ExecutorService storage = Executors.newSingleThreadExecutor();
	private final SqliteProgressRepository repository;
	private final AuraRules rules;

	public ProgressService(SqliteProgressRepository repository, AuraRules rules) {
		this.repository = repository;
		this.rules = rules;
	}

	public Optional<PlayerProgress> cached(UUID playerId) {
		return Optional.ofNullable(online.get(playerId));
	}

	public CompletableFuture<PlayerProgress> loadOnline(UUID playerId) {
		return CompletableFuture.supplyAsync(() -> online.compute(playerId, (id, cached) -> repository.load(id)), storage);
	}

	public void unload(UUID playerId) {
		storage.execute(() -> online.remove(playerId));
	}

	public CompletableFuture<PlayerProgress> recordKill(UUID playerId, String playerName) {
		return update(playerId, progress -> rules.advanceIfEarned(
				new PlayerProgress(playerId, playerName, progress.rank(), progress.tierKills() + 1)));
	}

	public CompletableFuture<PlayerProgress> update(UUID playerId, UnaryOperator<PlayerProgress> change) {
		return CompletableFuture.supplyAsync(() -> {
			// computeIfPresent changes only players whose load has finished and who are still
			// cached. Saving right after, on the same thread, keeps the database writes in change
			// order.
			PlayerProgress changed = online.computeIfPresent(playerId, (id, progress) -> change.apply(progress));
			repository.save(changed);
			return changed;
		}, storage);
	}

	public void close() {
		// Queued before shutdown, which rejects later tasks, so the connection closes only after
		// every pending save; join waits for that.
		CompletableFuture<Void> closed = CompletableFuture.runAsync(repository::close, storage);
		storage.shutdown();
		closed.join();
	}
}
