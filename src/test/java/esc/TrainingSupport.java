/*
 * Base of the tests. Before each test it resets the static parameters and counters of
 * StrategiesCognitives, EscPanel, Fertig and MainPanel, and after each test it leaves any training
 * that is still open. Its helpers act as a user would: they find buttons by text and click them on
 * the event thread, send mouse and key events to the panel, answer modal windows from helper
 * threads, and type into a FileDialog with a Robot. All this state is static and shared, so each
 * test depends on the reset rather than on test order.
 */
package esc;

import java.awt.Component;
import java.awt.Container;
import java.awt.FileDialog;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

// Base of the tests: resets the static state, drives "Paramètres" and the training window as a user does.
abstract class TrainingSupport {

    /**
     * Built by start() or by the test itself, then reused by later start() calls in the same test.
     */
    MainPanel main;
    EscPanel panel;

    @BeforeEach
    void resetState() {
        StrategiesCognitives.niv = 1;
        StrategiesCognitives.prot = 0;
        StrategiesCognitives.turn = false;
        StrategiesCognitives.behind = false;
        StrategiesCognitives.behindChoosen = false;
        StrategiesCognitives.oral = false;
        StrategiesCognitives.written = false;
        // TrainingTest sets this to 1 to trigger the spontaneous reaction; the large default keeps
        // that reaction out of the other tests.
        StrategiesCognitives.spontan = 32767;
        StrategiesCognitives.analyse = false;
        StrategiesCognitives.positive = false;
        StrategiesCognitives.done = true;
        StrategiesCognitives.usans.clear();
        EscPanel.dir13 = 0;
        Fertig.performance = 0;
        MainPanel.timerActive = true;
    }

    @AfterEach
    void leaveTraining() {
        // Acts only while the training window is still displayable, so a test that already left is
        // not clicked again.
        if (panel != null && MainPanel.tksWindow.isDisplayable()) {
            click(panel, "Retour");
        }
    }

    static void onEdt(Runnable action) {
        try {
            // invokeAndWait runs the action and waits for it, so state read afterwards reflects
            // the action; an exception thrown inside, including a failed assertion, comes back
            // wrapped and is rethrown as AssertionError.
            SwingUtilities.invokeAndWait(action);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static AbstractButton button(Container container, String text) {
        for (Component c : container.getComponents()) {
            // The first prefix match in depth-first order wins; null comes back when nothing
            // matches, and click() then fails with a NullPointerException, reported as
            // AssertionError.
            if (c instanceof AbstractButton && ((AbstractButton) c).getText().startsWith(text)) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton found = button((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void click(Container container, String... texts) {
        // All clicks of one call run in a single event-thread task, in the given order.
        onEdt(() -> Arrays.stream(texts).forEach(t -> button(container, t).doClick()));
    }

    // 'Démarrer' at the given level; the training window's panel
    EscPanel start(int level) {
        if (main == null) {
            main = new MainPanel();
        }
        click(main, "Niveau " + level, "Démarrer");
        // The training panel is taken as the first component of the training window's content
        // pane.
        panel = (EscPanel) MainPanel.tksWindow.getContentPane().getComponent(0);
        return panel;
    }

    void model(String... stencils) {
        onEdt(() -> {
            EscPanel.modSet.clear();
            EscPanel.modSet.addAll(Arrays.asList(stencils));
        });
    }

    void press(int x, int y, int modifiers) {
        // Dispatched directly to the panel as one press at (x, y) with the given modifier mask and
        // click count 1.
        onEdt(() -> panel.dispatchEvent(new MouseEvent(panel, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), modifiers, x, y, 1, false)));
    }

    // a press on stencil n (1 … 15) of the palette
    void pressStencil(int n, int modifiers) {
        int vf = EscPanel.vf;
        // Five stencils per row, each cell 15 * vf wide and high, starting at x = vf and y = 27 *
        // vf; the +10 puts the press inside the cell. For n = 7: column 6 % 5 = 1 and row 6 / 5 =
        // 1, so x = vf * 16 + 10 and y = vf * 42 + 10.
        press(vf * (1 + 15 * ((n - 1) % 5)) + 10, vf * (27 + 15 * ((n - 1) / 5)) + 10, modifiers);
    }

    void lay(String... stencils) {
        for (String s : stencils) {
            // Each number must parse as an integer; each stencil gets a plain press with no
            // modifiers.
            pressStencil(Integer.parseInt(s), 0);
        }
    }

    void key(int code) {
        onEdt(() -> panel.typingArea.dispatchEvent(new KeyEvent(panel.typingArea, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED)));
    }

    static List<String> construction() {
        // Returns a copy, so later moves do not change what the caller holds.
        return new ArrayList<>(StrategiesCognitives.usans);
    }

    static void waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            // Polls every 20 ms and throws AssertionError once the deadline passes, so a waiting
            // thread ends instead of hanging.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + millis + " ms");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static Window showing(Class<?> content) {
        for (Window w : Window.getWindows()) {
            // Matches a showing window that is of the type itself or contains a component of it at
            // any depth.
            if (w.isShowing() && (content.isInstance(w) || holds(w, content))) {
                return w;
            }
        }
        return null;
    }

    static boolean holds(Container container, Class<?> type) {
        for (Component c : container.getComponents()) {
            if (type.isInstance(c) || c instanceof Container && holds((Container) c, type)) {
                return true;
            }
        }
        return false;
    }

    // Answers the modal window holding a component of that type from another thread, as a user would
    static Thread answer(Class<?> content, java.util.function.Consumer<Window> user) {
        Thread t = new Thread(() -> {
            // Waits up to 20 s; if the window never shows, the error ends only this helper thread,
            // and the test notices through its own asserts.
            waitFor(() -> showing(content) != null, 20000);
            user.accept(showing(content));
        });
        t.start();
        return t;
    }

    static void closeWindow(Window w) {
        // WINDOW_CLOSING is sent on the event thread, the way the close box would send it, so the
        // window's own closing handling runs.
        SwingUtilities.invokeLater(() -> w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING)));
    }

    // Types a path into the FileDialog (AWT's own, see the pom) and confirms it with Enter (java.awt.Robot)
    static Thread answerFileDialog(String path) {
        return answer(FileDialog.class, w -> {
            try {
                Robot robot = new Robot();
                robot.setAutoDelay(20);
                // A one-second pause before the first key, so no key arrives before the dialog can
                // take it.
                Thread.sleep(1000);
                for (char c : path.toCharArray()) {
                    // Slash and period get fixed key codes and all other characters use their
                    // extended key code; an uppercase letter is wrapped in a Shift press and
                    // release.
                    int code = c == '/' ? KeyEvent.VK_SLASH : c == '.' ? KeyEvent.VK_PERIOD : KeyEvent.getExtendedKeyCodeForChar(c);
                    int shift = Character.isUpperCase(c) ? KeyEvent.VK_SHIFT : KeyEvent.VK_UNDEFINED;
                    if (shift != KeyEvent.VK_UNDEFINED) {
                        robot.keyPress(shift);
                    }
                    robot.keyPress(code);
                    robot.keyRelease(code);
                    if (shift != KeyEvent.VK_UNDEFINED) {
                        robot.keyRelease(shift);
                    }
                }
                robot.keyPress(KeyEvent.VK_ENTER);
                robot.keyRelease(KeyEvent.VK_ENTER);
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    static void join(Thread t) {
        try {
            // Waits at most 30 s; if the thread is still alive after that, join returns anyway and
            // the test goes on.
            t.join(30000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
