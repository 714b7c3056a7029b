/*
 * Grades a user's answer, a list of string codes in StrategiesCognitives.usans, against the model
 * list EscPanel.modSet and writes the outcome to the protocol through MainPanel.writeProt.
 * evaluateResp is the entry point: it calls alternate, which refreshes the working copies husans
 * and hmodSet via fillIt and normalizes some adjacent pairs, then branches to correct or
 * incorrect. incorrect runs notFinished and the analyzeError methods, which append codes to fdBack
 * that then drive EscPanel.giveFeedBack, protocol lines and errorCount. All state is static and
 * shared, so every analysis method needs fillIt to have run first; statistics reports the
 * accumulated totals.
 */
package esc;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.swing.JDialog;

/**
 * Holds only static members, so there is a single shared evaluation state: one answer is graded at
 * a time, and every list below is overwritten by the next call to evaluateResp.
 */
public class Fertig {

    /**
     * Working copy of the user's answer, refilled by fillIt on each evaluation and possibly
     * reordered by alternate; all analysis methods read this list, not StrategiesCognitives.usans.
     */
    static List<String> husans = new LinkedList<>();

    /**
     * Working copy of the model, refilled by fillIt and never reordered, so the analysis compares
     * the normalized answer against the model order as shown.
     */
    static List<String> hmodSet = new LinkedList<>();

    /**
     * Feedback codes as decimal strings, cleared at the start of evaluateResp and filled by
     * incorrect and the analyzeError methods. Each code is later parsed with Integer.parseInt and
     * used as an index into feedBackTexte and errorCount, so every code must be a valid index
     * there. The same code can appear more than once, for example several "22" entries from
     * separate adjacency checks, and each copy is shown and counted.
     */
    static List<String> fdBack = new LinkedList<>();

    /**
     * Scratch result of mySubList; it holds the tail of husans after a given code and is replaced
     * before every test in analyzeError1.
     */
    static List<String> hList = new LinkedList<>();

    // 0 --> Anzahl der Ereignisse
    // 1 --> Anzahl der Feedbacks
    static int[][] errorCount = new int[2][47];

    /**
     * Milliseconds between EscPanel.solutTime and the time of a correct answer; set in correct and
     * read again by indices, so indices must run after it is set.
     */
    static long diffTime;

    /**
     * Running score that decides level changes: +1 for each correct answer, +1 more for a fast
     * one, -1 for an incorrect answer whose codes do not include "42". Above 10 the level rises
     * and below -10 it falls, and both reset it to 0. Example: eleven plain correct answers from 0
     * bring it to 11, and the next check in correct calls nivUp.
     */
    public static int performance;

    static boolean retValue;  // erlaubt, Boolsche Werte von den Methoden zu bekommen
    /**
     * position1 and position2 are shared scratch indices that each check overwrites, so no value
     * carries meaning from one check to the next.
     */
    static int position1;     // erlaubt, die Zahlenserie in einer Liste zu lokalisieren
    static int position2;     // um die Lage von ihren Elementen zu vergleichen

    /**
     * Treats certain swapped neighbours as the model order before grading, so an answer with "4"
     * directly before "2" is rewritten to "2","4", and likewise "9" before "8", the 13 variants
     * before "12", and "14" before a 13 variant. Only the first occurrence of each code is
     * examined, since indexOf is used. Example: [1,4,2,3] becomes [1,2,4,3].
     */
    public static void alternate() {
        // Must come first: it copies the current answer and model into husans and hmodSet, and
        // every swap below works on those fresh copies.
        fillIt();
        // The bound check keeps index + 1 inside the list; when "4" is the last element there is
        // no neighbour and nothing is swapped.
        int index = husans.indexOf("4");
        if (index != -1 & husans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("2")) {
                husans.set(index, "2");
                husans.set(index + 1, "4");
            }
        }
        index = husans.indexOf("9");
        // The bound uses the size of usans, which equals the size of husans because fillIt has
        // just copied usans element by element.
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("8")) {
                husans.set(index, "8");
                husans.set(index + 1, "9");
            }
        }
        // The swaps run in order and later ones see the effect of earlier ones. Example:
        // [14,13,12] first becomes [14,12,13] here, and the later "14" then "13" test then finds
        // "12" after "14" and leaves it, so the result is [14,12,13].
        index = husans.indexOf("13");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("12")) {
                husans.set(index, "12");
                husans.set(index + 1, "13");
            }
        }
        index = husans.indexOf("113");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("12")) {
                husans.set(index, "12");
                husans.set(index + 1, "113");
            }
        }
        index = husans.indexOf("213");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("12")) {
                husans.set(index, "12");
                husans.set(index + 1, "213");
            }
        }
        index = husans.indexOf("313");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("12")) {
                husans.set(index, "12");
                husans.set(index + 1, "313");
            }
        }
        // The next four blocks each look up "14" afresh, so after one swap moves "14" one step
        // right, a following test can find it at its new index.
        index = husans.indexOf("14");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("13")) {
                husans.set(index, "13");
                husans.set(index + 1, "14");
            }
        }
        index = husans.indexOf("14");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("113")) {
                husans.set(index, "113");
                husans.set(index + 1, "14");
            }
        }
        index = husans.indexOf("14");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("213")) {
                husans.set(index, "213");
                husans.set(index + 1, "14");
            }
        }
        index = husans.indexOf("14");
        if (index != -1 & StrategiesCognitives.usans.size() > index + 1 ) {
            if (husans.get(index + 1).equals("313")) {
                husans.set(index, "313");
                husans.set(index + 1, "14");
            }
        }

        // end of alternate()
    }

    /**
     * Entry point for grading. finished and spontaneous select which protocol heading is written;
     * the comparison then decides between correct and incorrect, which receive the same two flags
     * and use them again to decide what is reported and counted.
     */
    public static void evaluateResp(boolean finished, boolean spontaneous) {
        // Argument 1: Ob Pfeil
        // Argument 2: Ob Reaktion ohne Pfeil

        fdBack.clear();   // Liste von Korrekturen
        // The branches are checked in order: finished without spontaneous logs the answer as a
        // check, not finished while StrategiesCognitives.done is false logs it after a move, and
        // any spontaneous call lands in the third branch. When done is true and neither flag is
        // set, no heading is written at all.
        if (finished & ! spontaneous) {
            // von Pfeil
            MainPanel.writeProt("\\par Réponse de l'utilisateur: " + StrategiesCognitives.usans,true);
        }
        else if (! finished & ! StrategiesCognitives.done) {
            // als Reaktion auf die letzte Bewegung (nicht beendigt)
            MainPanel.writeProt("\\par Après le déplacement d'un pochoir: " + StrategiesCognitives.usans,true);
        }
        else if (spontaneous) {
            // spontane Reaktion (autonom)
            MainPanel.writeProt("\\par Par suite d'une réaction spontanée: " + StrategiesCognitives.usans,true);
            // Column 46 of the first row counts spontaneous reactions; statistics prints it as its
            // own line outside the error table.
            errorCount[0][46]++;   // spontan
        }

        // Without this call husans would still hold the previous answer, because fillIt, which
        // refreshes the working lists, runs only inside alternate.
        alternate();        // Abwaendlung fuer ben. Dominoezahl
        // List.equals compares element by element in order, so the answer counts as correct only
        // when the normalized answer has exactly the model's codes in the model's order and
        // length.
        if (husans.equals(EscPanel.modSet)) {           // korrekte Lsg.
            correct(finished, spontaneous);

        }
        else {                                          // falsche Lsg.
            incorrect(finished, spontaneous);
        }
        // end of evaluateResp
    }

    /**
     * Handles a correct answer: logs timing and indices, updates performance and feedback, reloads
     * the remaining model, optionally shows the analysis dialog, then applies level changes and
     * picks a new model. The whole body is skipped when done is true and neither finished nor
     * spontaneous is set, so that case changes no score and no model.
     */
    public static void correct(boolean finished, boolean spontaneous) {
        if (! (StrategiesCognitives.done & ! finished & ! spontaneous)) {
            // nicht spontan
            MainPanel.writeProt("\\par ***** juste *****",false);
            // Reads the clock once here so the logged seconds, the speed bonus and the rapidity
            // index in indices all use the same diffTime.
            EscPanel.newTime = Calendar.getInstance().getTimeInMillis();
            diffTime = EscPanel.newTime - EscPanel.solutTime;
            // das ist die Dauer des Loesungs-Prozesses
            MainPanel.writeProt("\\par Temps de solution: " + Math.round(diffTime / 1000)  + " seconde(s)",false);
            // Must follow the diffTime assignment, because indices divides diffTime by the model
            // size and adds it to the running totals.
            indices();
            // Index der Rapiditaet und der Strategie

            MainPanel.writeProt("\\par ",false);

            // Every correct answer adds one point before the bonus checks below.
            performance++; // korrekte Lsg.

            // The single & evaluates both sides. When performance reaches exactly 11 and positive
            // feedback is on, message 50 is shown and the speed bonus is skipped; if positive is
            // off, control falls into the else branch, where the bonus can still raise it to 12.
            if (performance == 11 & StrategiesCognitives.positive) {
                EscPanel.giveFeedBack(50);  // auf der Hoehe (aber noch nicht das Maximum)
            }
            else {
                // The speed bonus allows 2000 ms per model element. Example: a three-element model
                // solved in 5000 ms is below 6000, so performance gains a second point.
                if (diffTime < (2000 * EscPanel.modSet.size())){  // durchschnittlich < 2 Sek/Stein
                    performance++;
                    if (StrategiesCognitives.positive) {
                        EscPanel.giveFeedBack(49);
                    }
                }
                else if (StrategiesCognitives.positive) {
                    // Seeded from the current time; nextInt(4) yields 0 to 3, so one of feedback
                    // messages 45 to 48 is chosen.
                    Random zufall = new Random(System.currentTimeMillis());
                    int zufallsZahl = zufall.nextInt(4);
                    EscPanel.giveFeedBack(45 + zufallsZahl);
                }
            }

            // Modell wurde gelost
            EscPanel.remainModel.clear();
            // remainModel is cleared and refilled with every model element in order, so it matches
            // modSet after a solution.
            for (int i = 0; i < EscPanel.modSet.size(); i++) {
                EscPanel.remainModel.add(EscPanel.modSet.get(i));
            }
            // The repeat button is enabled only after a correct solution.
            EscPanel.tksRepeatButton.setEnabled(true);  // "Wiederholen"-Button

            if (StrategiesCognitives.analyse) {
                JDialog analyseWindow = new JDialog();
                // Position and size are given as multiples of EscPanel.vf.
                analyseWindow.setLocation(EscPanel.vf * 1,EscPanel.vf * 27);
                analyseWindow.setSize(EscPanel.vf * 111,EscPanel.vf * 50);
                analyseWindow.setResizable(false);
                analyseWindow.add(new Analyse());
                // The dialog is modal, so setVisible below blocks until it is closed; the level
                // change and the new model follow only afterwards.
                analyseWindow.setModal(true);
                analyseWindow.setVisible(true);
            }

            // Level changes are checked only here, after a correct answer. Because the speed bonus
            // can add two points, performance may pass 10 by more than one.
            if (performance > 10) {
                nivUp();
            }
            else if (performance < -10){
                nivDown();
            }
            // Runs after any level change, so the new model is chosen with the updated level.
            EscPanel.chooseNewMod(false);
            MainPanel.tksWindow.repaint();
        }
        // end of correct
    }

    /**
     * Handles an incorrect answer: collects codes in fdBack, gives on-screen feedback, writes
     * protocol lines, updates errorCount and lowers performance. fdBack is not cleared here;
     * evaluateResp clears it before alternate, so codes from earlier steps in the same evaluation
     * would be kept.
     */
    public static void incorrect(boolean finished, boolean spontaneous) {

        // An empty answer gets code "43" and skips the analyzers, which call husans.get(0) and
        // would fail on an empty list.
        if (husans.isEmpty()) {
            fdBack.add("43");
        }
        else {
            // A true result means the answer is an unfinished beginning of the model; it gets only
            // code "42" and no further analysis.
            retValue = notFinished(husans, hmodSet);

            if (retValue) {
                fdBack.add("42");   // Unvollstaendige Lsg.
            }
            else if ((StrategiesCognitives.behind & ! finished & ! spontaneous & (husans.size() < hmodSet.size())) |
                    (StrategiesCognitives.behind & finished & spontaneous & (husans.size() < hmodSet.size()))) {
                // zurueckgemeldete Abweichungen nur durch den ersten und dritten Test pruefen
                analyzeError1();
                // analyzeError2 is left out here. This path is taken when behind is set and the
                // answer is shorter than the model, either when neither finished nor spontaneous
                // is set or when both are.
                analyzeError3();
            }
            else {
                // Full analysis. The order matters: analyzeError1 adds "19" before its falseSerie
                // test reads fdBack, and the order of codes decides which one is shown when only
                // the first is given.
                analyzeError1();
                analyzeError2();
                analyzeError3();
            }
        }

        // Fallback codes when no analyzer found anything: "23" for a shorter answer when behind is
        // off, "24" for a longer answer, "44" otherwise. Example: model of four elements, answer
        // of three, behind off, no other codes: "23".
        if (fdBack.isEmpty()) {
            // Wenn es sich nicht um unvollstaendige Loesungen handelt
            // bzw. wenn diese schon durchs andere Verfahren (von analyzeError) entdeckt wurden und
            // bzw. wenn keine vergessene Bewegung

            if (!StrategiesCognitives.behind & husans.size() < hmodSet.size()) {
                // Vergessene Bewegung
                fdBack.add("23");
            }
            else {
                // Invention
                if (husans.size() > hmodSet.size()) {
                    // An answer longer than the model reaches here; with behind set, a shorter
                    // answer falls through to "44" instead.
                    fdBack.add("24");

                }
                else {
                    // Abweichung, die nicht erkannt wurde

                    fdBack.add("44");   // Nicht als falsch erkannte Abweichung
                }
            }
        }

        // No on-screen feedback when done is true and neither flag is set. With done true every
        // code is shown in order; otherwise only the first.
        if (!fdBack.isEmpty() & ! (StrategiesCognitives.done & ! finished & ! spontaneous)) {
            // spontane Reaktion darf keine Meldung erhalten
            if (StrategiesCognitives.done) {
                for (int i = 0; i < fdBack.size(); i++) {
                    EscPanel.giveFeedBack(Integer.parseInt(fdBack.get(i)));
                }
            }
            else {
                // Example: fdBack ["18","22"] with done false shows only message 18.
                EscPanel.giveFeedBack(Integer.parseInt(fdBack.get(0)));
                // nur die erste Meldung erhalten
            }
        }

        // The error list is written unless done is true, neither flag is set and
        // StrategiesCognitives.prot is 0 or 1.
        if (! (StrategiesCognitives.done & ! finished & ! spontaneous & (StrategiesCognitives.prot == 0 | StrategiesCognitives.prot == 1))) {
            // beim automatischem Beenden gibt es keine Fehlerliste
            for (int i = 0; i < fdBack.size(); i++) {
                // The heading is written once, before the first code, and only when the list holds
                // no "42" and is not a "44" raised while done is false and behind is true; the
                // same test guards each line below.
                if (i == 0 && !fdBack.contains("42") && !(!StrategiesCognitives.done & StrategiesCognitives.behind & fdBack.contains("44"))) {
                    MainPanel.writeProt("\\par ***** faux *****",false);
                    MainPanel.writeProt("\\par ",false);
                }
                if (!fdBack.contains("42") && !(!StrategiesCognitives.done & StrategiesCognitives.behind & fdBack.contains("44"))) {
                    // The numeric code indexes feedBackTexte directly, so texts and codes must
                    // stay aligned.
                    MainPanel.writeProt("Erreur: " + StrategiesCognitives.feedBackTexte[Integer.parseInt(fdBack.get(i))], false);
                    MainPanel.writeProt("\\par ",false);
                }
            }
        }

        // Tallies every code in row 0 of errorCount, including duplicates. "42", and "44" when
        // done is false and behind is true, are counted only when finished is set and spontaneous
        // is not; every other code is always counted.
        for (int i = 0; i < fdBack.size(); i++) {
            if (fdBack.get(i).equals("42")) {
                // Eine unvollstaendige Loesung wird nur gezaehlt,
                // wenn sie geprueft und beanstandet worden ist
                if (finished & ! spontaneous) {
                    // noch ohne Feedb. geantwortet oder autonom
                    errorCount[0][Integer.parseInt(fdBack.get(i))]++;
                }
            }
            else if (! StrategiesCognitives.done & StrategiesCognitives.behind & fdBack.get(i).equals("44")) {
                // zurueckgemeldete Abweichungen
                if (finished & ! spontaneous ) {
                    // noch ohne Feedb. geantwortet oder autonom
                    errorCount[0][Integer.parseInt(fdBack.get(i))]++;
                }
            }
            else {
                // Example: fdBack ["22","22"] raises errorCount[0][22] by two.
                errorCount[0][Integer.parseInt(fdBack.get(i))]++;
            }
        }

        // Any error list without "42" costs one point; an unfinished prefix never lowers
        // performance. Example: ["21","22"] subtracts one, ["42"] subtracts nothing.
        if (!fdBack.isEmpty() && !fdBack.contains("42")) {
            // Fehler (ausser unvollstaendiger Loesung) senken die Leistung
            performance--;
        }
        // end of incorrect
    }

    /**
     * Logs three figures for the solved model and adds two of them to running totals used by
     * statistics. The rapidity index is diffTime per model element: 6000 ms over 3 elements gives
     * 2000. The strategy index is movedStencils times 100 per element: 6 moves over 3 elements
     * gives 200. diffTime is a long, so the rapidity division truncates before Math.round. The
     * model must not be empty, since its size is the divisor.
     */
    public static void indices() {

        MainPanel.writeProt("\\par Nombre de pochoirs déplacés: " + EscPanel.movedStencils, false);
        MainPanel.writeProt("\\par Index de rapidité:           " + Math.round(diffTime / EscPanel.modSet.size()),false);
        MainPanel.writeProt("\\par Index de stratégie:          " + Math.round((EscPanel.movedStencils * 100 / EscPanel.modSet.size())),false);

        EscPanel.rapidityIndexTot += diffTime / EscPanel.modSet.size();
        EscPanel.strategyIndexTot += (EscPanel.movedStencils * 100) / EscPanel.modSet.size();
        // solvedModels is the divisor for the averages in statistics, so it must rise together
        // with the two totals above.
        EscPanel.solvedModels++;
    }

    /**
     * Raises the training level by one, capped at 9, writes the level to the protocol with RTF
     * control words, and resets performance so the next change again needs more than ten points.
     */
    public static void nivUp() {

        StrategiesCognitives.niv++;

        if (StrategiesCognitives.niv > 9) {
            // nur 9 Trainingsniveaus
            StrategiesCognitives.niv = 9;
        }
        MainPanel.writeProt("\\par \\plain\\f3\\fs24\\i Entraînement sur le niveau " + StrategiesCognitives.niv + "\\plain\\f5\\fs20",false);
        MainPanel.writeProt("\\par ",false);
        performance = 0;
    }

    /**
     * Lowers the training level by one, never below 1, logs it like nivUp and resets performance
     * to 0.
     */
    public static void nivDown() {

        StrategiesCognitives.niv--;
        //Richtlinie: Nicht unter 1 kommen (das niedrigste Niveau nicht unterschreiten).

        if (StrategiesCognitives.niv < 1) {
            StrategiesCognitives.niv = 1;
        }
        MainPanel.writeProt("\\par \\plain\\f3\\fs24\\i Entraînement sur le niveau " + StrategiesCognitives.niv + "\\plain\\f5\\fs20",false);
        MainPanel.writeProt("\\par ",false);
        performance = 0;
    }

    /**
     * Writes the final statistics table: for error codes 1 to 43 the count, the count relative to
     * the number of models shown, and the value of row 1 of errorCount, then totals, the counts in
     * columns 45 and 46, and the averages of the two indices.
     */
    public static void statistics() {
        int fehlerSumme = 0;
        double relAnzahlSumme = 0.00;
        int feedBackSumme = 0;
        double relAnzahl = 0.00;

        MainPanel.writeProt("\\par ",false);
        MainPanel.writeProt("\\par ---------- Statistique ----------",false);
        MainPanel.writeProt("\\par ",false);
        MainPanel.writeProt("\\par Nombre de modèle présentés       " + EscPanel.modelNumber,false);
        MainPanel.writeProt("\\par ",false);
        MainPanel.writeProt("\\par Description:                         Effets      Eff. rel.  Feed-backs",false);
        MainPanel.writeProt("\\par ",false);

        for (int i = 1; i < 44; i++) {
            // Relative count rounded to two decimals. Example: 3 errors over 7 models gives
            // 0.428..., times 100 is 42.857, rounded 43, divided by 100 gives 0.43. The cast makes
            // this floating-point division; with modelNumber 0 a zero count yields NaN, which
            // Math.round turns into 0.
            relAnzahl = (double) Math.round((double) errorCount[0][i] / EscPanel.modelNumber * 100) / 100 ;
            MainPanel.writeProt("\\par " + StrategiesCognitives.errortext[i] +
                    "\\tab \\tab " + errorCount[0][i] +
                    "\\tab \\tab " + relAnzahl +
                    "\\tab \\tab " + errorCount[1][i],false);
            fehlerSumme += errorCount[0][i];
            // The total of relative counts sums the already rounded values, so it can differ
            // slightly from the total count divided by modelNumber.
            relAnzahlSumme += relAnzahl;
            feedBackSumme += errorCount[1][i];
        }

        MainPanel.writeProt("\\par ",false);
        MainPanel.writeProt("\\par Total:" + "\\tab \\tab \\tab \\tab \\tab \\tab " + fehlerSumme + "\\tab \\tab " + relAnzahlSumme + "\\tab \\tab " + feedBackSumme,false);
        MainPanel.writeProt("\\par ",false);
        MainPanel.writeProt("\\par Nombre de solutions montrées:   " + errorCount[0][45],false);
        MainPanel.writeProt("\\par Nombre de réactions spontanées: " + errorCount[0][46],false);
        MainPanel.writeProt("\\par ",false);
        // Averages are printed only after more than two solved models; with solvedModels at 0 the
        // divisions below are never reached.
        if (EscPanel.solvedModels > 2) {
            MainPanel.writeProt("\\par ",false);
            MainPanel.writeProt("\\par Moyenne de l'index de rapidité:  " + Math.round(EscPanel.rapidityIndexTot / EscPanel.solvedModels), false);
            MainPanel.writeProt("\\par Moyenne de l'index de stratégie: " + Math.round(EscPanel.strategyIndexTot / EscPanel.solvedModels), false);
            MainPanel.writeProt("\\par ",false);
            MainPanel.writeProt("\\par ",false);
        }

        // end of statistics
    }

    /**
     * First error analysis: reversed order ("19"), a start code that appears later than the first
     * position ("17"), a code found after one it must not follow ("18"), the model's codes in
     * wrong order ("21"), forbidden direct neighbours ("22"), a swapped pair in a two-element
     * model ("14") and a wrong start code ("20"). Precondition: husans is not empty, as guaranteed
     * by incorrect.
     */
    public static void analyzeError1() {
        // reversed reads husans and hmodSet directly.
        retValue = reversed(husans, hmodSet);
        if (retValue) {
            fdBack.add("19");    // Rueckwaertig geloest
        }

        // indexOf greater than 0 means the code is present but not in first place; -1 (absent) and
        // 0 (first) both fail. Example: [2,1] gives index 1 for "1" and adds "17".
        if (husans.indexOf("1") > 0 | husans.indexOf("6") > 0 | husans.indexOf("10") > 0 |husans.indexOf("11") >0) {
            fdBack.add("17");   // richtiges Modell, aber zu spaet
        }

        // Stein, der nach einem bestimmten anderen Stein nicht mehr vorkommen darf
        hList = mySubList(husans, "2");
        if (hList.contains("3")){
            fdBack.add("18");
        }
        else {
            hList = mySubList(husans, "2");
            if (hList.contains("5")){
                fdBack.add("18");
            }
            else {
                hList = mySubList(husans, "2");
                if (hList.contains("8")){
                    fdBack.add("18");
                }
                else {
                    hList = mySubList(husans, "2");
                    if (hList.contains("9")){
                        fdBack.add("18");
                    }
                    else {
                        hList = mySubList(husans, "2");
                        if (hList.contains("14")){
                            fdBack.add("18");
                        }
                        else {
                            hList = mySubList(husans, "2");
                            if (hList.contains("15")){
                                fdBack.add("18");
                            }
                            else {
                                hList = mySubList(husans, "4");
                                if (hList.contains("3")){
                                    fdBack.add("18");
                                }
                                else {
                                    hList = mySubList(husans, "4");
                                    if (hList.contains("5")){
                                        fdBack.add("18");
                                    }
                                    else {
                                        hList = mySubList(husans, "4");
                                        if (hList.contains("8")){
                                            fdBack.add("18");
                                        }
                                        else {
                                            hList = mySubList(husans, "4");
                                            if (hList.contains("9")){
                                                fdBack.add("18");
                                            }
                                            else {
                                                hList = mySubList(husans, "4");
                                                if (hList.contains("14")){
                                                    fdBack.add("18");
                                                }
                                                else {
                                                    hList = mySubList(husans, "7");
                                                    if (hList.contains("3")){
                                                        fdBack.add("18");
                                                    }
                                                    else {
                                                        hList = mySubList(husans, "7");
                                                        if (hList.contains("4")){
                                                            fdBack.add("18");
                                                        }
                                                        else {
                                                            hList = mySubList(husans, "7");
                                                            if (hList.contains("5")){
                                                                fdBack.add("18");
                                                            }
                                                            else {
                                                                hList = mySubList(husans, "7");
                                                                if (hList.contains("8")){
                                                                    fdBack.add("18");
                                                                }
                                                                else {
                                                                    hList = mySubList(husans, "7");
                                                                    if (hList.contains("9")){
                                                                        fdBack.add("18");
                                                                    }
                                                                    else {
                                                                        hList = mySubList(husans, "7");
                                                                        if (hList.contains("14")){
                                                                            fdBack.add("18");
                                                                        }
                                                                        else {
                                                                            hList = mySubList(husans, "9");
                                                                            if (hList.contains("14")){
                                                                                fdBack.add("18");
                                                                            }
                                                                            else {
                                                                                hList = mySubList(husans, "12");
                                                                                if (hList.contains("2")){
                                                                                    fdBack.add("18");
                                                                                }
                                                                                else {
                                                                                    hList = mySubList(husans, "12");
                                                                                    if (hList.contains("3")){
                                                                                        fdBack.add("18");
                                                                                    }
                                                                                    else {
                                                                                        hList = mySubList(husans, "12");
                                                                                        if (hList.contains("4")){
                                                                                            fdBack.add("18");
                                                                                        }
                                                                                        else {
                                                                                            hList = mySubList(husans, "12");
                                                                                            if (hList.contains("5")){
                                                                                                fdBack.add("18");
                                                                                            }
                                                                                            else {
                                                                                                hList = mySubList(husans, "12");
                                                                                                if (hList.contains("8")){
                                                                                                    fdBack.add("18");
                                                                                                }
                                                                                                else {
                                                                                                    hList = mySubList(husans, "12");
                                                                                                    if (hList.contains("9")){
                                                                                                        fdBack.add("18");
                                                                                                    }
                                                                                                    else {
                                                                                                        hList = mySubList(husans, "12");
                                                                                                        if (hList.contains("14")){
                                                                                                            fdBack.add("18");
                                                                                                        }
                                                                                                        else {
                                                                                                            hList = mySubList(husans, "12");
                                                                                                            if (hList.contains("15")){
                                                                                                                fdBack.add("18");
                                                                                                            }
                                                                                                            else {
                                                                                                                hList = mySubList(husans, "14");
                                                                                                                if (hList.contains("9")){
                                                                                                                    fdBack.add("18");
                                                                                                                }
                                                                                                                else {
                                                                                                                    hList = mySubList(husans, "15");
                                                                                                                    if (hList.contains("2")){
                                                                                                                        fdBack.add("18");
                                                                                                                    }
                                                                                                                    else {
                                                                                                                        hList = mySubList(husans, "15");
                                                                                                                        if (hList.contains("3")){
                                                                                                                            fdBack.add("18");
                                                                                                                        }
                                                                                                                        else {
                                                                                                                            hList = mySubList(husans, "15");
                                                                                                                            if (hList.contains("5")){
                                                                                                                                fdBack.add("18");
                                                                                                                            }
                                                                                                                            else {
                                                                                                                                hList = mySubList(husans, "15");
                                                                                                                                if (hList.contains("8")){
                                                                                                                                    fdBack.add("18");
                                                                                                                                }
                                                                                                                                else {
                                                                                                                                    hList = mySubList(husans, "15");
                                                                                                                                    if (hList.contains("9")){
                                                                                                                                        fdBack.add("18");
                                                                                                                                    }
                                                                                                                                    else {
                                                                                                                                        hList = mySubList(husans, "15");
                                                                                                                                        if (hList.contains("14")){
                                                                                                                                            fdBack.add("18");
                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // falsche Zahlenserie
        if (! fdBack.contains("19") && falseSerie()) {
            // A reversed answer has the same size and elements as the model, so falseSerie would
            // also be true; the check on "19" keeps it from getting "21" as well.
            fdBack.add("21");
        }

        // 1 darf nicht direkt vor 2, 3, 4 oder 5 kommen
        position1 = husans.indexOf("1");
        // Only the first "1" is examined, and only when something follows it. Each block below can
        // add its own "22", so one answer can collect several.
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("2")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("3")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("4")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("5")){
                fdBack.add("22");
            }
        }

        // 6 darf nicht direkt vor 7, 8 oder 9 kommen
        position1 = husans.indexOf("6");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("7")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("8")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("9")){
                fdBack.add("22");
            }
        }

        // 10 darf nicht direkt vor 15 kommen
        position1 = husans.indexOf("10");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("15")){
                fdBack.add("22");
            }
        }

        // 11 darf nicht direkt vor 12, 13, 113, 213, 313 oder 14 kommen
        position1 = husans.indexOf("11");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("12")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("13")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("113")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("213")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("313")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("14")){
                fdBack.add("22");
            }
        }

        // 3 darf nicht direkt vor 2 oder 4 kommen
        position1 = husans.indexOf("3");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("2")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("4")){
                fdBack.add("22");
            }
        }

        // 5 darf nicht direkt vor 2 oder 4 kommen
        position1 = husans.indexOf("5");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("2")){
                fdBack.add("22");
            }
            else if (husans.get(position1 + 1).equals("4")){
                fdBack.add("22");
            }
        }

        // 8 darf nicht direkt vor 7 kommen
        position1 = husans.indexOf("8");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("7")){
                fdBack.add("22");
            }
        }

        // 9 darf nicht direkt vor 7 kommen
        position1 = husans.indexOf("9");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("7")){
                fdBack.add("22");
            }
        }

        // 14 darf nicht direkt vor 12 kommen
        position1 = husans.indexOf("14");
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1 + 1).equals("12")){
                fdBack.add("22");
            }
        }

        // Verwechslung in einem Modell von Laenge 2
        if (husans.size() == 2) {
            // Applies only to two-element answers and compares both elements with fixed model
            // pairs; each matching pair in either direction adds "14". Example: model [10,2]
            // answered with [1,15].
            if (hmodSet.get(0).equals("10") & hmodSet.get(1).equals("2") & husans.get(0).equals("1") & husans.get(1).equals("15")) {
                fdBack.add("14");
            }
            else if (hmodSet.get(0).equals("1") & hmodSet.get(1).equals("15") & husans.get(0).equals("10") & husans.get(1).equals("2")) {
                fdBack.add("14");
            }
            else if (hmodSet.get(0).equals("6") & hmodSet.get(1).equals("14") & husans.get(0).equals("11") & husans.get(1).equals("9")) {
                fdBack.add("14");
            }
            else if (hmodSet.get(0).equals("11") & hmodSet.get(1).equals("9") & husans.get(0).equals("6") & husans.get(1).equals("14")) {
                fdBack.add("14");
            }
        }

        // Adds "20" when the answer starts with "1", "6", "10" or "11" but the model starts with a
        // different code; both lists must have a first element.
        if ((husans.get(0).equals("1") | husans.get(0).equals("6") | husans.get(0).equals("10") | husans.get(0).equals("11")) && !husans.get(0).equals(hmodSet.get(0))) {
            fdBack.add("20");
        }
    }

    /**
     * Second error analysis: a first element that is not a start code ("16"), then substitutions
     * found at the index where the model holds a given code. Each check takes the first index of a
     * code in hmodSet and tests the answer at the same index; the && operators keep get within
     * husans. Example: model [1,2,4], answer [1,3,4]: "2" is at 1, the answer has "3" there, so
     * "2" is added.
     */
    public static void analyzeError2() {

        // das erste Element der Loesung ist kein Anfangsstein
        if ((husans.get(0).equals("2") | husans.get(0).equals("3") | husans.get(0).equals("4") | husans.get(0).equals("5")
                | husans.get(0).equals("7") | husans.get(0).equals("8") | husans.get(0).equals("9") | husans.get(0).equals("12")
                | husans.get(0).equals("13") | husans.get(0).equals("113") | husans.get(0).equals("213") |husans.get(0).equals("313")
                | husans.get(0).equals("14") | husans.get(0).equals("15"))) {
            // Any of the listed codes as the first answer element adds "16"; codes outside the
            // list, such as "1", "6", "10" or "11", do not.
            fdBack.add("16");
        }

        position1 = hmodSet.indexOf("2");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("3")) {
            fdBack.add("2");    //  3 anstatt 2
        }
        position1 = hmodSet.indexOf("3");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("2")) {
            fdBack.add("2");    //  2 anstatt 3
        }
        position1 = hmodSet.indexOf("7");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("8")) {
            fdBack.add("3");    //  8 anstatt 7
        }
        position1 = hmodSet.indexOf("8");   // 7 anstatt 8
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("7")) {
            fdBack.add("3");
        }

        //   4 anstatt 2 (es ist nur dann ein Fehler,
        //						wenn 4 nicht direkt nach 2 kommt im Modell)

        position1 = hmodSet.indexOf("2");
        position2 = hmodSet.indexOf("4");
        // Runs the "4 instead of 2" check only when the model does not have "4" directly after
        // "2". Example: model [1,2,4] gives position1 1 and position2 2, the condition is false
        // and nothing is added here.
        if ((position2 != -1 & position2 == (position1 + 1)) == false) {
            // keine Spur von Verwechslung
            if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("4")) {
                // 4 anstatt 2
                fdBack.add("6");
            }
        }

        position1 = hmodSet.indexOf("4");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("2")) {
            // 2 anstatt 4
            fdBack.add("6");
        }

        //   9 anstatt 8 (es ist nur dann ein Fehler,
        //						wenn 9 nicht direkt nach 8 kommt im Modell)

        position1 = hmodSet.indexOf("8");
        position2 = hmodSet.indexOf("9");
        if ((position2 != -1 & position2 == (position1 + 1)) == false) {
            // kein Verdacht auf Verwechslung
            if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("9")) {
                //  9 anstatt 8
                fdBack.add("7");
            }
        }
        position1 = hmodSet.indexOf("9");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("8")) {
            // 8 anstatt 9
            fdBack.add("7");
        }

        //   14 anstatt 8

        position1 = hmodSet.indexOf("8");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("14")) {
            // 14 anstatt 8
            fdBack.add("8");
        }
        position1 = hmodSet.indexOf("14");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("8")) {
            // 8 anstatt 14
            fdBack.add("8");
        }

        //   5 anstatt 2 (wenn 4 direkt nach 2 kommt im Modell)

        position1 = hmodSet.indexOf("2");
        // Example: model [1,2,4], answer [1,5,...]: "2" is at 1, "4" follows, the answer has "5"
        // there, so "9" is added. The "5 instead of 2" check further down tests the same position
        // without the "4" condition, so both "9" and "25" can be added.
        if (position1 != -1 & hmodSet.size() > position1 + 1) {
            if (husans.size() > position1) {
                if (hmodSet.get(position1 + 1).equals("4") & husans.get(position1).equals("5")) {
                    fdBack.add("9");
                }
            }
        }

        //   2 und 4 anstatt 5

        position1 = hmodSet.indexOf("5");
        // Example: model [1,5], answer [1,2,4]: "5" is at 1 and the answer has "2","4" from that
        // index, so "10" is added; the bound keeps position1 + 1 inside husans.
        if (position1 != -1 & husans.size() > position1 + 1) {
            if (husans.get(position1).equals("2") & husans.get(position1 + 1).equals("4")) {
                fdBack.add("10");
            }
        }

        //   4 anstatt 13

        position1 = hmodSet.indexOf("13");
        // The four checks for "4" in place of "13", "113", "213" or "313" all add the same code
        // "12", so the variants are reported alike.
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("4")) {
            fdBack.add("12");
        }

        //   4 anstatt 113

        position1 = hmodSet.indexOf("113");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("4")) {
            fdBack.add("12");
        }

        //   4 anstatt 213

        position1 = hmodSet.indexOf("213");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("4")) {
            fdBack.add("12");
        }

        //   4 anstatt 313

        position1 = hmodSet.indexOf("313");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("4")) {
            fdBack.add("12");
        }

        //   13, 113, 213 oder 313 anstatt 4

        position1 = hmodSet.indexOf("4");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("13") | husans.get(position1).equals("113") |
                husans.get(position1).equals("213") | husans.get(position1).equals("313")) {
            // 13, 113, 213 oder 313 anstatt 4
            fdBack.add("13");
        }

        //   5 anstatt 2

        position1 = hmodSet.indexOf("2");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("5")) {
            fdBack.add("25");
        }

        //   4 anstatt 3

        position1 = hmodSet.indexOf("3");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("4")) {
            fdBack.add("26");
        }

        //   5 anstatt 3

        position1 = hmodSet.indexOf("3");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("5")) {
            fdBack.add("27");
        }

        //   3 anstatt 4

        position1 = hmodSet.indexOf("4");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("3")) {
            fdBack.add("28");
        }

        //   5 anstatt 4

        position1 = hmodSet.indexOf("4");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("5")) {
            fdBack.add("29");
        }

        //   2 anstatt 5

        position1 = hmodSet.indexOf("5");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("2")) {
            fdBack.add("30");
        }

        //   3 anstatt 5

        position1 = hmodSet.indexOf("5");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("3")) {
            fdBack.add("31");
        }

        //   4 anstatt 5

        position1 = hmodSet.indexOf("5");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("4")) {
            fdBack.add("32");
        }

        //   9 anstatt 7

        position1 = hmodSet.indexOf("7");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("9")) {
            fdBack.add("33");
        }

        //   7 anstatt 9

        position1 = hmodSet.indexOf("9");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("7")) {
            fdBack.add("34");
        }

        //   13, 113, 213, 313 anstatt 12 (es ist nur dann ein Fehler, wenn
        //							13, 113, 213, 313 nicht unmittelbar
        //							nach 12 kommen im Modell)

        position1 = hmodSet.indexOf("12");
        position2 = hmodSet.indexOf("13");
        // Four nested tests rule out each 13 variant directly after "12" in the model; only then
        // does the substitution check run. Example: model [11,12,13] has "13" right after "12", so
        // nothing is added here.
        if ((position2 != -1 & position2 == (position1 + 1)) == false) {
            // kein Verdacht auf Verwechslung
            position2 = hmodSet.indexOf("113");
            if ((position2 != -1 & position2 == (position1 + 1)) == false) {
                position2 = hmodSet.indexOf("213");
                if ((position2 != -1 & position2 == (position1 + 1)) == false) {
                    position2 = hmodSet.indexOf("313");
                    if ((position2 != -1 & position2 == (position1 + 1)) == false) {
                        // kein Verdacht auf Verwechslung
                        if (position1 != -1 && husans.size() > position1 &&
                                husans.get(position1).equals("13") | husans.get(position1).equals("113") |
                                husans.get(position1).equals("213") | husans.get(position1).equals("313")) {
                            // 13, 113, 213 oder 313 anstatt 12
                            fdBack.add("35");
                        }
                    }
                }
            }
        }
        position1 = hmodSet.indexOf("12");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("14")) {
            // 14 anstatt 12
            fdBack.add("36");
        }
        // The four checks for "12" in place of a 13 variant all add "37"; one answer can add it
        // more than once only when the model holds several variants.
        position1 = hmodSet.indexOf("13");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("12")) {
            // 12 anstatt 13
            fdBack.add("37");
        }
        position1 = hmodSet.indexOf("113");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("12")) {
            // 12 anstatt 113 (gleichwertig zu 13)
            fdBack.add("37");
        }
        position1 = hmodSet.indexOf("213");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("12")) {
            fdBack.add("37");
        }
        position1 = hmodSet.indexOf("313");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("12")) {
            fdBack.add("37");
        }
        // "14" in place of any 13 variant adds "38", one check per variant.
        position1 = hmodSet.indexOf("13");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("14")) {
            // 14 anstatt 13
            fdBack.add("38");
        }
        position1 = hmodSet.indexOf("113");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("14")) {
            // 14 anstatt 113
            fdBack.add("38");
        }
        position1 = hmodSet.indexOf("213");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("14")) {
            // 14 anstatt 213
            fdBack.add("38");
        }
        position1 = hmodSet.indexOf("313");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("14")) {
            // 14 anstatt 313
            fdBack.add("38");
        }

        //   12 anstatt 14

        position1 = hmodSet.indexOf("14");
        // "12" in place of "14" adds "39".
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("12")) {
            // 12 anstatt 14
            fdBack.add("39");
        }

        //   13, 113, 213 oder 313 anstatt 14

        position1 = hmodSet.indexOf("14");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("13") |
                husans.get(position1).equals("113") | husans.get(position1).equals("213") | husans.get(position1).equals("313")) {
            // 13, 113, 213 oder 313 anstatt 14
            fdBack.add("40");
        }

        // end of analyze2
    }

    /**
     * Third error analysis: codes from a group absent in the model ("1"), swaps between "15" and
     * "2" ("4") and between "14" and "9" ("5"), confusion among the 13 variants ("11"), and a
     * swapped adjacent "8"/"14" pair ("15"). It runs in both analysis paths of incorrect.
     */
    public static void analyzeError3() {

        //	Wenn Steine einer Farbe verwendet wurden, die im Modell fehlt
        if (! countColors()) {
            // countColors is false as soon as one answer code belongs to a group with no member in
            // the model.
            fdBack.add("1");
        }

        //   15 anstatt 2

        position1 = hmodSet.indexOf("2");
        // Like analyzeError2, each check compares the answer at the model index of a code; both
        // directions add the same code.
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("15")) {
            // 15 anstatt 2
            fdBack.add("4");
        }
        position1 = hmodSet.indexOf("15");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("2")) {
            // 2 anstatt 15
            fdBack.add("4");
        }

        //   14 anstatt 9

        position1 = hmodSet.indexOf("9");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("14")) {
            // 14 anstatt 9
            fdBack.add("5");
        }
        position1 = hmodSet.indexOf("14");
        if (position1 != -1 && husans.size() > position1 && husans.get(position1).equals("9")) {
            // 9 anstatt 14
            fdBack.add("5");
        }

        //	Verwechslung zwischen 13, 113, 213 und 313

        if (hmodSet.contains("13") && husans.contains("113") | husans.contains("213") |husans.contains("313")) {
            // Each of the four tests can add its own "11", so one answer may add it several times.
            fdBack.add("11");
        }
        if (hmodSet.contains("113") && husans.contains("13") | husans.contains("213") |husans.contains("313")) {
            fdBack.add("11");
        }
        if (hmodSet.contains("213") && husans.contains("13") | husans.contains("113") |husans.contains("313")) {
            fdBack.add("11");
        }
        if (hmodSet.contains("313") && husans.contains("13") | husans.contains("113") |husans.contains("213")) {
            fdBack.add("11");
        }

        // Vertauschung von 8 und 14, wenn sie im Modell direkt aufeinander folgen
        position1 = hmodSet.indexOf("8");
        position2 = hmodSet.indexOf("14");
        // Example: model [6,8,14], answer [6,14,8]: position1 1, position2 2, the answer has "14"
        // at 1 and "8" at 2, so "15" is added.
        if (position2 != -1 & position2 == (position1 + 1)) {
            if (husans.size() > position2) {
                if (husans.get(position1).equals("14") & husans.get(position2).equals("8")) {
                    fdBack.add("15");
                }
            }
        }
        // Same test with the model order reversed, "14" directly followed by "8".
        position1 = hmodSet.indexOf("14");
        position2 = hmodSet.indexOf("8");
        if (position2 != -1 & position2 == (position1 + 1)) {
            if (husans.size() > position2) {
                if (husans.get(position1).equals("8") & husans.get(position2).equals("14")) {
                    fdBack.add("15");
                }
            }
        }

        // end of analyze3
    }

    /**
     * Returns true when the answer is shorter than the model and matches it position by position,
     * except that at a mismatch the answer may hold "4", "9" or a 13 variant where the model has
     * "2", "8" or "12" directly followed by that code. It compares husans with hmodSet. Example:
     * model [1,2,4,3], answer [1,4]: at index 1 "4" meets "2" followed by "4", so the result is
     * true.
     */
    public static boolean notFinished(List<String> liste1, List<String> liste2) {
        // Prueft, ob die Antwort ein noch nicht beendeter Anfang des Modells ist
        // (4, 9, 13, 113, 213, 313 duerfen dabei einem 2, 8 bzw. 12 vorgreifen)
        if (husans.size() >= hmodSet.size()) {
            // An answer as long as or longer than the model is never an unfinished beginning.
            return false;
        }
        // Any other mismatch ends the check with false; an answer with no mismatch at all is a
        // plain prefix.
        for (int i = 0; i < husans.size(); i++) {
            if (! husans.get(i).equals(hmodSet.get(i))) {
                if (husans.get(i).equals("4") & hmodSet.size() > husans.size()) {
                    // i + 1 stays inside hmodSet, because i is below husans.size(), which is below
                    // hmodSet.size().
                    if (! (hmodSet.get(i).equals("2") & hmodSet.get(i + 1).equals("4"))) {
                        return false;
                    }
                }
                else if (husans.get(i).equals("9") & hmodSet.size() > husans.size()) {
                    if (! (hmodSet.get(i).equals("8") & hmodSet.get(i + 1).equals("9"))) {
                        return false;
                    }
                }
                else if (husans.get(i).equals("13") & hmodSet.size() > husans.size()) {
                    if (! (hmodSet.get(i).equals("12") & hmodSet.get(i + 1).equals("13"))) {
                        return false;
                    }
                }
                else if (husans.get(i).equals("113") & hmodSet.size() > husans.size()) {
                    if (! (hmodSet.get(i).equals("12") & hmodSet.get(i + 1).equals("113"))) {
                        return false;
                    }
                }
                else if (husans.get(i).equals("213") & hmodSet.size() > husans.size()) {
                    if (! (hmodSet.get(i).equals("12") & hmodSet.get(i + 1).equals("213"))) {
                        return false;
                    }
                }
                else if (husans.get(i).equals("313") & hmodSet.size() > husans.size()) {
                    if (! (hmodSet.get(i).equals("12") & hmodSet.get(i + 1).equals("313"))) {
                        return false;
                    }
                }
                else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when the answer has the model's length and each element i equals model element
     * size - 1 - i. Example: model [1,2,3] with answer [3,2,1] gives true; [3,1,2] fails at index
     * 1.
     */
    public static boolean reversed(List<String> liste1, List<String> liste2) {
        // Prueft, ob die Antwort das Modell in umgekehrter Reihenfolge ist

        if (husans.size() < hmodSet.size() | husans.size() > hmodSet.size()) {
            return false;
        }
        else {
            for (int i = 0; i < husans.size(); i++) {
                if (! husans.get(i).equals(hmodSet.get(hmodSet.size() - i - 1))){
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Sorts codes into four groups: "1" to "5", "6" to "9", "11" to "14" with the 13 variants, and
     * "10" with "15". Returns false if any answer code belongs to a group with no member in the
     * model; codes outside these groups are skipped. Example: model [1,2], answer [1,7]: "7" needs
     * a code from "6" to "9", none is there, so false.
     */
    public static boolean countColors() {
        // Ueberprueft, ob die Farben der verwendeten Steine im Modell vorkommen
        for (int i = 0; i < husans.size(); i++) {
            if (husans.get(i).equals("1") |  husans.get(i).equals("2") | husans.get(i).equals("3") |
                    husans.get(i).equals("4") | husans.get(i).equals("5")) {
                // 1 oder 2 oder 3 oder 4 oder 5
                if (! (hmodSet.contains("1") |  hmodSet.contains("2") | hmodSet.contains("3") |
                        hmodSet.contains("4") | hmodSet.contains("5")))
                    return false;
            }
            else if (husans.get(i).equals("6") |  husans.get(i).equals("7") | husans.get(i).equals("8") | husans.get(i).equals("9")) {
                // 6 oder 7 oder 8 oder 9
                if (! (hmodSet.contains("6") |  hmodSet.contains("7") | hmodSet.contains("8") | hmodSet.contains("9"))) {
                    return false;
                }
            }
            else if (husans.get(i).equals("11") |
                    husans.get(i).equals("12") |
                    husans.get(i).equals("13") |
                    husans.get(i).equals("113") |
                    husans.get(i).equals("213") |
                    husans.get(i).equals("313") |
                    husans.get(i).equals("14")) {
                if (! (hmodSet.contains("11") |
                        hmodSet.contains("12") |
                        hmodSet.contains("13") |
                        hmodSet.contains("113") |
                        hmodSet.contains("213") |
                        hmodSet.contains("313") |
                        hmodSet.contains("14"))) {
                    return false;
                }
            }
            else if (husans.get(i).equals("10") | husans.get(i).equals("15") ) {
                // 10 oder 15
                if (! (hmodSet.contains("10") |  hmodSet.contains("15")))    // 10 oder 15
                    return false;
            }
        }
        // An empty answer, or one whose groups are all present in the model, passes.
        return true;
    }

    /**
     * Returns the codes after the first occurrence of myString, or an empty list. Membership is
     * tested on liste but the tail is cut from husans; callers pass husans, so both agree. subList
     * returns a view of husans, not a copy. Example: [2,7,3] with "2" gives [7,3].
     */
    public static List<String> mySubList(List<String> liste, String myString) {
        //Diese Routine erlaubt es, in eine Zahlenserie nach einem String zu suchen und
        //die Reste ab diesem String zu kriegen

        List<String> respList = new LinkedList<>();
        if (liste.contains(myString)) {
            respList = husans.subList(husans.indexOf(myString) + 1, husans.size());
        }
        else {
            respList.clear();
        }
        return respList;
    }

    /**
     * True when the answer has the model's length and every answer code occurs somewhere in the
     * model. containsAll does not count repeats, so [1,1,2] against [1,2,3] is also true. An exact
     * match would pass as well, but only incorrect answers reach here.
     */
    public static boolean falseSerie(){
        if (husans.size() != hmodSet.size()) {
            return false;
        }
        // gleiche Steine wie im Modell, aber in falscher Reihenfolge
        if (hmodSet.containsAll(husans)) {
            return true;
        }
        return false;
    }

    /**
     * Clears both working lists before copying, so no codes from an earlier answer or model
     * remain; copying keeps later reordering in alternate away from the source lists.
     */
    public static void fillIt(){
        husans.clear();
        hmodSet.clear();
        for (int i = 0; i < StrategiesCognitives.usans.size(); i++) {
            husans.add(StrategiesCognitives.usans.get(i));
        }
        for (int i = 0; i < EscPanel.modSet.size(); i++) {
            hmodSet.add(EscPanel.modSet.get(i));
        }

        // end of fillIt
    }
}
