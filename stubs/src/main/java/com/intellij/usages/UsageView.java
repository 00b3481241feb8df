// Host stand-in: a view of usages: its texts and an extra component above them.
package com.intellij.usages;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;

public interface UsageView {
  @NotNull
  UsageViewPresentation getPresentation();

  void setAdditionalComponent(JComponent component);
}
