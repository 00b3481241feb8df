package com.intellij.javascript.nodejs.interpreter.local;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.jetbrains.annotations.NotNull;

/**
 * Lets the user correct the package manager's package folder of a local interpreter.
 */
public class NodeJsLocalInterpreterDialog extends DialogWrapper {
  private final JTextField myNpmPackageDirField;

  private NodeJsLocalInterpreterDialog(@NotNull Project project, @NotNull NodeJsLocalInterpreter interpreter) {
    super(project);
    myNpmPackageDirField = new JTextField(interpreter.getNpmPackageDirNoDetection(), 40);
    setTitle("Node.js Interpreter " + interpreter.getPresentableName());
    init();
  }

  /**
   * Shows the dialog; on OK the interpreter takes the entered package folder of the package manager.
   */
  public static void edit(@NotNull Project project, @NotNull NodeJsLocalInterpreter interpreter) {
    NodeJsLocalInterpreterDialog dialog = new NodeJsLocalInterpreterDialog(project, interpreter);
    if (dialog.showAndGet()) {
      interpreter.setNpmPackageDir(dialog.myNpmPackageDirField.getText().trim());
    }
  }

  @Override
  protected JComponent createCenterPanel() {
    JPanel panel = new JPanel(new BorderLayout(8, 0));
    panel.add(new JLabel("npm package:"), BorderLayout.WEST);
    panel.add(myNpmPackageDirField, BorderLayout.CENTER);
    return panel;
  }
}
