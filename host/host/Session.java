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
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The qualifiers give the app a 360 by 640 dp screen, so every saved screen and every view
 * position in the dumps share that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Session {

    /**
     * The command names in this text, in the switch of action and in the list that step checks for
     * its message must be kept in step with one another.
     */
    static final String HELP = "commands: type ID TEXT | click ID [ROW] | click \"TEXT\" | longclick (as click) | back [TIMES]"
            + " | swipe ID|\"TEXT\" up|down|left|right [DP] | hold ID|\"TEXT\" SECONDS | go ACTIVITY [KEY=VALUE | KEY:int=N ...] | pick [FILE ...] | restart | dump [SECONDS] | help | quit";

    /**
     * Screens go to -Dhost.screens, or target/screens if it is not set, and shot numbers them in
     * order: %03d turns 7 into 007.png, and after 999 the names grow to four digits.
     */
    private final File screens = new File(System.getProperty("host.screens", "target/screens"));
    private int shot;

    @Test
    public void drive() throws Exception {
        devices.Devices.install(); // the phone's cameras, recorder and player (stand-ins under src/test/java/devices)
        Driver driver = new Driver();
        System.out.println(HELP);
        // The first step is run like a typed command, so the first screen (000.png) shows the app
        // just after it starts.
        step(driver, "start");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Without a console, as when a file is piped in, no prompt is printed and each command is
        // echoed instead, so the output still shows what was run.
        boolean echo = System.console() == null;
        for (String line; ; ) {
            if (!echo) System.out.print("> ");
            System.out.flush();
            // The end of the input ends the session the same way quit does.
            if ((line = in.readLine()) == null || line.trim().equals("quit")) break;
            // Blank lines and lines that start with # are skipped before step, so they print
            // nothing and save no screen.
            if (line.trim().isEmpty() || line.trim().startsWith("#")) continue;
            if (echo) System.out.println("> " + line.trim());
            step(driver, line.trim());
        }
        System.out.println("bye");
    }

    private void step(Driver driver, String command) {
        List<String> args = words(command);
        if (args.get(0).equals("help")) {
            System.out.println(HELP);
            return;
        }
        Runnable action;
        // action reads every argument before it returns, so a missing one ("click" alone) or a bad
        // number ("back x") throws here, and the command is reported with the help text instead of
        // being run.
        try {
            action = action(driver, command, args);
        } catch (IndexOutOfBoundsException | NumberFormatException e) {
            action = null;
        }
        if (action == null) {
            System.out.println((args.get(0).matches("start|type|click|longclick|swipe|back|go|pick|restart|dump") ? "missing or wrong argument: "
                    : "unknown command: ") + command + "\n" + HELP);
            return;
        }
        // Driver.Refused is caught before RuntimeException, so a step the driver turns down is
        // reported as failed, and any other runtime exception counts as the app crashing.
        try {
            action.run();
        } catch (Driver.Refused e) {
            System.out.println("failed: " + e.getMessage());
        } catch (RuntimeException e) {
            System.out.println("the app crashed: " + command);
            printCrash(e);
        }
        // Notes, the dump and a screen follow every step that was run, even one that failed or
        // crashed.
        for (String note : driver.notes()) System.out.println(note);
        System.out.print(driver.dump());
        // shot goes up even when the screenshot fails, so the file numbers still count the steps.
        File file = new File(screens, String.format("%03d.png", shot++));
        try {
            driver.screenshot(file);
            System.out.println("screen: " + file.getPath());
        } catch (Exception e) {
            System.out.println("no screen saved: " + e);
        }
    }

    /** What a command does, its arguments read first; null for a command the host doesn't know. */
    private static Runnable action(Driver driver, String command, List<String> args) {
        // A limit of 3 keeps the text of type whole: "type name Ann  Lee" gives words[1] "name"
        // and words[2] "Ann  Lee", inner spaces kept.
        String[] words = command.split("\\s+", 3);
        // The quote is checked on the raw split because words drops it: for click "Send", args[1]
        // is Send but words[1] starts with a quote.
        boolean longPress = args.get(0).equals("longclick"), text = words.length > 1 && words[1].startsWith("\"");
        switch (args.get(0)) {
            case "start": return driver::start;
            case "type": return () -> driver.type(words[1], words.length > 2 ? words[2] : "");
            case "click": case "longclick":
                String target = args.get(1);
                // A row number is read only for an id, so the extra word in click "OK" 2 is
                // ignored.
                if (args.size() > 2 && !text) {
                    int row = Integer.parseInt(args.get(2));
                    return longPress ? () -> driver.longClick(target, row) : () -> driver.click(target, row);
                }
                if (text) return longPress ? () -> driver.longClickText(target) : () -> driver.clickText(target);
                return longPress ? () -> driver.longClick(target) : () -> driver.click(target);
            case "back":
                int times = args.size() > 1 ? Integer.parseInt(args.get(1)) : 1;
                return () -> driver.back(times);
            case "go":
                String activity = args.get(1);
                String[] extras = args.subList(2, args.size()).toArray(new String[0]);
                return () -> driver.go(activity, extras);
            case "swipe":
                String view = args.get(1), direction = args.get(2);
                int dp = args.size() > 3 ? Integer.parseInt(args.get(3)) : 0;
                return text ? () -> driver.swipeText(view, direction, dp) : () -> driver.swipe(view, direction, dp);
            case "hold":
                // The target is read from args inside the lambda, when the step runs.
                int held = Integer.parseInt(args.get(2));
                return text ? () -> driver.holdText(args.get(1), held) : () -> driver.hold(args.get(1), held);
            case "pick":
                String[] files = args.subList(1, args.size()).toArray(new String[0]);
                return () -> driver.pick(files);
            case "restart": return driver::restart;
            case "dump":
                int seconds = args.size() > 1 ? Integer.parseInt(args.get(1)) : 0;
                return () -> driver.pass(seconds);
            default: return null;
        }
    }

    /** The words of a command; a "quoted text" is one word. */
    static List<String> words(String command) {
        List<String> out = new ArrayList<>();
        // A quoted part becomes one word without its quotes, and anything else is split at spaces:
        // click "Log in" gives click and Log in. With no closing quote, "Log in becomes "Log and
        // in.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(command);
        while (m.find()) out.add(m.group(1) != null ? m.group(1) : m.group(2));
        return out;
    }

    /** An exception's chain, the app's own frames (its sources in src/main/java) first, then the others. */
    static void printCrash(Throwable e) {
        // The walk along the causes ends at a null cause or at one that is its own cause.
        for (Throwable t = e; t != null; t = t.getCause() == t ? null : t.getCause()) {
            System.out.println((t == e ? "" : "caused by: ") + t);
            List<StackTraceElement> others = new ArrayList<>();
            for (StackTraceElement frame : t.getStackTrace()) {
                if (isApp(frame)) System.out.println("    at " + frame);
                else others.add(frame);
            }
            // At most 8 of the other frames are shown: with 20 of them, 8 are printed, then "12
            // more".
            for (int i = 0; i < Math.min(others.size(), 8); i++) System.out.println("    (at " + others.get(i) + ")");
            if (others.size() > 8) System.out.println("    (... " + (others.size() - 8) + " more frames of Android, Robolectric and libraries)");
        }
    }

    private static boolean isApp(StackTraceElement frame) {
        // Everything from the first $ is dropped, so frames of inner and anonymous classes (Foo$1)
        // count under Foo.java. The path is relative to the working directory, so a run started
        // anywhere else marks no frame as the app's.
        String outer = frame.getClassName().replaceAll("\\$.*", "");
        return new File("src/main/java/" + outer.replace('.', '/') + ".java").isFile();
    }
}
