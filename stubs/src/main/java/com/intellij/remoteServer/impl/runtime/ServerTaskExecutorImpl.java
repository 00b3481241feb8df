// Host stand-in: a server's task executor: one daemon thread that runs the tasks in order.
package com.intellij.remoteServer.impl.runtime;

import com.intellij.remoteServer.runtime.ServerTaskExecutor;
import org.jetbrains.annotations.NotNull;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServerTaskExecutorImpl implements ServerTaskExecutor {
  private final ExecutorService myExecutor = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "Remote server tasks");
    thread.setDaemon(true);
    return thread;
  });

  @Override
  public void execute(@NotNull Runnable command) {
    myExecutor.execute(command);
  }
}
