// Host stand-in: a modal dialog with OK and Cancel. The dialog is built (init makes its content) but not shown:
// with no user to answer it, show() and showAndGet() end as if cancelled, unless the test dialog of Messages answers
// OK (0), which performs the OK action.
package com.intellij.openapi.ui;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.awt.Component;

public abstract class DialogWrapper {
  public static final int OK_EXIT_CODE = 0;
  public static final int CANCEL_EXIT_CODE = 1;

  private static final String INSTANCE_KEY = "DialogWrapper.instance";

  @Nullable private final Project myProject;
  private final JPanel myContentPane = new JPanel(new BorderLayout());
  private String myTitle = "";
  private int myExitCode = CANCEL_EXIT_CODE;

  protected DialogWrapper(@Nullable Project project) {
    myProject = project;
    myContentPane.putClientProperty(INSTANCE_KEY, this);
  }

  protected DialogWrapper(@Nullable Project project, boolean canBeParent) {
    this(project);
  }

  protected DialogWrapper(@NotNull Component parent, boolean canBeParent) {
    this((Project)null);
  }

  private boolean myModal = true;
  private final com.intellij.openapi.Disposable myDisposable = com.intellij.openapi.util.Disposer.newDisposable();

  public void setModal(boolean modal) {
    myModal = modal;
  }

  public boolean isModal() {
    return myModal;
  }

  @Nullable
  public JComponent getPreferredFocusedComponent() {
    return null;
  }

  /** Disposed when the dialog closes. */
  @NotNull
  public com.intellij.openapi.Disposable getDisposable() {
    return myDisposable;
  }

  @Nullable
  protected abstract JComponent createCenterPanel();

  /** Builds the content from createCenterPanel. */
  protected void init() {
    JComponent center = createCenterPanel();
    if (center != null) myContentPane.add(center, BorderLayout.CENTER);
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  public void setTitle(@NotNull String title) {
    myTitle = title;
  }

  public String getTitle() {
    return myTitle;
  }

  @NotNull
  public JComponent getContentPane() {
    return myContentPane;
  }

  public void show() {
    myExitCode = CANCEL_EXIT_CODE;
    if (Messages.getTestDialog().show(getTitle()) == OK_EXIT_CODE) doOKAction();
    if (myExitCode != OK_EXIT_CODE) close(CANCEL_EXIT_CODE);
  }

  public boolean showAndGet() {
    show();
    return isOK();
  }

  public int getExitCode() {
    return myExitCode;
  }

  public boolean isOK() {
    return myExitCode == OK_EXIT_CODE;
  }

  public void close(int exitCode) {
    com.intellij.openapi.util.Disposer.dispose(myDisposable);
    myExitCode = exitCode;
  }

  protected void doOKAction() {
    close(OK_EXIT_CODE);
  }

  private final javax.swing.Action myOKAction = new javax.swing.AbstractAction("OK") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doOKAction();
    }
  };
  private final javax.swing.Action myCancelAction = new javax.swing.AbstractAction("Cancel") {
    @Override
    public void actionPerformed(java.awt.event.ActionEvent e) {
      doCancelAction();
    }
  };

  /** The actions of the dialog's buttons, in their order. */
  @NotNull
  protected javax.swing.Action[] createActions() {
    return new javax.swing.Action[]{getOKAction(), getCancelAction()};
  }

  @NotNull
  protected javax.swing.Action getOKAction() {
    return myOKAction;
  }

  @NotNull
  protected javax.swing.Action getCancelAction() {
    return myCancelAction;
  }

  protected void setOKButtonText(@NotNull String text) {
    myOKAction.putValue(javax.swing.Action.NAME, text);
  }

  /** The stand-in's dialog has no window to resize. */
  protected void setResizable(boolean resizable) {
  }

  /** The "do not ask again" check box of a message dialog. */
  public interface DoNotAskOption {
    boolean isToBeShown();

    void setToBeShown(boolean toBeShown, int exitCode);

    boolean canBeHidden();

    boolean shouldSaveOptionsOnCancel();

    @NotNull
    String getDoNotShowMessage();
  }

  public void doCancelAction() {
    close(CANCEL_EXIT_CODE);
  }

  /** The dialog whose content holds the component, or null. */
  @Nullable
  public static DialogWrapper findInstance(@Nullable Component component) {
    for (Component c = component; c != null; c = c.getParent()) {
      if (c instanceof JComponent) {
        Object instance = ((JComponent)c).getClientProperty(INSTANCE_KEY);
        if (instance instanceof DialogWrapper) return (DialogWrapper)instance;
      }
    }
    return null;
  }
}
