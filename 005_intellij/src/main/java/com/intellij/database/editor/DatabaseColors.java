/*
 * Holds the colour keys for special values in the data grid (null, image and error cells) and for
 * console execution ranges and parameters. Each key is created once under its external name, and
 * colour schemes store the key's attributes under that name.
 */
package com.intellij.database.editor;

import com.intellij.openapi.editor.colors.TextAttributesKey;

/**
 * The text attributes of the data grid and of the consoles, set on the "Database" colour page.
 */
public final class DatabaseColors {
  public static final TextAttributesKey GRID_NULL_VALUE = TextAttributesKey.createTextAttributesKey("DATABASE_GRID_NULL_VALUE");
  public static final TextAttributesKey GRID_IMAGE_VALUE = TextAttributesKey.createTextAttributesKey("DATABASE_GRID_IMAGE_VALUE");
  public static final TextAttributesKey GRID_ERROR_VALUE = TextAttributesKey.createTextAttributesKey("DATABASE_GRID_ERROR_VALUE");
  public static final TextAttributesKey CONSOLE_RANGE_TO_EXECUTE = TextAttributesKey.createTextAttributesKey("DATABASE_CONSOLE_RANGE_TO_EXECUTE");
  public static final TextAttributesKey CONSOLE_PARAMETER = TextAttributesKey.createTextAttributesKey("DATABASE_CONSOLE_PARAMETER");
  public static final TextAttributesKey CONSOLE_SELECTED_PARAMETER = TextAttributesKey.createTextAttributesKey("DATABASE_CONSOLE_SELECTED_PARAMETER");

  /**
   * The constructor is private, so the class only holds these constants and is never instantiated.
   */
  private DatabaseColors() {
  }
}
