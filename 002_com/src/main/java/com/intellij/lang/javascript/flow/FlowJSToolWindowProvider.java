/*
 * Project service that owns the Flow tool window. The constructor builds a tool window manager
 * with an action to check all files and ties it to the project's disposal. The static
 * getToolWindow looks up the service so callers such as the annotator can log to the window. The
 * action gathers all errors from the Flow server on a pooled thread, then logs them to the window
 * on the UI thread.
 */
package com.intellij.lang.javascript.flow;

import com.intellij.lang.javascript.JSBundle;
import com.intellij.lang.javascript.service.JSLanguageServiceAnnotationResult;
import com.intellij.lang.javascript.service.ui.JSLanguageServiceToolWindowManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Disposer;
import com.intellij.util.containers.ContainerUtil;

import icons.JavaScriptLanguageIcons;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlowJSToolWindowProvider {
  private final JSLanguageServiceToolWindowManager myToolWindow;

  @Nullable
  public static JSLanguageServiceToolWindowManager getToolWindow(Project project) {
    // ServiceManager returns null when the service is not registered for the project, and callers
    // then get no tool window.
    final FlowJSToolWindowProvider service = ServiceManager.getService(project, FlowJSToolWindowProvider.class);
    return service == null ? null : service.getToolWindow();
  }

  public FlowJSToolWindowProvider(@NotNull final Project project) {
    AnAction checkAllFiles = new AnAction(JSBundle.message("javascript.flow.error.panel.all.errors"),
                                          JSBundle.message("javascript.flow.error.panel.all.errors"),
                                          JavaScriptLanguageIcons.Typescript.CompileCurrentFile1) {
      @Override
      public void actionPerformed(final AnActionEvent e) {
        // The server query runs on a pooled thread; if there is no server service, an empty list
        // is still logged, which resets the window's contents.
        ApplicationManager.getApplication().executeOnPooledThread(() -> {
          List<JSLanguageServiceAnnotationResult> results = ContainerUtil.newArrayList();
          FlowJSServerService service = FlowJSServerService.getService(project);
          if(service != null) {
            results.addAll(service.getAllErrors());
          }
          // The window is updated on the UI thread; myToolWindow is already assigned by then
          // because the action can only run after the constructor finishes.
          ApplicationManager.getApplication().invokeLater(() -> myToolWindow.logProjectErrors(ContainerUtil.immutableList(results), true));
        });
      }
    };
    myToolWindow = new JSLanguageServiceToolWindowManager(project, "Flow", "FlowJS", JavaScriptLanguageIcons.Flowjs.Flowjs, checkAllFiles);

    // Registering with the project disposes the tool window manager together with the project.
    Disposer.register(project, myToolWindow);
  }
  
  public JSLanguageServiceToolWindowManager getToolWindow() {
    return myToolWindow;
  }

}
