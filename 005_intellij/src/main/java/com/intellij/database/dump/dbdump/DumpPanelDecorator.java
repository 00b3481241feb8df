package com.intellij.database.dump.dbdump;

import org.jetbrains.annotations.NotNull;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Adds a dump program's own part to the dump dialog: a check box for each of its switches; ticking one adds its
 * option to the arguments.
 */
public class DumpPanelDecorator {
  @NotNull private final DumpConfiguration myConfiguration;

  public DumpPanelDecorator(@NotNull DumpConfiguration configuration) {
    myConfiguration = configuration;
  }

  /** A panel of the check boxes; a change of one is told to the listener with the option and its state. */
  @NotNull
  public JPanel decorate(@NotNull OptionListener listener) {
    JPanel panel = new JPanel();
    for (DumpComponent component : myConfiguration.getComponents()) {
      JCheckBox box = new JCheckBox(component.text);
      box.addItemListener(e -> listener.optionChanged(component.option, box.isSelected()));
      panel.add(box);
    }
    return panel;
  }

  public interface OptionListener {
    void optionChanged(@NotNull String option, boolean on);
  }
}
