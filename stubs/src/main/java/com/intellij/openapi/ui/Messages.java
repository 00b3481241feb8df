// Host stand-in: message dialogs; without a display the message goes to the error stream.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.Nullable;

import javax.swing.JOptionPane;
import java.awt.GraphicsEnvironment;

public class Messages {
  public static void showErrorDialog(@Nullable Project project, String message, String title) {
    if (GraphicsEnvironment.isHeadless()) {
      System.err.println(title + ": " + message);
      return;
    }
    JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
  }
}
