// Host stand-in: a debug session: its process, where it is suspended, its console and its listeners.
package com.intellij.xdebugger;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.DataKey;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface XDebugSession {
  DataKey<XDebugSession> DATA_KEY = DataKey.create("XDebugSessionTab.XDebugSession");

  @NotNull
  Project getProject();

  @NotNull
  XDebugProcess getDebugProcess();

  @Nullable
  XSuspendContext getSuspendContext();

  @Nullable
  XStackFrame getCurrentStackFrame();

  @Nullable
  XSourcePosition getCurrentPosition();

  void positionReached(@NotNull XSuspendContext suspendContext);

  void resume();

  void stop();

  void rebuildViews();

  void addSessionListener(@NotNull XDebugSessionListener listener);

  @Nullable
  ConsoleView getConsoleView();

  @NotNull
  RunContentDescriptor getRunContentDescriptor();
}
