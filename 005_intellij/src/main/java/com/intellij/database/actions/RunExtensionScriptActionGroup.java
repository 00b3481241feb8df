/*
 * Builds a menu group of extension scripts for the database view. The group is enabled only when
 * DatabaseViewExtensionScripts reports scripts available for the context. Its children are rebuilt
 * on every getChildren call: one run action per script file, a separator, then an action that
 * opens the scripts directory. Each run action keeps its file and passes it with the event's data
 * context to runScript.
 */
package com.intellij.database.actions;

import com.intellij.database.view.generators.DatabaseViewExtensionScripts;
import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.Separator;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunExtensionScriptActionGroup extends ActionGroup implements DumbAware {
  @Override
  public void update(final AnActionEvent e) {
    e.getPresentation().setEnabled(DatabaseViewExtensionScripts.areAvailableIn(e.getDataContext()));
  }

  @Override
  @NotNull
  public AnAction[] getChildren(@Nullable AnActionEvent e) {
    // The list is rebuilt on each call, so the menu reflects the script files present when it is
    // shown.
    List<RunScriptAction> runActions = ContainerUtil.map(DatabaseViewExtensionScripts.getScriptFiles(), script -> new RunScriptAction(script));
    List<AnAction> all = ContainerUtil.append(runActions, new Separator(), new EditScriptsAction());
    return ContainerUtil.toArray(all, new AnAction[all.size()]);
  }

  private static class RunScriptAction extends DumbAwareAction {
    /**
     * The script is fixed at construction, and the file name doubles as the action's text.
     */
    private final VirtualFile myScript;

    private RunScriptAction(@NotNull VirtualFile script) {
      super(script.getName(), "Execute extension script", null);
      myScript = script;
    }

    @Override
    public void actionPerformed(final AnActionEvent e) {
      DatabaseViewExtensionScripts.runScript(e.getDataContext(), myScript);
    }
  }

  private static class EditScriptsAction extends DumbAwareAction {

    public EditScriptsAction() {
      super("Go to Scripts Directory", "", null);
    }

    @Override
    public void actionPerformed(final AnActionEvent e) {
      final Project project = e.getProject();
      final VirtualFile scriptsDirectory = DatabaseViewExtensionScripts.getScriptsDirectory();
      // Nothing happens when there is no project or the scripts directory cannot be found.
      if (project != null && scriptsDirectory != null) {
        new OpenFileDescriptor(project, scriptsDirectory).navigate(true);
      }
    }
  }
}
