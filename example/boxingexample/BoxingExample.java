// The example: plays the game's part for the mod on the stand-in host in stubs/. It loads the mod as
// Forge does, then turns each typed line into a player action and prints what the players are shown.
package boxingexample;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Turns each text line into one player action, console command or tick, sends the matching events
 * through the Forge bus, and prints everything the players are shown to the consumer given to the
 * constructor. Screens are printed after each line as their rendered text, so no window is opened.
 */
public final class BoxingExample {
    /**
     * The package that modClasses scans. In slash form it is also the resource path looked up on
     * the class loader.
     */
    private static final String MOD_PACKAGE = "com.example.boxingprogression";

    public final MinecraftServer server;
    /**
     * Filled once by the constructor from the mappings that mod-bus listeners added to the key
     * event. The "key" action looks up keys here.
     */
    private final List<KeyMapping> keys;
    /**
     * Maps each screen to the build count it had when it was last printed. This lets showScreens
     * print a screen only when it is new or has been rebuilt. Entries are never removed.
     */
    private final Map<Screen, Integer> shown = new HashMap<>();

    /**
     * Reads standard input as UTF-8, one line at a time, until end of stream. Each line goes to
     * run, whose errors are printed rather than thrown, so one bad line does not end the session.
     */
    public static void main(String[] args) throws Exception {
        BoxingExample game = new BoxingExample(System.out::println);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            // Echoes the line only when input is not a console (for example, piped from a file),
            // so a transcript shows each input line above its output.
            if (System.console() == null) System.out.println("> " + line);
            game.run(line);
        }
    }

    /** Loads the mod as a client with its own server (dist CLIENT); out receives every line shown. */
    public BoxingExample(Consumer<String> out) throws Exception {
        server = new MinecraftServer(out);
        EventBus modBus = new EventBus();
        List<Class<?>> classes = modClasses();
        for (Class<?> type : classes) {
            // Mod classes are built first through their public no-argument constructors, before
            // any subscriber is registered. Loading with initialize=false in modClasses means
            // static initializers run here at the earliest.
            if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
        }
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // Only subscribers whose dist list contains CLIENT are registered. Bus MOD goes to the
            // private modBus, and anything else goes to the global Forge bus.
            if (subscriber != null && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
        }
        // Posted only after registration so that mod-bus listeners receive it. The mappings they
        // add become this instance's keys.
        RegisterKeyMappingsEvent keyEvent = new RegisterKeyMappingsEvent();
        modBus.post(keyEvent);
        keys = keyEvent.mappings;
        // Command listeners on the Forge bus register their commands into server.commands, which
        // the command method later executes.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.commands));
    }

    /**
     * Lists the package directory of each resource URL, one level deep, and loads every .class
     * file without initializing it. The name is the file name minus its six-character ".class"
     * suffix; for example, "BoxingStats.class" becomes com.example.boxingprogression.BoxingStats.
     * Nested-class files such as "A$B.class" are included as well.
     */
    private static List<Class<?>> modClasses() throws Exception {
        List<Class<?>> classes = new ArrayList<>();
        ClassLoader loader = BoxingExample.class.getClassLoader();
        for (URL url : Collections.list(loader.getResources(MOD_PACKAGE.replace('.', '/')))) {
            Path root = Path.of(url.toURI());
            try (Stream<Path> files = Files.list(root)) {
                for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                    String name = file.getFileName().toString();
                    classes.add(Class.forName(MOD_PACKAGE + "." + name.substring(0, name.length() - 6), false, loader));
                }
            }
        }
        return classes;
    }

    /** Runs one typed line, then shows each screen that was opened or rebuilt. */
    public void run(String line) {
        // Trimming before the split means a blank line gives a single empty word, which the next
        // check skips. A "#" first word marks a comment line. Both return before showScreens runs.
        String[] words = line.trim().split("\\s+");
        // Any RuntimeException is printed as "[error]" followed by its message: a missing word, a
        // bad number or an unknown player all end the line this way. Screens are still shown
        // afterwards.
        try {
            if (words[0].isEmpty() || words[0].startsWith("#")) return;
            // Every join gets a fresh random UUID.
            if (words[0].equals("join")) join(new GameProfile(UUID.randomUUID(), words[1]));
            else if (words[0].equals("tick")) tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
            else if (words[0].startsWith("/")) command(new CommandSourceStack(server, null, 4), line.trim().substring(1));
            else act(player(words[0]), words, line);
        } catch (RuntimeException e) {
            server.out.accept("[error] " + e.getMessage());
        }
        showScreens();
    }

    private void act(ServerPlayer player, String[] words, String line) {
        switch (words[1].startsWith("/") ? "/" : words[1]) {
            // The command is everything after the first '/' in the raw line, so its own spacing is
            // kept. It runs with the player's m_20203_() as the source.
            case "/" -> command(player.m_20203_(), line.substring(line.indexOf('/') + 1));
            case "hold" -> {
                // With no item words both hands become ItemStack.EMPTY. With one item word the off
                // hand is emptied.
                player.mainHand = item(words, 2);
                player.offHand = item(words, 3);
            }
            case "hit" -> hit(player, player(words[2]), Float.parseFloat(words[3]));
            case "move" -> {
                // The dimension defaults to "overworld". One tick follows so that tick listeners
                // see the new position at once.
                player.moveTo(server.level(words.length > 5 ? words[5] : "overworld"),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                tick(1);
            }
            // Any word other than "on" turns sneaking off.
            case "sneak" -> player.setShiftKeyDown(words[2].equals("on"));
            case "use" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                // The block is placed before the right-click event is posted, so listeners find it
                // at pos.
                player.m_9236_().setBlock(pos, ForgeRegistries.BLOCKS.get(ResourceLocation.parse(words[2])).m_49966_());
                MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(player, pos));
            }
            // Runs as that player's client. Every mapping whose key equals the upper-cased first
            // letter of words[2] is pressed, then one client END tick is posted, presumably for
            // listeners to read the press.
            case "key" -> Minecraft.runAs(player, () -> {
                keys.stream().filter(key -> key.key == Character.toUpperCase(words[2].charAt(0))).forEach(KeyMapping::press);
                MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            });
            case "click" -> Minecraft.runAs(player, () -> {
                Screen screen = Minecraft.of(player).screen;
                if (screen == null) throw new IllegalStateException(words[0] + " has no screen open");
                // Button numbers start at 1, matching the numbers showScreens prints. A number
                // outside the list throws, and run reports it as an error.
                screen.buttons.get(Integer.parseInt(words[2]) - 1).m_5691_();
            });
            case "logout" -> {
                // The logout event is posted while the player is still in the list, so listeners
                // can still find them. Removal comes after.
                MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
                server.m_6846_().m_11314_().remove(player);
            }
            // A second word that names no action reaches here; a missing second word has already
            // thrown in the switch.
            default -> throw new IllegalArgumentException("unknown line: " + line);
        }
    }

    private ServerPlayer join(GameProfile profile) {
        // Players always spawn in the m_129783_() level at 0, 64, 0. hit reuses this to respawn a
        // dead player with the same profile.
        ServerPlayer player = new ServerPlayer(server.m_129783_(), profile);
        player.moveTo(server.m_129783_(), 0, 64, 0);
        server.m_6846_().m_11314_().add(player);
        return player;
    }

    private ServerPlayer player(String name) {
        // m_11255_ looks the player up by name; a null result becomes an exception that run
        // reports.
        ServerPlayer player = server.m_6846_().m_11255_(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name);
        return player;
    }

    private static ItemStack item(String[] words, int index) {
        // A missing word yields ItemStack.EMPTY. An id the registry can't resolve still goes to
        // new ItemStack with whatever ForgeRegistries returns.
        return words.length > index ? new ItemStack(ForgeRegistries.ITEMS.get(ResourceLocation.parse(words[index]))) : ItemStack.EMPTY;
    }

    private void command(CommandSourceStack source, String command) {
        try {
            server.commands.execute(command, source);
        } catch (CommandSyntaxException e) {
            // Only syntax errors are caught and sent to the source through m_81352_, which prints
            // them as a failure line. Other runtime errors go up to run.
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }

    // Hurt, then damage with what hurt left, then death at 0 health; a death not canceled respawns the player.
    private void hit(ServerPlayer attacker, ServerPlayer target, float amount) {
        DamageSource source = new DamageSource(attacker);
        LivingHurtEvent hurt = new LivingHurtEvent(target, source, amount);
        // post returns true when a listener canceled the event; hurt and damage then both stop the
        // hit with nothing applied.
        if (MinecraftForge.EVENT_BUS.post(hurt)) return;
        // Takes the amount as hurt listeners left it, so their scaling carries into the damage
        // event.
        LivingDamageEvent damage = new LivingDamageEvent(target, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage)) return;
        target.m_21153_(target.m_21223_() - damage.getAmount());
        // For example, a value of 20 hit for 30 drops to -10, which is not above 0, so the death
        // event is posted. If a listener cancels it, the player keeps the value and stays in the
        // world.
        if (target.m_21223_() > 0 || MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(target, source))) return;
        server.m_6846_().m_11314_().remove(target);
        // join runs first as an argument, putting a new player with the same profile at the spawn
        // point. Clone then receives the new player and the removed one, so listeners can copy
        // data across.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(join(target.m_36316_()), target));
    }

    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Every level's time advances once per tick, before the player tick events for that
            // tick are posted.
            server.levels().forEach(level -> level.time++);
            // Iterates a copy so that listeners may add or remove players during the loop.
            for (ServerPlayer player : List.copyOf(server.m_6846_().m_11314_())) {
                MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, player));
            }
        }
    }

    // Prints the screen's text, then its buttons, numbered, each with the text drawn on it.
    private void showScreens() {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            Screen screen = Minecraft.of(player).screen;
            // put returns the build count last printed, or null for a new screen, so the screen is
            // skipped only when its count has not changed since it was last shown.
            if (screen == null || Integer.valueOf(screen.builds).equals(shown.put(screen, screen.builds))) continue;
            GuiGraphics graphics = new GuiGraphics();
            // Rendering at 0, 0 with partial tick 0 only fills graphics.drawn, which the loop
            // below sorts into text and button labels.
            screen.m_88315_(graphics, 0, 0, 0.0F);
            String who = player.m_36316_().getName() + " screen";
            String[] labels = new String[screen.buttons.size()];
            for (GuiGraphics.Text text : graphics.drawn) {
                int index = buttonAt(screen.buttons, text);
                // Text outside every button prints as a "text" line. Text inside a button is
                // appended to that button's label with a space, in drawing order.
                if (index < 0) server.tell(who, "text", Component.m_237113_(text.text()));
                else labels[index] = labels[index] == null ? text.text() : labels[index] + " " + text.text();
            }
            for (int i = 0; i < labels.length; i++) {
                // Every button prints, numbered from 1, even when nothing was drawn on it; an
                // empty label prints as "".
                server.tell(who, "button " + (i + 1), Component.m_237113_(labels[i] == null ? "" : labels[i]));
            }
        }
    }

    private static int buttonAt(List<Button> buttons, GuiGraphics.Text text) {
        for (int i = 0; i < buttons.size(); i++) {
            Button b = buttons.get(i);
            // Left and top edges are inclusive, right and bottom exclusive. For example, a button
            // at x 10 with width 100 covers x 10 to 109. Where buttons overlap, the first match in
            // list order wins.
            if (text.x() >= b.x && text.x() < b.x + b.width && text.y() >= b.y && text.y() < b.y + b.height) return i;
        }
        return -1;
    }
}
