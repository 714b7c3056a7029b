package esc;

//============================================================================================================================================================================================
//   Classe AePlayWave2: joue un enregistrement WAV dans un fil à part (réponses immédiates), pour que l'enfant puisse continuer.
//============================================================================================================================================================================================
public class AePlayWave2 extends AePlayWave {

    public AePlayWave2(String wavName) {
        super(wavName);
    }
}
