// Host stand-in: runs a remote server's tasks one after another, off the UI thread.
package com.intellij.remoteServer.runtime;

import java.util.concurrent.Executor;

public interface ServerTaskExecutor extends Executor {
}
