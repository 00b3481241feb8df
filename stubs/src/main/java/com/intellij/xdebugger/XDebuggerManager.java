// Host stand-in: starts the debug sessions of a project and knows them.
package com.intellij.xdebugger;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;

/**
 * Declares only startSession, while the platform's manager also gives its breakpoint manager and
 * its sessions.
 */
public abstract class XDebuggerManager {
  @NotNull
  public static XDebuggerManager getInstance(@NotNull Project project) {
    return PluginRegistry.getInstance().getService(project, XDebuggerManager.class);
  }

  @NotNull
  public abstract XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter processStarter)
    throws ExecutionException;
}
