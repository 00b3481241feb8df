/*
 * Lets the user pick colors for database elements selected in the Database view, then repaints the
 * colored editor headers wherever they are shown. update shows the action only when such a
 * selection exists. actionPerformed opens AssignColorDialog and, only when it is confirmed,
 * refreshes open file editors and the database console tool window. Both refresh paths end in
 * updateColors walking a component tree.
 */
package com.intellij.database.actions;

import com.intellij.database.console.DbConsoleRootType;
import com.intellij.database.console.JdbcConsole;
import com.intellij.database.editor.DatabaseEditorHelper;
import com.intellij.database.psi.DbElement;
import com.intellij.database.vfs.DatabaseElementVirtualFileImpl;
import com.intellij.database.view.DatabaseView;
import com.intellij.database.view.ui.AssignColorDialog;
import com.intellij.ide.DataManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.impl.EditorHeaderComponent;
import com.intellij.openapi.fileEditor.FileEditor;
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.util.ui.UIUtil;

import java.util.ArrayList;
import java.util.Set;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AssignColorAction extends AnAction implements DumbAware {

  public AssignColorAction() {
    super("Color Settings...");
  }

  @Override
  public void update(AnActionEvent e) {
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    // setEnabledAndVisible hides the action, rather than just disabling it, when no DbElement is
    // selected.
    boolean enabled = view != null && !view.getTreeBuilder().getSelectedElements(DbElement.class).isEmpty();
    e.getPresentation().setEnabledAndVisible(enabled);
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    DatabaseView view = DatabaseView.DATABASE_VIEW_KEY.getData(e.getDataContext());
    if (view == null) return;
    Set<DbElement> selectedElements = view.getTreeBuilder().getSelectedElements(DbElement.class);

    Project project = view.getProject();
    AssignColorDialog dialog = new AssignColorDialog(project, new ArrayList<>(selectedElements));
    // A cancelled dialog leaves editors and consoles untouched.
    if (dialog.showAndGet()) {
      updateOpenFileEditors(project);
      updateDatabaseToolwindow(project);
    }
  }

  private static void updateOpenFileEditors(@NotNull Project project) {
    FileEditorManagerEx managerEx = FileEditorManagerEx.getInstanceEx(project);

    for (VirtualFile file : managerEx.getOpenFiles()) {
      // Every open file's tab presentation is refreshed, but only console files and database
      // element files have their editor headers recolored.
      managerEx.updateFilePresentation(file);
      if (DbConsoleRootType.isConsoleFile(file) || file instanceof DatabaseElementVirtualFileImpl) {
        for (FileEditor editor : managerEx.getEditors(file)) {
          updateColors(project, file, editor.getComponent());
        }
      }
    }
  }

  private static void updateDatabaseToolwindow(@NotNull Project project) {
    // Looks the tool window up by its "Database Console" id; if the project has none, there is
    // nothing to refresh.
    ToolWindow window = ToolWindowManager.getInstance(project).getToolWindow("Database Console");
    if (window == null) return;
    for (Content content : window.getContentManager().getContents()) {
      JComponent comp = content.getComponent();
      DataContext dataContext = DataManager.getInstance().getDataContext(comp);
      // A tool window content has no direct link to its console, so a synthetic action event is
      // built from the component's data context to resolve it through JdbcConsole.getConsole;
      // contents without a console are skipped.
      JdbcConsole console = JdbcConsole.getConsole(AnActionEvent.createFromDataContext("", null, dataContext));
      if (console != null) {
        updateColors(project, console.getLanguageConsole().getVirtualFile(), comp);
      }
    }
  }

  private static void updateColors(@NotNull Project project, @NotNull VirtualFile file, @Nullable JComponent root) {
    // Walks the whole component tree under root and hands each EditorHeaderComponent found,
    // together with the file, to DatabaseEditorHelper.
    for (EditorHeaderComponent component : UIUtil.uiTraverser(root).filter(EditorHeaderComponent.class)) {
      DatabaseEditorHelper.updateToolbarColor(project, file, component);
    }
  }
}
