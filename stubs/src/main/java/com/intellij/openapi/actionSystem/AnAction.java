// Host stand-in: a user action.
package com.intellij.openapi.actionSystem;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public abstract class AnAction {
  public static final AnAction[] EMPTY_ARRAY = new AnAction[0];
  private final Presentation myTemplatePresentation = new Presentation();

  public AnAction() {
  }

  public AnAction(@Nullable Icon icon) {
    this(null, null, icon);
  }

  public AnAction(@Nullable String text) {
    this(text, null, null);
  }

  public AnAction(@Nullable String text, @Nullable String description, @Nullable Icon icon) {
    myTemplatePresentation.setText(text);
    myTemplatePresentation.setDescription(description);
    myTemplatePresentation.setIcon(icon);
  }

  @NotNull
  public final Presentation getTemplatePresentation() {
    return myTemplatePresentation;
  }

  public void update(@NotNull AnActionEvent e) {
  }

  public void beforeActionPerformedUpdate(@NotNull AnActionEvent e) {
    update(e);
  }

  public abstract void actionPerformed(@NotNull AnActionEvent e);

  /** The project of the event's data context, or null. */
  @Nullable
  public static com.intellij.openapi.project.Project getEventProject(@Nullable AnActionEvent e) {
    return e == null ? null : e.getProject();
  }

  public boolean isDumbAware() {
    return this instanceof com.intellij.openapi.project.DumbAware;
  }

  public boolean displayTextInToolbar() {
    return false;
  }

  @Override
  public String toString() {
    return String.valueOf(myTemplatePresentation.getText());
  }

  private ShortcutSet myShortcutSet = CustomShortcutSet.EMPTY;

  @org.jetbrains.annotations.NotNull
  public ShortcutSet getShortcutSet() {
    return myShortcutSet;
  }

  public void setShortcutSet(@org.jetbrains.annotations.NotNull ShortcutSet shortcutSet) {
    myShortcutSet = shortcutSet;
  }

  /** Takes the shortcuts and binds them in the component: a keystroke there performs the action. */
  public void registerCustomShortcutSet(@org.jetbrains.annotations.NotNull ShortcutSet shortcutSet, @org.jetbrains.annotations.Nullable javax.swing.JComponent component) {
    setShortcutSet(shortcutSet);
    if (component == null) return;
    for (javax.swing.KeyStroke keyStroke : shortcutSet.getShortcuts()) {
      component.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, this);
      component.getActionMap().put(this, new javax.swing.AbstractAction() {
        @Override
        public void actionPerformed(java.awt.event.ActionEvent event) {
          // The event gets a null input event and modifiers of 0, where the platform passes the
          // key event that fired the shortcut.
          AnActionEvent e = new AnActionEvent(null, com.intellij.ide.DataManager.getInstance().getDataContext(component), ActionPlaces.UNKNOWN,
                                              getTemplatePresentation().clone(), ActionManager.getInstance(), 0);
          // This stub calls update rather than beforeActionPerformedUpdate, so overrides of the
          // latter are skipped, unlike the platform's shortcut dispatch.
          update(e);
          if (e.getPresentation().isEnabled()) AnAction.this.actionPerformed(e);
        }
      });
    }
  }
}
