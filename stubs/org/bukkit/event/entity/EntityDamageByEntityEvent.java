// Bukkit stand-in
package org.bukkit.event.entity;
public record EntityDamageByEntityEvent(Object getDamager, Object getEntity, EntityDamageEvent.DamageCause getCause, double[] damage, boolean[] cancelled) {
	public double getDamage() { return damage[0]; }
	public void setDamage(double x) { damage[0] = x; }
	public void setCancelled(boolean c) { cancelled[0] = c; }
}
