// Host stand-in: a debug session: keeps where its process is suspended, tells its listeners, and gives its console
// and its component (which answers the session as data to what is inside it).
package com.intellij.xdebugger.impl;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.openapi.actionSystem.DataProvider;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugProcess;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebugSessionListener;
import com.intellij.xdebugger.XSourcePosition;
import com.intellij.xdebugger.frame.XExecutionStack;
import com.intellij.xdebugger.frame.XStackFrame;
import com.intellij.xdebugger.frame.XSuspendContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JPanel;
import java.awt.BorderLayout;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class XDebugSessionImpl implements XDebugSession {
  private final Project myProject;
  private final String mySessionName;
  private final List<XDebugSessionListener> myListeners = new CopyOnWriteArrayList<>();
  private final DefaultActionGroup myTopToolbar = new DefaultActionGroup();
  private final SessionPanel myPanel = new SessionPanel();
  private XDebugProcess myDebugProcess;
  private ConsoleView myConsoleView;
  private RunContentDescriptor myDescriptor;
  private volatile XSuspendContext mySuspendContext;
  private volatile XStackFrame myCurrentStackFrame;

  public XDebugSessionImpl(@NotNull Project project, @NotNull String sessionName) {
    myProject = project;
    mySessionName = sessionName;
  }

  /** Takes the started process: makes its console and toolbar actions, then tells it the session is ready. */
  public void init(@NotNull XDebugProcess process, @Nullable ProcessHandler processHandler) {
    myDebugProcess = process;
    ExecutionConsole console = process.createConsole();
    myConsoleView = console instanceof ConsoleView ? (ConsoleView)console : null;
    // The console's component fills the panel, which is the content the descriptor shows.
    myPanel.add(console.getComponent(), BorderLayout.CENTER);
    process.registerAdditionalActions(new DefaultActionGroup(), myTopToolbar, new DefaultActionGroup());
    myDescriptor = new RunContentDescriptor(console, processHandler, myPanel, mySessionName);
    process.sessionInitialized();
  }

  @NotNull
  public DefaultActionGroup getTopToolbar() {
    return myTopToolbar;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public XDebugProcess getDebugProcess() {
    return myDebugProcess;
  }

  @Nullable
  @Override
  public XSuspendContext getSuspendContext() {
    return mySuspendContext;
  }

  @Nullable
  @Override
  public XStackFrame getCurrentStackFrame() {
    return myCurrentStackFrame;
  }

  @Nullable
  @Override
  public XSourcePosition getCurrentPosition() {
    XStackFrame frame = myCurrentStackFrame;
    return frame == null ? null : frame.getSourcePosition();
  }

  @Override
  public void positionReached(@NotNull XSuspendContext suspendContext) {
    mySuspendContext = suspendContext;
    XExecutionStack stack = suspendContext.getActiveExecutionStack();
    myCurrentStackFrame = stack == null ? null : stack.getTopFrame();
    fire(XDebugSessionListener::sessionPaused);
  }

  /** The user selects another frame. */
  public void setCurrentStackFrame(@NotNull XStackFrame frame) {
    // Tells the listeners even when the same frame is chosen again, while the platform's session
    // tells them only when the frame changes.
    myCurrentStackFrame = frame;
    fire(XDebugSessionListener::stackFrameChanged);
  }

  @Override
  public void resume() {
    XSuspendContext context = mySuspendContext;
    if (context == null) return;
    fire(XDebugSessionListener::beforeSessionResume);
    mySuspendContext = null;
    myCurrentStackFrame = null;
    myDebugProcess.resume(context);
    fire(XDebugSessionListener::sessionResumed);
  }

  @Override
  public void stop() {
    // Calls the process's stop directly and tells the listeners at each call, while the platform's
    // session ends the process handler and does nothing once that handler has ended.
    myDebugProcess.stop();
    fire(XDebugSessionListener::sessionStopped);
  }

  /**
   * Does nothing here, while the platform's session rebuilds its frame and variable views.
   */
  @Override
  public void rebuildViews() {
  }

  @Override
  public void addSessionListener(@NotNull XDebugSessionListener listener) {
    myListeners.add(listener);
  }

  @Nullable
  @Override
  public ConsoleView getConsoleView() {
    return myConsoleView;
  }

  @NotNull
  @Override
  public RunContentDescriptor getRunContentDescriptor() {
    return myDescriptor;
  }

  private void fire(Consumer<XDebugSessionListener> event) {
    for (XDebugSessionListener listener : myListeners) event.accept(listener);
  }

  private final class SessionPanel extends JPanel implements DataProvider {
    SessionPanel() {
      super(new BorderLayout());
    }

    @Nullable
    @Override
    public Object getData(@NotNull String dataId) {
      return DATA_KEY.is(dataId) ? XDebugSessionImpl.this : null;
    }
  }
}
