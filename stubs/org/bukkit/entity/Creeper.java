// Bukkit stand-in
package org.bukkit.entity;
public record Creeper(java.util.UUID getUniqueId, Player getKiller) {}
