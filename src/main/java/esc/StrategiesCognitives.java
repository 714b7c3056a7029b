/*
 * Starts a stencil-reproduction training program by opening a settings window. It also keeps the
 * program-wide settings, counters and text tables as public static fields that other classes read
 * and change. main sizes and centres the settings frame and hooks the platform About and Quit
 * actions. It routes window closing through beenden, which records statistics, closes the protocol
 * and exits the JVM. handleAbout shows a modal, borderless dialog whose content is the nested
 * AboutPanel. All of this state is static, so every window shares one set of settings and one
 * About dialog.
 */
package esc;

import java.awt.Color;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

//============================================================================================================================================================================================
//   Stratégies cognitives
//============================================================================================================================================================================================

public class StrategiesCognitives {

    /**
     * Used as an index into listLaenge and nivLaenge, so it must stay between 1 and 9. For
     * example, niv = 3 gives listLaenge[3] = 4 and nivLaenge[3] = 354.
     */
    public static int niv = 1;                      // Niveau, l'utilisateur peut le choisir dans la boîte "Paramètres" combiné avec "prot"
    public static int prot = 0;                     // Choix des modèles, l'utilisateur peut le choisir dans la boîte "Paramètres"
    public static boolean turn = false;             // Si les modèles peuvent être tournés
    public static boolean behind = false;           // Si les pochoirs peuvent être déposés en deux rangées
    public static boolean behindChoosen = false;    // Si l'utilisateur a déjà choisi "En deux rangées"
    public static boolean oral = true;              // Si l'enfant doit commencer toutes les interactions (réactions demandées). Communication sonore et gestuelle de l'expérimentatrice. 
    public static boolean written = false;          // Si l'enfant peut commencer les interactions. Communication écrite du programme.
    /**
     * Plain static int with no bounds check here, so any value set elsewhere is taken as is.
     */
    public static int spontan = 60;                 // Combien d'aide spontanée l'enfant peut donner (plus le chiffre est bas, plus l'enfant doit demander de l'aide)
    public static boolean analyse = false;          // Si l'on peut demander l'analyse de la réproduction
    public static boolean positive = true;          // Si l'on peut donner une rétroaction au cours de la reproduction
    public static boolean done = true;              // Si l'on attend une réaction du programme
    public static boolean unSpont = false;          // Si l'on doit demander si l'enfant veut donner une réaction ou non
    /**
     * Indexed directly by level number, so entry 0 is padding and the last usable level is 9.
     * Adding a level means extending both this array and nivLaenge at the same index.
     */
    public static int[] listLaenge = new int[]{0, 2, 3, 4, 4, 5, 5, 5, 7, 7};   // élément 0: ignoré / élément 1; 2; 3; etc.: nombre d'éléments de chaque modèle dans les niveaux 1; 2; 3; etc.
    public static int[] nivLaenge = new int[]{0, 33, 140, 354, 427, 600, 242, 1438, 506, 1275};     // élément 0: ignoré / élément 1; 2; 3; etc.: nombre de modèles dans les niveaux 1; 2; 3; etc.
    /**
     * A single shared list for the whole run; nothing here clears it.
     */
    public static List<String> usans = new LinkedList<>();      // Stocke les réactions de l'utilisateur
    /**
     * Created once and reused by every call to handleAbout rather than rebuilt each time.
     */
    public static JDialog aboutWindow = new JDialog();          // Fenêtre à propos
    /**
     * Stays null until another class assigns a text, so readers must not assume it is set.
     */
    public static String feedBackText;                          // Texte de rétroaction minimale à donner
    /**
     * Numbered so that the feedback number n sits at index n, matching the trailing comments and
     * the counters in errortext. Entries 1 to 44 describe errors, 45 to 50 confirm or praise, 51
     * to 55 are the step-by-step solution lines and 56 to 60 are prompts and closing messages.
     * Inserting an entry shifts every later number.
     */
    public static String[] feedBackTexte = new String[]{                                                                // Textes de rétroaction minimale possible
        "",
    "Tu as choisi une couleur qui n'existe pas dans le modèle.",                                                        // texte de rétroaction 1
    "La taille de la découpe du pochoir blanc n'est pas juste.",                                                        // 2
    "La taille de la découpe du pochoir rouge n'est pas juste.",                                                        // 3
    "La couleur du pochoir avec le carré placé sur un côté est fausse.",                                                // 4
    "La couleur du pochoir avec la croix oblique est fausse.",                                                          // 5
    "La direction du carré découpé du pochoir blanc est fausse.",                                                       // 6
    "La direction de la croix découpée du pochoir rouge est fausse.",                                                   // 7
    "La couleur et la direction du pochoir avec la croix découpée sont fausses.",                                       // 8
    "Tu as reproduit un hexagone au lieu d'un octogone.",                                                               // 9
    "Tu as reproduit un octogone au lieu d'un hexagone.",                                                               // 10
    "La direction du triangle du pochoir vert est fausse.",                                                             // 11
    "Tu as choisi un carré sur la pointe au lieu d'un triangle.",                                                       // 12
    "Tu as choisi un triangle au lieu d'un carré sur la pointe.",                                                       // 13
    "Tu as inversé les couleurs.",                                                                                      // 14
    "Le pochoir rouge et le pochoir vert avec la croix découpée ne se trouvent pas dans le bon ordre.",                 // 15
    "Il faut toujours mettre un pochoir non-découpé tout au fond.",                                                     // 16
    "Les pochoirs non-découpés ne peuvent être utilisés que tout au fond.",                                             // 17
    "Il y a un pochoir complètement couvert par un autre. On ne le voit donc pas.",                                     // 18
    "Tu as choisi les pochoirs dans l'ordre inverse. Le pochoir qui devrait être tout au fond est en-dessus.",          // 19
    "Le pochoir tout au fond n'a pas la bonne couleur.",                                                                // 20
    "Tu as choisi les bons pochoirs, mais l'ordre n'est pas correct.",                                                  // 21
    "Tu as mis un pochoir sur un autre de la même couleur. On ne voit donc pas ce pochoir.",                            // 22
    "Tu n'as pas choisi assez de pochoirs.",                                                                            // 23
    "Tu as choisi trop de pochoirs.",                                                                                   // 24
    "Au lieu du pochoir blanc avec l'hexagone tu devrais choisir le pochoir blanc avec le grand carré placé sur un côté.",   // 25
    "Au lieu du pochoir avec le carré sur la pointe tu devrais choisir le pochoir blanc avec le petit carré.", // 26
    "Au lieu du pochoir avec l'hexagone tu devrais choisir le pochoir blanc avec le petit carré découpé.",      // 27
    "Au lieu du pochoir blanc avec le petit carré tu devrais choisir le pochoir avec le carré sur la pointe.",  // 28
    "Au lieu du pochoir blanc avec l'hexagone tu devrais choisir le pochoir avec le carré sur la pointe.",      // 29
    "Au lieu du pochoir blanc avec le grand carré placé sur un côté tu devrais choisir le pochoir blanc avec l'hexagone.", // 30
    "Au lieu du pochoir blanc avec le petit carré découpé tu devrais choisir le pochoir avec l'hexagone.",       // 31
    "Au lieu du pochoir blanc avec le carré sur la pointe tu devrais choisir le pochoir avec l'hexagone.",       // 32
    "Au lieu du pochoir rouge avec la croix oblique tu devrais choisir le pochoir rouge avec la grande croix droite.",    // 33
    "Au lieu du pochoir rouge avec la grande croix tu devrais choisir le pochoir rouge avec la petite croix oblique.",    // 34
    "Au lieu du pochoir avec le triangle tu devrais choisir le pochoir avec le cercle.",                                // 35
    "Au lieu du pochoir vert avec la croix tu devrais choisir le pochoir avec le cercle.",                              // 36
    "Au lieu du pochoir vert avec le cercle tu devrais choisir le pochoir avec le triangle.",                           // 37
    "Au lieu du pochoir vert avec la croix oblique tu devrais choisir le pochoir avec le triangle.",                    // 38
    "Au lieu du pochoir vert avec le cercle tu devrais choisir le pochoir vert avec la croix oblique.",                 // 39
    "Au lieu du pochoir avec le triangle tu devrais choisir le pochoir vert avec la croix oblique.",                    // 40
    "Réfléchis d'abord et choisis après les pochoirs dont tu as besoin.",                                               // 41
    "Ce que tu as déjà fait est juste. Continue!",                                                                      // 42
    "Jusqu'à présent, tu n'as choisi aucun pochoir. Essaie de reproduire le modèle.",                                   // 43
    "Ta reproduction ne correspond pas tout-à-fait au modèle.",                                                         // 44
    "Ta reproduction est correcte.",                                                                                    // 45
    "Ta reproduction correspond bien au modèle.",                                                                       // 46
/* positif ab hier : */ "Tu fais bien ton travail.",                                                                   // 47
    "C'est exactement ce qu'il fallait faire.",                                                                         // 48
    "Tu travailles bien et très vite.",                                                                                 // 49
    "Ta performance est très bonne.",                                                                                   // 50
/* "Comment dirais-tu ca?" ab hier : */
    "Pour reproduire ce modèle, je clique sur ce pochoir-là...",                                                        // 51
    "...après sur ce pochoir-là...",                                                                                    // 52
    "...et après je clique sur ce pochoir-là.",                                                                         // 53
    "...et après je clique sur le bouton 'Tourner'...",                                                                 // 54
    "Et après je clique sur le bouton 'Terminé'.",                                                                      // 55
/* "Tu veux que je montre la solution ?" ab hier : */
    "Veux-tu que je te montre la solution ?",                                                                           // 56
    "Veux-tu revoir la solution ?",                                                                                     // 57
    "Ce modèle est difficile. Je te montre un autre.",                                                                  // 58
    "Maintenant c'est à toi de reproduire les modèles.",                                                                // 59
    "C'est terminé."                                                                                                    // 60
};
    /**
     * Holds 47 labels, all padded with trailing spaces to the same width. Index 0 labels the count
     * of presented models. Indices 1 to 44 carry the same numbers as the error texts in
     * feedBackTexte. The last two label the number of shown solutions and of spontaneous
     * reactions. Keep this array and feedBackTexte numbered in step.
     */
    public static String[] errortext = new String[]{
        "Nombre de modèles présentés        ",                                                // Compteur de modèles présentés
        " 1. Couleur inexistante            ",                                                // Compteurs d'erreurs
        " 2. Taille p. blanc fausse         ",
        " 3. Taille p. rouge fausse         ",
        " 4. Couleur carré [] fausse        ",
        " 5. Couleur croix fausse           ",
        " 6. Direction carré fausse         ",
        " 7. Direction croix fausse         ",
        " 8. Couleur et direction fausses   ",
        " 9. Hexagone/octogone              ",
        "10. Octogone/Hexagone              ",
        "11. Direction triangle fausse      ",
        "12. Carré <>/triangle              ",
        "13. Triangle/carré <>              ",
        "14. Couleurs inversées             ",
        "15. Ordre croix faux               ",
        "16. P. découpé tout en bas         ",
        "17. P. non découpé en haut         ",
        "18. Pochoir caché                  ",
        "19. Ordre inverse                  ",
        "20. Couleur fausse tout en bas     ",
        "21. Ordre faux                     ",
        "22. Couleurs égales                ",
        "23. Trop peu de pochoirs           ",
        "24. Trop de pochoirs               ",
        "25. Hexagone/grand carré []        ",
        "26. Carré <>/petit carré           ",
        "27. Hexagone/petit carré           ",
        "28. Petit carré/carré <>           ",
        "29. Hexagone/carré <>              ",
        "30. Grand carré []/hexagone        ",
        "31. Petit carré/hexagone           ",
        "32. Carré <>/hexagone              ",
        "33. Pte. croix oblique/grande      ",
        "34. Grande croix/pte. oblique      ",
        "35. Triangle/cercle                ",
        "36. Croix verte/cercle             ",
        "37. Cercle/triangle                ",
        "38. Croix verte/triangle           ",
        "39. Cercle/croix verte             ",
        "40. Triangle/croix verte           ",
        "41. Bien réfléchir                 ",
        "42. Reproduction incomplète        ",
        "43. Aucun pochoir choisi           ",
        "44. Erreur non spécifique          ",
        "Nombre de solutions montrées       ",                                                // Nombre de fois que la solution a été montrée
        "Nombre de réactions spontanées     "                                                // Nombre de réactions spontanées de l'enfant
    };
    /**
     * Instance field, so it is only resolved when an object of this class is created; the class
     * loader looks up "about.gif" from the classpath root and yields null if the resource is
     * absent.
     */
    URL urlAbout = getClass().getClassLoader().getResource("about.gif");    // Image pour la fenêtre A propos

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//  On lance le programme
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public static void main(String[] args) {
        // Queried on each start so the settings frame can be centred on whatever screen is in use.
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (int) d.getWidth();
        int screenY = (int) d.getHeight();

        // Desktop is only available where the platform supports it, so the null check guards both
        // handler registrations below.
        Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
        // Lets a system-level About menu entry open the same dialog as handleAbout, where the
        // platform offers one.
        if (desktop != null && desktop.isSupported(Desktop.Action.APP_ABOUT))
            desktop.setAboutHandler(e -> handleAbout());
        // A system-level Quit goes through beenden as well, so statistics and the protocol ending
        // are written before exit.
        if (desktop != null && desktop.isSupported(Desktop.Action.APP_QUIT_HANDLER))
            desktop.setQuitHandler((e, r) -> beenden());

        JFrame mainWindow = new JFrame();
        mainWindow.setTitle("Paramètres");
        // Offsets of 300 and 265 are about half of the 630 by 530 frame, centring it. On a 1920 by
        // 1080 screen this gives (660, 275).
        mainWindow.setLocation(screenX / 2 - 300, screenY / 2 - 265);
        mainWindow.setSize(630, 530);
        // The MainPanel content is laid out for this fixed size, so resizing is disabled.
        mainWindow.setResizable(false);
        mainWindow.setUndecorated(false);
    
        mainWindow.add(new MainPanel());

        // Closing does nothing by default, so the window listener below is the only path taken
        // when the user closes the frame.
        mainWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        mainWindow.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Disposed before beenden runs, so the frame disappears while statistics and the
                // protocol are still being written.
                mainWindow.dispose();
                // Ends the program itself through System.exit, after running the same shutdown
                // sequence as the Quit handler.
                beenden();
                System.exit(0);
            }
        });

        mainWindow.setVisible(true);
    }      // main

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//  Fin du programme
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public static void beenden() {
            // Statistics run first, then the closing brace is written through MainPanel.writeProt,
            // and only then does the JVM stop. Exiting earlier would skip both. Because
            // System.exit never returns, no caller regains control after this method.
            Fertig.statistics();
            MainPanel.writeProt("}", false);
            System.exit(0);
    }

//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
//  Fenêtre à propos
//--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    public static void handleAbout() {
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int screenX = (int) d.getWidth();
        int screenY = (int) d.getHeight();

        // Offsets of 188 and 120 are exactly half of the 376 by 240 dialog. On a 1920 by 1080
        // screen it is placed at (772, 420).
        aboutWindow.setLocation(screenX / 2 - 188, screenY / 2 - 120);
        aboutWindow.setSize(376, 240);
        // setUndecorated is only allowed while the dialog is not displayable. It works on repeated
        // calls because the OK button disposes the dialog, which makes it non-displayable again.
        aboutWindow.setUndecorated(true);
        // Being modal, setVisible(true) below blocks the caller until the OK button disposes the
        // dialog.
        aboutWindow.setModal(true);
        // A fresh AboutPanel replaces the previous content on every call, so labels and the button
        // are rebuilt each time the dialog opens.
        aboutWindow.setContentPane(new AboutPanel());

        aboutWindow.setVisible(true);
    }

    //============ Fenêtre "Á propos" ===================

    public static class AboutPanel
        extends JPanel
    {
        /**
         * Resolved for each panel instance; the URL is passed to the toolkit on every repaint.
         */
        URL urlAbout = getClass().getClassLoader().getResource("about.gif");    // Image pour la fenêtre A propos

        /**
         * Reused as a temporary for all five labels, so after construction it only refers to the
         * last one; the others stay reachable through add.
         */
        private JLabel aboutText;
        private final JButton aboutButton;

        /**
         * Draws a raised bevel around the 376 by 240 panel, using light grey and white lines along
         * the top and left and dark grey lines on the last row and column (y = 239, x = 375). It
         * then draws the image.
         */
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);

            // Cadre en relief
            g.setColor(Color.LIGHT_GRAY);
            g.drawLine(0, 0, 374, 0);
            g.drawLine(2, 2, 373, 2);
            g.drawLine(0, 1, 0, 238);
            g.drawLine(2, 3, 2, 237);
            g.drawLine(2, 237, 373, 237);
            g.drawLine(373, 3, 373, 236);
            g.setColor(Color.WHITE);
            g.drawLine(1, 1, 373, 1);
            g.drawLine(1, 2, 1, 237);
            g.setColor(Color.DARK_GRAY);
            g.drawLine(0, 239, 375, 239);
            g.drawLine(375, 0, 375, 238);

            // Image
            Image img = getToolkit().getImage(urlAbout);
            // Scales the image to 83 by 83 at (40, 40). Passing this as the ImageObserver makes
            // the panel repaint when image data loaded in the background arrives, so the picture
            // can appear only after the first paint.
            g.drawImage(img,40,40,83,83,this);
        }  // paintComponent

    public AboutPanel() {
        // With no layout manager, the setBounds values below fix each component's position and
        // size; without them the components would not be shown.
        setLayout(null);
        setBackground(Color.WHITE);
        aboutText = new JLabel(" Jean DUPONT-Martin");
        // Text starts at x = 150, right of the image, which ends at x = 123 (40 + 83).
        aboutText.setBounds(150, 50, 340, 20);
        aboutText.setFont(new Font("SansSerif", Font.PLAIN, 12));
        aboutText.setForeground(Color.BLACK);
        add(aboutText);

        aboutText = new JLabel(" Entraînement de");
        aboutText.setBounds(150, 70, 340, 20);
        aboutText.setFont(new Font("SansSerif", Font.BOLD, 12));
        aboutText.setForeground(Color.BLACK);
        add(aboutText);

        aboutText = new JLabel(" stratégies cognitives");
        aboutText.setBounds(150, 90, 340, 20);
        aboutText.setFont(new Font("SansSerif", Font.BOLD, 12));
        aboutText.setForeground(Color.BLACK);
        add(aboutText);

        aboutText = new JLabel(" Version 3.1.0, septembre 2020");
        aboutText.setBounds(150, 110, 340, 20);
        aboutText.setFont(new Font("SansSerif", Font.PLAIN, 12));
        aboutText.setForeground(Color.BLACK);
        add(aboutText);

        aboutText = new JLabel(" www.exemple-auteur.example");
        aboutText.setBounds(150, 140, 340, 20);
        aboutText.setFont(new Font("SansSerif", Font.PLAIN, 12));
        aboutText.setForeground(Color.BLACK);
        add(aboutText);

        aboutButton = new JButton("OK");
        // Placed at x 259 to 359 and y 180 to 205, inside the 376 by 240 panel and clear of the
        // bevel.
        aboutButton.setBounds(259, 180, 100, 25);
        aboutButton.setFont(new Font("SansSerif", Font.PLAIN, 11));
        aboutButton.setBackground(Color.WHITE);
        // Disposing the shared aboutWindow ends the modal wait in handleAbout and returns the
        // dialog to a non-displayable state for the next opening.
        aboutButton.addActionListener(e -> aboutWindow.dispose());
        add(aboutButton);
    }  // konstruktor
    }  // Klasse AboutPanel


} // class StrategiesCognitives
