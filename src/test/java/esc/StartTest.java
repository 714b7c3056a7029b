package esc;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

// Start of the program and the About window
class StartTest extends TrainingSupport {

    @Test
    void mainOpensTheParametersWindow() {
        onEdt(() -> Stratue9giesCognitives.main(new String[0]));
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
        List<String> lines = new ArrayList<>();
        Thread user = answer(Stratue9giesCognitives.AboutPanel.class, w -> {
            collect(w, lines);
            onEdtLater(w);
        });
        onEdt(Stratue9giesCognitives::handleAbout);
        join(user);
        assertTrue(lines.contains(" Jean DUPONT-Martin") && lines.contains(" stratégies cognitives"), lines.toString());
        assertFalse(Stratue9giesCognitives.aboutWindow.isShowing());
    }

    private static void collect(java.awt.Container c, List<String> lines) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JLabel) {
                lines.add(((JLabel) child).getText());
            } else if (child instanceof java.awt.Container) {
                collect((java.awt.Container) child, lines);
            }
        }
    }

    private static void onEdtLater(Window w) {
        javax.swing.SwingUtilities.invokeLater(() -> ((JButton) button(w, "OK")).doClick());
    }
}
