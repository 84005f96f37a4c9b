// Bukkit stand-in
package org.bukkit.command;
public interface CommandSender {
	String getName();
	default void sendMessage(String m) { System.out.println("[" + getName() + "] " + m); }
	/**
	 * Only a sender named CONSOLE holds permissions here, unlike Bukkit's real permission check.
	 */
	default boolean hasPermission(String p) { return getName().equals("CONSOLE"); }
}
