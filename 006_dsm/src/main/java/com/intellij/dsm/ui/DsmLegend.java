/*
 * Paints a single-line legend. It shows dependency swatches in three shades, cycle swatches in two
 * shades, and a uses example: a forward-dependency swatch, a bracketed selection-coloured swatch,
 * then a backward-dependency swatch. A running x coordinate moves left to right by fixed gaps and
 * by the measured widths of the labels. drawUses returns the advanced x for the next element. The
 * selection colour depends on the focus of the component passed to the constructor.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.DsmBundle;
import com.intellij.ide.ui.UISettings;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;

import org.jetbrains.annotations.NonNls;

public class DsmLegend extends JComponent {
    @NonNls private static final String DEPS = DsmBundle.message("legend.deps");
    @NonNls private static final String CYCLES = DsmBundle.message("legend.cycles");
    @NonNls private static final String USES = DsmBundle.message("legend.uses");
    private final JComponent myFocusComponent;

    public DsmLegend(JComponent focusComponent) {
        myFocusComponent = focusComponent;
        setFocusable(false);
    }

    @Override
    public void paintComponent(Graphics g) {
        // Antialiasing is set before any text is drawn.
        UISettings.setupAntialiasing(g);

        FontMetrics metrics = getFontMetrics(getFont());
        // Swatches are 14 px squares at y 6, placed 16 px apart.
        int x = 40;
        g.setColor(DsmTableConstants.COLOR_DEP);
        g.fillRect(x, 6, 14, 14);
        x += 16;
        // The lighter swatches reuse the same base colour with alpha values from calculateAlpha.
        g.setColor(ColorUtil.toAlpha(DsmTableConstants.COLOR_DEP, DsmTableUtil.calculateAlpha(6)));
        g.fillRect(x, 6, 14, 14);
        x += 16;
        g.setColor(ColorUtil.toAlpha(DsmTableConstants.COLOR_DEP, DsmTableUtil.calculateAlpha(2)));
        g.fillRect(x, 6, 14, 14);
        x += 17;
        g.setColor(getForeground());
        g.drawString(DEPS, x, 18);
        // The next group starts 22 px after the end of this label.
        x = x + metrics.stringWidth(DEPS) + 22;

        g.setColor(DsmTableConstants.COLOR_CYCLE);
        g.fillRect(x, 6, 14, 14);
        x += 16;
        g.setColor(ColorUtil.toAlpha(DsmTableConstants.COLOR_CYCLE, DsmTableUtil.calculateAlpha(4)));
        g.fillRect(x, 6, 14, 14);
        x += 17;
        g.setColor(getForeground());
        g.drawString(CYCLES, x, 18);
        x = x + metrics.stringWidth(CYCLES) + 22;

        g.setColor(DsmTableConstants.COLOR_FWD_DEP);
        g.fillRect(x, 6, 14, 14);
        x += 17;
        x = drawUses(g, metrics, x);
        // Draws the left bracket, from y 4 to 22, just before the selection swatch. The bracket at
        // the later polyline closes it on the right.
        g.drawPolyline(new int[] {x + 2, x, x, x + 2}, new int[] {4, 4, 22, 22}, 4);
        x += 3;
        // Uses the tree selection background for the focused or unfocused state, read at paint
        // time.
        g.setColor(UIUtil.getTreeSelectionBackground(myFocusComponent.hasFocus()));
        g.fillRect(x, 6, 14, 14);
        x += 15;
        g.setColor(getForeground());
        g.drawPolyline(new int[] {x, x + 2, x + 2, x}, new int[] {4, 4, 22, 22}, 4);
        x += 6;
        x = drawUses(g, metrics, x);
        g.setColor(DsmTableConstants.COLOR_BCK_DEP);
        g.fillRect(x, 6, 14, 14);
    }

    /**
     * Draws a short dash, the label and an arrow, and returns the x where the next element starts.
     * For example, with x at 100 and a label 30 px wide, the dash runs from 100 to 105, the text
     * starts at 107, the arrow runs from 138 to 149, and the method returns 153.
     */
    private int drawUses(Graphics g, FontMetrics metrics, int x) {
        g.setColor(getForeground());
        g.drawLine(x, 13, x + 5, 13);
        x += 7;
        g.drawString(USES, x, 17);
        x += metrics.stringWidth(USES);
        drawArrow(g, x + 1, 13, x + 12, 13);
        return x + 16;
    }

    private static void drawArrow(Graphics g1, int x1, int y1, int x2, int y2) {
        // Works on a copy so the translate and rotate do not change the caller's Graphics; the
        // copy is disposed at the end.
        Graphics2D g = (Graphics2D) g1.create();

        double dx = x2 - x1, dy = y2 - y1;
        double angle = Math.atan2(dy, dx);
        // The length is truncated to whole pixels. For the 11 px horizontal arrow, the shaft runs
        // from 0 to 3 and the head is a triangle from 3 to 11, 8 px tall.
        int len = (int) Math.sqrt(dx * dx + dy * dy);
        AffineTransform t = AffineTransform.getTranslateInstance(x1, y1);
        t.concatenate(AffineTransform.getRotateInstance(angle));
        g.transform(t);
        g.drawLine(0, 0, len - 8, 0);
        g.fillPolygon(new int[] {len, len - 8, len - 8, len}, new int[] {0, -4, 4, 0}, 4);
        g.dispose();
    }

    @Override
    public Dimension getPreferredSize() {
        // JBUI.size scales 400 by 20 to the display scale.
        return JBUI.size(400, 20);
    }
}
