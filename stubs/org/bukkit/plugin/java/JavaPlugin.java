// Bukkit stand-in, with server and console.
package org.bukkit.plugin.java;
import java.lang.reflect.Method;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.logging.Logger;
import org.bukkit.boss.*;
import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.*;
import org.bukkit.event.*;
import org.bukkit.event.entity.*;
import org.bukkit.event.player.*;
import org.bukkit.scheduler.BukkitTask;
import org.yaml.snakeyaml.Yaml;
public class JavaPlugin {
	record Task(Runnable run, long due) {}
	Path folder;
	Map<String, Command> commands = new HashMap<>();
	Map<String, Player> players = new HashMap<>();
	Map<Method, Object> handlers = new TreeMap<>(Comparator.comparing((Method m) -> m.getAnnotation(EventHandler.class).priority()).thenComparing(Method::toString));
	Queue<Task> tasks = new ConcurrentLinkedQueue<>();
	volatile long tick;
	FileConfiguration config;
	public void onEnable() {}
	public void onDisable() {}
	public JavaPlugin getServer() { return this; }
	public JavaPlugin getPluginManager() { return this; }
	public JavaPlugin getScheduler() { return this; }
	public java.io.File getDataFolder() { return folder.toFile(); }
	public Logger getLogger() { return Logger.getLogger("CreeperFear"); }
	public Command getCommand(String name) { return commands.get(name); }
	public Collection<Player> getOnlinePlayers() { return players.values(); }
	public Player getPlayerExact(String name) { return players.get(name); }
	/**
	 * Ignores the title, color and style here, unlike Bukkit, which applies them to the bar.
	 */
	public BossBar createBossBar(String t, BarColor c, BarStyle s) { return new BossBar(); }
	public BukkitTask runTask(JavaPlugin p, Runnable r) { return runTaskLater(p, r, 1); }
	/**
	 * Tasks run only when the console's tick command advances the counter, not on a server clock.
	 */
	public BukkitTask runTaskLater(JavaPlugin p, Runnable r, long delay) { Task t = new Task(r, tick + delay); tasks.add(t); return () -> tasks.remove(t); }
	/**
	 * Keyed by method, so a second registered instance of one listener class replaces the first,
	 * unlike Bukkit.
	 */
	public void registerEvents(Listener l, JavaPlugin p) { for (Method m : l.getClass().getMethods()) if (m.isAnnotationPresent(EventHandler.class)) handlers.put(m, l); }
	public FileConfiguration getConfig() { return config; }
	public void saveDefaultConfig() {
		io(() -> Files.exists(folder.resolve("config.yml")) ? 0 : Files.copy(getClass().getResourceAsStream("/config.yml"), Files.createDirectories(folder).resolve("config.yml")));
		reloadConfig();
	}
	public void reloadConfig() { config = new FileConfiguration(io(() -> new Yaml().load(Files.readString(folder.resolve("config.yml"))))); }
	static Object io(Callable<Object> work) { try { return work.call(); } catch (Exception e) { throw new IllegalStateException(e); } }
	<E> E call(E e) throws Exception {
		// ignoreCancelled is honoured only for EntityDamageByEntityEvent in this stub.
		for (Method m : handlers.keySet()) if (m.getParameterTypes()[0] == e.getClass() && !(m.getAnnotation(EventHandler.class).ignoreCancelled() && e instanceof EntityDamageByEntityEvent d && d.cancelled()[0])) m.invoke(handlers.get(m), e);
		return e;
	}
	boolean enable() {
		handlers.clear(); tasks.clear();
		try { onEnable(); return true; } catch (RuntimeException e) { System.out.println("Enable failed: " + e); return false; }
	}
	boolean run(String line) throws Exception {
		String[] w = (line.startsWith("/") ? "CONSOLE " + line : line).split(" ");
		Player p = players.get(w[w.length > 1 ? 1 : 0]);
		Creeper c = new Creeper(UUID.randomUUID(), p);
		switch (w[0]) {
			case "stop" -> { return false; }
			case "restart" -> { onDisable(); return enable(); }
			case "join" -> call(new PlayerJoinEvent(players.computeIfAbsent(w[1], n -> new Player(n, UUID.nameUUIDFromBytes(n.getBytes())))));
			case "quit" -> call(new PlayerQuitEvent(players.remove(w[1])));
			case "kill" -> call(new EntityDeathEvent(c));
			case "blast" -> {
				var d = call(new EntityDamageByEntityEvent(c, p, EntityDamageEvent.DamageCause.ENTITY_EXPLOSION, new double[] {Double.parseDouble(w[2])}, new boolean[1]));
				var x = call(new EntityExplodeEvent(c, new ArrayList<>(Collections.nCopies(5, "STONE"))));
				System.out.println((d.cancelled()[0] ? "cancelled" : d.getDamage() + " damage") + ", " + x.blockList().size() + " of 5 blocks destroyed");
			}
			case "tick" -> {
				for (int i = Integer.parseInt(w[1]); i-- > 0; ) {
					Thread.sleep(50); tick++;
					for (Task t : tasks) if (t.due() <= tick && tasks.remove(t)) t.run().run();
				}
			}
			default -> {
				Command command = commands.get(w[1].substring(1));
				command.executor.onCommand(w[0].equals("CONSOLE") ? () -> "CONSOLE" : players.get(w[0]), command, w[1].substring(1), Arrays.copyOfRange(w, 2, w.length));
			}
		}
		return true;
	}
	public static void main(String[] args) throws Exception {
		Map<String, Map<String, ?>> yml = new Yaml().load(JavaPlugin.class.getResourceAsStream("/plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName("" + yml.get("main")).getConstructor().newInstance();
		plugin.folder = Path.of(args.length > 0 ? args[0] : "plugins/CreeperFear");
		yml.get("commands").keySet().forEach(name -> plugin.commands.put(name, new Command()));
		boolean on = plugin.enable();
		for (Scanner in = new Scanner(System.in); on && in.hasNextLine(); ) {
			try { on = plugin.run(in.nextLine()); } catch (Exception e) { System.out.println(e); }
		}
		plugin.onDisable();
	}
}
