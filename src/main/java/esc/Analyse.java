package esc;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

//============================================================================================================================================================================================
//   Classe Analyse: montre comment le modèle résolu est construit. Pour chaque pochoir, du fond vers le haut: le pochoir seul, et en dessous l'image construite jusqu'à lui.
//============================================================================================================================================================================================
public class Analyse extends JPanel {

    public Analyse() {
        setBackground(Color.LIGHT_GRAY);
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        int vf = EscPanel.vf;
        for (int i = 0; i < EscPanel.modSet.size(); i++) {
            g.drawImage(stencil(EscPanel.modSet.get(i)), vf * 15 * i + vf, vf, vf * 14 + 1, vf * 14 + 1, this);
            for (int j = 0; j <= i; j++) {
                g.drawImage(stencil(EscPanel.modSet.get(j)), vf * 15 * i + vf, vf * 17, vf * 14 + 1, vf * 14 + 1, this);
            }
        }
    }

    private Image stencil(String number) {
        return getToolkit().getImage(getClass().getClassLoader().getResource("Stencil_" + EscPanel.vf + "_" + number + ".gif"));
    }
}
