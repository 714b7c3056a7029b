/*
 * Drives the training window through the TrainingSupport helpers, then checks the construction in
 * StrategiesCognitives.usans and the counters in EscPanel and Fertig. It covers laying stencils
 * with the mouse and the keyboard, the judgement and the level change after 'Terminé', immediate
 * answers, repeating, the animated solution, the spontaneous reaction, and leaving with 'Retour'
 * or Escape.
 */
package esc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

// The jobs of the training window: mouse, keyboard, 'Terminé', immediate answers, repeat, solution, spontaneous reaction, 'Retour'
class TrainingTest extends TrainingSupport {

    @Test
    void mouseLaysOnTopBeneathRemovesAndTurns() {
        StrategiesCognitives.behind = true;
        start(1);
        model("1", "7");
        lay("7");
        lay("12");
        assertEquals(List.of("7", "12"), construction());
        click(panel, "Derrière");
        // The list runs from bottom to top: after 'Derrière', 1 goes beneath, and a Shift press
        // also puts 6 beneath, giving 6, 1, 7, 12.
        lay("1");
        pressStencil(6, InputEvent.SHIFT_DOWN_MASK);
        assertEquals(List.of("6", "1", "7", "12"), construction());
        // A press in the construction area at (25 vf, 15 vf) removes the top stencil, 12.
        press(EscPanel.vf * 25, EscPanel.vf * 15, 0);
        assertEquals(List.of("6", "1", "7"), construction());
        // Ctrl on 13 followed by 'Tourner' lays it turned, and it is recorded as "213".
        pressStencil(13, InputEvent.CTRL_DOWN_MASK);
        click(panel, "Tourner");
        lay("13");
        assertEquals(List.of("6", "1", "7", "213"), construction());
    }

    @Test
    void keyboardSelectsLaysTurnsAndChecks() {
        StrategiesCognitives.behind = true;
        start(1);
        model("1", "7");
        // This arrow sequence lays 1 and then 7, as the construction and movedStencils = 2 below
        // show.
        for (int i = 0; i < 7; i++) {
            key(KeyEvent.VK_RIGHT);
        }
        key(KeyEvent.VK_UP);
        for (int i = 0; i < 6; i++) {
            key(KeyEvent.VK_LEFT);
        }
        key(KeyEvent.VK_DOWN);
        assertEquals(List.of("1", "7"), construction());
        assertEquals(2, EscPanel.movedStencils);
        // F1 changes dir13 from 0 to 1.
        key(KeyEvent.VK_F1);
        assertEquals(1, EscPanel.dir13);
        // Enter judges like 'Terminé': the model counts as solved and the next one is shown.
        key(KeyEvent.VK_ENTER);
        assertEquals(2, EscPanel.modelNumber);
        assertEquals(1, EscPanel.solvedModels);
    }

    @Test
    void finishedJudgesAndChangesLevel() {
        start(2);
        model("6", "2", "7");
        lay("6", "2", "7");
        // Moving solutTime back one minute makes a minute pass on the solving clock; the correct
        // answer then raises performance to 1.
        EscPanel.solutTime -= 60000;
        click(panel, "Terminé");
        assertEquals(1, Fertig.performance);
        assertEquals(2, EscPanel.modelNumber);

        model("1", "7", "2");
        lay("1", "2");
        int before = Fertig.performance;
        click(panel, "Terminé");
        // Construction 1,2 for model 1,7,2 gives only answer 22; performance drops by one and the
        // answer can be repeated.
        assertEquals(List.of("22"), Fertig.fdBack);
        assertEquals(1, Fertig.errorCount[1][22]);
        assertEquals(before - 1, Fertig.performance);
        assertTrue(EscPanel.repeatAnswerButton.isEnabled());

        // From performance 10, one more correct answer raises level 2 to 3, resets performance to
        // 0 and brings 4-stencil models.
        Fertig.performance = 10;
        solveSlowly("6", "2", "7");
        assertEquals(3, StrategiesCognitives.niv);
        assertEquals(0, Fertig.performance);
        assertEquals(4, EscPanel.modSet.size());

        // From -12, even a correct answer takes level 3 back down to 2.
        Fertig.performance = -12;
        solveSlowly("1", "7", "2", "12");
        assertEquals(2, StrategiesCognitives.niv);
    }

    private void solveSlowly(String... stencils) {
        // Clears the construction of the previous model before the new one is laid.
        onEdt(() -> StrategiesCognitives.usans.clear());
        model(stencils);
        lay(stencils);
        EscPanel.solutTime -= 60000;
        click(panel, "Terminé");
    }

    @Test
    void immediateAnswersJudgeEachMove() {
        // With done false, 'Terminé' is disabled and each move is judged at once: stencil 10 is
        // not in model 1,7 and gives answer 20.
        StrategiesCognitives.done = false;
        start(1);
        assertFalse(EscPanel.tksFertigButton.isEnabled());
        model("1", "7");
        lay("10");
        assertEquals(20, EscPanel.remainFeedBack);
        assertEquals(1, Fertig.errorCount[1][20]);
        assertTrue(EscPanel.repeatAnswerButton.isEnabled());
    }

    @Test
    void repeatTheAnswerAndTheModel() {
        start(1);
        model("1", "7");
        lay("1", "2");
        click(panel, "Terminé");
        click(panel, "Répéter la réponse");
        // Repeating the answer counts it again, so errorCount[1][22] goes from 1 to 2.
        assertEquals(2, Fertig.errorCount[1][22]);

        onEdt(() -> StrategiesCognitives.usans.clear());
        lay("1", "7");
        click(panel, "Terminé");
        assertEquals(2, EscPanel.modelNumber);
        click(panel, "Répéter le modèle");
        // 'Répéter le modèle' shows the model that was just solved again.
        assertEquals(List.of("1", "7"), EscPanel.modSet);
    }

    @Test
    void showTheSolutionLaysTheModelThenClears() {
        start(1);
        model("1", "7");
        // the construction is only changed on the event thread, which also paints it
        List<String> shared = StrategiesCognitives.usans;
        List<String> outsideEdt = new ArrayList<>();
        // The list is replaced by one that records each add or clear made off the event thread, to
        // prove the solution's thread leaves all changes to the event thread.
        StrategiesCognitives.usans = new LinkedList<>() {
            @Override
            public boolean add(String s) {
                if (!SwingUtilities.isEventDispatchThread()) {
                    outsideEdt.add(s);
                }
                return super.add(s);
            }

            @Override
            public void clear() {
                if (!SwingUtilities.isEventDispatchThread()) {
                    outsideEdt.add("clear");
                }
                super.clear();
            }
        };
        click(panel, "Montrer la solution", "Montrer la solution");
        List<List<String>> seen = new ArrayList<>();
        seen.add(List.of());
        // Polls until loesZeigYN turns false, keeping each new state of the construction; a read
        // that collides with a change can throw, and that poll is then skipped.
        waitFor(() -> {
            try {
                List<String> now = construction();
                if (!now.equals(seen.get(seen.size() - 1))) {
                    seen.add(now);
                }
            } catch (RuntimeException concurrentMove) {
                // the solution thread is laying a stencil
            }
            return !EscPanel.loesZeigYN;
        }, 30000);
        StrategiesCognitives.usans = shared;
        assertEquals(List.of(), outsideEdt);
        // The solution is laid stencil by stencil and then cleared, with nothing done off the
        // event thread; errorCount[0][45] counts one showing.
        assertEquals(List.of(List.of(), List.of("1"), List.of("1", "7"), List.of()), seen);
        assertEquals(1, Fertig.errorCount[0][45]);
    }

    @Test
    void spontaneousReactionAfterTheWaitingTime() {
        // A waiting time of 1 lets the reaction come within the 10 s wait; code 43, nothing laid,
        // is counted along with it.
        StrategiesCognitives.spontan = 1;
        start(1);
        waitFor(() -> Fertig.errorCount[0][46] > 0, 10000);
        assertTrue(Fertig.errorCount[1][43] > 0);
    }

    @Test
    void backAndEscapeCloseTheTrainingAndResetTheCounters() {
        // Both ways out are tried in turn, each on a fresh training after one solved model.
        for (Runnable leave : new Runnable[] {() -> click(panel, "Retour"), () -> key(KeyEvent.VK_ESCAPE)}) {
            start(1);
            model("1", "7");
            lay("1", "7");
            click(panel, "Terminé");
            assertEquals(2, EscPanel.modelNumber);
            leave.run();
            // Leaving disposes the window and resets the counters: model 1, none solved,
            // remainFeedBack back to 999 and an empty model.
            assertFalse(MainPanel.tksWindow.isDisplayable());
            assertFalse(MainPanel.notYetSignal);
            assertEquals(1, EscPanel.modelNumber);
            assertEquals(0, EscPanel.solvedModels);
            assertEquals(999, EscPanel.remainFeedBack);
            assertTrue(EscPanel.modSet.isEmpty());
        }
    }
}
