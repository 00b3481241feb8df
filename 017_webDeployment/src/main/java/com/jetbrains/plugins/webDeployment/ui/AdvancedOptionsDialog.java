/*
 * Wraps AdvancedOptionsForm in a modal dialog. The form shows its current error after each change.
 * OK validates again, writes the form into the config only when there is no error, and only then
 * closes.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.openapi.ui.DialogWrapper;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.AccessType;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;

import java.awt.Component;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Edits a server's advanced options; OK writes them into the options given, unless the form reports an error.
 */
public class AdvancedOptionsDialog extends DialogWrapper {
  private final AdvancedOptionsForm myForm;

  public AdvancedOptionsDialog(@NotNull Component parent, @NotNull AdvancedOptionsConfig config, @NotNull AccessType accessType) {
    super(parent, true);
    myForm = new AdvancedOptionsForm(config, accessType);
    // Every edit refreshes the message, so an error appears or clears while the user types.
    myForm.addListener(e -> myForm.setMessage(myForm.getErrorMessage()));
    // Starts with no message, so no error is shown before the first edit.
    myForm.setMessage(null);
    setTitle(WDBundle.message("advanced.options.title", accessType.getTitle()));
    init();
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myForm.getContentPane();
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    return myForm.getPreferredFocusedComponent();
  }

  @Override
  protected void doOKAction() {
    String error = myForm.getErrorMessage();
    if (error != null) {
      myForm.setMessage(error);
      // The dialog stays open and nothing is written to the options.
      return;
    }
    // Applies before closing, so the options already hold the new values when the dialog returns.
    myForm.apply();
    super.doOKAction();
  }
}
