// Bukkit stand-in
package org.bukkit.event.entity;
/**
 * setYield is ignored here, unlike Bukkit, where it sets the drop yield.
 */
public record EntityExplodeEvent(Object getEntity, java.util.List<String> blockList) { public void setYield(float y) {} }
