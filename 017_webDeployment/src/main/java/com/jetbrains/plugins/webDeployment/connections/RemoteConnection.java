package com.jetbrains.plugins.webDeployment.connections;

import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystem;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.impl.DefaultFileSystemManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An open connection to a server: its file system, reached through one file system manager of its own. Server
 * operations on it run one at a time. Clones share the connection; it is closed when the last of them is released.
 */
public class RemoteConnection implements Cloneable {
  private final ConnectionOwner myOwner;
  private final WebServerConfig myServer;
  private final FileTransferConfig.Origin myOrigin;
  private final DefaultFileSystemManager myManager;
  private final FileObject myRoot;
  private final Object myLock;
  private final AtomicInteger myReferences;
  private final Runnable myOnClose;
  private boolean myReleased;

  RemoteConnection(@NotNull ConnectionOwner owner, @NotNull WebServerConfig server, @NotNull FileTransferConfig.Origin origin,
                   @NotNull DefaultFileSystemManager manager, @NotNull FileObject root, @NotNull Runnable onClose) {
    myOwner = owner;
    myServer = server;
    myOrigin = origin;
    myManager = manager;
    myRoot = root;
    myLock = new Object();
    myReferences = new AtomicInteger(1);
    myOnClose = onClose;
  }

  @NotNull
  public ConnectionOwner getOwner() {
    return myOwner;
  }

  @NotNull
  public WebServerConfig getServer() {
    return myServer;
  }

  @NotNull
  public FileSystem getFileSystem() {
    return myRoot.getFileSystem();
  }

  /** The folder the connection starts at: the server's root folder, or the file system's root. */
  @NotNull
  public FileObject resolveRoot() throws FileSystemException {
    myRoot.refresh();
    return myRoot;
  }

  @NotNull
  public FileTransferConfig.Origin getOrigin() {
    return myOrigin;
  }

  public <T> T executeServerOperation(@NotNull Computable<T> operation, @Nullable ProgressIndicator indicator) {
    checkCanceled(indicator);
    synchronized (myLock) {
      return operation.compute();
    }
  }

  public void executeServerOperation(@NotNull Runnable operation, @Nullable ProgressIndicator indicator) {
    checkCanceled(indicator);
    synchronized (myLock) {
      operation.run();
    }
  }

  public void executeServerOperation(@NotNull ThrowableRunnable<FileSystemException> operation, @Nullable ProgressIndicator indicator)
    throws FileSystemException {
    checkCanceled(indicator);
    synchronized (myLock) {
      operation.run();
    }
  }

  public <T, E extends Throwable> T executeServerOperation(@NotNull ThrowableComputable<T, E> operation, @Nullable ProgressIndicator indicator)
    throws E {
    checkCanceled(indicator);
    synchronized (myLock) {
      return operation.compute();
    }
  }

  private static void checkCanceled(@Nullable ProgressIndicator indicator) {
    if (indicator != null) indicator.checkCanceled();
  }

  /** Another holder of the same connection; each holder releases its own. */
  @Override
  public RemoteConnection clone() {
    try {
      myReferences.incrementAndGet();
      RemoteConnection clone = (RemoteConnection)super.clone();
      clone.myReleased = false;
      return clone;
    }
    catch (CloneNotSupportedException e) {
      throw new IllegalStateException(e);
    }
  }

  /** This holder is done; the last one closes the connection. */
  public synchronized void release() {
    if (myReleased) return;
    myReleased = true;
    if (myReferences.decrementAndGet() == 0) {
      synchronized (myLock) {
        myManager.close();
      }
      myOnClose.run();
    }
  }

  public boolean isReleased() {
    return myReleased;
  }
}
