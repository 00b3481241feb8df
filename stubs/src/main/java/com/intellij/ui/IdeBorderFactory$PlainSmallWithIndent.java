// Host stand-in: the titled border that forms made by the host's form designer name by this class.
package com.intellij.ui;

import org.jetbrains.annotations.Nullable;

import javax.swing.BorderFactory;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import java.awt.Color;
import java.awt.Font;

public class IdeBorderFactory$PlainSmallWithIndent {
  public static TitledBorder createTitledBorder(@Nullable Border border, String title, int justification, int position,
                                                @Nullable Font font, @Nullable Color color) {
    return BorderFactory.createTitledBorder(border, title, justification, position, font, color);
  }
}
