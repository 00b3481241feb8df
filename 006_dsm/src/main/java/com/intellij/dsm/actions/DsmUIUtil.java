/*
 * Puts a finished DSM view into a tab of the DSM tool window. showView installs context menus on
 * the view's components, registers the tool window the first time it is needed, and wraps the view
 * in a panel with a toolbar and legend above it. It then adds that panel as a tab and activates
 * the window with the tab selected. DsmAnalysisHandler calls it from invokeLater, so it runs on
 * the Swing event thread.
 */
package com.intellij.dsm.actions;

import com.intellij.dsm.DsmBundle;
import com.intellij.dsm.ui.DsmLegend;
import com.intellij.dsm.ui.DsmView;
import com.intellij.ide.impl.ContentManagerWatcher;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.ActionToolbar;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.IconLoader;
import com.intellij.openapi.util.registry.Registry;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowAnchor;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.openapi.wm.ToolWindowType;
import com.intellij.openapi.wm.WindowManager;
import com.intellij.ui.PopupHandler;
import com.intellij.ui.content.Content;
import com.intellij.ui.content.ContentManager;
import com.intellij.util.ui.UIUtil;

import java.awt.BorderLayout;
import java.awt.Rectangle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;

class DsmUIUtil {
  /**
   * The same localized id is used both to look up and to register the window, so later runs find
   * the window registered by an earlier one.
   */
  static final String TOOLWINDOW_ID = DsmBundle.message("dsm");
  private static final Icon LEGEND = IconLoader.getIcon("/icons/legend.png");

  private DsmUIUtil() {
  }

  static void showView(@NotNull Project project, @NotNull DsmView<?> view, String name) {
    // Only the view and the JComponents inside it at this moment get the popup handler; the
    // toolbar row is added later to the outer panel p, not to view, so it is not covered.
    Iterable<JComponent> components = UIUtil.uiTraverser(view).traverse().filter(JComponent.class);
    for (JComponent component : components) {
      PopupHandler.installPopupHandler(component, "DSM.Popup", "DSM.View");
    }

    ToolWindowManager toolWindowManager = ToolWindowManager.getInstance(project);
    ToolWindow toolWindow = toolWindowManager.getToolWindow(TOOLWINDOW_ID);
    // The window is registered once per project, and the ContentManagerWatcher is attached only at
    // that point, so repeated runs do not attach another watcher to the same content manager.
    if (toolWindow == null) {
      toolWindow = toolWindowManager.registerToolWindow(TOOLWINDOW_ID, true, ToolWindowAnchor.RIGHT, project, true);
      new ContentManagerWatcher(toolWindow, toolWindow.getContentManager());
    }

    toolWindow.setAvailable(true, null);
    // Once the last DSM tab is closed, the window hides again.
    toolWindow.setToHideOnEmptyContent(true);
    Rectangle bounds = WindowManager.getInstance().getIdeFrame(project).suggestChildFrameBounds();
    toolWindow.setDefaultState(ToolWindowAnchor.RIGHT, ToolWindowType.FLOATING, bounds);

    JPanel p = new JPanel(new BorderLayout());
    p.putClientProperty("DSM", "OUTER_WITH_TOOLWINDOW");
    p.add(view, BorderLayout.CENTER);
    ContentManager contentManager = toolWindow.getContentManager();
    Content content = contentManager.getFactory().createContent(p, name, false);

    // The table is the preferred focus target of the tab and also the toolbar's target component,
    // so toolbar actions such as zoom get their data context from the table.
    JComponent tableComponent = view.getTable().getComponent();
    content.setPreferredFocusableComponent(tableComponent);
    contentManager.addContent(content);

    ActionManager actionManager = ActionManager.getInstance();
    ActionGroup group = (ActionGroup)actionManager.getAction("DSM.Toolbar");
    ActionToolbar toolbar = actionManager.createActionToolbar("ToolWindow", group, true);
    toolbar.setTargetComponent(tableComponent);
    JComponent topComponent = new JPanel(new BorderLayout());
    topComponent.add(toolbar.getComponent(), BorderLayout.WEST);
    // The registry flag chooses between a painted DsmLegend tied to the table and a fixed legend
    // image.
    if (Registry.is("dsm.retina.darcula.legend")) {
      topComponent.add(new DsmLegend(tableComponent), BorderLayout.EAST);
    }
    else {
      topComponent.add(new JLabel(LEGEND), BorderLayout.EAST);
    }
    p.add(topComponent, BorderLayout.NORTH);

    // Selecting the tab in the activation callback makes the new tab the selected one once the
    // window is shown.
    toolWindow.activate(() -> contentManager.setSelectedContent(content, true));
  }
}
