package com.intellij.database.model.basic;

import com.intellij.database.model.DasPositioned;

import org.jetbrains.annotations.NotNull;

/**
 * The tangible element that can be ordered with its siblings (of the same family)
 */
public interface BasicArrangedElement extends BasicElement, DasPositioned {
  /**
   * The element order in its parent's family, 0 by default.
   */
  @Override
  default short getPosition() {
    // Elements that do not override this all report position 0, so they tie when ordered among
    // siblings.
    return 0;
  }

  /**
   * Left-pads the position with spaces to five characters, so comparing the strings gives numeric
   * order for non-negative positions.
   */
  @Override
  default @NotNull String calculateDisplayOrder() {
    String text = Short.toString(getPosition());
    // Example: 7 gives "    7" and 12 gives "   12"; the space sorts before digits, so 7 comes
    // first.
    return "     ".substring(text.length()) + text;
  }
}
