/*
 * Runs a remote file operation as a cancellable background task. doRun validates the server
 * configuration, makes sure credentials are present and gets a connection, either a clone of one
 * supplied by a subclass or a newly opened one. It then passes an ExecutionContextBase to the
 * subclass's executeOperations inside the connection's server-operation wrapper. While the
 * operations run, the context records affected local and remote roots and a pending selection; the
 * finally block uses them to refresh the local file system and publish a server-tree refresh. A
 * project-close listener can cancel the run, in which case the project is closed afterwards
 * instead of refreshed.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.history.LocalHistoryAction;
import com.intellij.ide.impl.ProjectUtil;
import com.intellij.ide.util.DelegatingProgressIndicator;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.DumbModePermission;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerAdapter;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.newvfs.RefreshQueue;
import com.intellij.openapi.vfs.newvfs.RefreshSession;
import com.intellij.ui.GuiUtils;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnectionManager;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base class for the task which executes remote file operations
 */
public abstract class RemoteHostTask extends Task.Backgroundable {
  private static final Logger LOG = Logger.getInstance(RemoteHostTask.class.getName());

  /**
   * Local roots recorded through the context during the run, compared using the local file
   * system's case sensitivity; refreshed in doRun's finally block when non-empty.
   */
  private final DistinctRootsCollections.SystemIndependentPaths myAffectedLocalRoots;
  /**
   * Remote roots recorded through the context; their case sensitivity is chosen in the constructor
   * and they are handed to the server-tree refresh at the end.
   */
  private final DistinctRootsCollections.RemotePaths myAffectedRemoteRoots;
  protected final ConnectionOwner myConnectionOwner;
  private final WebServerConfig myServerConfig;
  private final PublishConfig myPublishConfig;
  /**
   * Remote path and requestor from the last scheduleForSelection call; each call replaces the
   * previous one, and null means no selection is passed to refreshSubtree.
   */
  private Pair<WebServerConfig.RemotePath, Object> myToSelect;
  protected final DeploymentMode myDeploymentMode;
  /**
   * Written by the close listener's canCloseProject and read in doRun's finally block; volatile so
   * the task's thread sees the listener's write.
   */
  private volatile boolean myProjectCloseRequested;
  /**
   * Set true at the start of doRun's finally block; canCloseProject returns it, so a close is
   * approved at once only after the task has ended, and is otherwise done by the finally block.
   */
  private volatile boolean myFinished;
  /**
   * Optional action for subclasses to set; it is finished in the local refresh session's callback,
   * after the affected local files are refreshed.
   */
  protected LocalHistoryAction myLocalHistoryAction;
  protected final DeploymentRevisionTracker myRevisionTracker;

  protected RemoteHostTask(
      @Nullable final Project project,
      @NotNull final ConnectionOwner connectionOwner, @NotNull final WebServerConfig serverConfig, @NotNull final PublishConfig publishConfig,
      @NotNull final String title, final boolean background, @NotNull final DeploymentRevisionTracker revisionTracker,
      @NotNull final DeploymentMode mode) {
    // The task is cancellable, and the background option starts it in the background according to
    // the background flag; being sent to the background triggers nothing.
    super(
        project,
        title,
        true,
        new PerformInBackgroundOption() {
          @Override
          public void processSentToBackground() {
          }

          @Override
          public boolean shouldStartInBackground() {
            return background;
          }
        });
    myConnectionOwner = connectionOwner;
    myServerConfig = serverConfig;
    myPublishConfig = publishConfig;
    myAffectedLocalRoots = new DistinctRootsCollections.SystemIndependentPaths(SystemInfo.isFileSystemCaseSensitive);
    // Protocol-based access uses the server's configured case sensitivity; any other access type
    // compares remote paths like local ones, using the local file system's setting.
    final boolean serverCaseSensitive =
        myServerConfig.getFileTransferConfig().getAccessType().isProtocolBased() ? myServerConfig.isCaseSensitive() :
        SystemInfo.isFileSystemCaseSensitive;
    myAffectedRemoteRoots =
        new DistinctRootsCollections.RemotePaths(serverCaseSensitive);
    myRevisionTracker = revisionTracker;
    myDeploymentMode = mode;
  }

  @Override
  public boolean isConditionalModal() {
    return true;
  }

  /**
   * The boolean result is dropped here; callers that need it override run and call doRun
   * themselves, as the before-run upload does.
   */
  @Override
  public void run(@NotNull final ProgressIndicator indicator) {
    doRun(indicator);
  }

  /**
   * Returns the value of executeOperations, or false when validation fails, credentials are not
   * given, the connection cannot be opened or the run is cancelled. It may run only once per
   * instance, which myFinished asserts.
   */
  protected final boolean doRun(@NotNull final ProgressIndicator indicator) {
    LOG.assertTrue(!myFinished);
    // When a subclass forbids text changes, operations get a wrapper whose setText is a no-op,
    // while this method still labels its own stages on the raw indicator.
    final ProgressIndicator progress = canChangeProgressText() ? indicator : new DelegatingProgressIndicator() {
      public void setText(String text) {
      }
    };

    indicator.setText(WDBundle.message("validating.server"));

    String error;
    try {
      // A timeout during slow validation is logged as an error and treated as no error, so the
      // task still goes on to log in.
      error = myServerConfig.getFileTransferConfig().validateSlow(-1);
    } catch (TimeoutException e) {
      LOG.error(e);
      error = null;
    }

    if (error != null) {
      final String message = WDBundle.message("operation.failed", getTitle(), StringUtil.decapitalize(error));
      print(message, ConsoleViewContentType.ERROR_OUTPUT);
      showBalloon(MessageType.ERROR, message, true);
      return false;
    }

    final String cancelled = WDBundle.message("operation.cancelled", getTitle());

    // Declining to supply credentials counts as a cancellation: only the cancelled message is
    // printed, with no balloon.
    if (!AuthHelper.ensureAuthSpecified(myProject, myServerConfig, myConnectionOwner)) {
      print(cancelled, ConsoleViewContentType.ERROR_OUTPUT);
      return false;
    }
    indicator.setText(WDBundle.message("logging.in"));

    final RemoteConnection connection;
    // The task works on a clone, so the release in the finally block releases that clone and not
    // the subclass's connection.
    if (getExistingConnection() != null) {
      connection = getExistingConnection().clone();
    } else {
      try {
        connection =
            RemoteConnectionManager.getInstance().openConnection(myConnectionOwner, myTitle, myServerConfig, FileTransferConfig.Origin.Default, null, progress);
      } catch (FileSystemException e) {
        LOG.warn(e);
        // The console and the balloon get the same failure text built with a different flag passed
        // to PublishUtils.getMessage.
        print(WDBundle.message("operation.failed", getTitle(), StringUtil.decapitalize(PublishUtils.getMessage(e, true))),
              ConsoleViewContentType.ERROR_OUTPUT);
        showBalloon(MessageType.ERROR,
                    WDBundle.message("operation.failed", getTitle(), StringUtil.decapitalize(PublishUtils.getMessage(e, false))),
                    true);
        // After an authentication failure the password is cleared unless it is stored.
        if (PublishUtils.isAuthFail(e)) {
          PublishUtils.clearPasswordIfNotStored(myServerConfig.getFileTransferConfig());
        }
        return false;
      }
    }
    indicator.setText(WDBundle.message("running"));
    ProjectManagerListener listener = null;
    // Everything after the connection exists is inside this try, so the finally block always
    // releases the connection and removes the listener.
    try {
      if (myProject != null) {
        ProjectManager.getInstance().addProjectManagerListener(myProject, listener = new ProjectManagerAdapter() {
      @Override
      public boolean canCloseProject(Project project) {
        final String title = WDBundle.message("warning.running.dialog.title", RemoteHostTask.this.getTitle());

        final String message = WDBundle.message("warning.running.on.project.close", RemoteHostTask.this.getTitle());

        // Any result other than 0 vetoes the close. With 0 the task is flagged and cancelled, and
        // the close goes ahead now only if myFinished is already true; otherwise it is vetoed here
        // and doRun's finally block closes the project later.
        final int result = Messages.showOkCancelDialog(myProject, message, title, Messages.getQuestionIcon());
        if (result != 0) return false;

        myProjectCloseRequested = true;
        progress.cancel();
        return myFinished;
      }
    });
      }

      // The subclass's only view of the task: it records affected roots, exposes the wrapped
      // progress, finds remote files on this connection and schedules the selection for the final
      // tree refresh.
      final ExecutionContextBase context = new ExecutionContextBase() {
        @Override
        public void addAffectedRoot(final FileName fileName, final boolean remote) {
          if (remote) {
            myAffectedRemoteRoots.add(myServerConfig.getRemotePath(fileName));
          }
          else {
            myAffectedLocalRoots.add(DeploymentPathUtils.getLocalPath(fileName));
          }
        }

        @Override
        public ProgressIndicator getProgressIndicator() {
          return progress;
        }

        @Override
        public FileObject findRemoteFile(final WebServerConfig.RemotePath remotePath, final boolean refreshUpRecursively) throws FileSystemException {
          // The file found on the connection's file system is refreshed before being returned,
          // either with the recursive upward refresh of DeploymentPathUtils or by refreshing only
          // this file.
          final FileObject result = myServerConfig.findFile(connection.getFileSystem(), remotePath);
          if (refreshUpRecursively) {
            DeploymentPathUtils.refreshRemoteFile(result, this);
          }
          else {
            result.refresh();
          }
          return result;
        }

        @Override
        public WebServerConfig getServer() {
          return myServerConfig;
        }

        @Override
        public void scheduleForSelection(final WebServerConfig.RemotePath remotePath, final Object requestor) {
          myToSelect = Pair.create(remotePath, requestor);
        }

        @Override
        public DeploymentMode getDeploymentMode() {
          return myDeploymentMode;
        }
      };
      // executeOperations runs inside the connection's server-operation wrapper with the possibly
      // wrapped progress, and its Boolean becomes doRun's result.
      return connection.executeServerOperation(new Computable<Boolean>() {
        public Boolean compute() {
          return executeOperations(context, connection);
        }

      }, progress).booleanValue();
    } catch (ProcessCanceledException e) {
      LOG.debug("cancelled");
      print(cancelled, ConsoleViewContentType.ERROR_OUTPUT);
      return false;
    } finally {
      // myFinished is set before the cleanup that follows, so a close request arriving from now on
      // is approved directly by the listener.
      myFinished = true;
      if (listener != null) ProjectManager.getInstance().removeProjectManagerListener(myProject, listener);
      connection.release();

      // When a close was requested, no refresh is done; the project is closed and disposed later
      // on the event thread.
      if (myProjectCloseRequested) {
        ApplicationManager.getApplication().invokeLater(new Runnable() {
          public void run() {
            ProjectUtil.closeAndDispose(myProject);
          }
        });
      }
      else {
        if (!myAffectedLocalRoots.isEmpty()) {
          indicator.setText(WDBundle.message("refreshing.local.files"));
          indicator.setIndeterminate(true);
          final List<VirtualFile> files = new ArrayList<VirtualFile>(myAffectedLocalRoots.size());

          try {
            // Files are looked up and refreshed by path inside a silent write action that may
            // start dumb mode in the background; runOrInvokeAndWait runs it on the event thread
            // and waits for it, and invalid or missing files are skipped.
            final Runnable runnable = new Runnable() {
              public void run() {
                DumbService
                        .allowStartingDumbModeInside(DumbModePermission.MAY_START_BACKGROUND, new Runnable() {
                  public void run() {
                    AutoUploadComponent.executeWriteActionSilently(myProject, new Runnable() {
                      public void run() {
                        for (String root : myAffectedLocalRoots) {
                          final VirtualFile file = LocalFileSystem.getInstance().refreshAndFindFileByPath(root);
                          if (file != null && file.isValid()) {
                            files.add(file);
                          }
                        }
                      }
                    });
                  }
                });
              }
            };

            GuiUtils.runOrInvokeAndWait(runnable);
          }
          catch (InvocationTargetException e) {
            // Failures are only logged, and the refresh session below still runs with whatever
            // files were collected.
            LOG.warn(e);
          }
          catch (InterruptedException e) {
            LOG.warn(e);
          }

          // Auto-upload is handled only for a real, non-default project; otherwise uploader is
          // null and the mute calls are skipped.
          final AutoUploadComponent uploader =
              myProject != null && !myProject.isDefault() ? AutoUploadComponent.getInstance(myProject) : null;
          // The session's finish callback ends the local history action, if any, and unmutes the
          // uploader.
          final RefreshSession session = RefreshQueue.getInstance().createSession(false, true, new Runnable() {
            public void run() {
              if (myLocalHistoryAction != null) myLocalHistoryAction.finish();
              if (uploader != null) uploader.setMuted(false);
            }
          });
          session.addAllFiles(files);
          // The uploader is muted just before launch and stays muted until the finish callback
          // above runs.
          if (uploader != null) uploader.setMuted(true);
          session.launch();
        }
        if (!myAffectedRemoteRoots.isEmpty()) {
          indicator.setText(WDBundle.message("refreshing.remote.files"));
          indicator.setIndeterminate(true);
          // The server tree is refreshed for the remote roots without clearing references to
          // deleted files but with children refreshed, selecting the scheduled path if there is
          // one.
          ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.SERVER_TREE).
            refreshSubtree(myServerConfig, myAffectedRemoteRoots, false, true, (myToSelect != null ? myToSelect.first : null), (myToSelect != null ? myToSelect.second : null));
        }
      }
    }
  }

  /**
   * Null makes doRun open a new connection; subclasses return an existing one to reuse it through
   * a clone.
   */
  @Nullable
  protected RemoteConnection getExistingConnection() {
    return null;
  }

  /**
   * Subclasses return false to hide progress-text changes made by their operations.
   */
  protected boolean canChangeProgressText() {
    return true;
  }

  /**
   * Runs the actual work with the task's context and connection; its return value becomes doRun's
   * result.
   */
  protected abstract boolean executeOperations(final ExecutionContextBase context, RemoteConnection connection);

  protected void print(final String message, final ConsoleViewContentType contentType) {
    // Writes to the file transfer tool window with a timestamp, filtered by the publish
    // configuration's trace level.
    FileTransferToolWindow.printWithTimestamp(myProject, myServerConfig, message, contentType, myPublishConfig.getTraceLevel());
  }

  protected DeploymentNotifier.ToolWindowIdProvider getBalloonAnchor(){
    return FileTransferToolWindow.ID_PROVIDER;
  }

  /**
   * The balloon is posted later on the event thread and is dropped if by then there is no project
   * or it is disposed.
   */
  protected void showBalloon(final MessageType type, final String message, final boolean showToolwindowLink) {
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        if (myProject == null || myProject.isDisposed()) return;
        DeploymentNotifier.notifyWithBalloon(null, message, type.toNotificationType(), null, myProject, getBalloonAnchor());
      }
    });
  }
  
  /**
   * Passes the count plus a plural selector: 1 for exactly one item and 2 for anything else, so 0
   * gives 2 and 5 gives 2.
   */
  public static String getItemsMessage(final int scanned) {
    return WDBundle.message("items", scanned, scanned == 1 ? 1 : 2);
  }
}
