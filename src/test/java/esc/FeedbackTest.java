/*
 * Checks the three kinds of feedback after 'Terminé': a written dialog, a spoken recording and the
 * analysis window. Each test switches on one StrategiesCognitives flag, starts level 1, fixes the
 * model with model(), lays stencils with lay(), then clicks 'Terminé'. The modal window is
 * answered from a helper thread started before the click and joined afterwards.
 */
package esc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.SourceDataLine;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

// Written and spoken feedback after 'Terminé', and the analysis window after a correct reproduction
class FeedbackTest extends TrainingSupport {

    @Test
    void writtenFeedbackShowsTheTextInADialog() {
        StrategiesCognitives.written = true;
        start(1);
        model("1", "7");
        lay("1", "2");
        List<String> shown = new ArrayList<>();
        // A one-element array, so the lambda running on the helper thread can add to the count.
        int[] blackPixels = {0};
        Thread child = answer(LineBreakSample.class, w -> {
            shown.add(StrategiesCognitives.feedBackText);
            LineBreakSample sample = (LineBreakSample) ((JDialog) w).getContentPane().getComponent(0);
            BufferedImage image = new BufferedImage(sample.getWidth(), sample.getHeight(), BufferedImage.TYPE_INT_RGB);
            // Painting into an off-screen image proves the text is really drawn: any black pixel
            // means some of it was rendered.
            sample.paint(image.getGraphics());
            for (int x = 0; x < image.getWidth(); x++) {
                for (int y = 0; y < image.getHeight(); y++) {
                    blackPixels[0] += image.getRGB(x, y) == Color.BLACK.getRGB() ? 1 : 0;
                }
            }
            closeWindow(w);
        });
        click(panel, "Terminé");
        join(child);
        // Model 1,7 against construction 1,2 gives answer 22, so exactly that text must have been
        // shown, once.
        assertEquals(List.of(StrategiesCognitives.feedBackTexte[22]), shown);
        assertTrue(blackPixels[0] > 0);
        assertTrue(MainPanel.timerActive);
    }

    @Test
    void spokenFeedbackPlaysTheRecordingAndGoesOn() {
        StrategiesCognitives.oral = true;
        start(1);
        model("1", "7");
        lay("1", "2");
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        // stderr is captured during the click because AePlayWave reports a failure to play there
        // instead of throwing.
        System.setErr(new PrintStream(err, true));
        try {
            click(panel, "Terminé");
        } finally {
            System.setErr(stderr);
        }
        AudioFormat format = new AudioFormat(8000, 16, 1, true, false);
        boolean soundOutput = AudioSystem.isLineSupported(new DataLine.Info(SourceDataLine.class, format));
        // When a source line of this format is supported, playback is taken as possible; otherwise
        // the message naming the recording must have appeared.
        assertTrue(soundOutput || err.toString().contains("NR22.WAV"), err.toString());
        // The answer is counted once even when only spoken, and the repeat button is enabled so it
        // can be played again.
        assertEquals(1, Fertig.errorCount[1][22]);
        assertTrue(EscPanel.repeatAnswerButton.isEnabled());
    }

    @Test
    void analysisWindowAfterACorrectReproduction() {
        StrategiesCognitives.analyse = true;
        start(1);
        model("1", "7");
        lay("1", "7");
        List<String> analysed = new ArrayList<>();
        Thread child = answer(Analyse.class, w -> {
            // The model is copied while the window is still open.
            analysed.addAll(EscPanel.modSet);
            closeWindow(w);
        });
        click(panel, "Terminé");
        join(child);
        assertEquals(List.of("1", "7"), analysed);
        // modelNumber 2 shows the training moved on after the window closed.
        assertEquals(2, EscPanel.modelNumber);
    }
}
