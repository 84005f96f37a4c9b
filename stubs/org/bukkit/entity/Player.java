// Bukkit stand-in
package org.bukkit.entity;
public record Player(String getName, java.util.UUID getUniqueId) implements org.bukkit.command.CommandSender {}
