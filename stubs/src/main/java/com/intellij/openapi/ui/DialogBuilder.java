// Host stand-in: builds a dialog from panels. A modal dialog ends as DialogWrapper's does (cancelled unless the test
// dialog of Messages answers OK); a dialog shown not modal stays open: with no display, its title and the text of
// its text components are printed once the event that showed it is done.
package com.intellij.openapi.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.ui.UIUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.BorderLayout;
import java.awt.GraphicsEnvironment;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public class DialogBuilder {
  private final JPanel myPanel = new JPanel(new BorderLayout());
  private final DialogWrapper myDialog;

  public DialogBuilder() {
    this(null);
  }

  public DialogBuilder(@Nullable Project project) {
    myDialog = new DialogWrapper(project) {
      @Override
      protected JComponent createCenterPanel() {
        return myPanel;
      }
    };
    myDialog.init();
  }

  @NotNull
  public DialogBuilder title(@NotNull String title) {
    setTitle(title);
    return this;
  }

  @NotNull
  public DialogBuilder centerPanel(@NotNull JComponent panel) {
    setCenterPanel(panel);
    return this;
  }

  /** The key the dialog's size is remembered under (the stand-in remembers no size). */
  @NotNull
  public DialogBuilder dimensionKey(@NotNull String key) {
    return this;
  }

  public void setTitle(@NotNull String title) {
    myDialog.setTitle(title);
  }

  public void setCenterPanel(@NotNull JComponent panel) {
    myPanel.add(panel, BorderLayout.CENTER);
  }

  public void setNorthPanel(@NotNull JComponent panel) {
    myPanel.add(panel, BorderLayout.NORTH);
  }

  public void setPreferredFocusComponent(@Nullable JComponent component) {
  }

  public void setDimensionServiceKey(@NotNull String key) {
  }

  /** Disposed when the dialog closes. */
  public void addDisposable(@NotNull Disposable disposable) {
    Disposer.register(myDialog.getDisposable(), disposable);
  }

  @NotNull
  public DialogWrapper getDialogWrapper() {
    return myDialog;
  }

  public boolean showAndGet() {
    return myDialog.showAndGet();
  }

  public int show() {
    myDialog.show();
    return myDialog.getExitCode();
  }

  /** Shows the dialog and returns while it stays open. */
  public void showNotModal() {
    if (!GraphicsEnvironment.isHeadless()) return;
    ApplicationManager.getApplication().invokeLater(() -> {
      StringBuilder text = new StringBuilder("dialog \"").append(myDialog.getTitle()).append("\":\n");
      for (JTextComponent component : UIUtil.uiTraverser(myPanel).filter(JTextComponent.class)) text.append(component.getText());
      System.out.println(text);
    });
  }
}
