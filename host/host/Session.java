/*
 * The start command's session: the app under Robolectric, driven by commands read from standard input
 * line by line (a person typing, or a file piped in), until "quit" or the end of the input. After each
 * step it prints the current activity and its visible views, the toasts shown, and saves the screen
 * as screens/NNN.png (Robolectric's NATIVE graphics draw real pixels). Run by host.Main: a JUnit run
 * of this one class is how Robolectric starts.
 */
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {

    static final String HELP = "commands: type ID TEXT | click ID | back | go ACTIVITY | restart | dump | help | quit";

    private final File screens = new File(System.getProperty("host.screens", "target/screens"));
    private int shot;

    @Test
    public void drive() throws Exception {
        Driver driver = new Driver();
        System.out.println(HELP);
        step(driver, "start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        boolean echo = System.console() == null;
        for (String line; ; ) {
            if (!echo) System.out.print("> ");
            System.out.flush();
            if ((line = in.readLine()) == null || line.trim().equals("quit")) break;
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            if (echo) System.out.println("> " + line.trim());
            step(driver, line.trim());
        }
        System.out.println("bye");
    }

    private void step(Driver driver, String command) {
        String[] words = command.split("\\s+", 3);
        try {
            switch (words[0]) {
                case "start": driver.start(); break;
                case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "click": driver.click(words[1]); break;
                case "back": driver.back(); break;
                case "go": driver.go(words[1]); break;
                case "restart": driver.restart(); break;
                case "dump": driver.settle(); break;
                case "help": System.out.println(HELP); return;
                default: System.out.println("unknown command: " + command + "\n" + HELP); return;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            System.out.println("missing argument: " + command + "\n" + HELP);
            return;
        } catch (IllegalArgumentException | IllegalStateException e) {
            System.out.println("failed: " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("failed: " + command);
            e.printStackTrace(System.out);
        }
        for (String note : driver.notes()) System.out.println(note);
        System.out.print(driver.dump());
        File file = new File(screens, String.format("%03d.png", shot++));
        try {
            driver.screenshot(file);
            System.out.println("screen: " + file.getPath());
        } catch (Exception e) {
            System.out.println("no screen saved: " + e);
        }
    }
}
