// Host stand-in: starts a project's debug sessions: a session, its process from the starter, then the session's start.
package com.intellij.xdebugger.impl;

import com.intellij.execution.ExecutionException;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugProcessStarter;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import org.jetbrains.annotations.NotNull;

public class XDebuggerManagerImpl extends XDebuggerManager {
  private final Project myProject;

  public XDebuggerManagerImpl(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  @Override
  public XDebugSession startSession(@NotNull ExecutionEnvironment environment, @NotNull XDebugProcessStarter processStarter)
    throws ExecutionException {
    XDebugSessionImpl session = new XDebugSessionImpl(myProject, environment.getRunProfile().getName());
    XDebugProcess process = processStarter.start(session);
    // Passes null as the process handler, so the descriptor holds none, while the platform's
    // session takes the handler from the debug process.
    session.init(process, null);
    return session;
  }
}
