// Bukkit stand-in
package org.bukkit.boss;
import java.util.*;
import org.bukkit.entity.Player;
public class BossBar {
	Set<Player> players = new LinkedHashSet<>(); String title; double progress; boolean visible;
	public void setTitle(String t) { title = t; }
	public void setProgress(double p) { progress = p; }
	public void addPlayer(Player p) { players.add(p); }
	public void setVisible(boolean v) { if (v || visible) players.forEach(p -> System.out.println("[bar " + p.getName() + "] " + (v ? title + " (" + progress + ")" : "hidden"))); visible = v; }
	/**
	 * Unlike Bukkit, removeAll here also sets the bar invisible.
	 */
	public void removeAll() { setVisible(false); players.clear(); }
}
