/*
 * Toggle actions that show or hide REST resources in a finder panel, one per HTTP method
 * annotation (GET, PUT, POST, DELETE). Each nested subclass reads its checked state from the
 * panel. When the user flips it, the subclass writes the matching flag into the project
 * component's settings and asks the panel to rebuild. The shared base keeps the panel and the menu
 * label.
 */
package com.intellij.ws.rest.view.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.ws.rest.RSProjectComponent;
import com.intellij.ws.rest.view.RSViewFinderRecursivePanel;

import org.jetbrains.annotations.NotNull;

public abstract class CheckResourceTypeAction extends ToggleAction {
  /**
   * The panel that is queried for the current state and refreshed after a change.
   */
  private RSViewFinderRecursivePanel myPanel;
  @NotNull private final String myName;

  protected CheckResourceTypeAction(@NotNull final RSViewFinderRecursivePanel panel, @NotNull final String name)
  {
    myPanel = panel;
    myName = name;
  }

  public RSViewFinderRecursivePanel getPanel() {
    return myPanel;
  }

  /**
   * Reapplies the fixed label after the default update so the presentation always shows the
   * annotation name.
   */
  @Override
  public void update(final AnActionEvent e) {
    super.update(e);
    e.getPresentation().setText(myName);
  }

  public static class Get extends CheckResourceTypeAction {
    public Get(@NotNull final RSViewFinderRecursivePanel panel) {
      super(panel, "@GET");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowGet();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      // Acts only on a real change, so repeating the current state neither writes settings nor
      // rebuilds the panel.
      if (state != getPanel().isShowGet()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        // With no settings object, the toggle is dropped and the panel is not refreshed, so the
        // checkbox keeps its old state.
        if (settings != null) {
          settings.myShowGetResources = state;
          // Refreshes after the flag is stored so the rebuilt panel reflects the new filter.
          getPanel().updatePanel();
        }
      }
    }
  }

  /**
   * Same flow as Get, but for the PUT flag and label.
   */
  public static class Put extends CheckResourceTypeAction {
    public Put(@NotNull final RSViewFinderRecursivePanel panel) {
      super(panel, "@PUT");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowPut();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      if (state != getPanel().isShowPut()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        if (settings != null) {
          settings.myShowPutResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }

  /**
   * Same flow for POST resources.
   */
  public static class Post extends CheckResourceTypeAction {
    public Post(@NotNull final RSViewFinderRecursivePanel panel) {
      super(panel, "@POST");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowPost();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      if (state != getPanel().isShowPost()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        if (settings != null) {
          settings.myShowPostResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }

  /**
   * Same flow for DELETE resources.
   */
  public static class Delete extends CheckResourceTypeAction {
    public Delete(@NotNull final RSViewFinderRecursivePanel panel) {
      super(panel, "@DELETE");
    }

    @Override
    public boolean isSelected(AnActionEvent e) {
      return getPanel().isShowDelete();
    }

    @Override
    public void setSelected(AnActionEvent e, boolean state) {
      if (state != getPanel().isShowDelete()) {
        final RSProjectComponent.Settings settings = RSProjectComponent.getInstance(getPanel().getProject()).getState();
        if (settings != null) {
          settings.myShowDeleteResources = state;
          getPanel().updatePanel();
        }
      }
    }
  }
}
