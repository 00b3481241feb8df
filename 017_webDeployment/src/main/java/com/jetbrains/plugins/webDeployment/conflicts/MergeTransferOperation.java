/*
 * Copies a file between local and remote sides, but first checks whether the target changed since
 * the last sync and, if so, offers a three-way text merge instead of overwriting it. execute picks
 * one path. A missing target may lead to a yes/no dialog before copying. A target still equal to
 * the stored revision is copied through the inherited Copy logic. Otherwise both contents are
 * loaded and either judged up to date, which only records a new base revision, or handed to
 * mergeFiles. Dialogs run on the UI thread through invokeAndWait and report their outcome through
 * a Ref that the calling thread reads afterwards.
 */
package com.jetbrains.plugins.webDeployment.conflicts;

import com.intellij.CommonBundle;
import com.intellij.diff.DiffManager;
import com.intellij.diff.DiffRequestFactory;
import com.intellij.diff.InvalidDiffRequestException;
import com.intellij.diff.merge.MergeResult;
import com.intellij.diff.merge.TextMergeRequest;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import com.intellij.util.containers.ContainerUtil;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTrackerBase;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class MergeTransferOperation extends TransferOperation.Copy {

  private static final Logger LOG = Logger.getInstance(MergeTransferOperation.class.getName());

  /**
   * Number of trailing characters in which getPresentableUrl searches for a separator; only paths
   * longer than this are shortened.
   */
  private static final int MAX_STRING_LENGTH = 10;

  /**
   * In server-side modification mode the source is the local file and the target is the remote
   * item; otherwise the roles are reversed.
   */
  private FileObject mySource;
  private FileObject myTarget;
  /**
   * Base revision of the last synced content. When null, execute skips the equality shortcut,
   * allows the up-to-date check, and copies a missing target without asking.
   */
  @Nullable private final DeploymentRevisionTracker.Revision myRevision;


  public MergeTransferOperation(@NotNull FileObject source, @NotNull FileObject target,
                                @Nullable DeploymentRevisionTracker.Revision revision) {
    super(source, target);
    mySource = source;
    myTarget = target;
    myRevision = revision;
  }

  @Override
  public String getProgressText(ExecutionContext context) {
    // The target is remote in server-side mode, so it is shown with the server's presentable path;
    // otherwise its local path is used.
    return WDBundle.message("merging.0", context.isServerSideModification() ? context.getServer()
      .getPresentablePath(myTarget) : DeploymentPathUtils.getLocalPath(myTarget));
  }

  @Override
  public String getDetailedText(ExecutionContext context) {
    if (context.isServerSideModification()) {
      return WDBundle.message("merging.0.with.1",
                              context.getServer().getPresentablePath(myTarget),
                              DeploymentPathUtils.getLocalPath(mySource));
    } else {
      return WDBundle.message("merging.0.with.1",
                              DeploymentPathUtils.getLocalPath(myTarget),
                              context.getServer().getPresentablePath(mySource));
    }
  }

  /**
   * Order matters here: a missing target is handled before any content is read, and the cheap
   * revision comparison runs before both files are loaded.
   */
  @Override
  public void execute(ExecutionContext context) throws FileSystemException {
    if (!myTarget.exists()) {
      targetNotExist(context);
      return;
    }

    boolean justLoad;
    try {
      // True only when a revision is known and the target still matches it, meaning the target
      // side has not changed since the last sync, so a plain copy loses nothing.
      justLoad = myRevision != null && RemoteChangeNotifier.isFileEqualToRevision(myTarget, myRevision, context);
    }
    catch (IOException e) {
      LOG.warn(e);
      // The message key depends on which side myTarget is: remote in server-side mode, local
      // otherwise.
      throw new CustomFileSystemException(WDBundle.message(context.isServerSideModification() ? "failed.to.load.remote.file.0.content" :
                                                           "failed.to.load.local.file.0.content", myTarget.getName().getPath()));
    }
    if (justLoad) {
      super.execute(context);
      return;
    }

    // The local file is whichever side lives on disk. Its VirtualFile is what the merge dialog,
    // notifications and revision tracker are keyed on.
    FileObject localFile = null;
    if (context.isServerSideModification()) {
      localFile = mySource;
    }
    else {
      localFile = myTarget;
    }

    final VirtualFile fileByURL = VfsUtil.findFileByURL(localFile.getURL());
    byte[] targetFileContent = getContent(myTarget, !context.isServerSideModification(), context.getProgressIndicator());
    final Project project = context.getProject();
    byte[] sourceFileContent = getContent(mySource, context.isServerSideModification(), context.getProgressIndicator());
    // Cancellation is checked after both reads and before any dialog or revision write.
    context.getProgressIndicator().checkCanceled();

    // With a revision present, reaching this point means the target differs from the base, so only
    // revision-less transfers may be treated as up to date.
    if (myRevision == null && isFileUpToDate(context, sourceFileContent, targetFileContent)) {
      // Stores the source bytes as the new base, paired with whichever side is remote for its
      // timestamp; the check above has found the two sides equivalent.
      createNewRevision(sourceFileContent, context.isServerSideModification() ? myTarget : mySource, fileByURL, project, context.getServer());
      if (project != null && !project.isDefault()) {
        final RemoteChangeNotifier changeNotifier = RemoteChangeNotifier.getInstance(project);
        changeNotifier.updateNotifications(fileByURL, context.getConfig(), context.getServer());
      }
      LOG.debug("Up-to-date, creating revision: " + fileByURL.getPath());

      context.console(WDBundle.message("equal.content.just.making.revision"), ConsoleViewContentType.NORMAL_OUTPUT);
      context.incCounter("transfer.details.upToDate");
      return;
    }

    mergeFiles(context, fileByURL, targetFileContent, sourceFileContent);
  }


  /**
   * The merge request is built and shown on the UI thread, and this thread blocks until
   * invokeAndWait returns. result is then read once: only TRUE set by the merge callback counts as
   * merged, while null (the request could not be created, or no callback yet) or false counts as
   * skipped.
   */
  private void mergeFiles(@NotNull final ExecutionContext context, @NotNull final VirtualFile fileByURL,
                          @NotNull final byte[] targetFileContent, @NotNull final byte[] sourceFileContent) throws FileSystemException {
    final Ref<Boolean> result = new Ref<Boolean>();
    final Project project = context.getProject();
    ApplicationManager.getApplication().invokeAndWait(new Runnable() {
      @Override
      public void run() {
        // The left pane always gets the local bytes and the right pane the remote bytes, matching
        // the local/remote titles in createMergeRequest.
        byte[] leftContent = context.isServerSideModification() ? sourceFileContent : targetFileContent;
        byte[] rightContent = context.isServerSideModification() ? targetFileContent : sourceFileContent;
        TextMergeRequest diffData = createMergeRequest(leftContent, rightContent, myRevision,
                                                       fileByURL, context.isServerSideModification() ? myTarget : mySource,
                                                       context.getServer(), project, result);
        if (diffData != null) {
          DiffManager.getInstance().showMerge(project, diffData);
        }
      }
    }, ModalityState.NON_MODAL);

    // Reference comparison works because the callback sets an autoboxed boolean, and autoboxing
    // yields the cached Boolean.TRUE instance.
    if (Boolean.TRUE == result.get()) {
      final String message = WDBundle.message("file.merged", fileByURL.getPath());
      context.console(message, ConsoleViewContentType.NORMAL_OUTPUT);
      LOG.debug("Merged by user: " + fileByURL.getPath());
      context.incCounter("transfer.details.merged");
    } else {
      final String message = WDBundle.message("file.merge.skipped", fileByURL.getPath());
      context.console(message, ConsoleViewContentType.NORMAL_OUTPUT);
      LOG.debug("Merge skipped by user: " + fileByURL.getPath());
      context.incCounter("transfer.details.skippedByUser");
    }

    // Notifications are refreshed whatever the merge outcome was.
    if (project != null && !project.isDefault()) {
      final RemoteChangeNotifier changeNotifier = RemoteChangeNotifier.getInstance(project);
      changeNotifier.updateNotifications(fileByURL, context.getConfig(), context.getServer());
    }
  }

  @NotNull
  private static byte[] getContent(final FileObject file, boolean isLocal, final ProgressIndicator pi) throws CustomFileSystemException {
    try {
      return FileTransferUtil.getContent(file, pi);
    }
    catch (IOException e) {
      LOG.warn(e);
      throw new CustomFileSystemException(WDBundle.message(isLocal ? "failed.to.load.local.file.0.content" :
                                                           "failed.to.load.remote.file.0.content", file.getName().getPath()));
    }
  }

  /**
   * Asks the user only when a revision exists, because then the other side changed while this one
   * was deleted. Without a revision the file is copied straight away.
   */
  private void targetNotExist(final ExecutionContext context) throws FileSystemException {
    final Ref<Boolean> load = new Ref<Boolean>();
    if (load.get() == null && myRevision != null) {
      ApplicationManager.getApplication().invokeAndWait(new Runnable() {
        @Override
        public void run() {
          final String message;
          if (context.isServerSideModification()) {
            message = WDBundle.message("deployed.file.0.was.deleted.and.corresponding.local.file.was.changed.upload.it",
                                             context.getServer().getPresentablePath(myTarget));
          } else {
            message = WDBundle.message("local.file.0.was.deleted.and.corresponding.deployed.file.was.changed.download.it",
                                             DeploymentPathUtils.getLocalPath(myTarget));
          }
          final String title = context.isServerSideModification() ? WDBundle.message("upload.to.0", context.getServer().getName())
                                                                  : WDBundle.message("update.from.0", context.getServer().getName());


          final int loadCode = Messages.showDialog(context.getProject(), message, title,
                                                   new String[]{CommonBundle.getYesButtonText(), CommonBundle.getNoButtonText()}, 0,
                                                   Messages.getQuestionIcon());
          // Only the first button (Yes, index 0) confirms; No or any other returned code leaves
          // load false.
          load.set(Integer.valueOf(0).equals(loadCode));
        }
      }, ModalityState.NON_MODAL);
    }
    // A known revision without confirmation means skip and count it as user-skipped; every other
    // case copies through Copy.
    if (myRevision != null && Boolean.TRUE != load.get()) {
      final String message = WDBundle.message("file.skipped", context.isServerSideModification() ?
                                                              context.getServer().getPresentablePath(myTarget) :
                                                              DeploymentPathUtils.getLocalPath(myTarget));
      context.console(message, ConsoleViewContentType.NORMAL_OUTPUT);
      context.incCounter("transfer.details.skippedByUser");
    } else {
      super.execute(context);
    }
  }

  /**
   * In CHECK_TIMESTAMP mode the bytes are ignored. Last-modified times are compared against the
   * summed accuracies of both file systems, together with the sizes. For example, accuracies of
   * 1000 and 2000 ms give a threshold of 3000 passed to areTimestampsEqual. Other modes compare
   * the full contents byte by byte.
   */
  private boolean isFileUpToDate(ExecutionContext context, byte[] remoteFileContent, byte[] localFileContent)
    throws FileSystemException {
    if (context.getConfig().getPromptOnRemoteOverwrite() == PublishConfig.PromptOnRemoteOverwrite.CHECK_TIMESTAMP) {
      final long currentRemoteTimestamp = mySource.getContent().getLastModifiedTime();
      final long currentLocalTimestamp = myTarget.getContent().getLastModifiedTime();
      double threshold = mySource.getFileSystem().getLastModTimeAccuracy() + myTarget.getFileSystem().getLastModTimeAccuracy();
      return areTimestampsEqual(currentLocalTimestamp, currentRemoteTimestamp, threshold) &&
             mySource.getContent().getSize() == myTarget.getContent().getSize();
    } else {
      return Arrays.equals(remoteFileContent, localFileContent);
    }
  }

  @Override
  public String getErrorMessage(final ExecutionContext context, final String reason) {
    // The reason is decapitalized so that it reads as the continuation of the message sentence.
    return WDBundle.message("failed.to.merge.file.0.1", DeploymentPathUtils.getLocalPath(myTarget),
                            StringUtil.decapitalize(reason));
  }

  @Override
  public void onLocalMove(FileObject sourceFrom, FileObject sourceTo) throws FileSystemException {
    // Only the target is rebased when its parent folder moves locally.
    myTarget = updateOnParentMove(myTarget, sourceFrom, sourceTo);
  }

  /**
   * Content larger than MAX_FILE_SIZE is not tracked and only logged. An IOException while
   * building the revision is logged, not rethrown, so the transfer still succeeds but no base is
   * stored. The tracker receives a clone of the server config.
   */
  private static void createNewRevision(final byte[] remoteFileContent, final FileObject remoteItem,
                                        final VirtualFile localFile, final Project project, final WebServerConfig server) {
    final DeploymentRevisionTracker tracker = ProjectDeploymentRevisionTracker.getInstance(project);
    if (remoteFileContent.length <= DeploymentRevisionTrackerBase.MAX_FILE_SIZE) {
      try {
        tracker.putBaseRevision(localFile.getPath(), server.clone(), new ThrowableComputable<DeploymentRevisionTracker.Revision, IOException>() {
          @Override
          public DeploymentRevisionTracker.Revision compute() throws IOException {
            return new DeploymentRevisionTracker.Revision(remoteItem.getContent().getLastModifiedTime(), remoteFileContent);
          }
        });
      } catch (IOException e) {
        LOG.warn("Failed to load content of remote file " + remoteItem.getName().getPath(), e);
      }
    }  else{
      LOG.warn("File " + localFile.getPath() + "  is larger than " + DeploymentRevisionTrackerBase.MAX_FILE_SIZE
               + " bytes, its base revision will not be stored");
    }
  }

  @Nullable
  private TextMergeRequest createMergeRequest(@NotNull final byte[] localFileContent, @NotNull final byte[] remoteContentBytes,
                                              @Nullable final DeploymentRevisionTracker.Revision revision,
                                              @NotNull final VirtualFile localFile, @NotNull final FileObject remoteItem,
                                              @NotNull final WebServerConfig server,
                                              @Nullable final Project project,
                                              @NotNull final Ref<Boolean> successRef) {
    // The middle pane starts from the base revision; without one it starts as a copy of the local
    // content, so the merge degrades to a two-way comparison.
    final byte[] middleContent = revision == null ? localFileContent : revision.content;
    final String windowTitle = WDBundle.message("title.merge.file.0.1", getPresentableUrl(localFile), server.getName());
    // Title order must match byteContents: local, result, remote.
    final List<String> titles = ContainerUtil.list(
            WDBundle.message("local.file"),
            WDBundle.message("merge.on.upload.result.title"),
            WDBundle.message("remote.file")
    );
    final List<byte[]> byteContents = ContainerUtil.list(localFileContent, middleContent, remoteContentBytes);
    final Consumer<MergeResult> callback = new Consumer<MergeResult>() {
        @Override
        public void consume(final MergeResult result) {
            // The merged text lives in the local file's document, so saving it writes the result
            // to disk before the remote bytes are recorded as the new base.
            Document document = FileDocumentManager.getInstance().getCachedDocument(localFile);
            if (document != null) {
              FileDocumentManager.getInstance().saveDocument(document);
            }
            if (result != MergeResult.CANCEL) {
              createNewRevision(remoteContentBytes, remoteItem, localFile, project, server);
            }
            // Any result other than CANCEL counts as success, and it is set after the revision is
            // stored.
            successRef.set(result != MergeResult.CANCEL);
        }
    };
    try {
      return DiffRequestFactory.getInstance()
              .createTextMergeRequest(project, localFile, byteContents, windowTitle, titles, callback);
    } catch (InvalidDiffRequestException e) {
      // Returning null makes mergeFiles show nothing, so the file ends up reported as skipped.
      LOG.error(e);
      return null;
    }
  }

  // Shortens a long path to its trailing segments, prefixed with "...".
  private static String getPresentableUrl(VirtualFile localFile) {
    final String presentableUrl = localFile.getPresentableUrl();
    String result = presentableUrl;
    // Example: "/home/u/project/src/app.js" has length 26, so beginning is 16. The first '/' at or
    // after 16 is at 19, and no backslash exists, so index is 19 and the result is ".../app.js".
    if (presentableUrl.length() > MAX_STRING_LENGTH) {
      final int beginning = presentableUrl.length() - MAX_STRING_LENGTH;
      int index1 = presentableUrl.indexOf('/', beginning);
      // If no separator falls within the tail, the last one anywhere is used, so the result can
      // exceed MAX_STRING_LENGTH.
      if (index1 == -1) {
        index1 = presentableUrl.lastIndexOf('/');
      }
      int index2 = presentableUrl.indexOf('\\', beginning);
      if (index2 == -1) {
        index2 = presentableUrl.lastIndexOf('\\');
      }

      int index;
      // With both separator kinds present, the earlier one wins; with only one present, max picks
      // the index that is not -1; with neither, the path is left unchanged.
      if (index1 != -1 && index2 != -1) {
        index = Math.min(index1, index2);
      } else {
        index = Math.max(index1, index2);
      }
      if (index != -1)
        result = "..." + presentableUrl.substring(index);
    }

    return result;
  }

  @Override
  public String toString() {
    // Unlike getDetailedText, this always shows the target's local path and the source's raw name
    // path, regardless of direction.
    return WDBundle.message("merging.0.with.1",
                            DeploymentPathUtils.getLocalPath(myTarget),
                            mySource.getName().getPath());
  }
}
