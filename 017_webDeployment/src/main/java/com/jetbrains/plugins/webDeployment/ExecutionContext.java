package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The context of a transfer's operations: the remote host task's context plus the project, its deployment options,
 * the revision tracker, the transfer log and the counters of what was done.
 */
public class ExecutionContext extends ExecutionContextBase {
  private final ExecutionContextBase myBase;
  @Nullable private final Project myProject;
  private final PublishConfig myConfig;
  private final DeploymentRevisionTracker myRevisionTracker;
  private final Map<String, Integer> myCounters = new LinkedHashMap<>();
  private boolean myIgnoreOverwriting;

  public ExecutionContext(@NotNull ExecutionContextBase base, @Nullable Project project, @NotNull PublishConfig config,
                          @NotNull DeploymentRevisionTracker revisionTracker) {
    myBase = base;
    myProject = project;
    myConfig = config;
    myRevisionTracker = revisionTracker;
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  public PublishConfig getConfig() {
    return myConfig;
  }

  public DeploymentRevisionTracker getRevisionTracker() {
    return myRevisionTracker;
  }

  /** True when the server's files change (upload, remote operation); false when local files do (download). */
  public boolean isServerSideModification() {
    return getDeploymentMode().isServerSideModification();
  }

  /** Prints to the server's transfer log. */
  public void console(String message, ConsoleViewContentType contentType) {
    FileTransferToolWindow.printWithTimestamp(myProject, getServer(), message, contentType, myConfig.getTraceLevel());
  }

  /** Counts one more of a kind of result, by its message key ("transfer.details.…"). */
  public void incCounter(@NotNull String key) {
    myCounters.merge(key, 1, Integer::sum);
  }

  @NotNull
  public Map<String, Integer> getCounters() {
    return myCounters;
  }

  /** True: a changed remote file is overwritten without the usual check. */
  public boolean isIgnoreOverwriting() {
    return myIgnoreOverwriting;
  }

  public void setIgnoreOverwriting(boolean ignoreOverwriting) {
    myIgnoreOverwriting = ignoreOverwriting;
  }

  @Override
  public void addAffectedRoot(FileName fileName, boolean remote) {
    myBase.addAffectedRoot(fileName, remote);
  }

  @Override
  public ProgressIndicator getProgressIndicator() {
    return myBase.getProgressIndicator();
  }

  @Override
  public FileObject findRemoteFile(WebServerConfig.RemotePath remotePath, boolean refreshUpRecursively) throws FileSystemException {
    return myBase.findRemoteFile(remotePath, refreshUpRecursively);
  }

  @Override
  public WebServerConfig getServer() {
    return myBase.getServer();
  }

  @Override
  public void scheduleForSelection(WebServerConfig.RemotePath remotePath, Object requestor) {
    myBase.scheduleForSelection(remotePath, requestor);
  }

  @Override
  public DeploymentMode getDeploymentMode() {
    return myBase.getDeploymentMode();
  }
}
