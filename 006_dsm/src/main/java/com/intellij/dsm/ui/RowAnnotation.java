package com.intellij.dsm.ui;

/**
 * How a row relates to the selected rows: they use it (FWD_DEP), it uses them (BCK_DEP), or both (CYCLE_DEP).
 */
enum RowAnnotation {
  CYCLE_DEP, FWD_DEP, BCK_DEP
}
