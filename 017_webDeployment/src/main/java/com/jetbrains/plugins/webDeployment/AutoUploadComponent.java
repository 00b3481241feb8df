/*
 * Watches local file system events for one project and turns them into remote transfer operations
 * (copy, create folder, move or upload, delete), which are queued for a single background transfer
 * task against the default deployment server. addOrRemoveListener decides from a cloned publish
 * config whether a listener should exist, and it runs again on every deployment config message and
 * on project open and close. In immediate mode each event is mapped to a remote path and queued at
 * once. In explicit-save mode events are collected as ChangeData records and replayed only after a
 * Save or Save All action, once upload postponer extensions have waited for related changes or a
 * five-second limit has passed. A muted flag, set around write actions by the executeSilently
 * helpers, makes the listener drop the events those actions cause.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.actions.SaveAllAction;
import com.intellij.ide.actions.SaveDocumentAction;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.components.AbstractProjectComponent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.PerformInBackgroundOption;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileAdapter;
import com.intellij.openapi.vfs.VirtualFileEvent;
import com.intellij.openapi.vfs.VirtualFileMoveEvent;
import com.intellij.openapi.vfs.VirtualFilePropertyEvent;
import com.intellij.util.containers.HashMap;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AutoUploadComponent extends AbstractProjectComponent {
  private static final Logger LOG = Logger.getInstance(AutoUploadComponent.class.getName());
  /**
   * Milliseconds that waitForRelatedChangesAndUpload waits for the postponer check. When the limit
   * passes, the check is cancelled, a warning is shown and the upload still goes ahead.
   */
  private static final int CHECK_RELATED_CHANGES_TIMEOUT = 5000;

  /**
   * Non-null only while auto-upload is active. Only addOrRemoveListener creates, reconfigures or
   * clears it.
   */
  private FileListenerImpl myListener;
  /**
   * Written by the executeSilently helpers and read by listener callbacks, hence volatile. While
   * it is true, every file event is dropped: it is neither queued nor collected for later.
   */
  private volatile boolean myMuted;

  protected AutoUploadComponent(Project project) {
    super(project);
  }

  public static AutoUploadComponent getInstance(@NotNull final Project project) {
    return (AutoUploadComponent)project.getComponent(AutoUploadComponent.class);
  }

  @Override
  public void initComponent() {
    // The connection is tied to the project, so it is released on disposal. All three config
    // callbacks simply re-evaluate whether the listener should exist.
    myProject.getMessageBus().connect(myProject).subscribe(WebDeploymentTopics.DEPLOYMENT_CONFIG, new DeploymentConfigChangeListener() {
      public void deploymentConfigChanged() {
        addOrRemoveListener();
      }

      @Override
      public void optionsChanged() {
        addOrRemoveListener();
      }

      @Override
      public void excludedPathsChanged() {
        addOrRemoveListener();
      }
    });
  }

  @Override
  public void projectOpened() {
    addOrRemoveListener();
  }

  @Override
  public void projectClosed() {
    // Runs the same evaluation as on open. Once the project counts as closed or disposed, the
    // condition fails and the listener is torn down.
    addOrRemoveListener();
  }

  public void addOrRemoveListener() {
    // The listener keeps this clone, so later edits to the shared PublishConfig instance do not
    // change a running upload until the next re-evaluation.
    final PublishConfig publishConfig = PublishConfig.getInstance(myProject).clone();

    boolean shouldBeListening = false;
    WebServerConfig server = null;
    // Listening needs all of these: an open, undisposed project, an auto-upload state other than
    // NEVER, a default server that needs transfer, and a fast validation that returns no error.
    // The assignment inside the condition also captures the server passed to the listener.
    if (myProject.isOpen() && !myProject.isDisposed() && publishConfig.getAutoUploadState() != PublishConfig.AutoUploadState.NEVER && (server = publishConfig.findDefaultServer()) != null && server.needsTransfer()) {
      if (server.getFileTransferConfig().validateFast() == null) {
        shouldBeListening = true;
      }
    }
    if (shouldBeListening) {
      // The first activation creates and registers the listener. Later activations reuse it
      // through setConfigs, which also cancels any running upload.
      if (myListener == null) {
        LocalFileSystem.getInstance().addVirtualFileListener(myListener = new FileListenerImpl(myProject, publishConfig, server));
      }
      else {
        myListener.setConfigs(publishConfig, server);
      }
      // Only explicit-save mode observes IDE actions. Both calls are guarded by a flag, so
      // repeating them is harmless.
      if (publishConfig.getAutoUploadState() == PublishConfig.AutoUploadState.ON_EXPLICIT_SAVE) {
        myListener.registerActionListener();
      }
      else {
        myListener.unregisterActionListener();
      }
    }
    else if (myListener != null) {
      // Teardown order matters. Removing the file listener first stops new events. Then the action
      // listener is unregistered, the running task is cancelled and the reference is dropped,
      // which also drops any changes still collected in it.
      LocalFileSystem.getInstance().removeVirtualFileListener(myListener);
      myListener.unregisterActionListener();
      myListener.stopUpload();
      myListener = null;
    }
  }

  public void setMuted(boolean muted) {
    myMuted = muted;
  }

  @NotNull
  @Override
  public String getComponentName() {
    return "AutoUploadComponent";
  }

  public static void executeWriteActionSilently(@Nullable Project project, Runnable runnable) {
    // Must be called on the event dispatch thread. It wraps executeSilently in a write action,
    // which satisfies that method's write-access assertion.
    ApplicationManager.getApplication().assertIsDispatchThread();
    ApplicationManager.getApplication().runWriteAction(() -> executeSilently(project, runnable));
  }

  public static void executeSilently(final Project project, final Runnable runnable) {
    // Mutes the project's component while the runnable runs and unmutes it in finally, even if the
    // runnable throws. With a null or disposed project the runnable runs unmuted. Muting is a
    // single flag, not a counter, so the inner of two nested calls clears it on return.
    ApplicationManager.getApplication().assertWriteAccessAllowed();
    if (project != null && !project.isDisposed()) {
      AutoUploadComponent.getInstance(project).setMuted(true);
    }
    try {
      runnable.run();
    } finally {
      if (project != null && !project.isDisposed()) {
        AutoUploadComponent.getInstance(project).setMuted(false);
      }
    }
  }

  /**
   * Saves the documents behind the after-revisions of the given changes without triggering
   * auto-upload. Deletions have no after-revision and are skipped, and so are files that are
   * invalid or have no loaded document.
   */
  public static void saveDocumentsSilently(final Project project, final Change[] changes) {
    executeWriteActionSilently(project, () -> {
      final FileDocumentManager mgr = FileDocumentManager.getInstance();
      for(Change change : changes) {
        final ContentRevision contentRevision = change.getAfterRevision();
        if (contentRevision != null) {
          VirtualFile file = contentRevision.getFile().getVirtualFile();
          if (file != null && file.isValid()) {
            final Document document = mgr.getDocument(file);
            if (document != null) {
              mgr.saveDocument(document);
            }
          }
        }
      }
    });
  }

  /**
   * Saves only the unsaved documents whose files lie under one of the roots. Other unsaved
   * documents stay untouched, and an empty roots collection saves nothing.
   */
  public static void saveDocumentsSilently(final Project project, final Collection<VirtualFile> roots) {
    executeWriteActionSilently(project, () -> {
      final FileDocumentManager mgr = FileDocumentManager.getInstance();
      Document[] documents = mgr.getUnsavedDocuments();
      for(Document document : documents) {
        final VirtualFile file = mgr.getFile(document);
        if (file != null && file.isValid()) {
          boolean save = false;
          for(VirtualFile root: roots) {
            // With strict set to false, a root that is the file itself also matches. For example,
            // root /p/a.txt matches file /p/a.txt.
            if (VfsUtilCore.isAncestor(root, file, false)) {
              save = true;
              break;
            }
          }
          if (save) {
            mgr.saveDocument(document);
          }
        }
      }
    });
  }

  /**
   * Acts as both a VFS listener and an action listener. myQueue, myExcludedPaths and
   * myProgressIndicator are shared with the background TransferTask and are guarded by this
   * listener's monitor. Event callbacks either queue operations now or, in explicit-save mode,
   * append to myChanges.
   */
  private class FileListenerImpl extends VirtualFileAdapter implements AnActionListener {
    @NotNull private final Project myProject;
    private PublishConfig myPublishConfig;
    private WebServerConfig myServer;
    /**
     * When false, contentsChanged accepts only events from a save, and the other callbacks accept
     * only events not caused by a refresh.
     */
    private volatile boolean myUploadExternalChanges;
    /**
     * FIFO of pending operations. The onX methods append to it under the lock, and the task's
     * getNextOperation polls from its head.
     */
    private final LinkedList<TransferOperation> myQueue = new LinkedList<>();
    /**
     * Maps a queued operation to the excluded path printed when the task takes that operation.
     * Entries are removed as their operations are polled.
     */
    private final java.util.Map<TransferOperation, String> myExcludedPaths = new HashMap<>();
    /**
     * Set by the task when it starts and cleared in its finally block. Non-null means a task is
     * running, so ensureTaskRunning does not start another.
     */
    private ProgressIndicator myProgressIndicator;
    private volatile boolean myUploadOnSaveAll;
    /**
     * Events collected in explicit-save mode, kept in arrival order until uploadCollectedChanges
     * replays and removes them.
     */
    private final List<ChangeData> myChanges = new ArrayList<>();

    private FileListenerImpl(@NotNull final Project project, final PublishConfig publishConfig, final WebServerConfig server) {
      myPublishConfig = publishConfig;
      myUploadExternalChanges = myPublishConfig.isAutoUploadExternalChanges();
      myServer = server;
      myProject = project;
      myUploadOnSaveAll = myPublishConfig.getAutoUploadState() == PublishConfig.AutoUploadState.ON_EXPLICIT_SAVE;
    }

    /**
     * Only cancels the task. The task's finally block then removes the operations from its
     * starting snapshot and clears the indicator.
     */
    public synchronized void stopUpload() {
      if (myProgressIndicator != null) {
        myProgressIndicator.cancel();
      }
    }

    /**
     * Replaces the snapshot and cancels the current upload. When the state moves from
     * explicit-save to ALWAYS, every collected change is flushed at once with no file filter.
     * uploadCollectedChanges asserts the dispatch thread, so this switch must happen there.
     */
    private synchronized void setConfigs(PublishConfig publishConfig, WebServerConfig serverConfig) {
      myPublishConfig = publishConfig.clone();
      myUploadExternalChanges = myPublishConfig.isAutoUploadExternalChanges();
      myServer = serverConfig;
      boolean oldUploadOnSaveAll = myUploadOnSaveAll;
      myUploadOnSaveAll = myPublishConfig.getAutoUploadState() == PublishConfig.AutoUploadState.ON_EXPLICIT_SAVE;
      stopUpload();

      if (publishConfig.getAutoUploadState() == PublishConfig.AutoUploadState.ALWAYS && oldUploadOnSaveAll) {
        uploadCollectedChanges(null);
      }
    }

    public void contentsChanged(@NotNull final VirtualFileEvent event) {
      // Example: a file edited outside the IDE, with external-change upload off, is not from a
      // save and is dropped.
      if (!myMuted && (myUploadExternalChanges || event.isFromSave())) {
        if (myUploadOnSaveAll) {
          myChanges.add(new ContentChangeData(event));
        } else {
          handleContentChangedEvent(event);
        }
      }
    }

    private void handleContentChangedEvent(VirtualFileEvent event) {
      // A contents change is expected only for files. For a directory the assertion is logged, and
      // the path is still handled as a modified file.
      LOG.assertTrue(!event.getFile().isDirectory(), "Contents changed fired for a directory " + event.getFile().getPresentableUrl());
      onFileModified(event.getFile().getPath());
    }

    @Nullable
    private synchronized WebServerConfig.RemotePath getDeployPath(final String localPath, @Nullable Ref<String> excludedPathRef) {
      final Pair<DeploymentPathMapping, Boolean> mappingPair = myPublishConfig.getNearestMappingForLocal(localPath, false, true, false, myServer);
      if (mappingPair.getFirst() == null) {
        if (excludedPathRef != null && Boolean.TRUE == mappingPair.getSecond()) {
          excludedPathRef.set(localPath);
        }
        return null;
      }
      final WebServerConfig.RemotePath remotePath = mappingPair.getFirst().mapToDeployPath(localPath, myServer);
      if (PublishConfig.isRemotePathExcluded(remotePath, myServer, myPublishConfig)) {
        if (excludedPathRef != null) {
          excludedPathRef.set(remotePath.path);
        }
        return null;
      }
      return remotePath;
    }

    public void propertyChanged(@NotNull final VirtualFilePropertyEvent event) {
      // Only name changes matter. Every other property change is ignored even when it passes the
      // muted and refresh filter.
      if (!myMuted && (myUploadExternalChanges || !event.isFromRefresh())) {
        if (!VirtualFile.PROP_NAME.equals(event.getPropertyName())) return;
        if (myUploadOnSaveAll) {
          myChanges.add(new PropertyChangedData(event));
        } else {
          handlePropertyChangeEvent(event);
        }
      }
    }

    /**
     * Treats a rename as a move inside one parent. If both the old and new paths map, the result
     * is a remote move. If only the new path maps, the file is created recursively. If only the
     * old path maps, the file is deleted. If neither maps, nothing happens. Example: renaming
     * a.txt to b.txt under mapped /p/src calls onMove with /p/src/a.txt and /p/src/b.txt.
     */
    private void handlePropertyChangeEvent(VirtualFilePropertyEvent event) {
      if (event.getPropertyName() != VirtualFile.PROP_NAME) return;
      // Renaming a file to the name it already has queues nothing.
      if (event.getNewValue() != null && event.getNewValue().equals(event.getOldValue())) return;
      final String parentPath = event.getFile().getParent().getPath();
      final String oldPath = DeploymentPathUtils.join(parentPath, (String)event.getOldValue());
      final String newPath = DeploymentPathUtils.join(parentPath, (String)event.getNewValue());
      String excludedPath = null;
      final Ref<String> excluded = new Ref<>();
      final WebServerConfig.RemotePath remoteOldPath = getDeployPath(oldPath, excluded);
      if (remoteOldPath == null && ! excluded.isNull()) {
        excludedPath = excluded.get();
        // The ref is cleared so that the second lookup cannot inherit the first lookup's excluded
        // path. If the new path then maps, excludedPath keeps the old side's value for the console
        // message.
        excluded.set(null);
      }
      final WebServerConfig.RemotePath remoteNewPath = getDeployPath(newPath, excluded);
      if (remoteNewPath == null && ! excluded.isNull()) {
        excludedPath = excluded.get();
      }

      if (remoteOldPath == null && remoteNewPath == null) return;

      if (remoteOldPath == null) {
        // Recursive, so a folder renamed into a mapped area is uploaded along with its contents.
        onCreate(newPath, event.getFile().isDirectory(), true, excludedPath);
      } else if (remoteNewPath == null) {
        onDelete(oldPath, event.getFile().isDirectory(), excludedPath);
      } else {
        onMove(oldPath, newPath, event.getFile().isDirectory(), excludedPath);
      }
    }

    public void fileCreated(@NotNull final VirtualFileEvent event) {
      if (!myMuted && (myUploadExternalChanges || !event.isFromRefresh())) {
        if (myUploadOnSaveAll) {
          myChanges.add(new FileCreatedData(event));
        } else {
          handleFileCreatedEvent(event);
        }
      }
    }

    private void handleFileCreatedEvent(VirtualFileEvent event) {
      // Only creations found by a refresh are copied recursively. A folder created inside the IDE
      // gets a plain CreateFolder operation.
      onCreate(event.getFile().getPath(), event.getFile().isDirectory(), event.isFromRefresh(), null);
    }

    public void fileDeleted(@NotNull final VirtualFileEvent event) {
      if (!myMuted && (myUploadExternalChanges || !event.isFromRefresh())) {
        if (myUploadOnSaveAll) {
          myChanges.add(new FileDeletedData(event));
        } else {
          handleFileDeletedEvent(event);
        }
      }
    }

    private void handleFileDeletedEvent(VirtualFileEvent event) {
      // Deletes are never recursive on the local side. A single remote Delete is queued, flagged
      // with whether the path was a directory.
      onDelete(event.getFile().getPath(), event.getFile().isDirectory(), null);
    }

    public void fileMoved(@NotNull final VirtualFileMoveEvent event) {
      if (!myMuted && (myUploadExternalChanges || !event.isFromRefresh())) {
        if (myUploadOnSaveAll) {
          myChanges.add(new FileMovedData(event));
        } else {
          handleFileMovedEvent(event);
        }
      }
    }

    private void handleFileMovedEvent(VirtualFileMoveEvent event) {
      // Both paths are built from the event's parents plus the unchanged file name. The create,
      // delete or move decision is the same as for a rename.
      final String oldPath = DeploymentPathUtils.join(event.getOldParent().getPath(), event.getFileName());
      final String newPath = DeploymentPathUtils.join(event.getNewParent().getPath(), event.getFileName());

      String excludedPath = null;
      final Ref<String> excluded = new Ref<>();
      final WebServerConfig.RemotePath remoteOldPath = getDeployPath(oldPath, excluded);
      if (remoteOldPath == null && ! excluded.isNull()) {
        excludedPath = excluded.get();
        excluded.set(null);
      }
      final WebServerConfig.RemotePath remoteNewPath = getDeployPath(newPath, excluded);
      if (remoteNewPath == null && ! excluded.isNull()) {
        excludedPath = excluded.get();
        excluded.set(null);
      }
      if (remoteOldPath == null && remoteNewPath == null) return;
      if (remoteOldPath == null) {
        onCreate(newPath, event.getFile().isDirectory(), true, excludedPath);
      } else if (remoteNewPath == null) {
        onDelete(oldPath, event.getFile().isDirectory(), excludedPath);
      } else {
        onMove(oldPath, newPath, event.getFile().isDirectory(), excludedPath);
      }
    }

    /**
     * Every onX method runs under the listener lock, which offerTransferOperation and
     * ensureTaskRunning depend on. A recursive directory create queues a CopyFolder. When it
     * executes, it expands into per-file operations appended to the queue tail.
     */
    private synchronized void onCreate(final String path, final boolean isDirectory, final boolean recursive,
                                       @Nullable final String excludedPath) {
      final WebServerConfig.RemotePath remotePath = getDeployPath(path, null);
      if (remotePath == null) return;
      if (isDirectory) {
        if (recursive) {
          offerTransferOperation(new CopyFolder(path, remotePath) {
            @Override
            protected void handle(List<TransferOperation> newOperations) {
              // handle runs on the transfer task's thread while events keep arriving, so the
              // append must take the same lock as the event handlers.
              synchronized (FileListenerImpl.this) {
                myQueue.addAll(newOperations);
              }
            }
          }, excludedPath);
        } else {
          offerTransferOperation(new TransferOperation.CreateFolder(getDeployPath(path, null)), excludedPath);
        }
      } else {
        offerTransferOperation(new TransferOperation.Copy(DeploymentPathUtils.getLocalFile(path), getDeployPath(path, null)), excludedPath);
      }
      ensureTaskRunning();
    }

    private synchronized void onFileModified(final String path) {
      // An unmapped or excluded path returns quietly, with no console message, because no excluded
      // ref is passed.
      final WebServerConfig.RemotePath targetPath = getDeployPath(path, null);
      if (targetPath == null) return;
      offerTransferOperation(new TransferOperation.Copy(DeploymentPathUtils.getLocalFile(path), targetPath), null);
      ensureTaskRunning();
    }
    
    private synchronized void onMove(final String oldPath, final String newPath, final boolean isDirectory, @Nullable final String excludedPath) {
      // First rewrites the local paths of operations that are already queued, so pending copies
      // read from the new location. Then it queues the remote move. A failure on one queued
      // operation is logged, and the loop goes on to the rest.
      if (oldPath.equals(newPath)) return;
      for (TransferOperation operation : myQueue) {
        try {
          operation.onLocalMove(DeploymentPathUtils.getLocalFile(oldPath), DeploymentPathUtils.getLocalFile(newPath));
        } catch (FileSystemException e) {
          LOG.error(e);
        }
      }
      offerTransferOperation(
        new TransferOperation.RemoteMoveOrUpload(newPath, getDeployPath(oldPath, null), getDeployPath(newPath, null), isDirectory), excludedPath);
      ensureTaskRunning();
    }

    private synchronized void onDelete(final String path, final boolean isDirectory, @Nullable final String excludedPath) {
      // Only mapped, non-excluded paths produce a remote Delete.
      final WebServerConfig.RemotePath remotePath = getDeployPath(path, null);
      if (remotePath == null) return;
      offerTransferOperation(new TransferOperation.Delete(remotePath, isDirectory, true), excludedPath);
      ensureTaskRunning();
    }

    /**
     * Callers must hold the listener lock. An exclusion is recorded only when it is non-null, so
     * operations without one print nothing extra.
     */
    private void offerTransferOperation(final TransferOperation e, @Nullable final String excludedFolders) {
      myQueue.offer(e);
      if (excludedFolders != null) {
        myExcludedPaths.put(e, excludedFolders);
      }
    }

    /**
     * Starts a task only when there is work and none is running. Between queue and run the
     * indicator is still null, so several tasks can be queued. The check at the start of run makes
     * any extra task return without doing anything.
     */
    private void ensureTaskRunning() {
      if (! myQueue.isEmpty() && myProgressIndicator == null) {
        final String title = WDBundle.message("auto.upload.task.title");
        FileTransferToolWindow.printWithTimestamp(myProject, myServer, title, ConsoleViewContentType.SYSTEM_OUTPUT, myPublishConfig.getTraceLevel());
        final TransferTask task = new TransferTask(myProject, ConnectionOwnerFactory.createConnectionOwner(myProject), true,
                                                   myPublishConfig, myServer, title, false, true, true,
                                                   ProjectDeploymentRevisionTracker.getInstance(myProject)) {
          // Number of operations this task has polled, which includes the one currently being
          // executed.
          private int myProcessed = 0;

          // Claims the indicator and snapshots the queue under the lock. The finally block removes
          // the snapshot's operations even after a cancel and frees the slot for the next task.
          // Operations added later and not yet polled stay in myQueue.
          public void run(@NotNull final ProgressIndicator pi) {
            final Collection<TransferOperation> operations;
            synchronized (FileListenerImpl.this) {
              if (myProgressIndicator != null) return;
              myProgressIndicator = pi;
              operations = new ArrayList<>(myQueue);
            }
            try {
              doRun(pi);
            }
            finally {
              synchronized (FileListenerImpl.this) {
                myQueue.removeAll(operations);
                myProgressIndicator = null;
              }
            }
          }

          @Override
          protected boolean isMultipleOperations() {
            return true;
          }

          // Adds one to the excluded-items counter for each recorded exclusion present when the
          // task prepares.
          protected boolean prepareOperations(ExecutionContext context) throws FileSystemException {
            for (int i = 0; i < myExcludedPaths.size(); i++) {
              context.incCounter("transfer.details.excluded");
            }

            return true;
          }
          
          // Returning null ends the task. Each polled operation prints its recorded exclusion, if
          // any, just before it executes.
          protected TransferOperation getNextOperation() {
            synchronized (FileListenerImpl.this) {
              final TransferOperation info = myQueue.poll();
              if (info == null) return null;
              ++ myProcessed;
              final String excludedPath = myExcludedPaths.remove(info);
              if (excludedPath != null) {
                print(WDBundle.message("excluded.message", excludedPath), ConsoleViewContentType.NORMAL_OUTPUT);
              }
              return info;
            }
          }

          // Example: after three polls with two operations still queued, done is 2 and total is 5.
          // The operation handed out last is not counted as done.
          @Override
          protected int getDoneStepsNumber() {
            synchronized (FileListenerImpl.this) {
              return myProcessed - 1;
            }
          }

          // The total grows while the task runs, because CopyFolder and new events add to the
          // queue.
          @Override
          protected int getTotalStepsNumber() {
            synchronized (FileListenerImpl.this) {
              return myProcessed + myQueue.size();
            }
          }

          // Overridden with an empty body, so no check is made of the processed and failed counts.
          @Override
          protected void assertAllExecuted(int totalProcessed, int failed) {
          }

          // Summary balloons appear only for non-INFO types, and per-item balloons only for
          // errors. A fully successful auto-upload therefore shows no balloon.
          @Override
          protected void showBalloon(MessageType type, String text, boolean isSummary) {
            if (isSummary ? (type != MessageType.INFO) : (type == MessageType.ERROR)) {
              super.showBalloon(type, text, isSummary);
            }
          }
        };
        task.queue();
      }
    }

    /**
     * Save actions seen before they run. Each is mapped to its editor for a single-document save,
     * or to null for Save All.
     */
    private final java.util.Map<AnActionEvent, Editor> myActionsToHandle = new HashMap<>();
    
    /**
     * Records only Save and Save All events for this project while explicit-save mode is on. The
     * editor is read from the data context before the action runs.
     */
    @Override
    public void beforeActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event) {
      if (!myUploadOnSaveAll || !(action instanceof SaveAllAction || action instanceof SaveDocumentAction)) return;
      if (!myProject.equals(event.getProject())) return;
      myActionsToHandle.put(event, action instanceof SaveDocumentAction ? CommonDataKeys.EDITOR.getData(dataContext) : null);
    }

    @Override
    public void beforeEditorTyping(char c, DataContext dataContext) {
    }

    /**
     * If the mode was switched off in between, the stale entry is dropped. For a document save,
     * the target file comes from the captured editor, and a missing editor or file cancels the
     * upload. Save All leaves the target null, which flushes every collected change.
     */
    @Override
    public void afterActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event) {
      if (!(action instanceof SaveAllAction || action instanceof SaveDocumentAction)) return;
      if (!myUploadOnSaveAll) {
        myActionsToHandle.remove(event);
        return;
      }
      if (!myActionsToHandle.containsKey(event)) return;
      final Editor editor = myActionsToHandle.remove(event);

      VirtualFile target = null;
      if (action instanceof SaveDocumentAction) {
        if (editor == null) return;
        final Document document = editor.getDocument();
        target = FileDocumentManager.getInstance().getFile(document);
        if (target == null) return;
      }
      
      waitForRelatedChangesAndUpload(target);
    }

    /**
     * True while a pooled postponer check runs. A call that arrives then returns at once, and its
     * changes stay collected until a later flush.
     */
    private final AtomicBoolean myChecksRelatedChanges = new AtomicBoolean(false);
    
    /**
     * Has three stages: a background task, postponer extensions run on a pooled thread with a time
     * limit, then the upload on the dispatch thread.
     */
    private void waitForRelatedChangesAndUpload(@Nullable final VirtualFile target) {
      if (myChecksRelatedChanges.get()) return;
      final Task.Backgroundable task = new Task.Backgroundable(myProject,
                                                              WDBundle.message("auto.upload.wait.for.related.changes.to.apply.before.upload"), true,
                                                              PerformInBackgroundOption.ALWAYS_BACKGROUND) {
        @Override
        public void run(@NotNull ProgressIndicator pi) {
          if (myChecksRelatedChanges.get()) return;
          final Future<?> checkFuture = ApplicationManager.getApplication().executeOnPooledThread(() -> {
            // compareAndSet lets only one check run. If another check already holds the flag, this
            // future completes immediately and the upload goes ahead without waiting.
            final boolean wasNotChecking = myChecksRelatedChanges.compareAndSet(false, true);
            if (!wasNotChecking) return;
            final UploadPostponer[] extensions = UploadPostponer.EP_NAME.getExtensions();
            try {
              for (UploadPostponer extension : extensions) {
                LOG.debug("Checking for related changes " + extension.getPresentableName());
                pi.setText(WDBundle.message("auto.upload.checking.0", extension.getPresentableName()));
                // Each extension may block until its related changes are applied. The cancel check
                // between extensions throws once the progress is cancelled.
                extension.waitForRelatedChanges(pi, myProject);
                pi.checkCanceled();
              }
            } finally {
              // Cleared in finally, so an extension that throws or is cancelled does not block
              // later checks.
              myChecksRelatedChanges.set(false);
            }
          });
          boolean checkFailedByTimeout = false;
          try {
            // An interrupt or an extension failure is only logged, and the upload still proceeds.
            // A timeout interrupts the pooled thread and triggers a warning before the upload.
            checkFuture.get(CHECK_RELATED_CHANGES_TIMEOUT, TimeUnit.MILLISECONDS);
          }
          catch (InterruptedException e) {
            LOG.warn(e);
          }
          catch (ExecutionException e) {
            LOG.error(e);
          }
          catch (TimeoutException e) {
            LOG.debug(e);
            checkFailedByTimeout = true;
            checkFuture.cancel(true);
          }
          // If the user cancelled the progress, this throws and no upload is scheduled. The
          // collected changes stay in myChanges.
          pi.checkCanceled();

          final boolean finalCheckFailedByTimeout = checkFailedByTimeout;
          // Switches to the dispatch thread, which uploadCollectedChanges asserts. A disposed
          // project gets no upload.
          ApplicationManager.getApplication().invokeLater(() -> {
            if (myProject.isDisposed()) return;
            if (finalCheckFailedByTimeout) {
              final String text = WDBundle.message("auto.upload.check.for.related.changes.took.too.much.time.and.was.cancelled");
              FileTransferToolWindow.printWithTimestamp(myProject, myServer, text, ConsoleViewContentType.NORMAL_OUTPUT, PublishConfig.TraceLevel.ERRORS);
              DeploymentNotifier.notifyWithBalloon(null, text, NotificationType.WARNING, null, myProject, FileTransferToolWindow.ID_PROVIDER);
            }
            uploadCollectedChanges(target);
          });
        }
      };
      task.queue();
    }

    /**
     * Replays myChanges in order through the component's current listener and removes each
     * replayed record. Records for other files are kept when filteringFile is set.
     * justUploadedFiles removes duplicates within one flush. Example: three content changes to one
     * file queue a single copy.
     */
    private void uploadCollectedChanges(@Nullable final VirtualFile filteringFile) {
      ApplicationManager.getApplication().assertIsDispatchThread();
      final FileListenerImpl listener = AutoUploadComponent.this.myListener;
      final Set<VirtualFile> justUploadedFiles = new HashSet<>();

      Iterator<? extends ChangeData> it = myChanges.iterator();
      while (it.hasNext()) {
        ChangeData next = it.next();

        if (filteringFile != null && ! next.affects(filteringFile)) {
          continue;
        }
        next.apply(listener, justUploadedFiles);
        it.remove();
      }
    }

    /**
     * The flag lets register and unregister be called repeatedly without adding the listener twice
     * or removing an absent one.
     */
    private volatile boolean myActionListenerRegistered = false;
    public void registerActionListener() {
      if (!myActionListenerRegistered) {
        ActionManager.getInstance().addAnActionListener(this);
        myActionListenerRegistered = true;
      }
    }
    public void unregisterActionListener() {
      if (myActionListenerRegistered) {
        ActionManager.getInstance().removeAnActionListener(this);
        myActionListenerRegistered = false;
      }
    }
  }

  /**
   * Defers walking a local folder until the task executes it. processOutgoing then builds per-file
   * operations, read-only errors and exclusions are printed, and the list goes to handle, whose
   * subclass decides where the operations go.
   */
  private static abstract class CopyFolder extends TransferOperation {
    private String mySourcePath;
    private WebServerConfig.RemotePath myTargetPath;

    protected abstract void handle(List<TransferOperation> newOperations);

    public CopyFolder(final String sourcePath, final WebServerConfig.RemotePath targetPath) {
      mySourcePath = sourcePath;
      myTargetPath = targetPath;
    }

    @Override
    public String getProgressText(final ExecutionContext serverConfig) {
      return WDBundle.message("collecting.files");
    }

    @Override
    public String getDetailedText(final ExecutionContext context) {
      return WDBundle.message("preparing.upload.0.to.1", mySourcePath, context.getServer().getPresentablePath(myTargetPath));
    }

    @Override
    public void execute(final ExecutionContext context) throws FileSystemException {
      FileObject source = DeploymentPathUtils.getLocalFile(mySourcePath);
      final List<TransferOperation> newOperations = new ArrayList<>();
      final DeploymentPathUtils.ErrorsAndExclusions errors = DeploymentPathUtils.processOutgoing(source, newOperations, context);
      for (String error : errors.getReadOnlyErrors()) {
        FileTransferToolWindow.printWithTimestamp(context.getProject(), context.getServer(), error, ConsoleViewContentType.SYSTEM_OUTPUT, context.getConfig().getTraceLevel());
      }
      for (String path : errors.getReadOnlyPaths()) {
        FileTransferToolWindow.printWithTimestamp(context.getProject(), context.getServer(), WDBundle.message("excluded.message", path), ConsoleViewContentType.NORMAL_OUTPUT, context.getConfig().getTraceLevel());
      }
      handle(newOperations);
    }

    @Override
    public String getErrorMessage(final ExecutionContext serverConfig, final String reason) {
      return WDBundle.message("preparing.upload.failed", mySourcePath, reason);
    }

    @Override
    public void onLocalMove(final FileObject sourceFrom, final FileObject sourceTo) throws FileSystemException {
      // Keeps the source path current when a parent folder moves while this operation waits in the
      // queue. Path comparison follows the OS file system's case sensitivity.
      mySourcePath = updateOnParentMove(mySourcePath, sourceFrom, sourceTo, SystemInfo.isFileSystemCaseSensitive);
    }
  }

  /**
   * Replays a content change unless this flush has already handled the file, and marks the file as
   * handled afterwards.
   */
  static class ContentChangeData implements ChangeData {
    private final VirtualFileEvent myEvent;

    ContentChangeData(VirtualFileEvent event) {
      myEvent = event;
    }

    @Override
    public void apply(FileListenerImpl listener, Set<VirtualFile> justUploadedFiles) {
      // contents of the file changed do not upload if not necessary
      if (justUploadedFiles.contains(myEvent.getFile())) return;
      listener.handleContentChangedEvent(myEvent);
      justUploadedFiles.add(myEvent.getFile());
    }

    @Override
    public boolean affects(@NotNull VirtualFile file) {
      return myEvent.getFile().equals(file);
    }
  }

  /**
   * After replaying a rename, removes one handled-file entry whose name equals the old or new name
   * in the same parent. A later change to that file in the same flush then uploads again.
   */
  static class PropertyChangedData implements ChangeData {
    private final VirtualFilePropertyEvent myEvent;

    PropertyChangedData(VirtualFilePropertyEvent event) {
      myEvent = event;
    }

    @Override
    public void apply(FileListenerImpl listener, Set<VirtualFile> justUploadedFiles) {
      listener.handlePropertyChangeEvent(myEvent);

      VirtualFile deletedFile = null;
      for (VirtualFile file : justUploadedFiles) {
        if ((file.getName().equals(myEvent.getOldValue()) || file.getName().equals(myEvent.getNewValue())) &&
            file.getParent().equals(myEvent.getParent())) {
          deletedFile = file;
          break;
        }
      }

      if (deletedFile != null) {
        justUploadedFiles.remove(deletedFile);
      }
    }

    @Override
    public boolean affects(@NotNull VirtualFile file) {
      return myEvent.getFile().equals(file);
    }
  }

  /**
   * Skips a file already handled in this flush, so a create followed by an edit queues one copy.
   */
  static class FileCreatedData implements ChangeData {
    private final VirtualFileEvent myEvent;

    FileCreatedData(VirtualFileEvent event) {
      myEvent = event;
    }

    @Override
    public void apply(FileListenerImpl listener, Set<VirtualFile> justUploadedFiles) {
      if (justUploadedFiles.contains(myEvent.getFile())) return;
      listener.handleFileCreatedEvent(myEvent);
      justUploadedFiles.add(myEvent.getFile());
    }

    @Override
    public boolean affects(@NotNull VirtualFile file) {
      return myEvent.getFile().equals(file);
    }
  }

  /**
   * The file is unmarked before the delete, so a later create of the same file in this flush
   * uploads again.
   */
  static class FileDeletedData implements ChangeData {
    private final VirtualFileEvent myEvent;

    FileDeletedData(VirtualFileEvent event) {
      myEvent = event;
    }

    @Override
    public void apply(FileListenerImpl listener, Set<VirtualFile> justUploadedFiles) {
      justUploadedFiles.remove(myEvent.getFile());
      listener.handleFileDeletedEvent(myEvent);
    }

    @Override
    public boolean affects(@NotNull VirtualFile file) {
      return myEvent.getFile().equals(file);
    }
  }

  /**
   * After replaying a move, unmarks one handled file with the moved name in the old parent, so
   * later changes under the new location are not skipped.
   */
  static class FileMovedData implements ChangeData {
    private final VirtualFileMoveEvent myEvent;

    FileMovedData(VirtualFileMoveEvent event) {
      myEvent = event;
    }

    @Override
    public void apply(FileListenerImpl listener, Set<VirtualFile> justUploadedFiles) {
      listener.handleFileMovedEvent(myEvent);

      VirtualFile deletedFile = null;
      for (VirtualFile file : justUploadedFiles) {
        if (file.getName().equals(myEvent.getFileName()) &&
            file.getParent().equals(myEvent.getOldParent())) {
          deletedFile = file;
          break;
        }
      }
      if (deletedFile != null) {
        justUploadedFiles.remove(deletedFile);
      }
    }

    @Override
    public boolean affects(@NotNull VirtualFile file) {
      return myEvent.getFile().equals(file);
    }
  }

  /**
   * apply replays the recorded event through the listener's matching handler and updates the
   * handled set shared within one flush. affects tells whether the record concerns the given file,
   * which limits a single-document save to that file's changes.
   */
  private static interface ChangeData {
    void apply(FileListenerImpl listener, Set<VirtualFile> justUploadedFiles);
    boolean affects(@NotNull final VirtualFile file);
  }
}
