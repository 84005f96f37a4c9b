/*
 * Drives the plugin twice through the console loop in JavaPlugin.main, in one temporary folder,
 * and checks the captured output for expected fragments. The first run lowers the LOCKED
 * requirement to 2 after enable, so the reload in the middle of the script takes effect. The
 * second run removes a V: 0.5 line, and the test then expects both the reload and the restart to
 * fail.
 */
package games.dmg.creeperfear;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.*;
import java.nio.file.*;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CreeperFearPluginTest {
	@TempDir
	Path folder;

	// The console's first read, after the enable, edits config.yml.
	private String console(String from, String to, String lines) throws Exception {
		Path config = folder.resolve("config.yml");
		System.setIn(new SequenceInputStream(new InputStream() {
			public int read() throws IOException {
				Files.writeString(config, Files.readString(config).replace(from, to));
				return -1;
			}
		}, new ByteArrayInputStream(lines.replace('|', '\n').getBytes())));
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed));
		JavaPlugin.main(new String[] {folder.toString()});
		return printed.toString();
	}

	@Test
	void consoleRunsEveryJob() throws Exception {
		String printed = console("LOCKED: 100", "LOCKED: 2", "join Al|tick 20|blast Al 10|tick 20|/creeperaura reload|kill Al|tick 20|"
				+ "blast Al 10|restart|tick 20|Al /creeperaura|/creeperaura set Al VI 0|tick 120|blast Al 10|Al /creeperaura reset Al|"
				+ "/creeperaura|/creeperaura reset Bo|/creeperaura set Al X 1|/creeperaura set Al I -1|/creeperaura reset Al|kill Al|tick 20|")
				+ console("  V: 0.5\n", "", "join Al|tick 20|Al /creeperaura|/creeperaura reload|restart|");
		// Fragments that contain line breaks also check that neighbouring outputs come in order,
		// such as a hidden bar right before the Reloaded reply.
		for (String expected : new String[] {"10.0 damage, 5 of 5", "(0.01)\n[bar Al] hidden\n[CONSOLE] Reloaded", "I: 0/100 (0.0)\n30.0 damage, 0 of 5",
				"hidden\n[Al] Creeper Aura I: 1/100, creeper damage x3.0", "VI (1.0)\n[bar Al] hidden\ncancelled, 0 of 5", "No permission", "Only players", "Bo\n[CONSOLE] Usage", "reload\n[CONSOLE] Usage",
				"Al: Creeper Aura LOCKED: 0/2", "[Al] Creeper Aura LOCKED: 1/2", "Not reloaded: Damage", "Enable failed"}) {
			assertTrue(printed.contains(expected), printed);
		}
	}
}
