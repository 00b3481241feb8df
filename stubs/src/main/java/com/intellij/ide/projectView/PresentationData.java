// Host stand-in: how a tree node is shown: text fragments with their attributes, an icon, a forced color.
package com.intellij.ide.projectView;

import com.intellij.ui.SimpleTextAttributes;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class PresentationData {
  private final List<String> myFragments = new ArrayList<>();
  private final List<SimpleTextAttributes> myAttributes = new ArrayList<>();
  private Icon myIcon;
  private Color myForcedTextForeground;

  public void addText(@NotNull String text, @NotNull SimpleTextAttributes attributes) {
    myFragments.add(text);
    myAttributes.add(attributes);
  }

  public void clearText() {
    myFragments.clear();
    myAttributes.clear();
  }

  /** The fragments' text, joined. */
  @NotNull
  public String getText() {
    return String.join("", myFragments);
  }

  @NotNull
  public List<SimpleTextAttributes> getAttributes() {
    return myAttributes;
  }

  public void setIcon(@Nullable Icon icon) {
    myIcon = icon;
  }

  @Nullable
  public Icon getIcon(boolean open) {
    return myIcon;
  }

  @Nullable
  public Color getForcedTextForeground() {
    return myForcedTextForeground;
  }

  public void setForcedTextForeground(@Nullable Color color) {
    myForcedTextForeground = color;
  }
}
