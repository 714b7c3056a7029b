package esc;

import java.io.IOException;
import java.net.URL;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.SourceDataLine;
import javax.sound.sampled.UnsupportedAudioFileException;

//============================================================================================================================================================================================
//   Classe AePlayWave: joue un enregistrement WAV (rétroaction orale, clic) jusqu'à la fin. run() joue dans le fil appelant, start() dans un fil à part.
//============================================================================================================================================================================================
public class AePlayWave extends Thread {

    /**
     * Resource name looked up from the root of the class path through the class loader, so it
     * takes no leading slash.
     */
    private final String wavName;      // Nom du fichier WAV dans le chemin des classes

    public AePlayWave(String wavName) {
        this.wavName = wavName;
    }

    @Override
    public void run() {
        // A missing recording is only reported on stderr and the method returns; the caller goes
        // on without sound.
        URL url = getClass().getClassLoader().getResource(wavName);
        if (url == null) {
            System.err.println("Enregistrement introuvable: " + wavName);
            return;
        }
        // Both the stream and the line are closed by try-with-resources, also when playback fails
        // part way. getSourceDataLine throws IllegalArgumentException when no line matches the
        // format, which the catch below also absorbs.
        try (AudioInputStream audioStream = AudioSystem.getAudioInputStream(url);
             SourceDataLine line = AudioSystem.getSourceDataLine(audioStream.getFormat())) {
            AudioFormat format = audioStream.getFormat();
            line.open(format);
            line.start();
            byte[] buffer = new byte[4096];
            int count;
            // read returns -1 at the end of the stream; the last chunk can be shorter than the
            // buffer, so only count bytes are written.
            while ((count = audioStream.read(buffer)) != -1) {
                line.write(buffer, 0, count);
            }
            // Waits until the queued sound has been played; without it, closing the line would cut
            // off the end of the recording.
            line.drain();
        }
        catch (UnsupportedAudioFileException | IOException | LineUnavailableException | IllegalArgumentException ex) {
            // pas de sortie son: l'entraînement continue
            System.err.println("Impossible de jouer " + wavName + ": " + ex.getMessage());
        }
    }
}
