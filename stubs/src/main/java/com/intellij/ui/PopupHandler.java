// Host stand-in: shows a popup menu on the popup trigger; installPopupHandler's menu lists the actions of a group,
// each performed with the data context of the component.
package com.intellij.ui;

import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(Component comp, int x, int y);

  @Override
  public void mousePressed(MouseEvent e) {
    if (e.isPopupTrigger()) {
      invokePopup(e.getComponent(), e.getX(), e.getY());
      e.consume();
    }
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      invokePopup(e.getComponent(), e.getX(), e.getY());
      e.consume();
    }
  }

  @NotNull
  public static PopupHandler installPopupHandler(@NotNull JComponent component, @NotNull String groupId, @NotNull String place) {
    PopupHandler handler = new PopupHandler() {
      @Override
      public void invokePopup(Component comp, int x, int y) {
        ActionGroup group = (ActionGroup)ActionManager.getInstance().getAction(groupId);
        if (group == null) return;
        JPopupMenu menu = new JPopupMenu();
        // Each child becomes one menu item here, a nested group included, where IntelliJ's action
        // popup menu opens popup groups as submenus.
        for (AnAction action : group.getChildren(null)) {
          if (action instanceof Separator) {
            menu.addSeparator();
            continue;
          }
          AnActionEvent event = AnActionEvent.createFromAnAction(action, null, place, DataManager.getInstance().getDataContext(component));
          action.update(event);
          if (!event.getPresentation().isVisible()) continue;
          JMenuItem item = new JMenuItem(event.getPresentation().getText(), event.getPresentation().getIcon());
          item.setEnabled(event.getPresentation().isEnabled());
          item.addActionListener(e -> action.actionPerformed(event));
          menu.add(item);
        }
        menu.show(comp, x, y);
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
}
