package unnamed;

import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;
import org.microemu.log.Logger;

import com.valroto.pig.GameMidlet;

/**
 * Starts the MIDlet in MicroEmulator's headless host in this JVM, presses its keys, and starts the
 * community server stand-in.
 */
public final class Host {
    // device key codes
    public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    public static GameCanvas canvas;

    /** Starts the game with pig.jad, its Community-Url pointed at the given address. */
    public static GameCanvas start(String communityUrl) throws Exception {
        String jad = new String(Files.readAllBytes(Paths.get("pig.jad")), StandardCharsets.UTF_8)
                .replaceAll("Community-Url: .*", "Community-Url: " + communityUrl);
        File file = File.createTempFile("pig", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        Logger.removeAllAppenders();
        Headless.main(new String[] { "--usesystemclassloader", "--propertiesjad", file.getPath(), "com.valroto.pig.GameMidlet" });
        waitUntil("the game starts", () -> GameMidlet.getGame() != null);
        canvas = GameMidlet.getGame();
        return canvas;
    }

    /** Starts the game and answers the sound prompt with the given soft key; returns at the game's main menu. */
    public static void startToMenu(String communityUrl, int soundKey) throws Exception {
        start(communityUrl);
        Thread.sleep(600); // the prompt answers after its first ten frames
        press(soundKey);
        waitUntil("the main menu", () -> (Byte) get(screen(), "state") == 3);
    }

    public static void press(int keyCode) throws InterruptedException {
        canvas.keyPressed(keyCode);
        Thread.sleep(100);
        canvas.keyReleased(keyCode);
        Thread.sleep(100);
    }

    /** Holds a key down until the condition holds, then lets it go. */
    public static void pressUntil(int keyCode, String what, BooleanSupplier condition) throws InterruptedException {
        canvas.keyPressed(keyCode);
        waitUntil(what, condition);
        canvas.keyReleased(keyCode);
        Thread.sleep(100);
    }

    public static void hold(int keyCode, long millis) throws InterruptedException {
        canvas.keyPressed(keyCode);
        Thread.sleep(millis);
        canvas.keyReleased(keyCode);
        Thread.sleep(100);
    }

    public static void waitUntil(String what, BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** The Screen that GameCanvas shows now. */
    public static Object screen() {
        return get(GameCanvas.class, "currentScreen");
    }

    /** Reads a field, static when target is a Class. */
    public static Object get(Object target, String name) {
        try {
            Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
            while (true) {
                try {
                    Field field = type.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(target instanceof Class ? null : target);
                } catch (NoSuchFieldException e) {
                    type = type.getSuperclass();
                    if (type == null) {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static int freePort() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /** Starts stubs/server/CommunityServer.java on the given port, the README's way. */
    public static Process startServer(int port) throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process server = new ProcessBuilder(java, "stubs/server/CommunityServer.java", String.valueOf(port), "stubs/server/community.txt")
                .redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(server.getInputStream(), StandardCharsets.UTF_8));
        String line = out.readLine();
        if (line == null || !line.contains("listening")) {
            fail("the community server did not start: " + line);
        }
        Thread drain = new Thread(() -> {
            try {
                while (out.readLine() != null) {
                }
            } catch (Exception e) {
            }
        });
        drain.setDaemon(true);
        drain.start();
        return server;
    }
}
