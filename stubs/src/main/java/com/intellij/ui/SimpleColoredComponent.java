// Host stand-in: a cell component showing an icon and fragments of text, each with its attributes; it paints them in
// order with the attributes' style and color.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import javax.swing.JComponent;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;
import java.awt.Insets;
import javax.swing.border.Border;

public class SimpleColoredComponent extends JComponent {
  private final List<String> myFragments = new ArrayList<>();
  private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();
  private final List<Boolean> myMainText = new ArrayList<>();
  private Icon myIcon;

  public void clear() {
    myFragments.clear();
    myAttributes.clear();
    myMainText.clear();
    myIcon = null;
    repaint();
  }

  public void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }

  @Nullable
  public Icon getIcon() {
    return myIcon;
  }

  public void append(@NotNull String fragment) {
    append(fragment, SimpleTextAttributes.REGULAR_ATTRIBUTES);
  }

  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes) {
    append(fragment, attributes, true);
  }

  /** The main text is what speed search and the list's text of the item look at. */
  public void append(@NotNull String fragment, @NotNull SimpleTextAttributes attributes, boolean isMainText) {
    myFragments.add(fragment);
    myAttributes.add(attributes);
    myMainText.add(isMainText);
    repaint();
  }

  /** All fragments, or only the main text. */
  @NotNull
  public CharSequence getCharSequence(boolean mainOnly) {
    StringBuilder text = new StringBuilder();
    for (int i = 0; i < myFragments.size(); i++) {
      if (!mainOnly || myMainText.get(i)) text.append(myFragments.get(i));
    }
    return text;
  }

  @Override
  public Dimension getPreferredSize() {
    FontMetrics metrics = getFontMetrics(getFont() != null ? getFont() : new Font(Font.DIALOG, Font.PLAIN, 12));
    int iconWidth = myIcon == null ? 0 : myIcon.getIconWidth() + 2;
    return new Dimension(iconWidth + metrics.stringWidth(getCharSequence(false).toString()) + 4, metrics.getHeight() + 2);
  }

  @Override
  protected void paintComponent(Graphics g) {
    int x = 0;
    if (myIcon != null) {
      myIcon.paintIcon(this, g, 0, 0);
      x += myIcon.getIconWidth() + 2;
    }
    Font base = getFont() != null ? getFont() : g.getFont();
    for (int i = 0; i < myFragments.size(); i++) {
      SimpleTextAttributes attributes = myAttributes.get(i);
      g.setFont(base.deriveFont(attributes.getStyle()));
      g.setColor(attributes.getFgColor() != null ? attributes.getFgColor() : getForeground());
      FontMetrics metrics = g.getFontMetrics();
      g.drawString(myFragments.get(i), x, metrics.getAscent());
      x += metrics.stringWidth(myFragments.get(i));
    }
  }

  @Override
  public String toString() {
    return getCharSequence(false).toString();
  }

  private Insets myIpad = new Insets(0, 0, 0, 0);

  /** The space around the text inside the component. */
  public void setIpad(@NotNull Insets ipad) {
    myIpad = ipad;
    revalidate();
  }

  @NotNull
  public Insets getIpad() {
    return myIpad;
  }

  /** The component's own border, drawn inside the Swing border; null for none. */
  public void setMyBorder(@Nullable Border border) {
    setBorder(border);
  }
}
