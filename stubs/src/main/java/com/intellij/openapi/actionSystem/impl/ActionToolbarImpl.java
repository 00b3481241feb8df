// Host stand-in: a toolbar of plain buttons, one for each action of the group. A click updates the action with the
// data context of the target component and performs it when it is enabled; then every button shows its action's
// state.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import java.util.LinkedHashMap;
import java.util.Map;

public class ActionToolbarImpl extends JPanel implements ActionToolbar {
  private final String myPlace;
  private final Map<JButton, AnAction> myButtons = new LinkedHashMap<>();
  private JComponent myTargetComponent;

  public ActionToolbarImpl(@NotNull String place, @NotNull ActionGroup group, boolean horizontal) {
    myPlace = place;
    setLayout(new BoxLayout(this, horizontal ? BoxLayout.X_AXIS : BoxLayout.Y_AXIS));
    // The group's children are read once and separators are dropped; the platform re-reads the
    // group on each update and draws separators.
    for (AnAction action : group.getChildren(null)) {
      if (action instanceof Separator) continue;
      // Text and icon both show; the platform shows only the icon unless displayTextInToolbar is
      // true.
      JButton button = new JButton(action.getTemplatePresentation().getText(), action.getTemplatePresentation().getIcon());
      button.setToolTipText(action.getTemplatePresentation().getDescription());
      button.addActionListener(e -> {
        AnActionEvent event = createEvent(action);
        action.beforeActionPerformedUpdate(event);
        if (event.getPresentation().isEnabledAndVisible()) action.actionPerformed(event);
        updateActionsImmediately();
      });
      myButtons.put(button, action);
      add(button);
    }
  }

  private AnActionEvent createEvent(AnAction action) {
    JComponent component = myTargetComponent != null ? myTargetComponent : this;
    return AnActionEvent.createFromAnAction(action, null, myPlace, DataManager.getInstance().getDataContext(component));
  }

  /**
   * Runs only after a click or setTargetComponent, not periodically.
   */
  public void updateActionsImmediately() {
    for (Map.Entry<JButton, AnAction> entry : myButtons.entrySet()) {
      AnActionEvent event = createEvent(entry.getValue());
      entry.getValue().update(event);
      entry.getKey().setVisible(event.getPresentation().isVisible());
      entry.getKey().setEnabled(event.getPresentation().isEnabled());
    }
  }

  @NotNull
  @Override
  public JComponent getComponent() {
    return this;
  }

  @Override
  public void setTargetComponent(@Nullable JComponent component) {
    myTargetComponent = component;
    updateActionsImmediately();
  }
}
