/*
 * Starts the program through main and checks that a showing "Paramètres" frame holds a MainPanel.
 * It then opens the About window twice and checks the label texts each time.
 */
package esc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

// Start of the program and the About window
class StartTest extends TrainingSupport {

    @Test
    void mainOpensTheParametersWindow() {
        // main runs on the event thread, so the frame exists once invokeAndWait returns.
        onEdt(() -> StrategiesCognitives.main(new String[0]));
        Frame parameters = null;
        for (Frame f : Frame.getFrames()) {
            if (f.isShowing() && f.getTitle().equals("Paramètres")) {
                parameters = f;
            }
        }
        assertTrue(parameters != null && holds(parameters, MainPanel.class));
        parameters.dispose();
    }

    @Test
    void aboutShowsTheAuthorsLinesUntilOk() {
        // opened twice: the window shows the lines once
        for (int i = 0; i < 2; i++) {
            List<String> lines = new ArrayList<>();
            Thread user = answer(StrategiesCognitives.AboutPanel.class, w -> {
                labels(w, lines);
                // OK is clicked through invokeLater because the helper thread is not the event
                // thread.
                SwingUtilities.invokeLater(() -> button(w, "OK").doClick());
            });
            // handleAbout waits until OK is pressed, so the helper thread has to be waiting for
            // the window already.
            onEdt(StrategiesCognitives::handleAbout);
            join(user);
            // Exactly one copy of the author line on each opening shows that reopening the window
            // does not add the labels again.
            assertEquals(1, Collections.frequency(lines, " Jean DUPONT-Martin"), lines.toString());
            assertTrue(lines.contains(" stratégies cognitives"), lines.toString());
            assertFalse(StrategiesCognitives.aboutWindow.isShowing());
        }
    }

    /**
     * Collects label texts depth-first through nested containers, in component order.
     */
    private static void labels(Container container, List<String> lines) {
        for (Component c : container.getComponents()) {
            if (c instanceof JLabel) {
                lines.add(((JLabel) c).getText());
            } else if (c instanceof Container) {
                labels((Container) c, lines);
            }
        }
    }
}
