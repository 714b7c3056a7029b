/*
 * Runs a stencil-stacking exercise: a model stack drawn from modSet, the learner's construction
 * from the shared usans list beside it, and a 5-by-3 palette of fifteen stencils below, all sized
 * by the static scale vf. Mouse presses, arrow keys sent to a zero-column text field, and the side
 * buttons add a stencil to the top or bottom of usans or remove one, then repaint and call
 * Fertig.evaluateResp(false, false). Stencil 13 can be turned through four orientations, kept in
 * the stack as 13, 113, 213 and 313 and chosen by dir13. chooseNewMod fills modSet for the current
 * level, giveFeedBack plays or shows numbered messages, and MyThread rebuilds the model step by
 * step while a Robot moves the pointer. Most state is static and shared with MainPanel,
 * StrategiesCognitives and Fertig, so vf and the level must be set before an instance is built.
 */
package esc;

import static esc.Fertig.errorCount;
import static esc.MainPanel.niveauButton;
import static esc.MainPanel.notYetSignal;
import static esc.MainPanel.remainTime;
import static esc.MainPanel.startCountTime;
import static esc.MainPanel.tksWindow;
import static esc.MainPanel.writeProt;
import static esc.StrategiesCognitives.behind;
import static esc.StrategiesCognitives.behindChoosen;
import static esc.StrategiesCognitives.done;
import static esc.StrategiesCognitives.feedBackText;
import static esc.StrategiesCognitives.feedBackTexte;
import static esc.StrategiesCognitives.listLaenge;
import static esc.StrategiesCognitives.niv;
import static esc.StrategiesCognitives.nivLaenge;
import static esc.StrategiesCognitives.oral;
import static esc.StrategiesCognitives.prot;
import static esc.StrategiesCognitives.turn;
import static esc.StrategiesCognitives.usans;
import static esc.StrategiesCognitives.written;

import java.awt.AWTException;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Painting and hit testing share one grid in units of vf: each palette slot is 14*vf+1 pixels
 * square, slots begin at x = vf*k+5 for k = 1, 16, 31, 46 and 61, and the three rows begin at y =
 * 27*vf, 42*vf and 57*vf; with vf = 10, slot 1 is drawn over x 15..155 and y 270..410, and slot 7
 * over x 165..305 and y 420..560.
 */
public class EscPanel extends JPanel {

    /**
     * Pixel scale used for the coordinates, font sizes and image file names in this panel; the
     * image fields below read it in their initializers, which run before the constructor body, so
     * it must hold its final value before an EscPanel is created or the wrong image set is
     * requested.
     */
    public static int vf;
    /**
     * Current orientation of stencil 13, kept between 0 and 3 by every turn in this class (add
     * one, wrap 3 back to 0); 0 selects the name 13, 1 selects 113, 2 selects 213 and 3 selects
     * 313. It is shared by painting, the palette click, F1, the turn button and the demonstration
     * thread.
     */
    public static int dir13 = 0;
    /**
     * Keyboard cursor position: 0 shows no frame, 1 to 15 frame the palette slot with that number,
     * and 16 frames the construction area; the left and right arrow handlers skip slots whose
     * stencil is already in usans.
     */
    int howManyTabs = 0;
    /**
     * Each resource name joins Stencil_, the scale vf and the stencil number, so with vf = 10 this
     * looks up Stencil_10_1.gif on the class path and every scale needs its own set of files.
     */
    URL url1 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_1.gif");
    /**
     * Toolkit.getImage returns at once and may finish loading later; paintComponent passes this
     * panel as the ImageObserver, so the panel is repainted as the pixels arrive.
     */
    private final Image img1 = getToolkit().getImage(url1);
    URL url2 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_2.gif");
    private final Image img2 = getToolkit().getImage(url2);
    URL url3 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_3.gif");
    private final Image img3 = getToolkit().getImage(url3);
    URL url4 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_4.gif");
    private final Image img4 = getToolkit().getImage(url4);
    URL url5 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_5.gif");
    private final Image img5 = getToolkit().getImage(url5);
    URL url6 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_6.gif");
    private final Image img6 = getToolkit().getImage(url6);
    URL url7 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_7.gif");
    private final Image img7 = getToolkit().getImage(url7);
    URL url8 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_8.gif");
    private final Image img8 = getToolkit().getImage(url8);
    URL url9 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_9.gif");
    private final Image img9 = getToolkit().getImage(url9);
    URL url10 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_10.gif");
    private final Image img10 = getToolkit().getImage(url10);
    URL url11 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_11.gif");
    private final Image img11 = getToolkit().getImage(url11);
    URL url12 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_12.gif");
    private final Image img12 = getToolkit().getImage(url12);
    URL url13 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_13.gif");
    private final Image img13 = getToolkit().getImage(url13);
    /**
     * The 113, 213 and 313 images are the ones painted for stencil 13 when dir13 is 1, 2 or 3,
     * both in the palette and wherever those names appear in modSet or usans.
     */
    URL url113 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_113.gif");
    private final Image img113 = getToolkit().getImage(url113);
    URL url213 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_213.gif");
    private final Image img213 = getToolkit().getImage(url213);
    URL url313 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_313.gif");
    private final Image img313 = getToolkit().getImage(url313);
    URL url14 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_14.gif");
    private final Image img14 = getToolkit().getImage(url14);
    URL url15 = getClass().getClassLoader().getResource("Stencil_" + String.valueOf(vf) + "_15.gif");
    private final Image img15 = getToolkit().getImage(url15);


    /**
     * Label showing the running model number; created in the constructor and updated by
     * chooseNewMod when a later model is chosen, so chooseNewMod(false) needs a constructed panel.
     */
    public static JLabel nummerField;
    /**
     * Zero-column text field that receives the arrow, F1, Escape and Enter keys; the button
     * handler puts focus back on it after every click so keyboard play keeps working.
     */
    JTextField typingArea;
    /**
     * Table of candidate models for the current level, one row per model and one stencil name per
     * column, taken by chooseNewMod from the matching niv class.
     */
    public static String modList[][];
    /**
     * Stencil names of the model in order from bottom to top; paintComponent draws them in that
     * order and MyThread replays them in that order.
     */
    public static List<String> modSet = new LinkedList<>();
    /**
     * Copy of a model that the repeat-model button copies back into modSet entry by entry.
     */
    static List<String> remainModel = new LinkedList<>();

    /**
     * The buttons are static so that the static giveFeedBack and code in other classes can enable
     * or disable them; they are assigned in the constructor and stay null until then.
     */
    public static JButton repeatAnswerButton;
    public static JButton tksBehindButton;
    public static JButton tksRepeatButton;
    public static JButton tksFertigButton;
    /**
     * Number of the last feedback message given; 999 means none yet, and in that case the
     * repeat-answer button does nothing. It is set back to 999 when the exercise is left.
     */
    static int remainFeedBack = 999;
    /**
     * Starts at 1 for the first model, is raised by chooseNewMod(false) and is set back to 1 when
     * the exercise is left by Escape or the return button.
     */
    public static int modelNumber = 1;
    /**
     * Time in milliseconds at which the current model was chosen, set at the end of chooseNewMod.
     */
    public static long solutTime;
    public static long newTime;
    /**
     * Counts every stencil placed or removed for the current model, by mouse directly and by
     * keyboard through keyMove; chooseNewMod sets it back to 0.
     */
    public static int movedStencils = 0;
    /**
     * These running totals and the solved-model count are set back to 0 when the exercise is left.
     */
    public static int rapidityIndexTot = 0;
    public static int strategyIndexTot = 0;
    public static int solvedModels = 0;

    /**
     * Counts removals made by clicking the construction area; once it exceeds twice the model
     * length it is reset and message 41 is given, and removals by keyboard do not add to it.
     */
    int impulse = 0;
    
    /**
     * True while MyThread is demonstrating the solution; volatile because it is written on the
     * demonstration thread and read on the event thread by the show-solution button and by
     * giveFeedBack.
     */
    static volatile boolean loesZeigYN = false;

    /**
     * Paints in a fixed order, labels, palette, cursor frame, model, construction, so later
     * drawings cover earlier ones; the model and construction stacks rely on that order to show
     * their top stencil last.
     */
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // The font size follows the scale, so vf = 10 gives 20-point bold text, with the labels
        // placed at (15, 62) and (194, 62).
        g.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        g.drawString("Modèle:", vf * 1 + 5, vf * 5 + 12);
        g.drawString("Construction:", vf * 19 + 4, vf * 5 + 12);
        
        // A stencil already in usans is shown in the palette as a gray square instead of its
        // image, which marks that each stencil can be placed only once; for example usans = [2, 7]
        // grays slots 2 and 7 and leaves the other thirteen drawn.
        if (usans.contains("1")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 1 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img1, vf * 1 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1, this);
        }
        if (usans.contains("2")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 16 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img2, vf * 16 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1, this);
        }
        if (usans.contains("3")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 31 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img3, vf * 31 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1, this);
        }
        if (usans.contains("4")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 46 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img4, vf * 46 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1, this);
        }

        if (usans.contains("5")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 61 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img5, vf * 61 + 5, vf * 27, vf * 14 + 1, vf * 14 + 1, this);
        }

        if (usans.contains("6")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 1 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img6, vf * 1 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1, this);
        }
        if (usans.contains("7")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 16 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img7, vf * 16 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1, this);
        }
        if (usans.contains("8")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 31 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img8, vf * 31 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1, this);
        }

        if (usans.contains("9")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 46 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img9, vf * 46 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1, this);
        }

        if (usans.contains("10")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 61 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img10, vf * 61 + 5, vf * 42, vf * 14 + 1, vf * 14 + 1, this);
        }

        if (usans.contains("11")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 1 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img11, vf * 1 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
        }

        if (usans.contains("12")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 16 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img12, vf * 16 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
        }
        // Slot 13 is grayed when any of its four orientations is in usans; otherwise the image for
        // the current dir13 is drawn, so turning changes the palette picture.
        if (usans.contains("13") | usans.contains("113") | usans.contains("213") | usans.contains("313")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 31 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1);
        } else {
            if (dir13 == 0) {
                g.drawImage(img13, vf * 31 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (dir13 == 1) {
                g.drawImage(img113, vf * 31 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (dir13 == 2) {
                g.drawImage(img213, vf * 31 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (dir13 == 3) {
                g.drawImage(img313, vf * 31 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
            }
        }

        if (usans.contains("14")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 46 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img14, vf * 46 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
        }
        if (usans.contains("15")) {
            g.setColor(Color.LIGHT_GRAY);
            g.fillRect(vf * 61 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1);
        } else {
            g.drawImage(img15, vf * 61 + 5, vf * 57, vf * 14 + 1, vf * 14 + 1, this);
        }


        // Draws the keyboard cursor as four black bars around the chosen slot; each bar is vf-1
        // thick, so with vf = 10 case 1 puts bars at y 261 and 411 and at x 6 and 155, just
        // outside slot 1 at x 15..155, y 270..410.
        switch (howManyTabs) {
            case 1:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 0 + 6, vf * 26 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 0 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 0 + 6, vf * 27, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 15 + 5, vf * 27, vf * 1 - 1, vf * 14 + 1);
                break;
            case 2:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 15 + 6, vf * 26 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 15 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 15 + 6, vf * 27, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 30 + 5, vf * 27, vf * 1 - 1, vf * 14 + 1);
                break;
            case 3:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 30 + 6, vf * 26 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 30 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 30 + 6, vf * 27, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 45 + 5, vf * 27, vf * 1 - 1, vf * 14 + 1);
                break;
            case 4:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 45 + 6, vf * 26 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 45 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 45 + 6, vf * 27, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 60 + 5, vf * 27, vf * 1 - 1, vf * 14 + 1);
                break;
            case 5:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 60 + 6, vf * 26 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 60 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 60 + 6, vf * 27, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 75 + 5, vf * 27, vf * 1 - 1, vf * 14 + 1);
                break;
            case 6:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 0 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 0 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 0 + 6, vf * 42, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 15 + 5, vf * 42, vf * 1 - 1, vf * 14 + 1);
                break;
            case 7:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 15 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 15 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 15 + 6, vf * 42, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 30 + 5, vf * 42, vf * 1 - 1, vf * 14 + 1);
                break;
            case 8:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 30 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 30 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 30 + 6, vf * 42, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 45 + 5, vf * 42, vf * 1 - 1, vf * 14 + 1);
                break;
            case 9:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 45 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 45 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 45 + 6, vf * 42, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 60 + 5, vf * 42, vf * 1 - 1, vf * 14 + 1);
                break;
            case 10:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 60 + 6, vf * 41 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 60 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 60 + 6, vf * 42, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 75 + 5, vf * 42, vf * 1 - 1, vf * 14 + 1);
                break;
            case 11:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 0 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 0 + 6, vf * 71 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 0 + 6, vf * 57, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 15 + 5, vf * 57, vf * 1 - 1, vf * 14 + 1);
                break;
            case 12:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 15 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 15 + 6, vf * 71 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 15 + 6, vf * 57, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 30 + 5, vf * 57, vf * 1 - 1, vf * 14 + 1);
                break;
            case 13:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 30 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 30 + 6, vf * 71 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 30 + 6, vf * 57, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 45 + 5, vf * 57, vf * 1 - 1, vf * 14 + 1);
                break;
            case 14:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 45 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 45 + 6, vf * 71 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 45 + 6, vf * 57, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 60 + 5, vf * 57, vf * 1 - 1, vf * 14 + 1);
                break;
            case 15:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 60 + 6, vf * 56 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 60 + 6, vf * 71 + 1, vf * 16 - 2, vf - 1);
                g.fillRect(vf * 60 + 6, vf * 57, vf * 1 - 1, vf * 14 + 1);
                g.fillRect(vf * 75 + 5, vf * 57, vf * 1 - 1, vf * 14 + 1);
                break;
            // Case 16 frames the construction area instead of a palette slot; with vf = 10 the
            // bars sit at y 80 and 231 and at x 180 and 330 around the stack drawn at x 190..330,
            // y 90..230.
            case 16:
                g.setColor(Color.BLACK);
                g.fillRect(vf * 18, vf * 8, vf * 16 - 1, vf - 1);
                g.fillRect(vf * 18, vf * 23 + 1, vf * 16 - 1, vf - 1);
                g.fillRect(vf * 18, vf * 9 - 1, vf * 1 - 1, vf * 14 + 2);
                g.fillRect(vf * 33, vf * 9 - 1, vf * 1 - 1, vf * 14 + 2);
                break;
            // Value 0 and any other value outside 1 to 16 draw no frame, which is how the cursor
            // is hidden.
            default:
                break;
        } // end switch

        // Every model stencil is drawn at the same place, so the entries overlay one another and
        // the last one in modSet ends up on top; modSet must hold at least listLaenge[niv] entries
        // or get(i) throws IndexOutOfBoundsException.
        for (int i = 0; i < StrategiesCognitives.listLaenge[StrategiesCognitives.niv]; i++) {
            if (modSet.get(i).equals("1")) {
                g.drawImage(img1, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("2")) {
                g.drawImage(img2, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("3")) {
                g.drawImage(img3, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("4")) {
                g.drawImage(img4, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("5")) {
                g.drawImage(img5, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("6")) {
                g.drawImage(img6, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }

            if (modSet.get(i).equals("7")) {
                g.drawImage(img7, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("8")) {
                g.drawImage(img8, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("9")) {
                g.drawImage(img9, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("10")) {
                g.drawImage(img10, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }

            if (modSet.get(i).equals("11")) {
                g.drawImage(img11, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("12")) {
                g.drawImage(img12, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("13")) {
                g.drawImage(img13, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("113")) {
                g.drawImage(img113, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("213")) {
                g.drawImage(img213, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("313")) {
                g.drawImage(img313, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("14")) {
                g.drawImage(img14, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (modSet.get(i).equals("15")) {
                g.drawImage(img15, vf * 1 + 5, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }

        }
        // Stencils are drawn from index 0 upward, so index 0 is the bottom of the stack and the
        // last entry the top; this is why add(0, ...) means placing a stencil behind the others
        // and a plain add places it in front.
        for (int x = 0; x < usans.size(); x++) {
            String stencil = usans.get(x);
            if (stencil.equals("1")) {
                g.drawImage(img1, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("2")) {
                g.drawImage(img2, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("3")) {
                g.drawImage(img3, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("4")) {
                g.drawImage(img4, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("5")) {
                g.drawImage(img5, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("6")) {
                g.drawImage(img6, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("7")) {
                g.drawImage(img7, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("8")) {
                g.drawImage(img8, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("9")) {
                g.drawImage(img9, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("10")) {
                g.drawImage(img10, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("11")) {
                g.drawImage(img11, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("12")) {
                g.drawImage(img12, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("13")) {
                g.drawImage(img13, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("113")) {
                g.drawImage(img113, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("213")) {
                g.drawImage(img213, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("313")) {
                g.drawImage(img313, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("14")) {
                g.drawImage(img14, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
            if (stencil.equals("15")) {
                g.drawImage(img15, vf * 19, vf * 9, vf * 14 + 1, vf * 14 + 1, this);
            }
        }
    }

    // image of keys panel            
    public EscPanel() {
        // With a null layout every child needs explicit bounds; typingArea is added without any,
        // so it keeps a zero size and serves only as the target of requestFocus for key events.
        setLayout(null);
        setBackground(Color.LIGHT_GRAY);

        // Only mousePressed acts; it tests the press point against each palette slot in turn, then
        // against the construction area, and ignores presses anywhere else.
        addMouseListener(new MouseListener() {

            @Override
            public void mousePressed(MouseEvent event) {
                // The hit box runs from vf+5 to 15*vf+6 across and 27*vf to 41*vf+1 down, one
                // pixel wider than the drawn image; with vf = 10 a press at (100, 360) lands on
                // slot 1. The non-short-circuit & evaluates all four comparisons.
                if ((event.getPoint().getX() >= vf * 1 + 5) & (event.getPoint().getY() >= vf * 27) & (event.getPoint().getX() <= vf * 15 + 6) & (event.getPoint().getY() <= vf * 41 + 1)) {
                    // Pressing a stencil that is already placed does nothing at all, not even
                    // restarting the timer.
                    if (usans.contains("1")) {
                    } else {
                        // & binds tighter than |, so this reads behindChoosen OR (the behind
                        // button is enabled AND Shift is held); the button mode places behind on
                        // its own, while Shift only works when that button is enabled.
                        if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                            // Protocol level 2 records every move as a paragraph followed by an
                            // empty paragraph.
                            if (prot == 2) {
                                MainPanel.writeProt("\\par Le pochoir 1 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                MainPanel.writeProt("\\par ", false);
                            }
                            // Index 0 is the bottom of the stack, so the stencil goes behind
                            // everything already placed.
                            usans.add(0, "1");
                        } else {
                            if (prot == 2) {
                                MainPanel.writeProt("\\par Le pochoir 1 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                MainPanel.writeProt("\\par ", false);
                            }
                            usans.add("1");
                        }
                        // Behind mode lasts for one placement only: the flag is cleared and the
                        // button text goes back to black from the red set by the behind button.
                        behindChoosen = false;
                        tksBehindButton.setForeground(Color.BLACK);
                        repaint();
                        // The counter is raised and the response evaluated only after usans has
                        // changed, so Fertig sees the stack including the new stencil.
                        movedStencils++;
                        Fertig.evaluateResp(false, false);

                        // done is read after evaluateResp, so a move that completes the model
                        // disables the repeat-answer button right away.
                        if (done) {
                            repeatAnswerButton.setEnabled(false);
                        }
                        // Each accepted move restarts the time measured from the learner's last
                        // action.
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    }
                } else {
                    // Same steps as slot 1, shifted one column right; with vf = 10 the hit box is
                    // x 165..306, y 270..411.
                    if ((event.getPoint().getX() >= vf * 16 + 5) & (event.getPoint().getY() >= vf * 27) & (event.getPoint().getX() <= vf * 30 + 6) & (event.getPoint().getY() <= vf * 41 + 1)) {
                        if (usans.contains("2")) {
                        } else {
                            if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                if (prot == 2) {
                                    MainPanel.writeProt("\\par Le pochoir 2 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                    MainPanel.writeProt("\\par ", false);
                                }
                                usans.add(0, "2");
                            } else {
                                if (prot == 2) {
                                    MainPanel.writeProt("\\par Le pochoir 2 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                    MainPanel.writeProt("\\par ", false);
                                }
                                usans.add("2");
                            }
                            behindChoosen = false;
                            tksBehindButton.setForeground(Color.BLACK);
                            repaint();
                            movedStencils++;
                            Fertig.evaluateResp(false, false);

                            if (done) {
                                repeatAnswerButton.setEnabled(false);
                            }
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                    } else {
                        if ((event.getPoint().getX() >= vf * 31 + 5) & (event.getPoint().getY() >= vf * 27) & (event.getPoint().getX() <= vf * 45 + 6) & (event.getPoint().getY() <= vf * 41 + 1)) {
                            if (usans.contains("3")) {
                            } else {
                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                    if (prot == 2) {
                                        MainPanel.writeProt("\\par Le pochoir 3 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                        MainPanel.writeProt("\\par ", false);
                                    }
                                    usans.add(0, "3");
                                } else {
                                    if (prot == 2) {
                                        MainPanel.writeProt("\\par Le pochoir 3 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                        MainPanel.writeProt("\\par ", false);
                                    }
                                    usans.add("3");
                                }
                                behindChoosen = false;
                                tksBehindButton.setForeground(Color.BLACK);
                                repaint();
                                movedStencils++;
                                Fertig.evaluateResp(false, false);

                                if (done) {
                                    repeatAnswerButton.setEnabled(false);
                                }
                                startCountTime = Calendar.getInstance().getTimeInMillis();
                            }
                        } else {
                            // Fourth column of the first row; with vf = 10 the hit box is x
                            // 465..606, y 270..411.
                            if ((event.getPoint().getX() >= vf * 46 + 5) & (event.getPoint().getY() >= vf * 27) & (event.getPoint().getX() <= vf * 60 + 6) & (event.getPoint().getY() <= vf * 41 + 1)) {
                                if (usans.contains("4")) {
                                } else {
                                    if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                        if (prot == 2) {
                                            MainPanel.writeProt("\\par Le pochoir 4 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                            MainPanel.writeProt("\\par ", false);
                                        }
                                        usans.add(0, "4");
                                    } else {
                                        if (prot == 2) {
                                            MainPanel.writeProt("\\par Le pochoir 4 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                            MainPanel.writeProt("\\par ", false);
                                        }
                                        usans.add("4");
                                    }
                                    behindChoosen = false;
                                    tksBehindButton.setForeground(Color.BLACK);
                                    repaint();
                                    movedStencils++;
                                    Fertig.evaluateResp(false, false);

                                    if (done) {
                                        repeatAnswerButton.setEnabled(false);
                                    }
                                    startCountTime = Calendar.getInstance().getTimeInMillis();
                                }
                            } else {
                                // Last column of the first row; with vf = 10 the hit box is x
                                // 615..756, y 270..411.
                                if ((event.getPoint().getX() >= vf * 61 + 5) & (event.getPoint().getY() >= vf * 27) & (event.getPoint().getX() <= vf * 75 + 6) & (event.getPoint().getY() <= vf * 41 + 1)) {
                                    if (usans.contains("5")) {
                                    } else {
                                        if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                            if (prot == 2) {
                                                MainPanel.writeProt("\\par Le pochoir 5 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                MainPanel.writeProt("\\par ", false);
                                            }
                                            usans.add(0, "5");
                                        } else {
                                            if (prot == 2) {
                                                MainPanel.writeProt("\\par Le pochoir 5 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                MainPanel.writeProt("\\par ", false);
                                            }
                                            usans.add("5");
                                        }
                                        behindChoosen = false;
                                        tksBehindButton.setForeground(Color.BLACK);
                                        repaint();
                                        movedStencils++;
                                        Fertig.evaluateResp(false, false);
                                        if (done) {
                                            repeatAnswerButton.setEnabled(false);
                                        }
                                        startCountTime = Calendar.getInstance().getTimeInMillis();
                                    }
                                } else {
                                    // The second row starts here; its hit boxes span y 42*vf to
                                    // 56*vf+1, so with vf = 10 slot 6 is x 15..156, y 420..561.
                                    if ((event.getPoint().getX() >= vf * 1 + 5) & (event.getPoint().getY() >= vf * 42) & (event.getPoint().getX() <= vf * 15 + 6) & (event.getPoint().getY() <= vf * 56 + 1)) {
                                        if (usans.contains("6")) {
                                        } else {
                                            if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                if (prot == 2) {
                                                    MainPanel.writeProt("\\par Le pochoir 6 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                    MainPanel.writeProt("\\par ", false);
                                                }
                                                usans.add(0, "6");
                                            } else {
                                                if (prot == 2) {
                                                    MainPanel.writeProt("\\par Le pochoir 6 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                    MainPanel.writeProt("\\par ", false);
                                                }
                                                usans.add("6");
                                            }
                                            behindChoosen = false;
                                            tksBehindButton.setForeground(Color.BLACK);
                                            repaint();
                                            movedStencils++;
                                            Fertig.evaluateResp(false, false);

                                            if (done) {
                                                repeatAnswerButton.setEnabled(false);
                                            }
                                            startCountTime = Calendar.getInstance().getTimeInMillis();
                                        }
                                    } else {
                                        if ((event.getPoint().getX() >= vf * 16 + 5) & (event.getPoint().getY() >= vf * 42) & (event.getPoint().getX() <= vf * 30 + 6) & (event.getPoint().getY() <= vf * 56 + 1)) {
                                            if (usans.contains("7")) {
                                            } else {
                                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                    if (prot == 2) {
                                                        MainPanel.writeProt("\\par Le pochoir 7 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                        MainPanel.writeProt("\\par ", false);
                                                    }
                                                    usans.add(0, "7");
                                                } else {
                                                    if (prot == 2) {
                                                        MainPanel.writeProt("\\par Le pochoir 7 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                        MainPanel.writeProt("\\par ", false);
                                                    }
                                                    usans.add("7");
                                                }
                                                behindChoosen = false;
                                                tksBehindButton.setForeground(Color.BLACK);
                                                repaint();
                                                movedStencils++;
                                                Fertig.evaluateResp(false, false);
                                                if (done) {
                                                    repeatAnswerButton.setEnabled(false);
                                                }
                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                            }
                                        } else {
                                            if ((event.getPoint().getX() >= vf * 31 + 5) & (event.getPoint().getY() >= vf * 42) & (event.getPoint().getX() <= vf * 45 + 6) & (event.getPoint().getY() <= vf * 56 + 1)) {
                                                if (usans.contains("8")) {
                                                } else {
                                                    if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                        if (prot == 2) {
                                                            MainPanel.writeProt("\\par Le pochoir 8 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                            MainPanel.writeProt("\\par ", false);
                                                        }
                                                        usans.add(0, "8");

                                                    } else {
                                                        if (prot == 2) {
                                                            MainPanel.writeProt("\\par Le pochoir 8 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                            MainPanel.writeProt("\\par ", false);
                                                        }
                                                        usans.add("8");
                                                    }
                                                    behindChoosen = false;
                                                    tksBehindButton.setForeground(Color.BLACK);
                                                    repaint();
                                                    movedStencils++;
                                                    Fertig.evaluateResp(false, false);
                                                    if (done) {
                                                        repeatAnswerButton.setEnabled(false);
                                                    }
                                                    startCountTime = Calendar.getInstance().getTimeInMillis();
                                                }
                                            } else {
                                                if ((event.getPoint().getX() >= vf * 46 + 5) & (event.getPoint().getY() >= vf * 42) & (event.getPoint().getX() <= vf * 60 + 6) & (event.getPoint().getY() <= vf * 56 + 1)) {
                                                    if (usans.contains("9")) {
                                                    } else {
                                                        if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                            if (prot == 2) {
                                                                MainPanel.writeProt("\\par Le pochoir 9 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                MainPanel.writeProt("\\par ", false);
                                                            }
                                                            usans.add(0, "9");
                                                        } else {
                                                            if (prot == 2) {
                                                                MainPanel.writeProt("\\par Le pochoir 9 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                MainPanel.writeProt("\\par ", false);
                                                            }
                                                            usans.add("9");
                                                        }
                                                        behindChoosen = false;
                                                        tksBehindButton.setForeground(Color.BLACK);
                                                        repaint();
                                                        movedStencils++;
                                                        Fertig.evaluateResp(false, false);

                                                        if (done) {
                                                            repeatAnswerButton.setEnabled(false);
                                                        }
                                                        startCountTime = Calendar.getInstance().getTimeInMillis();
                                                    }
                                                } else {
                                                    // Slot 10 closes the second row; with vf = 10 its
                                                    // hit box is x 615..756, y 420..561.
                                                    if ((event.getPoint().getX() >= vf * 61 + 5) & (event.getPoint().getY() >= vf * 42) & (event.getPoint().getX() <= vf * 75 + 6) & (event.getPoint().getY() <= vf * 56 + 1)) {
                                                        if (usans.contains("10")) {
                                                        } else {
                                                            if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                if (prot == 2) {
                                                                    MainPanel.writeProt("\\par Le pochoir 10 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                    MainPanel.writeProt("\\par ", false);
                                                                }
                                                                usans.add(0, "10");
                                                            } else {
                                                                if (prot == 2) {
                                                                    MainPanel.writeProt("\\par Le pochoir 10 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                    MainPanel.writeProt("\\par ", false);
                                                                }
                                                                usans.add("10");
                                                            }
                                                            behindChoosen = false;
                                                            tksBehindButton.setForeground(Color.BLACK);
                                                            repaint();
                                                            movedStencils++;
                                                            Fertig.evaluateResp(false, false);

                                                            if (done) {
                                                                repeatAnswerButton.setEnabled(false);
                                                            }
                                                            startCountTime = Calendar.getInstance().getTimeInMillis();
                                                        }
                                                    } else {
                                                        // The third row spans y 57*vf to 71*vf+1, so with vf
                                                        // = 10 slot 11 is x 15..156, y 570..711.
                                                        if ((event.getPoint().getX() >= vf * 1 + 5) & (event.getPoint().getY() >= vf * 57) & (event.getPoint().getX() <= vf * 15 + 6) & (event.getPoint().getY() <= vf * 71 + 1)) {
                                                            if (usans.contains("11")) {
                                                            } else {
                                                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                    if (prot == 2) {
                                                                        MainPanel.writeProt("\\par Le pochoir 11 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                        MainPanel.writeProt("\\par ", false);
                                                                    }
                                                                    usans.add(0, "11");
                                                                } else {
                                                                    if (prot == 2) {
                                                                        MainPanel.writeProt("\\par Le pochoir 11 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                        MainPanel.writeProt("\\par ", false);
                                                                    }
                                                                    usans.add("11");
                                                                }
                                                                behindChoosen = false;
                                                                tksBehindButton.setForeground(Color.BLACK);
                                                                repaint();
                                                                movedStencils++;
                                                                Fertig.evaluateResp(false, false);

                                                                if (done) {
                                                                    repeatAnswerButton.setEnabled(false);
                                                                }
                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                            }
                                                        } else {
                                                            if ((event.getPoint().getX() >= vf * 16 + 5) & (event.getPoint().getY() >= vf * 57) & (event.getPoint().getX() <= vf * 30 + 6) & (event.getPoint().getY() <= vf * 71 + 1)) {
                                                                if (usans.contains("12")) {
                                                                } else {
                                                                    if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                        if (prot == 2) {
                                                                            MainPanel.writeProt("\\par Le pochoir 12 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                            MainPanel.writeProt("\\par ", false);
                                                                        }
                                                                        usans.add(0, "12");
                                                                    } else {
                                                                        if (prot == 2) {
                                                                            MainPanel.writeProt("\\par Le pochoir 12 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                            MainPanel.writeProt("\\par ", false);
                                                                        }
                                                                        usans.add("12");
                                                                    }
                                                                    behindChoosen = false;
                                                                    tksBehindButton.setForeground(Color.BLACK);
                                                                    repaint();
                                                                    movedStencils++;
                                                                    Fertig.evaluateResp(false, false);

                                                                    if (done) {
                                                                        repeatAnswerButton.setEnabled(false);
                                                                    }
                                                                    startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                }
                                                            } else {
                                                                // Slot 13 has two actions: a press with Ctrl held
                                                                // turns the stencil, a press without Ctrl places the
                                                                // orientation selected by dir13.
                                                                if ((event.getPoint().getX() >= vf * 31 + 5) & (event.getPoint().getY() >= vf * 57) & (event.getPoint().getX() <= vf * 45 + 6) & (event.getPoint().getY() <= vf * 71 + 1)) {
                                                                    if (event.isControlDown()) {
                                                                        // Turning is refused once any orientation of 13 is
                                                                        // in the stack, so the palette picture and the
                                                                        // placed stencil cannot drift apart.
                                                                        if (!(usans.contains("13") | usans.contains("113") | usans.contains("213") | usans.contains("313"))) {
                                                                            // Turning steps 0 to 1 to 2 to 3 and then back to 0;
                                                                            // the timer restarts and the palette is repainted so
                                                                            // the new picture shows.
                                                                            if (dir13 < 3) {
                                                                                dir13++;
                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                                repaint();
                                                                            } else {
                                                                                dir13 = 0;
                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                                repaint();
                                                                            }
                                                                        }
                                                                    } else {
                                                                        // Because turning is refused while any orientation
                                                                        // is placed, dir13 here still matches the placed
                                                                        // one, so checking only the selected name blocks a
                                                                        // second copy of stencil 13 through mouse, key and
                                                                        // button turns.
                                                                        if (dir13 == 0) {
                                                                            if (usans.contains("13")) {
                                                                            } else {
                                                                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 13 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add(0, "13");
                                                                                } else {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 13 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add("13");
                                                                                }
                                                                                behindChoosen = false;
                                                                                tksBehindButton.setForeground(Color.BLACK);
                                                                                repaint();
                                                                                movedStencils++;
                                                                                Fertig.evaluateResp(false, false);

                                                                                if (done) {
                                                                                    repeatAnswerButton.setEnabled(false);
                                                                                }
                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                            }
                                                                        } else if (dir13 == 1) {
                                                                            if (usans.contains("113")) {
                                                                            } else {
                                                                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 113 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add(0, "113");
                                                                                } else {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 113 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add("113");
                                                                                }
                                                                                behindChoosen = false;
                                                                                tksBehindButton.setForeground(Color.BLACK);
                                                                                repaint();
                                                                                movedStencils++;
                                                                                Fertig.evaluateResp(false, false);

                                                                                if (done) {
                                                                                    repeatAnswerButton.setEnabled(false);
                                                                                }
                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                            }
                                                                        } else if (dir13 == 2) {
                                                                            if (usans.contains("213")) {
                                                                            } else {
                                                                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 213 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add(0, "213");
                                                                                } else {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 213 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add("213");
                                                                                }
                                                                                behindChoosen = false;
                                                                                tksBehindButton.setForeground(Color.BLACK);
                                                                                repaint();
                                                                                movedStencils++;
                                                                                Fertig.evaluateResp(false, false);

                                                                                if (done) {
                                                                                    repeatAnswerButton.setEnabled(false);
                                                                                }
                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                            }
                                                                        } else if (dir13 == 3) {
                                                                            // Written as a negated test instead of an empty
                                                                            // branch, with the same effect as the three cases
                                                                            // before it.
                                                                            if (!usans.contains("313")) {
                                                                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 313 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add(0, "313");
                                                                                } else {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 313 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add("313");
                                                                                }
                                                                                behindChoosen = false;
                                                                                tksBehindButton.setForeground(Color.BLACK);
                                                                                repaint();
                                                                                movedStencils++;
                                                                                Fertig.evaluateResp(false, false);

                                                                                if (done) {
                                                                                    repeatAnswerButton.setEnabled(false);
                                                                                }
                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                            }
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Fourth column of the third row; with vf = 10 the
                                                                    // hit box is x 465..606, y 570..711.
                                                                    if ((event.getPoint().getX() >= vf * 46 + 5) & (event.getPoint().getY() >= vf * 57) & (event.getPoint().getX() <= vf * 60 + 6) & (event.getPoint().getY() <= vf * 71 + 1)) {
                                                                        if (usans.contains("14")) {
                                                                        } else {
                                                                            if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                                if (prot == 2) {
                                                                                    MainPanel.writeProt("\\par Le pochoir 14 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                                    MainPanel.writeProt("\\par ", false);
                                                                                }
                                                                                usans.add(0, "14");
                                                                            } else {
                                                                                if (prot == 2) {
                                                                                    MainPanel.writeProt("\\par Le pochoir 14 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                                    MainPanel.writeProt("\\par ", false);
                                                                                }
                                                                                usans.add("14");
                                                                            }
                                                                            behindChoosen = false;
                                                                            tksBehindButton.setForeground(Color.BLACK);
                                                                            repaint();
                                                                            movedStencils++;
                                                                            Fertig.evaluateResp(false, false);

                                                                            if (done) {
                                                                                repeatAnswerButton.setEnabled(false);
                                                                            }
                                                                            startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                        }
                                                                    } else {
                                                                        // Last palette slot; with vf = 10 the hit box is x
                                                                        // 615..756, y 570..711.
                                                                        if ((event.getPoint().getX() >= vf * 61 + 5) & (event.getPoint().getY() >= vf * 57) & (event.getPoint().getX() <= vf * 75 + 6) & (event.getPoint().getY() <= vf * 71 + 1)) {
                                                                            if (usans.contains("15")) {
                                                                            } else {
                                                                                if (behindChoosen | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 15 a été placé dans la zone de construction sous les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add(0, "15");
                                                                                } else {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir 15 a été placé dans la zone de construction sur les autres pochoirs.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.add("15");
                                                                                }
                                                                                behindChoosen = false;
                                                                                tksBehindButton.setForeground(Color.BLACK);
                                                                                repaint();
                                                                                movedStencils++;
                                                                                Fertig.evaluateResp(false, false);

                                                                                if (done) {
                                                                                    repeatAnswerButton.setEnabled(false);
                                                                                }
                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
                                                                            }
                                                                        } else {
                                                                            // A press on the construction stack removes one
                                                                            // stencil, but only while the stack is not empty;
                                                                            // with vf = 10 the box is x 190..331, y 90..231.
                                                                            if ((event.getPoint().getX() >= vf * 19) & (event.getPoint().getY() >= vf * 9) & (event.getPoint().getX() <= vf * 33 + 1) & (event.getPoint().getY() <= vf * 23 + 1) & (usans.size() > 0)) {
                                                                                // The same behind test as for placing: in behind
                                                                                // mode, or with Shift while the behind button is
                                                                                // enabled, the bottom stencil (index 0) is removed,
                                                                                // otherwise the top one (last index).
                                                                                if ((behindChoosen) | tksBehindButton.isEnabled() & (event.isShiftDown())) {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir tout en bas " + usans.get(0) + " a été enlevé.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.remove(0);
                                                                                } else {
                                                                                    if (prot == 2) {
                                                                                        MainPanel.writeProt("\\par Le pochoir tout en haut " + usans.get(usans.size() - 1) + " a été enlevé.", true);
                                                                                        MainPanel.writeProt("\\par ", false);
                                                                                    }
                                                                                    usans.remove(usans.size() - 1);
                                                                                }
                                                                                behindChoosen = false;
                                                                                tksBehindButton.setForeground(Color.BLACK);
                                                                                repaint();
                                                                                movedStencils++;
                                                                                // For a model of 3 stencils the threshold is 6, so
                                                                                // the 7th removal by mouse gives message 41, adds
                                                                                // one to errorCount[0][40] and starts the count
                                                                                // again from 0.
                                                                                impulse++;
                                                                                if (impulse > 2 * modSet.size()) {
                                                                                    impulse = 0;
                                                                                    EscPanel.giveFeedBack(41);
                                                                                    Fertig.errorCount[0][40]++;
                                                                                }
                                                                                // Unlike placing, removing always disables the
                                                                                // repeat-answer button, and it does not call
                                                                                // evaluateResp.
                                                                                repeatAnswerButton.setEnabled(false);

                                                                                startCountTime = Calendar.getInstance().getTimeInMillis();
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

            @Override
            public void mouseClicked(MouseEvent event) {
            }

            @Override
            public void mouseReleased(MouseEvent event) {
            }

            @Override
            public void mouseEntered(MouseEvent event) {
            }

            @Override
            public void mouseExited(MouseEvent event) {
            }
        });

        // keyboard
        typingArea = new JTextField(0);
        // Only keyPressed acts; the arrow keys move and use the cursor, F1 turns stencil 13,
        // Escape leaves the exercise and Enter finishes the model once done is set.
        typingArea.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent event) {
            }

            @Override
            public void keyPressed(KeyEvent event) {
                int key = event.getKeyCode();
               
                // Left steps down past slots whose stencil is placed; slot 13 counts as placed
                // when any orientation is. With usans = [3, 2] and the cursor on 4 it stops on 1;
                // from 1 it goes to 0, hiding the cursor, and from 0 it wraps to 16.
                if (key == KeyEvent.VK_LEFT) {// move to the left

                    howManyTabs--;
                    // The loop runs at most 16 times, so it ends even when every slot is used.
                    for (int i = 0; i < 16; i++) {
                        if (usans.contains(Integer.toString(howManyTabs)) | usans.contains("113") & howManyTabs == 13 | usans.contains("213") & howManyTabs == 13 | usans.contains("313") & howManyTabs == 13) {
                            howManyTabs--;
                            if (howManyTabs < 0) {
                                howManyTabs = 16;
                            }
                        } else {
                            break;
                        }
                    }
                    // With an empty stack there is nothing to remove, so the wrap lands on slot 15
                    // instead of the construction area 16.
                    if (howManyTabs < 0 & usans.isEmpty()) {
                        howManyTabs = 15;
                    }
                    if (howManyTabs < 0) {
                        howManyTabs = 16;
                    }
                    repaint();
                }// keyleft
                else if (key == KeyEvent.VK_RIGHT) {// move to the right
                    // Right works the same way upward: with 213 placed and the cursor on 12 it
                    // passes over 13 and stops on 14; after 16 it wraps to 0.
                    howManyTabs++;
                    for (int i = 0; i < 16; i++) {
                        if (usans.contains(Integer.toString(howManyTabs)) | usans.contains("113") & howManyTabs == 13 | usans.contains("213") & howManyTabs == 13 | usans.contains("313") & howManyTabs == 13) {
                            howManyTabs++;
                            if (howManyTabs > 16) {
                                howManyTabs = 0;
                            }
                        } else {
                            break;
                        }
                    }
                    // With an empty stack the construction area is skipped and the cursor goes
                    // straight to 0.
                    if (howManyTabs == 16 & usans.isEmpty()) {
                        howManyTabs = 0;
                    }
                    if (howManyTabs > 16) {
                        howManyTabs = 0;
                    }

                    repaint();
                }// keyright
                else if (key == KeyEvent.VK_UP) {
                    if (howManyTabs == 1) {
                        if (usans.contains("1")) {
                        } else {
                            // keyMove counts the move and writes the protocol line before the list
                            // changes, matching the order used for mouse moves.
                            keyMove("Le pochoir 1 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("1");
                            repaint();
                            Fertig.evaluateResp(false, false);

                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 2) {
                        if (usans.contains("2")) {
                        } else {
                            keyMove("Le pochoir 2 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("2");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 3) {
                        if (usans.contains("3")) {
                        } else {
                            keyMove("Le pochoir 3 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("3");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 4) {
                        if (usans.contains("4")) {
                        } else {
                            keyMove("Le pochoir 4 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("4");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 5) {
                        if (usans.contains("5")) {
                        } else {
                            keyMove("Le pochoir 5 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("5");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 6) {
                        if (usans.contains("6")) {
                        } else {
                            keyMove("Le pochoir 6 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("6");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 7) {
                        if (usans.contains("7")) {
                        } else {
                            keyMove("Le pochoir 7 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("7");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 8) {
                        if (usans.contains("8")) {
                        } else {
                            keyMove("Le pochoir 8 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("8");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 9) {
                        if (usans.contains("9")) {
                        } else {
                            keyMove("Le pochoir 9 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("9");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 10) {
                        if (usans.contains("10")) {
                        } else {
                            keyMove("Le pochoir 10 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("10");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 11) {
                        if (usans.contains("11")) {
                        } else {
                            keyMove("Le pochoir 11 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("11");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 12) {
                        if (usans.contains("12")) {
                        } else {
                            keyMove("Le pochoir 12 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("12");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 0) {
                        if (usans.contains("13")) {
                        } else {
                            keyMove("Le pochoir 13 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("13");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 1) {
                        if (usans.contains("113")) {
                        } else {
                            keyMove("Le pochoir 113 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("113");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 2) {
                        if (usans.contains("213")) {
                        } else {
                            keyMove("Le pochoir 213 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("213");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 3) {
                        if (usans.contains("313")) {
                        } else {
                            keyMove("Le pochoir 313 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("313");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 14) {
                        if (usans.contains("14")) {
                        } else {
                            keyMove("Le pochoir 14 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("14");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 15) {
                        if (usans.contains("15")) {
                        } else {
                            keyMove("Le pochoir 15 a été placé dans la zone de construction sur les autres pochoirs.");
                            usans.add("15");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 16) {
                        if (!usans.isEmpty()) {
                            keyMove("Le pochoir tout en haut " + usans.get(usans.size() - 1) + " a été enlevé.");
                            usans.remove(usans.size() - 1);
                            repaint();
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    }
                } else if ((key == KeyEvent.VK_DOWN) & tksBehindButton.isEnabled()) {
                    if (howManyTabs == 1) {
                        if (usans.contains("1")) {
                        } else {
                            keyMove("Le pochoir 1 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "1");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 2) {
                        if (usans.contains("2")) {
                        } else {
                            keyMove("Le pochoir 2 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "2");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 3) {
                        if (usans.contains("3")) {
                        } else {
                            keyMove("Le pochoir 3 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "3");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 4) {
                        if (usans.contains("4")) {
                        } else {
                            keyMove("Le pochoir 4 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "4");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 5) {
                        if (usans.contains("5")) {
                        } else {
                            keyMove("Le pochoir 5 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "5");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 6) {
                        if (usans.contains("6")) {
                        } else {
                            keyMove("Le pochoir 6 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "6");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 7) {
                        if (usans.contains("7")) {
                        } else {
                            keyMove("Le pochoir 7 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "7");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 8) {
                        if (usans.contains("8")) {
                        } else {
                            keyMove("Le pochoir 8 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "8");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 9) {
                        if (usans.contains("9")) {
                        } else {
                            keyMove("Le pochoir 9 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "9");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 10) {
                        if (usans.contains("10")) {
                        } else {
                            keyMove("Le pochoir 10 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "10");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 11) {
                        if (usans.contains("11")) {
                        } else {
                            keyMove("Le pochoir 11 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "11");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 12) {
                        if (usans.contains("12")) {
                        } else {
                            keyMove("Le pochoir 12 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "12");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 0) {
                        if (usans.contains("13")) {
                        } else {
                            keyMove("Le pochoir 13 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "13");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 1) {
                        if (usans.contains("113")) {
                        } else {
                            keyMove("Le pochoir 113 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "113");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 2) {
                        if (usans.contains("213")) {
                        } else {
                            keyMove("Le pochoir 213 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "213");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 13 & dir13 == 3) {
                        if (usans.contains("313")) {
                        } else {
                            keyMove("Le pochoir 313 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "313");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 14) {
                        if (usans.contains("14")) {
                        } else {
                            keyMove("Le pochoir 14 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "14");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 15) {
                        if (usans.contains("15")) {
                        } else {
                            keyMove("Le pochoir 15 a été placé dans la zone de construction sous les autres pochoirs.");
                            usans.add(0, "15");
                            repaint();
                            Fertig.evaluateResp(false, false);
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    } else if (howManyTabs == 16) {
                        if (!usans.isEmpty()) {
                            keyMove("Le pochoir tout en bas " + usans.get(0) + " a été enlevé.");
                            usans.remove(0);
                            repaint();
                        }
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                    }

                } // key down
                else if (key == KeyEvent.VK_F1 & !(usans.contains("13") | usans.contains("113") | usans.contains("213") | usans.contains("313"))) {
                    if (dir13 < 3) {
                        dir13++;
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                        repaint();
                    } else {
                        dir13 = 0;
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                        repaint();
                    }
                }
                // Escape is tested separately from the arrow chain and runs the same steps as the
                // return button: statistics, closing brace of the protocol, closing the exercise
                // window, clicking the level button and clearing the counters; for level 3,
                // niveauButton[2] is clicked.
                if (key == KeyEvent.VK_ESCAPE) {
                    Fertig.statistics();
                    writeProt("}", false);
                    notYetSignal = false;
                    tksWindow.dispose();
                    niveauButton[niv - 1].doClick();
                    modSet.clear();
                    rapidityIndexTot = 0;
                    strategyIndexTot = 0;
                    modelNumber = 1;
                    solvedModels = 0;
                    remainFeedBack = 999;
                }

                // Enter finishes the model only after done is set; before that it has no effect.
                if (key == KeyEvent.VK_ENTER & done) {
                    fertig();
                }

            }

            @Override
            public void keyReleased(KeyEvent event) {
            }
        });
        typingArea.setVisible(true);
        add(typingArea);
        
                         

        // The label text is built from modelNumber at creation, so a new panel shows the current
        // number; with vf = 10 it sits at (790, 260).
        nummerField = new JLabel("");
        nummerField.setText("N° du modèle: " + Integer.toString(modelNumber));
        nummerField.setBounds(vf * 79, vf * 26, vf * 60, vf * 2);
        nummerField.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        nummerField.setForeground(Color.BLACK);
        add(nummerField);

        // positions of buttons
        ButtonListener buttonL = new ButtonListener();
        // The side buttons share one column at x = 78*vf, 34*vf wide and 5*vf high, stepping 6*vf
        // down; with vf = 10 they start at y 290, 350, 410 and so on. Repeat-answer starts
        // disabled and giveFeedBack enables it.
        repeatAnswerButton = new JButton("Répéter la réponse");
        repeatAnswerButton.setBounds(vf * 78, vf * 29, vf * 34, vf * 5);
        repeatAnswerButton.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        repeatAnswerButton.setBackground(Color.WHITE);
        repeatAnswerButton.setEnabled(false);
        repeatAnswerButton.addActionListener(buttonL);
        repeatAnswerButton.setActionCommand("antwied");
        add(repeatAnswerButton);

        // Starts disabled; its command copies remainModel back into modSet.
        tksRepeatButton = new JButton("Répéter le modèle");
        tksRepeatButton.setBounds(vf * 78, vf * 35, vf * 34, vf * 5);
        tksRepeatButton.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        tksRepeatButton.setBackground(Color.WHITE);
        tksRepeatButton.setEnabled(false);
        tksRepeatButton.addActionListener(buttonL);
        tksRepeatButton.setActionCommand("modwied");
        add(tksRepeatButton);

        // One local variable is reused for three buttons; each keeps its own action command, which
        // is all the listener uses to tell them apart.
        JButton tksPanelButton = new JButton("Montrer la solution");
        tksPanelButton.setBounds(vf * 78, vf * 41, vf * 34, vf * 5);
        tksPanelButton.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        tksPanelButton.setBackground(Color.WHITE);
        tksPanelButton.setEnabled(true);
        tksPanelButton.addActionListener(buttonL);
        tksPanelButton.setActionCommand("loeszeig");
        add(tksPanelButton);

        tksBehindButton = new JButton("Derrière");
        tksBehindButton.setBounds(vf * 78, vf * 47, vf * 34, vf * 5);
        tksBehindButton.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        tksBehindButton.setBackground(Color.WHITE);
        // Enabled only when the level allows behind placement; the same enabled state also gates
        // Shift placement, Shift removal and the Down key.
        tksBehindButton.setEnabled(behind);
        tksBehindButton.addActionListener(buttonL);
        tksBehindButton.setActionCommand("hinten");
        add(tksBehindButton);

        // With vf = 10 this button covers x 780..1120, y 530..580; the demonstration moves the
        // pointer to (1010, 570), inside it, before each turn.
        tksPanelButton = new JButton("Tourner");
        tksPanelButton.setBounds(vf * 78, vf * 53, vf * 34, vf * 5);
        tksPanelButton.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        tksPanelButton.setBackground(Color.WHITE);
        tksPanelButton.setEnabled(true);
        tksPanelButton.addActionListener(buttonL);
        tksPanelButton.setActionCommand("drehen");
        add(tksPanelButton);

        tksPanelButton = new JButton("Retour");
        tksPanelButton.setBounds(vf * 78, vf * 59, vf * 34, vf * 5);
        tksPanelButton.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        tksPanelButton.setBackground(Color.WHITE);
        tksPanelButton.setEnabled(true);
        tksPanelButton.addActionListener(buttonL);
        tksPanelButton.setActionCommand("zurueck");
        add(tksPanelButton);

        // The finish button is 6*vf high, one vf taller than the others, and is enabled at
        // creation only if done is already set.
        tksFertigButton = new JButton("Terminé");
        tksFertigButton.setBounds(vf * 78, vf * 65, vf * 34, vf * 6);
        tksFertigButton.setFont(new Font("SansSerif", Font.BOLD, vf * 2));
        tksFertigButton.setBackground(Color.WHITE);
        tksFertigButton.setEnabled(true);
        tksFertigButton.addActionListener(buttonL);
        tksFertigButton.setActionCommand("fertig");
        add(tksFertigButton);
        if (done) {
            tksFertigButton.setEnabled(true);
        } else {
            tksFertigButton.setEnabled(false);
        }
    }// end keys panel

    // class for button listener
    class ButtonListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent event) {

            // The action command string chosen in the constructor selects the branch.
            String cmd = event.getActionCommand();

            switch (cmd) {
                case "antwied":
                    startCountTime = Calendar.getInstance().getTimeInMillis();

                    // Repeats the last feedback; after the model is done and Fertig.fdBack holds
                    // more than one entry, each entry is parsed as a message number and given
                    // again in order, otherwise only remainFeedBack is repeated.
                    if (remainFeedBack != 999) {
                        if (done & (Fertig.fdBack.size()>1)) {
                            for (int i = 0; i < Fertig.fdBack.size(); i++) {
                                EscPanel.giveFeedBack(Integer.parseInt(Fertig.fdBack.get(i)));

                            }
                        } else {
                            EscPanel.giveFeedBack(remainFeedBack);
                        }
                    }
                    break;

                // Copies element by element, so modSet and remainModel stay separate lists
                // afterwards and the model is shown again on repaint.
                case "modwied":
                    startCountTime = Calendar.getInstance().getTimeInMillis();

                    modSet.clear();
                    for (int i = 0; i < remainModel.size(); i++) {
                        modSet.add(remainModel.get(i));
                    }
                    repaint();
                    break;

                case "loeszeig":

                    // While a demonstration is running, further presses are ignored, so two
                    // threads never rebuild the stack at once.
                    if (loesZeigYN) {
                        break;      // the solution is already being shown
                    }
                    loesZeigYN = true;

                    repeatAnswerButton.setEnabled(false);
                    // Each request for the solution is counted in errorCount[0][45] before the
                    // demonstration thread starts.
                    Fertig.errorCount[0][45]++;
                    MyThread p = new MyThread();
                    p.start();
                    break;

                // Toggles behind mode, marked by red button text; a placement by mouse clears it
                // again.
                case "hinten":
                    if (!behindChoosen) {
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                        behindChoosen = true;
                        tksBehindButton.setForeground(Color.RED);
                    } else {
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                        behindChoosen = false;
                        tksBehindButton.setForeground(Color.BLACK);
                    }
                    break;
                // The turn button follows the same rule as F1 and the Ctrl press on slot 13.
                case "drehen":
                    if (usans.contains("13") | usans.contains("113") | usans.contains("213") | usans.contains("313")) {
                    } else {
                        if (dir13 < 3) {
                            dir13++;
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                            repaint();
                        } else {
                            dir13 = 0;
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                            repaint();
                        }
                    }
                    break;

                // Leaves the exercise: writes the statistics, closes the protocol group with "}",
                // closes the exercise window, clicks the button of the current level and sets the
                // model list, totals and model number back to their starting values.
                case "zurueck":
                    Fertig.statistics();
                    writeProt("}", false);
                    notYetSignal = false;
                    tksWindow.dispose();
                    niveauButton[niv - 1].doClick();
                    modSet.clear();
                    rapidityIndexTot = 0;
                    strategyIndexTot = 0;
                    modelNumber = 1;
                    solvedModels = 0;
                    remainFeedBack = 999;
                    break;

                case "fertig":
                    fertig();
                    break;
                default:
                    break;
            }// end switch
            // Clicking a button moves focus to it, so focus is handed back to the text field to
            // keep the arrow keys working.
            typingArea.requestFocus();
            typingArea.setCaretPosition(0);

        } // end action performed
    }// end Button listener class

    /**
     * Demonstration thread: it clears the construction, then for each model stencil in turn gives
     * a spoken or written message, moves the mouse pointer onto that stencil's palette slot, plays
     * NR200.WAV, waits, and adds the stencil on top; after a final pause it clears the stack
     * again. Changes to usans and dir13 go through invokeAndWait so they happen on the event
     * thread.
     */
    public class MyThread extends Thread {

        @Override
        public void run() {
            try {
                // The exercise timer is paused for the whole demonstration and turned back on at
                // the end of run.
                MainPanel.timerActive = false;
                try {
                    // The Robot only moves the pointer; no click is sent, and each stencil is
                    // added to usans directly.
                    Robot robot = new Robot();
                    // invokeAndWait blocks this thread until the event thread has cleared the
                    // list, so the following repaint shows the empty stack.
                    SwingUtilities.invokeAndWait(() -> usans.clear());
                    repaint();

                    // Each index matches at most one name, so each model stencil is shown once, in
                    // model order from bottom to top.
                    for (int i = 0; i < StrategiesCognitives.listLaenge[StrategiesCognitives.niv]; i++) {
                        if (modSet.get(i).equals("1")) {
                            // Stencils in the first column and stencil 10 are introduced with
                            // message 51 and no pause before it; the others use 52 or 53.
                            giveFeedBack(51);
                            Thread.sleep(1000);
                            // With vf = 10 the pointer goes to (100, 360), inside slot 1 at x
                            // 15..155, y 270..410.
                            robot.mouseMove(vf * 10, vf * 36);
                            // run() is called directly on this thread, before the one-second pause
                            // that follows.
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            // The demonstration always adds on top, so building in model order
                            // reproduces the model with its first entry at the bottom.
                            SwingUtilities.invokeAndWait(() -> usans.add("1"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("2")) {
                            Thread.sleep(1000);
                            // The last model stencil gets message 53 instead of 52; for a
                            // 4-stencil model that is index 3.
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 29, vf * 36);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("2"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("3")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 43, vf * 36);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("3"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("4")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            // Slot 4 target; with vf = 10 the pointer goes to (580, 320), inside x
                            // 465..605, y 270..410.
                            robot.mouseMove(vf * 58, vf * 32);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("4"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }

                        if (modSet.get(i).equals("5")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 73, vf * 32);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("5"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }

                        if (modSet.get(i).equals("6")) {
                            giveFeedBack(51);
                            Thread.sleep(1000);
                            robot.mouseMove(vf * 10, vf * 52);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("6"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("7")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 29, vf * 47);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("7"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("8")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 43, vf * 47);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("8"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("9")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 58, vf * 47);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("9"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("10")) {
                            giveFeedBack(51);
                            Thread.sleep(1000);
                            // With vf = 10 the pointer goes to (710, 520), inside slot 10 at x
                            // 615..755, y 420..560.
                            robot.mouseMove(vf * 71, vf * 52);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("10"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("11")) {
                            giveFeedBack(51);
                            Thread.sleep(1000);
                            robot.mouseMove(vf * 10, vf * 66);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("11"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("12")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 29, vf * 61);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("12"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("13")) {
                            Thread.sleep(1000);
                            // Number of quarter turns needed from the current dir13 to orientation
                            // 0, (0 - dir13 + 4) mod 4: 3 turns from 1, 2 from 2, 1 from 3 and
                            // none from 0, which falls to the default.
                            int howManyTurn = 0;
                            switch (dir13) {

                                case 1:
                                    howManyTurn = 3;
                                    break;
                                case 2:
                                    howManyTurn = 2;
                                    break;
                                case 3:
                                    howManyTurn = 1;
                                    break;
                                default:
                                    break;
                            }
                            for (int j = 0; j < howManyTurn; j++) {
                                giveFeedBack(54);
                                Thread.sleep(1000);
                                // Each turn points at the turn button, at (1010, 570) with vf =
                                // 10, and changes dir13 itself instead of clicking.
                                robot.mouseMove(vf * 101, vf * 57);
                                AePlayWave aw200 = new AePlayWave("NR200.WAV");
                                aw200.run();
                                // dir13 is changed on the event thread and wrapped from 3 to 0,
                                // the same step the button uses.
                                SwingUtilities.invokeAndWait(() -> {
                                    dir13++;
                                    if (dir13 > 3) {
                                        dir13 = 0;
                                    }
                                });
                                repaint();
                                Thread.sleep(1000);
                                startCountTime = Calendar.getInstance().getTimeInMillis();
                            }
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 42, vf * 64);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);

                            SwingUtilities.invokeAndWait(() -> usans.add("13"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }

                        if (modSet.get(i).equals("113")) {
                            Thread.sleep(1000);
                            // Turns needed to reach orientation 1: 1 from 0, 3 from 2, 2 from 3;
                            // for example from 3 the steps are 3 to 0 to 1.
                            int howManyTurn = 0;

                            switch (dir13) {

                                case 0:
                                    howManyTurn = 1;
                                    break;
                                case 2:
                                    howManyTurn = 3;
                                    break;
                                case 3:
                                    howManyTurn = 2;
                                    break;
                                default:
                                    break;
                            }

                            for (int j = 0; j < howManyTurn; j++) {
                                giveFeedBack(54);
                                Thread.sleep(1000);
                                robot.mouseMove(vf * 101, vf * 57);
                                AePlayWave aw200 = new AePlayWave("NR200.WAV");
                                aw200.run();

                                SwingUtilities.invokeAndWait(() -> {
                                    dir13++;
                                    if (dir13 > 3) {
                                        dir13 = 0;
                                    }
                                });
                                repaint();
                                Thread.sleep(1000);
                                startCountTime = Calendar.getInstance().getTimeInMillis();
                            }
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 42, vf * 68);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);

                            SwingUtilities.invokeAndWait(() -> usans.add("113"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }

                        if (modSet.get(i).equals("213")) {
                            Thread.sleep(1000);
                            // Turns needed to reach orientation 2: 2 from 0, 1 from 1, 3 from 3.
                            int howManyTurn = 0;
                            switch (dir13) {

                                case 0:
                                    howManyTurn = 2;
                                    break;
                                case 1:
                                    howManyTurn = 1;
                                    break;
                                case 3:
                                    howManyTurn = 3;
                                    break;
                                default:
                                    break;
                            }

                            for (int j = 0; j < howManyTurn; j++) {
                                giveFeedBack(54);
                                Thread.sleep(1000);
                                robot.mouseMove(vf * 101, vf * 57);
                                AePlayWave aw200 = new AePlayWave("NR200.WAV");
                                aw200.run();
                                SwingUtilities.invokeAndWait(() -> {
                                    dir13++;
                                    if (dir13 > 3) {
                                        dir13 = 0;
                                    }
                                });
                                repaint();
                                Thread.sleep(1000);
                                startCountTime = Calendar.getInstance().getTimeInMillis();
                            }
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);

                            }
                            robot.mouseMove(vf * 35, vf * 68);

                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);

                            SwingUtilities.invokeAndWait(() -> usans.add("213"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }

                        if (modSet.get(i).equals("313")) {
                            Thread.sleep(1000);
                            // Turns needed to reach orientation 3: 3 from 0, 2 from 1, 1 from 2,
                            // none when already at 3.
                            int howManyTurn = 0;
                            switch (dir13) {

                                case 0:
                                    howManyTurn = 3;
                                    break;
                                case 1:
                                    howManyTurn = 2;
                                    break;
                                case 2:
                                    howManyTurn = 1;
                                    break;
                                default:
                                    break;
                            }

                            for (int j = 0; j < howManyTurn; j++) {
                                giveFeedBack(54);
                                Thread.sleep(1000);
                                robot.mouseMove(vf * 101, vf * 57);
                                AePlayWave aw200 = new AePlayWave("NR200.WAV");
                                aw200.run();
                                SwingUtilities.invokeAndWait(() -> {
                                    dir13++;
                                    if (dir13 > 3) {
                                        dir13 = 0;
                                    }
                                });
                                repaint();
                                Thread.sleep(1000);
                                startCountTime = Calendar.getInstance().getTimeInMillis();
                            }
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);

                            }
                            robot.mouseMove(vf * 38, vf * 62);

                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);

                            SwingUtilities.invokeAndWait(() -> usans.add("313"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }

                        if (modSet.get(i).equals("14")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 53, vf * 61);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("14"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                        if (modSet.get(i).equals("15")) {
                            Thread.sleep(1000);
                            if (i == listLaenge[niv] - 1) {
                                giveFeedBack(53);
                                Thread.sleep(1000);
                            } else {
                                giveFeedBack(52);
                                Thread.sleep(1000);
                            }
                            robot.mouseMove(vf * 68, vf * 61);
                            AePlayWave aw200 = new AePlayWave("NR200.WAV");
                            aw200.run();
                            Thread.sleep(1000);
                            SwingUtilities.invokeAndWait(() -> usans.add("15"));
                            repaint();
                            startCountTime = Calendar.getInstance().getTimeInMillis();
                        }
                    }
                } catch (InterruptedException | InvocationTargetException | AWTException ex) {
                    Logger.getLogger(MyThread.class.getName()).log(Level.SEVERE, null, ex);
                }

                // The finished model stays on screen for two seconds before the stack is cleared,
                // so the learner builds it again from empty.
                Thread.sleep(2000);

                SwingUtilities.invokeAndWait(() -> usans.clear());
                repaint();
                startCountTime = Calendar.getInstance().getTimeInMillis();

            } catch (InterruptedException | InvocationTargetException ex) {
                Logger.getLogger(EscPanel.class.getName()).log(Level.SEVERE, null, ex);
            }

            // Reached after either catch, so the timer is resumed and the show-solution button
            // works again.
            MainPanel.timerActive = true;
            loesZeigYN = false;
        }
    }

    /**
     * Finishes the current model: restarts the timer, runs the final evaluation with
     * evaluateResp(true, false), records the finish time in remainTime and repaints.
     */
    public void fertig() {
        startCountTime = Calendar.getInstance().getTimeInMillis();
        Fertig.evaluateResp(true, false);
        remainTime = Calendar.getInstance().getTime();
        repaint();
    }

    /**
     * Gives message i: stores it for the repeat button, counts it, plays NR<i>.WAV when oral
     * feedback is on, and opens a modal text window when written feedback is on; with written
     * feedback the call returns only after that window is closed.
     */
    public static void giveFeedBack(int i) {

        remainFeedBack = i;
        // Message 42 is counted only after the model is done; messages numbered 45 and above are
        // never counted, so errorCount[1] needs room for indexes up to 44. For example i = 41 adds
        // one to errorCount[1][41].
        if (!done & i == 42) {
        } else if (i < 45) {
            errorCount[1][i]++;
        }

        if (oral) {
            String wavString = "NR" + Integer.toString(i) + ".WAV";
            // After the model is done or during a demonstration, run() is called directly on the
            // calling thread; otherwise AePlayWave2 is launched with start().
            if (done | loesZeigYN) {
                AePlayWave awFeedBack = new AePlayWave(wavString);
                awFeedBack.run();
            } else {
                AePlayWave2 awFeedBack = new AePlayWave2(wavString);
                awFeedBack.start();

            }
        }

        if (written) {
            // The exercise timer is paused while the text is shown; the window's close handler
            // resumes it and restarts the time.
            MainPanel.timerActive = false;
            // The text for message i is stored in the shared feedBackText before the
            // LineBreakSample content is created; feedBackTexte must have an entry at index i.
            feedBackText = feedBackTexte[i];
            JDialog feedBackWindow = new JDialog();
            {
                LineBreakSample controller = new LineBreakSample();
                feedBackWindow.getContentPane().add(controller, "Center");
                feedBackWindow.setLocation(vf * 40, vf * 5);
                feedBackWindow.setSize(vf * 72, vf * 21);
                feedBackWindow.setResizable(false);
                // A modal dialog blocks setVisible(true) until it is disposed, which holds the
                // caller here while the message is read.
                feedBackWindow.setModal(true);
                // Closing is left to the window listener, which disposes the dialog only after
                // resetting the start time and turning the timer back on.
                feedBackWindow.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                feedBackWindow.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        startCountTime = Calendar.getInstance().getTimeInMillis();
                        MainPanel.timerActive = true;
                        feedBackWindow.dispose();
                    }
                });
                feedBackWindow.setVisible(true);
            }

        }
        // Messages 51 to 55 do not enable the repeat-answer button; every other message does.
        if (i == 51 | i == 52 | i == 53 | i == 54 | i == 55) {
        } else {
            repeatAnswerButton.setEnabled(true);
        }
    }

    // a stencil moved with the keyboard is counted and written into the protocol like one moved with the mouse
    static void keyMove(String protText) {
        movedStencils++;
        // As with mouse moves, level 2 of the protocol writes the move text as a paragraph
        // followed by an empty paragraph.
        if (prot == 2) {
            MainPanel.writeProt("\\par " + protText, true);
            MainPanel.writeProt("\\par ", false);
        }
    }

    /**
     * Chooses a new model for the current level: picks a random row of that level's table, copies
     * its first entries into modSet, may replace stencil 13 with a random orientation, empties the
     * construction and resets the move count. begin is true for the first model, which neither
     * advances the model number nor writes it to the protocol.
     */
    public static void chooseNewMod(boolean begin) {
        // Levels 1 to 9 each have their own table; any other value of niv leaves modList as it
        // was.
        switch (niv) {
            case 1:
                modList = niv1.modset1;
                break;
            case 2:
                modList = niv2.modset2;
                break;
            case 3:
                modList = niv3.modset3;
                break;
            case 4:
                modList = niv4.modset4;
                break;
            case 5:
                modList = niv5.modset5;
                break;
            case 6:
                modList = niv6.modset6;
                break;
            case 7:
                modList = niv7.modset7;
                break;
            case 8:
                modList = niv8.modset8;
                break;
            case 9:
                modList = niv9.modset9;
                break;
        }
        modSet.clear();
        // The generator is seeded with the current time and draws a row index from 0 to
        // nivLaenge[niv] - 1, so nivLaenge[niv] must not exceed the number of rows in modList.
        Random zufall = new Random(System.currentTimeMillis());
        int zufallsZahl = zufall.nextInt(nivLaenge[niv]);
        int setlaenge = 0;
        // Model length by level: 2 for level 1, 3 for level 2, 4 for levels 3 and 4, 5 for levels
        // 5 to 7, 7 for levels 8 and 9; each chosen row must hold at least that many names.
        if (niv == 1) {
            setlaenge = 2;
        } else if (niv == 2) {
            setlaenge = 3;
        } else if (niv == 3 | niv == 4) {
            setlaenge = 4;
        } else if (niv == 5 | niv == 6 | niv == 7) {
            setlaenge = 5;
        } else if (niv == 8 | niv == 9) {
            setlaenge = 7;
        }
        // For level 3 and a drawn row index of 5, modSet receives modList[5][0] to modList[5][3].
        for (int i = 0; i < setlaenge; i++) {
            modSet.add(modList[zufallsZahl][i]);
        }
        
        // choose turn position
        
        if (turn) {
            // Only the first 13 in the model, found with indexOf, can be turned, and only when
            // turning is enabled.
            int wo13 = modSet.indexOf("13");
            if (wo13 != -1) {
                Random zufall2 = new Random(System.currentTimeMillis());
                // Draws orientation 0 to 3; removing the name and inserting the new one at the
                // same index keeps the stack order, so [4, 13, 9] with a draw of 2 becomes [4,
                // 213, 9].
                int turnZufall = zufall2.nextInt(4);
                modSet.remove(wo13);
                switch (turnZufall) {
                    case 0:
                        modSet.add(wo13, "13");
                        break;
                    case 1:
                        modSet.add(wo13, "113");
                        break;
                    case 2:
                        modSet.add(wo13, "213");
                        break;
                    case 3:
                        modSet.add(wo13, "313");
                        break;
                    default:
                        break;
                }
            }
        }
        
        // Clearing usans here means the palette shows all stencils again and the construction
        // starts empty for the new model.
        usans.clear();
        movedStencils = 0;
        // For later models the number is raised, shown in the label and written to the protocol
        // with the model list printed in brackets, for example "Modèle 2: [4, 213, 9]".
        if (!begin) {
            modelNumber++;
            nummerField.setText("N° du modèle: " + Integer.toString(modelNumber));
            writeProt("\\par Modèle " + modelNumber + ": " + modSet, false);
            writeProt("\\par ", false);
        }
        // Recorded last, after the model and display are ready, as the time the model was
        // presented.
        solutTime = Calendar.getInstance().getTimeInMillis();
    }

} // end class keys panel
