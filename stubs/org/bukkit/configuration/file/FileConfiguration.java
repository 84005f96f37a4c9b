// Bukkit stand-in
package org.bukkit.configuration.file;
import java.util.Map;
public record FileConfiguration(Object root) {
	public Object get(String path) {
		Object v = root;
		for (String key : path.split("\\.")) v = v instanceof Map<?, ?> m ? m.get(key) : null;
		return v;
	}
}
