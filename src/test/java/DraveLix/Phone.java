package DraveLix;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts DraveLix_2 in MicroEmulator headless and presses keys and commands on the screen it shows,
 * as a user does; waits until the emulator has handled them.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;
    static final int SOFT_LEFT = -6, SOFT_RIGHT = -7, C = -8, BACK = -11;

    static DraveLix_2 midlet;

    /** A fresh start of the MIDlet; the one running is exited first. */
    static void start() throws Exception {
        if (running())
            midlet.exitMIDlet();
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "DraveLix.DraveLix_2"});
        midlet = (DraveLix_2) MIDletBridge.getCurrentMIDlet();
        for (int i = 0; i < 500 && current() == null; i++)
            Thread.sleep(10);
    }

    static boolean running() {
        return midlet != null && MIDletBridge.getCurrentMIDlet() == midlet;
    }

    /** The calculator keypad in Arithmetic mode with nothing entered, started if need be. */
    static void ready() throws Exception {
        if (!running())
            start();
        if (!(current() instanceof DashBoard))
            command("Continue");
        hold(SOFT_RIGHT);
        press(FIRE);
    }

    static Displayable current() {
        return Display.getDisplay(midlet).getCurrent();
    }

    static DisplayAccess access() {
        return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
    }

    static void press(int key) throws Exception {
        access().keyPressed(key);
        access().keyReleased(key);
        sync();
    }

    /** A long press: the phone repeats the key while it is held. */
    static void hold(int key) throws Exception {
        access().keyPressed(key);
        access().keyRepeated(key);
        access().keyRepeated(key);
        access().keyReleased(key);
        sync();
    }

    /**
     * Keys separated by blanks: digits, * and # are pressed one by one, a leading + holds the key;
     * up, down, left, right and fire name the joystick.
     */
    static void keys(String keys) throws Exception {
        String[] parts = keys.split(" ");
        for (int i = 0; i < parts.length; i++) {
            String k = parts[i];
            boolean isLong = k.startsWith("+");
            if (isLong)
                k = k.substring(1);
            int named = Arrays.asList("up", "down", "left", "right", "fire").indexOf(k);
            for (int j = 0; j < (named >= 0 ? 1 : k.length()); j++) {
                int code = named >= 0 ? -1 - named : k.charAt(j);
                if (isLong)
                    hold(code);
                else
                    press(code);
            }
        }
    }

    /** Runs the command with this label on the screen shown, as its soft key does. */
    static void command(String label) throws Exception {
        Command c = findCommand(label);
        if (c == null)
            throw new AssertionError("no command " + label + " on " + current());
        access().commandAction(c, current());
        sync();
    }

    static Command findCommand(String label) throws Exception {
        Method m = Displayable.class.getDeclaredMethod("getCommands");
        m.setAccessible(true);
        Vector commands = (Vector) m.invoke(current());
        for (int i = 0; i < commands.size(); i++)
            if (((Command) commands.elementAt(i)).getLabel().equals(label))
                return (Command) commands.elementAt(i);
        return null;
    }

    /** Picks an item of the Menu or the Constants list with Down, then Fire. */
    static void choose(String item) throws Exception {
        DisplayList list = (DisplayList) current();
        for (int i = 0; i <= list.items.length && !list.items[list.currItem].startsWith(item); i++)
            press(DOWN);
        press(FIRE);
    }

    /** The number line of the calculator. */
    static String shown() throws Exception {
        return (String) field(field(current(), "calcTextBox"), "text");
    }

    static String header() throws Exception {
        return (String) field(field(current(), "header"), "text");
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Waits until the emulator has handled the events queued before, and the screens they show. */
    static void sync() throws Exception {
        for (int round = 0; round < 2 && running(); round++) {
            final CountDownLatch done = new CountDownLatch(1);
            Display.getDisplay(midlet).callSerially(new Runnable() {
                public void run() {
                    done.countDown();
                }
            });
            for (int i = 0; i < 500 && running() && !done.await(10, TimeUnit.MILLISECONDS); i++)
                ;
        }
    }
}
