/*
 * Stores one row per player in a SQLite table keyed by the UUID string, over a single JDBC
 * connection opened at construction. load falls back to LOCKED, zero kills and no name for an
 * unknown player, and save overwrites the whole row. SQL errors are rethrown unchecked.
 */
package games.dmg.creeperfear.progress;

import java.nio.file.Path;
import java.sql.*;
import java.util.UUID;

public final class SqliteProgressRepository {
	private final Connection connection;

	public SqliteProgressRepository(Path databasePath) {
		try {
			connection = DriverManager.getConnection("jdbc:sqlite:" + databasePath);
			connection.createStatement().execute("CREATE TABLE IF NOT EXISTS progress (id TEXT PRIMARY KEY, name TEXT, aura_rank TEXT, kills INT)");
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	public PlayerProgress load(UUID playerId) {
		// SELECT * relies on the column order of the CREATE TABLE: id, name, aura_rank, kills.
		try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM progress WHERE id = ?")) {
			statement.setString(1, playerId.toString());
			ResultSet row = statement.executeQuery();
			// A stored rank name that matches no AuraRank makes valueOf throw
			// IllegalArgumentException, which passes through unwrapped.
			return row.next()
					? new PlayerProgress(playerId, row.getString(2), AuraRank.valueOf(row.getString(3)), row.getInt(4))
					: new PlayerProgress(playerId, null, AuraRank.LOCKED, 0);
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	public void save(PlayerProgress progress) {
		try (PreparedStatement statement = connection.prepareStatement("INSERT OR REPLACE INTO progress VALUES (?, ?, ?, ?)")) {
			statement.setString(1, progress.playerId().toString());
			statement.setString(2, progress.lastKnownName());
			statement.setString(3, progress.rank().name());
			statement.setInt(4, progress.tierKills());
			statement.executeUpdate();
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		}
	}

	public void close() {
		try {
			connection.close();
		} catch (SQLException exception) {
			throw new RuntimeException(exception);
		}
	}
}
