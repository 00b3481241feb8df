package com.intellij.dbm.common;

import java.util.Comparator;

/**
 * The orders in which a family sorts its children.
 */
final class FamilyUtil {
  private FamilyUtil() {
  }

  /** By the natural position of each child. */
  static final Comparator<DbmObject> NATURAL_COMPARATOR =
    Comparator.comparingInt(o -> ((NaturalPositioned)o).getPosition());

  /** By the display order of each child. */
  static final Comparator<DbmObject> GENERAL_COMPARATOR = Comparator.comparing(DbmObject::getDisplayOrder);
}
