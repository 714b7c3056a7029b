package esc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

// 'Protocole détaillé': the .rtf file gets the header, the model, each move, the result and the statistics;
// a later training without protocol leaves it alone
class ProtocolTest extends TrainingSupport {

    @Test
    void detailedProtocolOfATraining() throws Exception {
        main = new MainPanel();
        click(main, "Protocole détaillé");
        // The path is typed key by key, so a short directory under /tmp keeps it to characters
        // answerFileDialog can type.
        Path dir = Files.createTempDirectory(Path.of("/tmp"), "esc");
        // The answering thread starts before start(1), because that click waits until the modal
        // file dialog is closed.
        Thread user = answerFileDialog(dir + "/protocole");
        start(1);
        join(user);
        String first = EscPanel.modSet.toString();
        lay(EscPanel.modSet.toArray(new String[0]));
        click(panel, "Terminé");
        click(panel, "Retour");

        File[] files = dir.toFile().listFiles((d, name) -> name.startsWith("protocole") && name.endsWith(".rtf"));
        Charset written = Charset.defaultCharset();
        String rtf = Files.readString(files[0].toPath(), written);
        for (String part : new String[] {"{\\rtf1", "Entraînement de stratégies cognitives", "1er modèle: " + first,
            "a été placé dans la zone de construction sur les autres pochoirs", "Réponse de l'utilisateur: " + first,
            "***** juste *****", "---------- Statistique ----------"}) {
            // Each expected part goes through the default charset, as the file does, so characters
            // it cannot encode become the same replacement on both sides.
            assertTrue(rtf.contains(new String(part.getBytes(written), written)), part);
        }

        // a following training without protocol writes nothing into the earlier one
        long length = files[0].length();
        click(main, "Pas de protocole");
        start(1);
        click(panel, "Retour");
        // An unchanged length shows nothing was appended to the earlier protocol.
        assertEquals(length, files[0].length());
    }
}
