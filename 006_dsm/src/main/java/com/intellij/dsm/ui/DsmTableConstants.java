/*
 * Fixed colors for painting the matrix: grid lines, class and package row backgrounds, cell text,
 * dependency and cycle marks, and the three highlights for rows related to the selection.
 */
package com.intellij.dsm.ui;

import java.awt.Color;

class DsmTableConstants {
  static final Color COLOR_GRID_COLOR = new Color(0xC8C8C8);
  static final Color COLOR_CLASS_ROW = new Color(0xFFFFFF);
  static final Color COLOR_PACKAGE_ROW = new Color(0xF0F0F0);
  static final Color COLOR_CELL_FONT = new Color(0x000000);
  static final Color COLOR_DEP = new Color(0x5A8CD2);
  static final Color COLOR_CYCLE = new Color(0xE04040);
  /**
   * What the selection uses.
   */
  static final Color COLOR_BCK_DEP = new Color(0xF5E08C);
  /**
   * What uses the selection.
   */
  static final Color COLOR_FWD_DEP = new Color(0xA8DCA0);
  /**
   * Where the two cross.
   */
  static final Color COLOR_CRS_DEP = new Color(0xE8B870);

  private DsmTableConstants() {
  }
}
