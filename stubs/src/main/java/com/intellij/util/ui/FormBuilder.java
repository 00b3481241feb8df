// Host stand-in: builds a form of labelled rows in a grid bag layout.
package com.intellij.util.ui;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class FormBuilder {
  private final JPanel myPanel = new JPanel(new GridBagLayout());
  private int myRow;
  private boolean myAlignLabelOnRight;
  private int myHorizontalGap = 10;
  private int myVerticalGap = 5;

  @NotNull
  public static FormBuilder createFormBuilder() {
    return new FormBuilder();
  }

  @NotNull
  public FormBuilder setAlignLabelOnRight(boolean alignLabelOnRight) {
    myAlignLabelOnRight = alignLabelOnRight;
    return this;
  }

  @NotNull
  public FormBuilder setHorizontalGap(int horizontalGap) {
    myHorizontalGap = horizontalGap;
    return this;
  }

  @NotNull
  public FormBuilder setVerticalGap(int verticalGap) {
    myVerticalGap = verticalGap;
    return this;
  }

  @NotNull
  public FormBuilder addLabeledComponent(@Nullable String labelText, @NotNull JComponent component) {
    return addLabeledComponent(labelText, component, myVerticalGap);
  }

  /** A row with a label (a '&' marks its mnemonic) and the component; topInset is the space above the row. */
  @NotNull
  public FormBuilder addLabeledComponent(@Nullable String labelText, @NotNull JComponent component, int topInset) {
    if (labelText != null) {
      // Every '&' is dropped and no mnemonic is set, unlike IntelliJ's FormBuilder, which makes
      // the marked letter the label's mnemonic.
      JLabel label = new JLabel(labelText.replace("&", ""));
      label.setLabelFor(component);
      GridBagConstraints c = new GridBagConstraints(0, myRow, 1, 1, 0, 0,
                                                    myAlignLabelOnRight ? GridBagConstraints.EAST : GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE, new Insets(topInset, 0, 0, myHorizontalGap), 0, 0);
      myPanel.add(label, c);
    }
    myPanel.add(component, new GridBagConstraints(labelText != null ? 1 : 0, myRow, labelText != null ? 1 : 2, 1, 1.0, 0,
                                                  GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                                                  new Insets(topInset, 0, 0, 0), 0, 0));
    myRow++;
    return this;
  }

  @NotNull
  public FormBuilder addComponent(@NotNull JComponent component) {
    return addComponent(component, myVerticalGap);
  }

  @NotNull
  public FormBuilder addComponent(@NotNull JComponent component, int topInset) {
    return addLabeledComponent(null, component, topInset);
  }

  @NotNull
  public JPanel getPanel() {
    return myPanel;
  }
}
