/*
 * Shows a LoginForm built from the server's file-transfer settings, titled with the server's name.
 * Callers get the dialog from createInstance, show it with showAndGetResult, and then read the
 * user name, password and save flag that the form holds.
 */
package com.jetbrains.plugins.webDeployment.ui.auth;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.AsyncResult;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.LoginForm;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Asks for the user name and the password (or the key's passphrase) of a server.
 */
public class LoginDialog extends DialogWrapper {
  private final LoginForm myForm;

  public LoginDialog(@NotNull WebServerConfig server, @Nullable Project project, boolean modal) {
    // The true argument lets this dialog act as a parent for other dialogs. The dialog is placed
    // for the project, or centred if the project is null.
    super(project, true);
    setModal(modal);
    myForm = new LoginForm(server.getFileTransferConfig());
    setTitle(WDBundle.message("login.dialog.title", server.getName()));
    // init() builds the window and calls createCenterPanel, which reads myForm. So it must come
    // after the form and the title are set.
    init();
  }

  /**
   * Private, and reached only through createInstance when the owner has a component. The dialog is
   * then placed over that component instead of the project's frame.
   */
  private LoginDialog(@NotNull WebServerConfig server, @NotNull java.awt.Component parent, boolean modal) {
    super(parent, true);
    setModal(modal);
    myForm = new LoginForm(server.getFileTransferConfig());
    setTitle(WDBundle.message("login.dialog.title", server.getName()));
    init();
  }

  /** The dialog over the connection owner's component, or for its project. */
  @NotNull
  public static LoginDialog createInstance(@NotNull WebServerConfig server, @NotNull ConnectionOwner owner, boolean modal) {
    // An owner with a null component falls back to its project, which may itself be null.
    return owner.getComponent() != null ? new LoginDialog(server, owner.getComponent(), modal)
                                        : new LoginDialog(server, owner.getProject(), modal);
  }

  /** Done with true when the user pressed OK, false when the dialog was cancelled. */
  @NotNull
  public AsyncResult<Boolean> showAndGetResult() {
    AsyncResult<Boolean> result = new AsyncResult<>();
    // showAndGet returns only after the dialog closes, so the result is already done when it is
    // returned.
    result.setDone(showAndGet());
    return result;
  }

  @Nullable
  @Override
  protected JComponent createCenterPanel() {
    return myForm.getContentPane();
  }

  @Nullable
  @Override
  public JComponent getPreferredFocusedComponent() {
    // Keyboard focus starts wherever the form chooses, for example the password field.
    return myForm.getPreferredFocusedComponent();
  }

  /**
   * The getters below read the form's current field values, so they are meant to be called after
   * the dialog closes with OK.
   */
  public String getUsername() {
    return myForm.getUsername();
  }

  public String getPassword() {
    return myForm.getPassword();
  }

  public boolean isSavePassword() {
    return myForm.isSavePassword();
  }
}
