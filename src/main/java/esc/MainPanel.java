/*
 * Builds a settings panel whose radio buttons and check boxes edit static fields of
 * StrategiesCognitives, saves and loads those fields as a ten-number text file, and starts a
 * session. Every control is preselected from the current static values when the panel is built,
 * and every change goes straight back to those fields through ButtonListener or CheckBoxListener,
 * so the fields, not the widgets, hold the settings. Pressing Démarrer resets counters, sets
 * EscPanel.vf from the screen size, optionally opens an RTF protocol through newProtocol, writes
 * header lines via writeProt, shows a full-screen undecorated window holding an EscPanel, and
 * starts MyThread. writeProt appends to the protocol file chosen in newProtocol and does nothing
 * while no file is set. MyThread polls the clock and calls Fertig.evaluateResp whenever more than
 * spontan seconds pass since startCountTime.
 */
package esc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MainPanel extends JPanel {

	/**
	 * Index is level minus one: niveauButton[k] carries action command niv(k+1) and sets
	 * StrategiesCognitives.niv to k+1, and the loader clicks niveauButton[niv - 1].
	 */
	static public JRadioButton[] niveauButton = new JRadioButton[9];
	/**
	 * Index equals StrategiesCognitives.prot (0, 1 or 2), which the loader uses directly as an
	 * array index.
	 */
	private final JRadioButton[] protocolButton = new JRadioButton[3];
	private final JRadioButton[] turnButton = new JRadioButton[2];
	private final JRadioButton[] behindButton = new JRadioButton[2];
	/**
	 * Six choices mapped to spontan values 30, 60, 120, 180, 300 and 32767 in index order.
	 */
	private final JRadioButton[] timeButton = new JRadioButton[6];
	private final JRadioButton[] analyseButton = new JRadioButton[2];
	/**
	 * positiveButton and fertigButton put the true setting at index 0, while turnButton,
	 * behindButton and analyseButton put false at index 0; the loader follows this when it picks
	 * which button to click.
	 */
	private final JRadioButton[] positiveButton = new JRadioButton[2];
	private final JRadioButton[] fertigButton = new JRadioButton[2];
	private final JLabel textField;
	/**
	 * Reassigned for each of the three push buttons in the constructor, so afterwards it refers
	 * only to the Démarrer button.
	 */
	private JButton mainPanelButton;
	/**
	 * Replaced by a fresh frame on every start.
	 */
	static public JFrame tksWindow = new JFrame();
	/**
	 * Target of writeProt; null means nothing is written, which is the case after a start with
	 * prot 0 or when the protocol dialog is cancelled.
	 */
	static private File protOutPathName;
	/**
	 * Time stamp taken in newProtocol and embedded in the protocol file name.
	 */
	static public Date remainDate = new Date();

	/**
	 * Arms a single error dialog: set by newProtocol, cleared by the first failed write in
	 * writeProt so later failures stay silent.
	 */
	static boolean newProt = false;
	CheckBoxListener myListener = new CheckBoxListener();
	JCheckBox gesprAnt;
	JCheckBox geschrAnt;

	/**
	 * Shared with MyThread: while true, the watchdog loop keeps polling.
	 */
	public static boolean notYetSignal;
	/**
	 * Millisecond start of the current waiting interval; MyThread resets it each time it fires.
	 */
	public static long startCountTime;
	/**
	 * When false, MyThread keeps looping but does not fire.
	 */
	public static boolean timerActive = true;
	/**
	 * Baseline for the time differences writeProt writes when zeit is true; set in newProtocol and
	 * moved forward on each such write.
	 */
	static Date remainTime;

	/**
	 * Cleared while the loader sets the check boxes, because CheckBoxListener flips fields instead
	 * of reading the box state.
	 */
	static boolean checkboxListenerActive = true;
	

	/**
	 * Uses a null layout, so every control's place comes only from its setBounds rectangle. Each
	 * radio button is preselected from the matching StrategiesCognitives field and tagged with an
	 * action command that ButtonListener maps back to that same field, and each ButtonGroup keeps
	 * one choice per setting. If a field holds a value no button matches, such as a niv outside 1
	 * to 9, that group starts with nothing selected.
	 */
	public MainPanel() {
		setLayout(null);
		setBackground(Color.LIGHT_GRAY);

		ButtonGroup bg1 = new ButtonGroup();
		ButtonGroup bg2 = new ButtonGroup();
		ButtonGroup bg3 = new ButtonGroup();
		ButtonGroup bg4 = new ButtonGroup();
		ButtonGroup bg5 = new ButtonGroup();
		ButtonGroup bg6 = new ButtonGroup();
		ButtonGroup bg7 = new ButtonGroup();
		ButtonGroup bg8 = new ButtonGroup();

		// One listener instance serves all radio buttons and the three push buttons, dispatching
		// on the action command string.
		ButtonListener buttonL = new ButtonListener();

		niveauButton[0] = new JRadioButton("Niveau 1");
		niveauButton[0].setBounds(10, 30, 100, 22);
		niveauButton[0].setBackground(Color.LIGHT_GRAY);
		niveauButton[0].setSelected(StrategiesCognitives.niv == 1);
		niveauButton[0].addActionListener(buttonL);
		niveauButton[0].setActionCommand("niv1");
		bg1.add(niveauButton[0]);
		add(niveauButton[0]);

		niveauButton[1] = new JRadioButton("Niveau 2");
		niveauButton[1].setBounds(210, 30, 100, 22);
		niveauButton[1].setBackground(Color.LIGHT_GRAY);
		niveauButton[1].setSelected(StrategiesCognitives.niv == 2);
		niveauButton[1].addActionListener(buttonL);
		niveauButton[1].setActionCommand("niv2");
		bg1.add(niveauButton[1]);
		add(niveauButton[1]);

		niveauButton[2] = new JRadioButton("Niveau 3");
		niveauButton[2].setBounds(410, 30, 100, 22);
		niveauButton[2].setBackground(Color.LIGHT_GRAY);
		niveauButton[2].setSelected(StrategiesCognitives.niv == 3);
		niveauButton[2].addActionListener(buttonL);
		niveauButton[2].setActionCommand("niv3");
		bg1.add(niveauButton[2]);
		add(niveauButton[2]);

		niveauButton[3] = new JRadioButton("Niveau 4");
		niveauButton[3].setBounds(10, 50, 100, 22);
		niveauButton[3].setBackground(Color.LIGHT_GRAY);
		niveauButton[3].setSelected(StrategiesCognitives.niv == 4);
		niveauButton[3].addActionListener(buttonL);
		niveauButton[3].setActionCommand("niv4");
		bg1.add(niveauButton[3]);
		add(niveauButton[3]);

		niveauButton[4] = new JRadioButton("Niveau 5");
		niveauButton[4].setBounds(210, 50, 100, 22);
		niveauButton[4].setBackground(Color.LIGHT_GRAY);
		niveauButton[4].setSelected(StrategiesCognitives.niv == 5);
		niveauButton[4].addActionListener(buttonL);
		niveauButton[4].setActionCommand("niv5");
		bg1.add(niveauButton[4]);
		add(niveauButton[4]);

		niveauButton[5] = new JRadioButton("Niveau 6");
		niveauButton[5].setBounds(410, 50, 100, 22);
		niveauButton[5].setBackground(Color.LIGHT_GRAY);
		niveauButton[5].setSelected(StrategiesCognitives.niv == 6);
		niveauButton[5].addActionListener(buttonL);
		niveauButton[5].setActionCommand("niv6");
		bg1.add(niveauButton[5]);
		add(niveauButton[5]);

		niveauButton[6] = new JRadioButton("Niveau 7");
		niveauButton[6].setBounds(10, 70, 100, 22);
		niveauButton[6].setBackground(Color.LIGHT_GRAY);
		niveauButton[6].setSelected(StrategiesCognitives.niv == 7);
		niveauButton[6].addActionListener(buttonL);
		niveauButton[6].setActionCommand("niv7");
		bg1.add(niveauButton[6]);
		add(niveauButton[6]);

		niveauButton[7] = new JRadioButton("Niveau 8");
		niveauButton[7].setBounds(210, 70, 100, 22);
		niveauButton[7].setBackground(Color.LIGHT_GRAY);
		niveauButton[7].setSelected(StrategiesCognitives.niv == 8);
		niveauButton[7].addActionListener(buttonL);
		niveauButton[7].setActionCommand("niv8");
		bg1.add(niveauButton[7]);
		add(niveauButton[7]);

		niveauButton[8] = new JRadioButton("Niveau 9");
		niveauButton[8].setBounds(410, 70, 100, 22);
		niveauButton[8].setBackground(Color.LIGHT_GRAY);
		niveauButton[8].setSelected(StrategiesCognitives.niv == 9);
		niveauButton[8].addActionListener(buttonL);
		niveauButton[8].setActionCommand("niv9");
		bg1.add(niveauButton[8]);
		add(niveauButton[8]);

		protocolButton[0] = new JRadioButton("Pas de protocole");
		protocolButton[0].setBounds(10, 100, 200, 22);
		protocolButton[0].setBackground(Color.LIGHT_GRAY);
		protocolButton[0].setSelected(StrategiesCognitives.prot == 0);
		protocolButton[0].addActionListener(buttonL);
		protocolButton[0].setActionCommand("nP");
		bg2.add(protocolButton[0]);
		add(protocolButton[0]);

		protocolButton[1] = new JRadioButton("Protocole bref");
		protocolButton[1].setBounds(210, 100, 200, 22);
		protocolButton[1].setBackground(Color.LIGHT_GRAY);
		protocolButton[1].setSelected(StrategiesCognitives.prot == 1);
		protocolButton[1].addActionListener(buttonL);
		protocolButton[1].setActionCommand("kP");
		bg2.add(protocolButton[1]);
		add(protocolButton[1]);

		protocolButton[2] = new JRadioButton("Protocole détaillé");
		protocolButton[2].setBounds(410, 100, 200, 22);
		protocolButton[2].setBackground(Color.LIGHT_GRAY);
		protocolButton[2].setSelected(StrategiesCognitives.prot == 2);
		protocolButton[2].addActionListener(buttonL);
		protocolButton[2].setActionCommand("aP");
		bg2.add(protocolButton[2]);
		add(protocolButton[2]);

		turnButton[0] = new JRadioButton("Sans rotation");
		turnButton[0].setBounds(10, 130, 200, 22);
		turnButton[0].setBackground(Color.LIGHT_GRAY);
		turnButton[0].setSelected(!StrategiesCognitives.turn);
		turnButton[0].addActionListener(buttonL);
		turnButton[0].setActionCommand("oD");
		bg3.add(turnButton[0]);
		add(turnButton[0]);

		turnButton[1] = new JRadioButton("Avec rotation");
		turnButton[1].setBounds(210, 130, 200, 22);
		turnButton[1].setBackground(Color.LIGHT_GRAY);
		turnButton[1].setSelected(StrategiesCognitives.turn);
		turnButton[1].addActionListener(buttonL);
		turnButton[1].setActionCommand("mD");
		bg3.add(turnButton[1]);
		add(turnButton[1]);

		behindButton[0] = new JRadioButton("Désactiver 'Derrière'");
		behindButton[0].setBounds(10, 160, 200, 22);
		behindButton[0].setBackground(Color.LIGHT_GRAY);
		behindButton[0].setSelected(!StrategiesCognitives.behind);
		behindButton[0].addActionListener(buttonL);
		behindButton[0].setActionCommand("Ha");
		bg4.add(behindButton[0]);
		add(behindButton[0]);

		behindButton[1] = new JRadioButton("Activer 'Derrière'");
		behindButton[1].setBounds(210, 160, 200, 22);
		behindButton[1].setBackground(Color.LIGHT_GRAY);
		behindButton[1].setSelected(StrategiesCognitives.behind);
		behindButton[1].addActionListener(buttonL);
		behindButton[1].setActionCommand("He");
		bg4.add(behindButton[1]);
		add(behindButton[1]);

		// The two check boxes are not grouped: both may be on, and CheckBoxListener keeps at least
		// one on.
		gesprAnt = new JCheckBox("Réponses orales");
		gesprAnt.setBounds(10, 190, 200, 22);
		gesprAnt.setBackground(Color.LIGHT_GRAY);
		gesprAnt.setSelected(StrategiesCognitives.oral);
		gesprAnt.addItemListener(myListener);
		add(gesprAnt);

		geschrAnt = new JCheckBox("Réponses écrites");
		geschrAnt.setBounds(210, 190, 200, 22);
		geschrAnt.setBackground(Color.LIGHT_GRAY);
		geschrAnt.setSelected(StrategiesCognitives.written);
		geschrAnt.addItemListener(myListener);
		add(geschrAnt);

		textField = new JLabel("Temps d'attente jusqu'aux réactions spontanées:");
		textField.setBounds(15, 230, 320, 15);
		textField.setForeground(Color.BLACK);
		add(textField);

		timeButton[0] = new JRadioButton("30 secondes");
		timeButton[0].setBounds(10, 250, 200, 22);
		timeButton[0].setBackground(Color.LIGHT_GRAY);
		timeButton[0].setSelected(StrategiesCognitives.spontan == 30);
		timeButton[0].addActionListener(buttonL);
		timeButton[0].setActionCommand("dS");
		bg5.add(timeButton[0]);
		add(timeButton[0]);

		timeButton[1] = new JRadioButton("1 minute");
		timeButton[1].setBounds(210, 250, 200, 22);
		timeButton[1].setBackground(Color.LIGHT_GRAY);
		timeButton[1].setSelected(StrategiesCognitives.spontan == 60);
		timeButton[1].addActionListener(buttonL);
		timeButton[1].setActionCommand("eM");
		bg5.add(timeButton[1]);
		add(timeButton[1]);

		timeButton[2] = new JRadioButton("2 minutes");
		timeButton[2].setBounds(410, 250, 200, 22);
		timeButton[2].setBackground(Color.LIGHT_GRAY);
		timeButton[2].setSelected(StrategiesCognitives.spontan == 120);
		timeButton[2].addActionListener(buttonL);
		timeButton[2].setActionCommand("zM");
		bg5.add(timeButton[2]);
		add(timeButton[2]);

		timeButton[3] = new JRadioButton("3 minutes");
		timeButton[3].setBounds(10, 270, 200, 22);
		timeButton[3].setBackground(Color.LIGHT_GRAY);
		timeButton[3].setSelected(StrategiesCognitives.spontan == 180);
		timeButton[3].addActionListener(buttonL);
		timeButton[3].setActionCommand("dM");
		bg5.add(timeButton[3]);
		add(timeButton[3]);

		timeButton[4] = new JRadioButton("5 minutes");
		timeButton[4].setBounds(210, 270, 200, 22);
		timeButton[4].setBackground(Color.LIGHT_GRAY);
		timeButton[4].setSelected(StrategiesCognitives.spontan == 300);
		timeButton[4].addActionListener(buttonL);
		timeButton[4].setActionCommand("fM");
		bg5.add(timeButton[4]);
		add(timeButton[4]);

		timeButton[5] = new JRadioButton("Pas de réactions spontanées");
		timeButton[5].setBounds(410, 270, 230, 22);
		timeButton[5].setBackground(Color.LIGHT_GRAY);
		// 32767 seconds is just over nine hours (32767 / 3600 ≈ 9.1), so with this choice MyThread
		// fires only after more than 32,767,000 ms without a reset.
		timeButton[5].setSelected(StrategiesCognitives.spontan == 32767);
		timeButton[5].addActionListener(buttonL);
		timeButton[5].setActionCommand("kS");
		bg5.add(timeButton[5]);
		add(timeButton[5]);

		analyseButton[0] = new JRadioButton("Ne pas analyser la reproduction");
		analyseButton[0].setBounds(10, 300, 250, 22);
		analyseButton[0].setBackground(Color.LIGHT_GRAY);
		analyseButton[0].setSelected(!StrategiesCognitives.analyse);
		analyseButton[0].addActionListener(buttonL);
		analyseButton[0].setActionCommand("na");
		bg6.add(analyseButton[0]);
		add(analyseButton[0]);

		analyseButton[1] = new JRadioButton("Analyser la reproduction");
		analyseButton[1].setBounds(410, 300, 200, 22);
		analyseButton[1].setBackground(Color.LIGHT_GRAY);
		analyseButton[1].setSelected(StrategiesCognitives.analyse);
		analyseButton[1].addActionListener(buttonL);
		analyseButton[1].setActionCommand("aa");
		bg6.add(analyseButton[1]);
		add(analyseButton[1]);

		positiveButton[0] = new JRadioButton("Avec réponses positives");
		positiveButton[0].setBounds(10, 330, 200, 22);
		positiveButton[0].setBackground(Color.LIGHT_GRAY);
		positiveButton[0].setSelected(StrategiesCognitives.positive);
		positiveButton[0].addActionListener(buttonL);
		positiveButton[0].setActionCommand("mpA");
		bg7.add(positiveButton[0]);
		add(positiveButton[0]);

		positiveButton[1] = new JRadioButton("Sans réponses positives");
		positiveButton[1].setBounds(210, 330, 200, 22);
		positiveButton[1].setBackground(Color.LIGHT_GRAY);
		positiveButton[1].setSelected(!StrategiesCognitives.positive);
		positiveButton[1].addActionListener(buttonL);
		positiveButton[1].setActionCommand("opA");
		bg7.add(positiveButton[1]);
		add(positiveButton[1]);

		fertigButton[0] = new JRadioButton("Réponses après avoir cliqué sur le bouton 'Terminé'");
		fertigButton[0].setBounds(10, 360, 370, 22);
		fertigButton[0].setBackground(Color.LIGHT_GRAY);
		fertigButton[0].setSelected(StrategiesCognitives.done);
		fertigButton[0].addActionListener(buttonL);
		fertigButton[0].setActionCommand("mKF");
		bg8.add(fertigButton[0]);
		add(fertigButton[0]);

		fertigButton[1] = new JRadioButton("Réponses immédiates");
		fertigButton[1].setBounds(410, 360, 200, 22);
		fertigButton[1].setBackground(Color.LIGHT_GRAY);
		fertigButton[1].setSelected(!StrategiesCognitives.done);
		fertigButton[1].addActionListener(buttonL);
		fertigButton[1].setActionCommand("oKF");
		bg8.add(fertigButton[1]);
		add(fertigButton[1]);

		mainPanelButton = new JButton("Enregistrer les paramètres individuels…");
		mainPanelButton.setBounds(10, 410, 300, 25);
		mainPanelButton.setBackground(Color.LIGHT_GRAY);
		mainPanelButton.setEnabled(true);
		mainPanelButton.addActionListener(buttonL);
		mainPanelButton.setActionCommand("indspeich");
		add(mainPanelButton);

		mainPanelButton = new JButton("Lire les paramètres individuels…");
		mainPanelButton.setBounds(10, 440, 300, 25);
		mainPanelButton.setBackground(Color.LIGHT_GRAY);
		mainPanelButton.setEnabled(true);
		mainPanelButton.addActionListener(buttonL);
		mainPanelButton.setActionCommand("ineinles");
		add(mainPanelButton);

		mainPanelButton = new JButton("Démarrer");
		mainPanelButton.setBounds(402, 410, 170, 55);
		mainPanelButton.setBackground(Color.WHITE);
		mainPanelButton.setEnabled(true);
		mainPanelButton.addActionListener(buttonL);
		mainPanelButton.setActionCommand("start");
		add(mainPanelButton);

	} // eigener Konstruktor

	// CheckBoxListener
	// ------------------------------------------------------------------------------------------------------

	class CheckBoxListener implements ItemListener {
		/**
		 * Flips the field for the box that changed rather than reading isSelected, so field and
		 * box must start in sync. If both end up false, oral is forced back on; that setSelected
		 * raises a nested event for gesprAnt which flips oral to false again, the nested check
		 * restores it to true, and its own setSelected changes nothing, so the outcome is oral
		 * true with the box checked.
		 */
		public void itemStateChanged(ItemEvent e) {
			if (checkboxListenerActive) {
				Object source = e.getSource();
	
				if (source == gesprAnt)
					StrategiesCognitives.oral = !StrategiesCognitives.oral;
				if (source == geschrAnt)
					StrategiesCognitives.written = !StrategiesCognitives.written;
				if (!StrategiesCognitives.oral & !StrategiesCognitives.written) {
					StrategiesCognitives.oral = true;
					gesprAnt.setSelected(true);
				}
			}
		}
	} // class Checkboxlistener

	// ButtonListener
	// ------------------------------------------------------------------------------------------------------

	class ButtonListener implements ActionListener {
		/**
		 * Each radio command writes one StrategiesCognitives field; the remaining commands save
		 * settings, load settings or start a session, and unknown commands fall through with no
		 * effect.
		 */
		public void actionPerformed(ActionEvent event) {
			String cmd = event.getActionCommand();

			if (cmd.equals("niv1"))
				StrategiesCognitives.niv = 1;
			else if (cmd.equals("niv2"))
				StrategiesCognitives.niv = 2;
			else if (cmd.equals("niv3"))
				StrategiesCognitives.niv = 3;
			else if (cmd.equals("niv4"))
				StrategiesCognitives.niv = 4;
			else if (cmd.equals("niv5"))
				StrategiesCognitives.niv = 5;
			else if (cmd.equals("niv6"))
				StrategiesCognitives.niv = 6;
			else if (cmd.equals("niv7"))
				StrategiesCognitives.niv = 7;
			else if (cmd.equals("niv8"))
				StrategiesCognitives.niv = 8;
			else if (cmd.equals("niv9"))
				StrategiesCognitives.niv = 9;
			else if (cmd.equals("nP"))
				StrategiesCognitives.prot = 0;
			else if (cmd.equals("kP"))
				StrategiesCognitives.prot = 1;
			else if (cmd.equals("aP"))
				StrategiesCognitives.prot = 2;
			else if (cmd.equals("oD"))
				StrategiesCognitives.turn = false;
			else if (cmd.equals("mD"))
				StrategiesCognitives.turn = true;
			else if (cmd.equals("Ha"))
				StrategiesCognitives.behind = false;
			else if (cmd.equals("He"))
				StrategiesCognitives.behind = true;
			else if (cmd.equals("dS"))
				StrategiesCognitives.spontan = 30;
			else if (cmd.equals("eM"))
				StrategiesCognitives.spontan = 60;
			else if (cmd.equals("zM"))
				StrategiesCognitives.spontan = 120;
			else if (cmd.equals("dM"))
				StrategiesCognitives.spontan = 180;
			else if (cmd.equals("fM"))
				StrategiesCognitives.spontan = 300;
			else if (cmd.equals("kS"))
				StrategiesCognitives.spontan = 32767;
			else if (cmd.equals("na"))
				StrategiesCognitives.analyse = false;
			else if (cmd.equals("aa"))
				StrategiesCognitives.analyse = true;
			else if (cmd.equals("mpA"))
				StrategiesCognitives.positive = true;
			else if (cmd.equals("opA"))
				StrategiesCognitives.positive = false;
			else if (cmd.equals("mKF"))
				StrategiesCognitives.done = true;
			else if (cmd.equals("oKF"))
				StrategiesCognitives.done = false;

			// Paramètres individuels enregistrer
			else if (cmd.equals("indspeich")) {
				// The invisible frame serves only as the owner of the file dialog.
				JFrame unsichtbarWindow = new JFrame();
				unsichtbarWindow.setVisible(false);

				FileDialog file = new FileDialog(unsichtbarWindow, "Paramètres individuels (.TkSi)", FileDialog.SAVE);
				file.setFile("");
				// The file dialog is modal, so setVisible blocks until it closes; getFile then
				// returns null if the user cancelled, which skips saving.
				file.setVisible(true);

				if (file.getFile() != null) {
					String indEinstPathNameString = file.getDirectory() + file.getFile(); 
					// enlever l'extension du nom du fichier seulement, pas les points du répertoire
					if (file.getFile().contains(".")) {
						// Looks for the first dot only after the directory part, so dots in folder
						// names survive. Example: directory /data/cfg.d/ and file profil.old.txt
						// give /data/cfg.d/profil, and .TkSi is then appended.
						indEinstPathNameString = indEinstPathNameString.substring(0, indEinstPathNameString.indexOf(".", file.getDirectory().length()));
					}

					indEinstPathNameString += ".TkSi";
					File indEinstOutPathName = new File(indEinstPathNameString);

					boolean erfolg;
					// Writes ten space-separated integers in a fixed order: niv, prot, turn,
					// behind, oral, written, spontan, analyse, positive, done, with booleans as 0
					// or 1 and a trailing space. Example: level 3, brief protocol, rotation on,
					// oral only, a 60 s wait and the rest off give "3 1 1 0 1 0 60 0 0 0 ". The
					// reader depends on this exact order.
					try (FileWriter fstream = new FileWriter(indEinstOutPathName);
						 BufferedWriter profilWriter = new BufferedWriter(fstream)) {
						String s;
						int helpVar;

													
						s = String.valueOf(StrategiesCognitives.niv);
						profilWriter.write(s+" ");
						s = String.valueOf(StrategiesCognitives.prot);
						profilWriter.write(s+" ");

						if (!StrategiesCognitives.turn) helpVar = 0;
						else helpVar = 1;
						s = String.valueOf(helpVar);
						profilWriter.write(s+" ");
						if (!StrategiesCognitives.behind) helpVar = 0;
						else helpVar = 1;
						s = String.valueOf(helpVar);
						profilWriter.write(s+" ");
						if (!StrategiesCognitives.oral) helpVar = 0;
						else helpVar = 1;
						s = String.valueOf(helpVar);
						profilWriter.write(s+" ");
						if (!StrategiesCognitives.written) helpVar = 0;
						else helpVar = 1;
						s = String.valueOf(helpVar);
						profilWriter.write(s+" ");
						s = String.valueOf(StrategiesCognitives.spontan);
						profilWriter.write(s+" ");
						if (!StrategiesCognitives.analyse) helpVar = 0;
						else helpVar = 1;
						s = String.valueOf(helpVar);
						profilWriter.write(s+" ");
						if (!StrategiesCognitives.positive) helpVar = 0;
						else helpVar = 1;
						s = String.valueOf(helpVar);
						profilWriter.write(s+" ");
						if (!StrategiesCognitives.done) helpVar = 0;
						else helpVar = 1;
						s = String.valueOf(helpVar);
						profilWriter.write(s+" ");

						// Closing here before the try-with-resources close is harmless, since
						// closing an already closed writer has no effect.
						profilWriter.close();

						erfolg = true;
					}
					catch (IOException ex) {
						System.err.println("Impossible de créer le fichier");
						erfolg = false;
					}

					// Shown only when creating or writing the file threw; a cancelled dialog shows
					// nothing.
					if (!erfolg)
						JOptionPane
								.showMessageDialog(null, "Les paramètres individuels ne pouvaient pas être enregistrés.");
				}
			} // Paramètres individuels enregistrer

			// Paramètres individuels lire
			else if (cmd.equals("ineinles")) {
				JFrame unsichtbarWindow = new JFrame();
				unsichtbarWindow.setVisible(false);

				FileDialog file = new FileDialog(unsichtbarWindow, "Paramètres individuels (.TkSi)", FileDialog.LOAD);
				// Accepts names ending in TkSi; the test is case-sensitive and does not require a
				// dot before the extension.
				file.setFilenameFilter(new FilenameFilter() {
					String[] extensions = new String[] { "TkSi" };

					public boolean accept(File file, String name) {
						for (String extension : extensions) {
							if (name.endsWith(extension)) {
								return true;
							}
						}
						return false;
					}
				});

				file.setVisible(true);

				if (file.getFile() != null) {
					String indEinstPathNameString = file.getDirectory() + file.getFile();
					File indEinstInPathName = new File(indEinstPathNameString);
					
					boolean error;
					// Reads the fields in the order the save branch wrote them; StreamTokenizer
					// parses each number as a double, cast back to int. A token that is not a
					// number, or end of file, leaves niv, prot and spontan unchanged, while each
					// boolean then takes whatever helpVar still holds from the last numeric token,
					// since helpVar is reused.
					try (BufferedReader br = new BufferedReader(new FileReader(indEinstInPathName))) {
						int tokenType;
						StreamTokenizer st = new StreamTokenizer(br);

						int helpVar = 0;

						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								StrategiesCognitives.niv = (int) st.nval;
						}	
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								StrategiesCognitives.prot = (int) st.nval;
						} 
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								helpVar = (int) st.nval;
						} 
						StrategiesCognitives.turn = helpVar != 0;				
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								helpVar = (int) st.nval;
						}
						StrategiesCognitives.behind = helpVar != 0;
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								helpVar = (int) st.nval;
						}
						StrategiesCognitives.oral = helpVar != 0;
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								helpVar = (int) st.nval;
						}
						StrategiesCognitives.written = helpVar != 0;
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								StrategiesCognitives.spontan = (int) st.nval;
						}
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								helpVar = (int) st.nval;
						}
						StrategiesCognitives.analyse = helpVar != 0;
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								helpVar = (int) st.nval;
						}
						StrategiesCognitives.positive = helpVar != 0;
						tokenType = st.nextToken();
						switch (tokenType) {
							case StreamTokenizer.TT_NUMBER:
								helpVar = (int) st.nval;
						}
						// done alone tests for exactly 1, so any other number, including 2, reads
						// as false, whereas the other booleans accept any nonzero value.
						StrategiesCognitives.done = helpVar == 1;

						error = false;
					}
					catch (IOException ex) {
						error = true;
					}

					// On success the controls are brought in line by clicking them; each doClick
					// runs ButtonListener, which writes the same value back, so fields and buttons
					// agree afterwards.
					if (error) {
						JOptionPane.showMessageDialog(null, "Les paramètres individuels ne pouvaient pas être lus.");
					}
					else {					
						// niv must lie between 1 and 9 and prot between 0 and 2 here, since both
						// are used as array indices.
						niveauButton[StrategiesCognitives.niv - 1].doClick();

						protocolButton[StrategiesCognitives.prot].doClick();

						if (!StrategiesCognitives.turn) turnButton[0].doClick();
						else turnButton[1].doClick();

						if (!StrategiesCognitives.behind) behindButton[0].doClick();
						else behindButton[1].doClick();

						// setSelected fires item events only when the state changes, and the
						// listener would then flip the value just loaded; turning it off keeps the
						// loaded oral and written values.
						checkboxListenerActive = false;
						gesprAnt.setSelected(StrategiesCognitives.oral);
						geschrAnt.setSelected(StrategiesCognitives.written);
						checkboxListenerActive = true;

						// Maps the six known waiting times back to their buttons; any other loaded
						// value clicks none, so the previously selected time button stays marked
						// while spontan keeps the loaded number.
						switch (StrategiesCognitives.spontan) {
							case 30:
								timeButton[0].doClick();
								break;
							case 60:
								timeButton[1].doClick();
								break;
							case 120:
								timeButton[2].doClick();
								break;
							case 180:
								timeButton[3].doClick();
								break;
							case 300:
								timeButton[4].doClick();
								break;
							case 32767:
								timeButton[5].doClick();
								break;
						}

						if (!StrategiesCognitives.analyse) analyseButton[0].doClick();
						else analyseButton[1].doClick();

						if (!StrategiesCognitives.positive) positiveButton[1].doClick();
						else positiveButton[0].doClick();
						
						if (StrategiesCognitives.done) fertigButton[0].doClick();
						else fertigButton[1].doClick();
					}
				}
			} // Lire les paramètres individuels

			else if (cmd.equals("start")) {
				// Clears a 2 by 47 block of Fertig.errorCount before each session.
				for (int i = 0; i < 2; i++)
					for (int j = 0; j < 47; j++)
						Fertig.errorCount[i][j] = 0;

				Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
				int screenX = (int) d.getWidth();
				int screenY = (int) d.getHeight();

				// Starts at 13 and steps down by one per threshold pair; the pairs shrink by 114
				// px in width and 74 px in height, either dimension below its threshold is enough,
				// and since later tests overwrite earlier ones the smallest matched pair wins.
				// Example: 1280×800 is below 1480/960, 1366/886 (width) and 1252/812 (height) but
				// not 1138/738, so vf becomes 10 and the protocol records screen size 6. Anything
				// under 682 wide or 442 high gets 5.
				EscPanel.vf = 13;
				if (screenX < 1480 | screenY < 960)
					EscPanel.vf = 12;
				if (screenX < 1366 | screenY < 886)
					EscPanel.vf = 11;
				if (screenX < 1252 | screenY < 812)
					EscPanel.vf = 10;
				if (screenX < 1138 | screenY < 738)
					EscPanel.vf = 9;
				if (screenX < 1024 | screenY < 664)
					EscPanel.vf = 8;
				if (screenX < 910 | screenY < 590)
					EscPanel.vf = 7;
				if (screenX < 796 | screenY < 516)
					EscPanel.vf = 6;
				if (screenX < 682 | screenY < 442)
					EscPanel.vf = 5;

				// Called before the protocol lines so the 1er modèle line records EscPanel.modSet
				// as this call leaves it.
				EscPanel.chooseNewMod(true);

				// Protocole
				protOutPathName = null;
				// protOutPathName was just reset, so with prot 0, or when the dialog in
				// newProtocol is cancelled, it stays null and the writeProt calls below write
				// nothing.
				if (StrategiesCognitives.prot != 0)
					newProtocol();

				// Lines are RTF fragments: \par starts a paragraph, and \plain\f3\fs24\i switches
				// to italic font 3 at 12 pt before \plain\f5\fs20 returns to font 5 at 10 pt.
				writeProt("\\par Taille de l'écran: " + (EscPanel.vf - 4), false);
				writeProt("\\par ", false);
				writeProt("\\par \\plain\\f3\\fs24\\i Entraînement sur le niveau " + StrategiesCognitives.niv
						+ "\\plain\\f5\\fs20", false);
				writeProt("\\par ", false);
				writeProt("\\par 1er modèle: " + EscPanel.modSet, false);
				writeProt("\\par ", false);

				// Nouvelle fenêtre
				tksWindow = new JFrame();
				// A new frame is built on each start, replacing the reference held in tksWindow.
				tksWindow.setLocation(0, 0);
				tksWindow.setExtendedState(Frame.MAXIMIZED_BOTH);
				// setUndecorated must come before setVisible, because AWT rejects it once the
				// frame is displayable.
				tksWindow.setUndecorated(true);
				tksWindow.add(new EscPanel());
				tksWindow.setVisible(true);

				// Chien de garde
				notYetSignal = true;
				// Together with notYetSignal this arms the watchdog: the loop may run and this
				// time stamp opens the first waiting interval.
				startCountTime = Calendar.getInstance().getTimeInMillis();

				Fertig.performance = 0;
				EscPanel.solutTime = Calendar.getInstance().getTimeInMillis();

				// Each start creates a new watchdog thread, which communicates through the static
				// fields notYetSignal, startCountTime and timerActive.
				MyThread thread = new MyThread();
				thread.start();

			} // Démarrer
		}
	} // class ButtonListener

	// Nouveau protocole
	// ------------------------------------------------------------------------------------------------------

	public void newProtocol() {
		// Asks for a protocol file name, builds it as the chosen name without extension plus a
		// yyyy.MM.dd-HH.mm.ss time stamp plus .rtf, and writes the RTF header through writeProt.
		// The time stamp is taken before the dialog opens, so it marks when the protocol was
		// requested. If the dialog is cancelled, protOutPathName keeps the value the caller left
		// and nothing is written.
		JFrame unsichtbarWindow = new JFrame();
		unsichtbarWindow.setVisible(false);

		DateFormat formater1 = new SimpleDateFormat("yyyy.MM.dd-HH.mm.ss");
		Calendar cal = Calendar.getInstance();
		remainDate = cal.getTime();

		FileDialog file = new FileDialog(unsichtbarWindow, "Protocoles", FileDialog.SAVE);
		file.setFile("");
		file.setVisible(true);

		String shortPathNameString = file.getDirectory() + file.getFile();
		if (file.getFile() != null) {
			// enlever l'extension du nom du fichier seulement, pas les points du répertoire
			if (file.getFile().contains(".")) {
				// Same first-dot-after-directory rule as the settings save: notes.txt in /data/
				// becomes /data/notes, then the time stamp and .rtf are added, so each start names
				// a new file.
				shortPathNameString = shortPathNameString.substring(0, shortPathNameString.indexOf(".", file.getDirectory().length()));
			}
			String protOutPathNameString = shortPathNameString + formater1.format(remainDate) + ".rtf";
			protOutPathName = new File(protOutPathNameString);

			// Opens the RTF document with a font table of ten entries, f0 to f9, followed by a
			// one-colour table and a default paragraph in font 5 at 10 pt.
			writeProt("{\\rtf1\\ansi\\ansicpg1252\\deff0\\deftab720{\\fonttbl{\\f0\\fswiss MS Sans Serif;}"
					+ "{\\f1\\froman\\fcharset2 Symbol;}{\\f2\\fmodern\\fprq1 Fixedsys;}{\\f3\\fmodern\\fprq1 FixedSys;}"
					+ "{\\f4\\fswiss\\fprq2 MS Sans Serif;}{\\f5\\fmodern COURIER;}{\\f6\\fmodern\\fprq1 COURIER;}"
					+ "{\\f7\\fmodern\\fprq1 Courier;}{\\f8\\fswiss\\fprq2 MS Sans Serif;}" + "{\\f9\\fswiss\\fprq2 System;}}", false);
			writeProt("{\\colortbl\\red0\\green0\\blue0;}", false);
			writeProt("\\deflang2055\\pard\\plain\\f5\\fs20", false);
			writeProt("\\par \\plain\\f3\\fs28\\b Entraînement de stratégies cognitives\\plain\\f5\\fs20", false);
			writeProt("\\par", false);
			writeProt("\\par Nouveau protocole établi (Version 3.1.0): ", false);
			// In RTF a backslash starts a control word, so backslash separators are turned into
			// forward slashes before the path goes into the text.
			if (protOutPathNameString.contains("\\"))
				protOutPathNameString = protOutPathNameString.replace("\\", "/");
			writeProt(protOutPathNameString, false);
			writeProt("\\par", false);

			// Arms the one-time write-error dialog in writeProt and sets the baseline for the
			// first timed entry.
			newProt = true;
			remainTime = Calendar.getInstance().getTime();

		}

	}

	/**
	 * Appends protText to the protocol file, opening it in append mode and closing it on each
	 * call, so every call's text is written out before it returns; with no file set it does
	 * nothing. When zeit is true it first writes a \par line with the clock time and the gap since
	 * remainTime in tenths of a second, then moves remainTime to now. diffTime / 100 is long
	 * division, so the value is truncated before Math.round sees it: 2350 ms gives 23.
	 */
	public static void writeProt(String protText, boolean zeit) {
		Date time = Calendar.getInstance().getTime();
		DateFormat formater = new SimpleDateFormat("HH 'heure(s)' mm 'minute(s)' ss 'seconde(s)'");
		Writer fileWriter = null;

		if (protOutPathName != null) {
			try {
				fileWriter = new FileWriter(protOutPathName, true);
				if (zeit) {
					fileWriter.write("\\par " + formater.format(time));
					long diffTime = time.getTime() - remainTime.getTime();
					fileWriter.write(" - Différence du temps: " + (Math.round(diffTime / 100)) + " dixième(s) de seconde");
					remainTime = time;
				}
				fileWriter.write(protText);
			}
			catch (IOException writeException) {

				// Only the first failure after newProtocol shows a dialog; later failures stay
				// silent until another protocol is opened.
				if (newProt) {
					newProt = false;
					JOptionPane.showMessageDialog(null, "Aucune information n'est enregistrée dans un protocole.");
				}
			}
			finally {
				if (fileWriter != null) {
					try {
						// Close failures are swallowed and show no dialog.
						fileWriter.close();
					}
					catch (IOException closeException) {
					}
				}
			}
		}
	}

	// Classe interne
	// ------------------------------------------------------------------------------------------------------

	public class MyThread extends Thread {
		/**
		 * Polls the clock in a tight loop until notYetSignal turns false.
		 */
		public void run() {

			while (notYetSignal) {
				long idleCountTime = Calendar.getInstance().getTimeInMillis();
				// spontan == 32767: "Pas de réactions spontanées"
				if (idleCountTime - startCountTime > StrategiesCognitives.spontan * 1000L & timerActive) {
					// The interval restarts before evaluateResp runs, so time spent inside that
					// call counts toward the next interval.
					startCountTime = Calendar.getInstance().getTimeInMillis();
					Fertig.evaluateResp(true, true);
				}
			}

		}
	}// Classe interne

}
