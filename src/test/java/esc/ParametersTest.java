/*
 * Chooses nine parameters with the buttons, saves them through the FileDialog and then moves every
 * choice away. It reads the file back and checks the static values and the button states. Finally
 * it checks that the file is no longer held open by the process.
 */
package esc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

// Parameters set with the buttons, saved to a .TkSi file and read back
class ParametersTest extends TrainingSupport {

    /**
     * Texts are matched by prefix in button(), so each only needs to start the button's text.
     */
    private static final String[] CHOSEN = {"Niveau 5", "Protocole bref", "Avec rotation", "Activer 'Derrière'", "Réponses écrites",
        "2 minutes", "Analyser la reproduction", "Sans réponses positives", "Réponses immédiates"};

    @Test
    void saveAndReadIndividualParameters() throws Exception {
        StrategiesCognitives.oral = true;
        main = new MainPanel();
        click(main, CHOSEN);
        assertChosen();

        Path dir = Files.createTempDirectory(Path.of("/tmp"), "esc");
        // The answering thread starts before the click, because the modal save dialog blocks until
        // Enter is typed.
        Thread user = answerFileDialog(dir + "/enfant");
        click(main, "Enregistrer les paramètres individuels");
        join(user);
        // Ten values, each followed by a space; 120 is the '2 minutes' chosen above, in seconds.
        assertEquals("5 1 1 1 1 1 120 1 0 0 ", Files.readString(dir.resolve("enfant.TkSi")));

        // Clicking 'Réponses écrites' again switches written back off, as the assert below shows;
        // every other choice moves away from CHOSEN.
        click(main, "Niveau 2", "Pas de protocole", "Sans rotation", "Désactiver 'Derrière'", "Réponses écrites",
            "30 secondes", "Ne pas analyser", "Avec réponses positives", "Réponses après");
        assertEquals(2, StrategiesCognitives.niv);
        assertEquals(false, StrategiesCognitives.written);

        user = answerFileDialog(dir + "/enfant.TkSi");
        click(main, "Lire les paramètres individuels");
        join(user);
        assertChosen();
        for (String text : CHOSEN) {
            assertTrue(button(main, text).isSelected(), text);
        }
        // Oral answers were switched on before the panel was built, and they come back selected
        // after reading as well.
        assertTrue(button(main, "Réponses orales").isSelected());
        // the file is closed again after reading
        try (Stream<Path> open = Files.list(Path.of("/proc/self/fd"))) {
            // Resolves each entry in the process's open-descriptor directory (a Linux /proc
            // listing); none may point at the file just read.
            assertFalse(open.map(ParametersTest::readLink).anyMatch(dir.resolve("enfant.TkSi")::equals));
        }
    }

    private static Path readLink(Path fd) {
        // A descriptor can close between listing and reading its link, so a failure gives null,
        // which matches no path.
        try {
            return Files.readSymbolicLink(fd);
        } catch (Exception gone) {
            return null;
        }
    }

    private static void assertChosen() {
        assertEquals(5, StrategiesCognitives.niv);
        assertEquals(1, StrategiesCognitives.prot);
        assertEquals(120, StrategiesCognitives.spontan);
        // The seven flags are compared as one string, so a failure shows all of them together.
        assertEquals("true true true true true false false", StrategiesCognitives.turn + " " + StrategiesCognitives.behind + " "
            + StrategiesCognitives.oral + " " + StrategiesCognitives.written + " " + StrategiesCognitives.analyse + " "
            + StrategiesCognitives.positive + " " + StrategiesCognitives.done);
    }
}
