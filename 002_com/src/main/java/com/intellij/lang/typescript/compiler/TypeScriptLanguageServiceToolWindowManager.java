/*
 * Customizes the shared language-service tool window for TypeScript. Its console drops all output
 * except error output, which is reprinted as normal text, and normal output when debug logging is
 * on, which is cut to 1000 characters. The error panel gets a toggle bound to the settings'
 * show-all-project-errors flag. Flipping the toggle saves the flag, restarts project highlighting
 * and refreshes the current-errors panel's empty text, which is also set when that panel is
 * created. The empty-text link reads showErrors, so it relies on getErrorPanelRightActions having
 * built the toggle for the non-console panel.
 */
package com.intellij.lang.typescript.compiler;

import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.icons.AllIcons;
import com.intellij.ide.errorTreeView.NewErrorTreeViewPanel;
import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceErrorTreeViewPanel;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileAllAction;
import com.intellij.lang.typescript.compiler.action.TypeScriptCompileCurrentAction;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.ToggleAction;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.content.impl.ContentImpl;
import com.intellij.util.ui.StatusText;

import icons.JavaScriptLanguageIcons;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jetbrains.annotations.NotNull;

class TypeScriptLanguageServiceToolWindowManager extends JSLanguageServiceToolWindowManager {
  private final Project myProject;
  private final TypeScriptCompilerSettings mySettings;
  /**
   * Replaced on every non-console call to getErrorPanelRightActions, and read by the empty-text
   * link to switch project errors on.
   */
  ToggleAction showErrors;

  TypeScriptLanguageServiceToolWindowManager(Project project,
                                             TypeScriptCompileCurrentAction typeScriptCompileCurrentAction,
                                             AnAction restartCompilerAction, TypeScriptCompilerSettings settings) {
    // Only the compile-all action is built here; the compile-current and restart actions come from
    // the caller.
    super(project,"TypeScript",
          "reference.tool.windows.typescript",
          JavaScriptLanguageIcons.Typescript.TypeScript_Compiler, typeScriptCompileCurrentAction,
          new TypeScriptCompileAllAction(),
          restartCompilerAction);

    myProject = project;
    mySettings = settings;
  }

  @NotNull
  @Override
  protected ConsoleViewImpl createConsole() {
    return new ConsoleViewImpl(myProject, GlobalSearchScope.allScope(myProject), true, false) {
      @Override
      public void print(@NotNull String s, @NotNull ConsoleViewContentType contentType) {
        // Only error and normal output reach the base console; any other content type is silently
        // dropped.
        if (contentType == ConsoleViewContentType.ERROR_OUTPUT) {
          super.print(s, ConsoleViewContentType.NORMAL_OUTPUT);
        }
        else if (contentType == ConsoleViewContentType.NORMAL_OUTPUT && LOGGER.isDebugEnabled()) {
          // A 2500-character message prints as its first 1000 characters followed by the
          // truncation marker and a newline.
          if (s.length() > 1000) {
            s = s.substring(0, 1000) + "............(truncated)\n";
          }
          super.print(s, ConsoleViewContentType.NORMAL_OUTPUT);
        }
      }
    };
  }

  @Override
  protected AnAction[] getErrorPanelRightActions(boolean console) {
    // The console panel keeps only the base actions; just the errors panel gets the project-errors
    // toggle.
    if (console) return super.getErrorPanelRightActions(true);

    final String title = JSBundle.message("javascript.language.service.default.project.errors");
    showErrors = new ToggleAction(title, title, AllIcons.General.ProjectTab) {
      @Override
      public boolean isSelected(AnActionEvent e) {
        return mySettings.isShowAllProjectErrors();
      }

      @Override
      public void setSelected(AnActionEvent e, boolean state) {
        mySettings.setShowAllProjectErrors(state);
        // Restarting the analyzer reruns highlighting passes so the service annotations follow the
        // new setting.
        DaemonCodeAnalyzer.getInstance(myProject).restart();
        // Read into a local so the null check and the update see the same panel.
        NewErrorTreeViewPanel panel = myCurrentErrorTreeViewPanel;
        if (panel != null) {
          updateCurrentErrorsEmptyText(panel);
        }
      }
    };
    return new AnAction[] {showErrors};
  }

  @Override
  @NotNull
  protected String getProjectErrorsTitle() {
    return "Compile errors";
  }

  @NotNull
  @Override
  protected JSLanguageServiceErrorTreeViewPanel createCurrentErrorsPanel(ToolWindow toolWindow, Ref<ContentImpl> content) {
    JSLanguageServiceErrorTreeViewPanel panel = super.createCurrentErrorsPanel(toolWindow, content);
    // Set at creation so the text matches the settings before the toggle is ever used.
    updateCurrentErrorsEmptyText(panel);
    return panel;
  }

  private void updateCurrentErrorsEmptyText(NewErrorTreeViewPanel panel) {
    StatusText text = panel.getEmptyText();
    // With both the service and file tracking off, the text says tracking is disabled, whatever
    // the project-errors flag is.
    if (!mySettings.isUseService() && !mySettings.isTrackFileSystemChanges()) {
      text.clear();
      text.setText(JSBundle.message("javascript.language.service.tracking.disabled"));
    }
    else if (!mySettings.isShowAllProjectErrors()) {
      // compiler shows compile errors for all files typically
      // so we shall restore normal behavior if user explicitly disabled it
      text.clear();
      text.setText("No errors in the current file. ");
      text.appendText("Show project errors", SimpleTextAttributes.LINK_ATTRIBUTES, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The link changes settings and restarts the analyzer, so it must run on the event
          // dispatch thread, and the assertion fails elsewhere.
          ApplicationManager.getApplication().assertIsDispatchThread();
          // A null event is accepted because this toggle's setSelected never reads its event.
          showErrors.setSelected(null, true);
        }
      });
    }
    else {
      // Reached when project errors are shown, so the base class's default no-errors text applies.
      text.setText(JSLanguageServiceErrorTreeViewPanel.getDefaultNoErrorsText());
    }
  }
}
