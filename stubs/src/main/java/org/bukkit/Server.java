package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.milkbowl.vault.economy.Economy;

import org.black_ixx.playerpoints.PlayerPoints;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in server, not a Minecraft server: it gives plug-ins an economy and PlayerPoints, loads
 * the jars in plugins/, and runs the console lines it reads from standard input.
 * Start it with {@code java -jar server.jar [--no-economy]} in the folder that holds plugins/.
 */
public class Server {

    private final File pluginsFolder;

    private final CommandSender console;

    private final ServicesManager servicesManager = new ServicesManager();

    private final List<JavaPlugin> plugins = new ArrayList<>();

    private final Map<String, PluginCommand> commands = new HashMap<>();

    /**
     * Starts the server: registers the economy unless told there is none, and enables
     * PlayerPoints.
     * @param out where the console prints
     */
    public Server(File pluginsFolder, boolean withEconomy, PrintStream out) {
        this.pluginsFolder = pluginsFolder;
        console = out::println;
        Bukkit.setServer(this);

        if (withEconomy) {
            Map<String, Double> balances = new HashMap<>();
            Economy economy = (player, amount) -> console.sendMessage("[Economy] " + player.getName() + " +" + amount
                    + ", balance " + balances.merge(player.getName(), amount, Double::sum));
            servicesManager.register(Economy.class, economy);
        }
        enable(new PlayerPoints(), "PlayerPoints");
    }

    /**
     * Loads a plug-in jar or classes folder in a class loader of its own, reads its plugin.yml
     * and enables its main class.
     */
    public void loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }

        Map<?, ?> declared = (Map<?, ?>) description.get("commands");
        if (declared != null)
            for (Object name : declared.keySet())
                commands.put(name.toString(), new PluginCommand());

        Object main = Class.forName((String) description.get("main"), true, loader).getDeclaredConstructor().newInstance();
        enable((JavaPlugin) main, (String) description.get("name"));
    }

    private void enable(JavaPlugin plugin, String name) {
        plugin.init(this, name);
        plugins.add(plugin);
        try {
            plugin.onEnable();
        } catch (Throwable e) {
            console.sendMessage("Error occurred while enabling " + name);
            e.printStackTrace();
        }
    }

    /**
     * Runs one console line: {@code as NAME PERMS command...} runs the command as player NAME
     * holding the comma-separated PERMS ({@code -} for none); anything else runs as the console.
     */
    public void dispatch(String line) {
        String[] words = line.trim().split("\\s+");
        CommandSender sender = console;
        if (words[0].equals("as") && words.length > 3) {
            sender = new Player(words[1], Set.of(words[2].split(",")));
            words = Arrays.copyOfRange(words, 3, words.length);
        }

        PluginCommand command = commands.get(words[0]);
        if (command == null || command.getExecutor() == null) {
            console.sendMessage("Unknown command: " + words[0]);
            return;
        }
        try {
            command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            console.sendMessage("An internal error occurred while running " + words[0]);
            e.printStackTrace();
        }
    }

    /**
     * Disables every plug-in, the last enabled first.
     */
    public void stop() {
        for (int i = plugins.size() - 1; i >= 0; i--)
            try {
                plugins.get(i).onDisable();
            } catch (Throwable e) {
                console.sendMessage("Error occurred while disabling " + plugins.get(i).getName());
                e.printStackTrace();
            }
    }

    /**
     * @return the folder that holds the plug-ins and their data folders
     */
    public File getPluginsFolder() {
        return pluginsFolder;
    }

    /**
     * @return the plug-ins, in the order they were enabled
     */
    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    /**
     * @return the command that a plugin.yml declares under that name, or null
     */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    /**
     * @return the sender that prints to the console
     */
    public CommandSender getConsoleSender() {
        return console;
    }

    /**
     * @return where plug-ins register and find services
     */
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    /**
     * Starts the server in the current folder and reads console lines until {@code stop} or the
     * end of input.
     */
    public static void main(String[] args) throws Exception {
        PrintStream out = new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
        Server server = new Server(new File("plugins"), !Arrays.asList(args).contains("--no-economy"), out);
        File[] jars = server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars)
            server.loadPlugin(jar);

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); )
            if (!line.isBlank())
                server.dispatch(line);
        server.stop();
    }
}
