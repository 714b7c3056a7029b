/*
 * Feeds models and constructions straight into Fertig.evaluateResp on the event thread and checks
 * which answer codes end up in Fertig.fdBack. The message of each case names the error it expects.
 * Several codes can be found at once, so most cases use contains. Too few, too many, incomplete
 * and nothing laid must each give exactly one code.
 */
package esc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

// Fertig's error analysis of a construction checked with 'Terminé'
class FertigRulesTest extends TrainingSupport {

    /**
     * Replaces both lists and evaluates as 'Terminé' would; fdBack is read after invokeAndWait
     * returns, so the evaluation has finished.
     */
    private List<String> check(List<String> model, String... construction) {
        onEdt(() -> {
            EscPanel.modSet.clear();
            EscPanel.modSet.addAll(model);
            StrategiesCognitives.usans.clear();
            StrategiesCognitives.usans.addAll(Arrays.asList(construction));
            Fertig.evaluateResp(true, false);
        });
        return Fertig.fdBack;
    }

    @Test
    void errorsOfTheConstruction() {
        start(1);
        assertTrue(check(List.of("1", "7"), "1", "12").contains("1"), "colour not in the model");
        assertTrue(check(List.of("6", "2", "4"), "6", "5").contains("9"), "hexagon instead of octagon");
        assertTrue(check(List.of("1", "7"), "7", "1").contains("19"), "reversed order");
        assertTrue(check(List.of("11", "2", "7"), "11", "2", "8").contains("18"), "hidden stencil");
        assertTrue(check(List.of("11", "2", "7"), "11", "12").contains("22"), "on its own colour");
        assertEquals(List.of("23"), check(List.of("10", "3", "7"), "10", "7"), "too few");
        assertEquals(List.of("24"), check(List.of("10", "3"), "10", "3", "15"), "too many");
        assertEquals(List.of("42"), check(List.of("1", "7"), "1"), "incomplete");
        assertEquals(List.of("43"), check(List.of("1", "7")), "nothing laid");
    }

    @Test
    void fourBeforeTwoIsTheSameFigure() {
        start(2);
        // Stencils 4 and 2 in either order make the same figure, so there is no feedback and one
        // model counts as solved.
        check(List.of("6", "2", "4"), "6", "4", "2");
        assertTrue(Fertig.fdBack.isEmpty());
        assertEquals(1, EscPanel.solvedModels);
    }
}
