package com.intellij.dsm.ui;

import java.awt.Graphics2D;
import java.awt.Rectangle;

class DsmTableUtil {
  private DsmTableUtil() {
  }

  /**
   * The opacity of a cell for a dependency weight: 75 for 1, 20 more for each further use, opaque from 10 on.
   */
  static int calculateAlpha(int weight) {
    return Math.min(255, 55 + 20 * weight);
  }

  static void drawRectangle(Graphics2D g, Rectangle r) {
    g.drawRect(r.x, r.y, r.width, r.height);
  }

  /**
   * Two pixels wide, the inner line just inside the outer one.
   */
  static void drawBoldRectangle(Graphics2D g, Rectangle r) {
    g.drawRect(r.x, r.y, r.width, r.height);
    g.drawRect(r.x + 1, r.y + 1, r.width - 2, r.height - 2);
  }
}
