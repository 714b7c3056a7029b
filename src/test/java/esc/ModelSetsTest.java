/*
 * Walks every stored model of the nine levels. It checks that each one, laid exactly as shown, has
 * no hidden stencil and no stencil on its own colour, and that it counts as solved. It also checks
 * that 'Démarrer' shows a model from the chosen level's set.
 */
package esc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

// The model sets of the nine levels, through 'Démarrer' and 'Terminé'
class ModelSetsTest extends TrainingSupport {

    /**
     * Index 0 is null, so LEVELS[level] lines up with level numbers 1 to 9.
     */
    private static final String[][][] LEVELS = {null, niv1.modset1, niv2.modset2, niv3.modset3, niv4.modset4, niv5.modset5,
        niv6.modset6, niv7.modset7, niv8.modset8, niv9.modset9};

    @Test
    void everyModelLaidAsShownIsCorrectAndNeitherHiddenNorOnItsOwnColour() {
        start(1);
        onEdt(() -> {
            for (int level = 1; level <= 9; level++) {
                for (String[] row : LEVELS[level]) {
                    List<String> model = Arrays.asList(row);
                    StrategiesCognitives.niv = level;
                    Fertig.performance = 0;
                    EscPanel.modSet.clear();
                    EscPanel.modSet.addAll(model);
                    StrategiesCognitives.usans.clear();
                    StrategiesCognitives.usans.addAll(model);

                    // fillIt and analyzeError1 are called on their own before the full evaluation,
                    // so codes 18 (hidden stencil) and 22 (own colour) can be checked apart from
                    // the others.
                    Fertig.fdBack.clear();
                    Fertig.fillIt();
                    Fertig.analyzeError1();
                    assertFalse(Fertig.fdBack.contains("18") || Fertig.fdBack.contains("22"), model + " " + Fertig.fdBack);

                    int solved = EscPanel.solvedModels;
                    Fertig.evaluateResp(true, false);
                    // solvedModels must rise by exactly one for each row; the message names the
                    // model and its feedback when it does not.
                    assertEquals(solved + 1, EscPanel.solvedModels, model + " " + Fertig.fdBack);
                }
            }
        });
    }

    @Test
    void startShowsAModelOfTheChosenLevel() {
        for (int level : new int[] {1, 2, 4, 7, 9}) {
            start(level);
            // The model shown must have listLaenge[level] stencils and equal one of that level's
            // rows.
            assertEquals(StrategiesCognitives.listLaenge[level], EscPanel.modSet.size());
            assertTrue(Arrays.stream(LEVELS[level]).anyMatch(row -> Arrays.asList(row).equals(EscPanel.modSet)), EscPanel.modSet.toString());
            // 'Retour' closes the training before the next level is started.
            click(panel, "Retour");
        }
    }
}
