/*
 * Builds a small dialog whose fields start from the values passed in and are read back through its
 * getters after the user closes it. A null path shows as an empty field, and an empty or blank
 * field reads back as null.
 */
package com.intellij.lang.typescript.compiler.action.before;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.Nullable;

/**
 * Edits the before-run step: the tsconfig.json to compile and whether errors stop the run.
 */
public class TypeScriptCompileBeforeTaskDialog extends DialogWrapper {
  private final JCheckBox myFailOnError;
  private final JTextField myConfigPath = new JTextField();

  public TypeScriptCompileBeforeTaskDialog(Project project, boolean failOnError, @Nullable String configPath) {
    super(project);
    setTitle(JSBundle.message("typescript.compiler.before.run"));
    // Made before init(), because init() builds the panel that places this box.
    myFailOnError = new JCheckBox(JSBundle.message("typescript.compiler.before.run.fail.on.error"), failOnError);
    myConfigPath.setText(configPath == null ? "" : configPath);
    // init() must come last, after both fields hold their starting values.
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout());
    JPanel path = new JPanel(new BorderLayout());
    path.add(new JLabel(JSBundle.message("typescript.compiler.before.run.config")), BorderLayout.WEST);
    // The field takes the centre, so it stretches with the dialog while the label keeps its width
    // on the left.
    path.add(myConfigPath, BorderLayout.CENTER);
    panel.add(path, BorderLayout.NORTH);
    panel.add(myFailOnError, BorderLayout.SOUTH);
    return panel;
  }

  public boolean isFailOnError() {
    return myFailOnError.isSelected();
  }

  @Nullable
  public String getConfigPath() {
    // Surrounding spaces are trimmed, so "  " and "" both become null.
    String text = myConfigPath.getText().trim();
    return text.isEmpty() ? null : text;
  }
}
