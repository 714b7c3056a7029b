/*
 * Paints StrategiesCognitives.feedBackText as bold SansSerif text wrapped to the panel's current
 * width, reading the text and EscPanel.vf again on each repaint. A LineBreakMeasurer walks the
 * text and cuts one TextLayout per line. Each line is placed by adding its ascent before drawing
 * and its descent plus leading after, so lines stack without overlap.
 */
package esc;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.LineBreakMeasurer;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.text.AttributedCharacterIterator;
import java.text.AttributedString;

import javax.swing.JPanel;

//============================================================================================================================================================================================
//   Classe LineBreakSample: montre le texte de rétroaction (StrategiesCognitives.feedBackText) coupé en lignes à la largeur de la fenêtre
//============================================================================================================================================================================================
public class LineBreakSample extends JPanel {

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;
        g2.setColor(Color.BLACK);

        int vf = EscPanel.vf;
        AttributedString text = new AttributedString(StrategiesCognitives.feedBackText);
        text.addAttribute(TextAttribute.FONT, new Font("SansSerif", Font.BOLD, vf * 2));
        AttributedCharacterIterator paragraph = text.getIterator();
        // The measurer takes the graphics context's FontRenderContext, so the widths it measures
        // match what is drawn.
        LineBreakMeasurer measurer = new LineBreakMeasurer(paragraph, g2.getFontRenderContext());

        float y = vf * 2;
        while (measurer.getPosition() < paragraph.getEndIndex()) {
            // The wrapping width leaves vf * 2 on each side; with vf = 10 and a 400-wide panel,
            // each line is at most 360 wide and is drawn from x = 20.
            TextLayout line = measurer.nextLayout(getWidth() - vf * 4);
            // y is the baseline, so adding the ascent first keeps the top of the first line at vf
            // * 2.
            y += line.getAscent();
            line.draw(g2, vf * 2, y);
            y += line.getDescent() + line.getLeading();
        }
    }
}
