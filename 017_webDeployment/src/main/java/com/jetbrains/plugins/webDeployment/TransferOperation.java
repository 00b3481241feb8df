/*
 * Defines the steps a transfer runs and four kinds of them. getProgressText and getDetailedText
 * describe a step, execute performs it with the shared ExecutionContext, and getErrorMessage words
 * a failure. Each step writes to the context's console and counters and records the roots to
 * refresh. Copy resolves a target given as a path when it runs, guards remote overwrites with the
 * revision tracker and stores a new base revision after each upload. RemoteMoveOrUpload moves on
 * the server, or builds and runs upload steps itself when the server has nothing to move.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.CommonBundle;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.jetbrains.plugins.webDeployment.conflicts.RemoteChangeNotifier;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * One step of a transfer, run inside a remote host task with the connection open: copy a file, create a folder,
 * delete, or move remotely.
 */
public abstract class TransferOperation {
  /**
   * Copy shows only the source's base name here, unlike its detailed text.
   */
  public abstract String getProgressText(ExecutionContext context);

  public abstract String getDetailedText(ExecutionContext context);

  /**
   * Signals failure by throwing FileSystemException; a copy the user declines returns normally.
   */
  public abstract void execute(ExecutionContext context) throws FileSystemException;

  /** The line reported when the operation failed for the reason given. */
  public abstract String getErrorMessage(ExecutionContext context, String reason);

  /** A local folder was moved while the operation waited: its local paths follow. */
  public void onLocalMove(FileObject sourceFrom, FileObject sourceTo) throws FileSystemException {
  }

  /** The file itself if it lies outside the moved folder, else the same file under the folder's new place. */
  protected static FileObject updateOnParentMove(@NotNull FileObject file, @NotNull FileObject sourceFrom, @NotNull FileObject sourceTo)
    throws FileSystemException {
    // Computed for every file but used only when the file equals or lies under sourceFrom.
    String relative = sourceFrom.getName().getRelativeName(file.getName());
    if (!file.getName().equals(sourceFrom.getName()) && !sourceFrom.getName().isDescendent(file.getName())) return file;
    // Moving /p/src to /p/lib turns /p/src/a/b.txt (relative a/b.txt) into /p/lib/a/b.txt, and
    // /p/src itself (relative ".") into /p/lib.
    return relative.equals(".") ? sourceTo : sourceTo.resolveFile(relative);
  }

  @NotNull
  protected static String updateOnParentMove(@NotNull String path, @NotNull FileObject sourceFrom, @NotNull FileObject sourceTo,
                                             boolean caseSensitive) {
    String remainder = DeploymentPathUtils.getPathRemainder(DeploymentPathUtils.getLocalPath(sourceFrom), path, caseSensitive);
    // A null remainder means the path is not under the moved folder, so it is returned unchanged.
    if (remainder == null) return path;
    // The new root and the remainder are joined with the platform's separator, giving a local
    // path.
    return DeploymentPathUtils.join(DeploymentPathUtils.getLocalPath(sourceTo), remainder, java.io.File.separatorChar);
  }

  /** The timestamps differ by no more than the threshold (milliseconds). */
  protected static boolean areTimestampsEqual(long timestamp1, long timestamp2, double threshold) {
    // With a threshold of 1000, the timestamps 1000 and 1900 count as equal; with 500 they do not.
    return Math.abs(timestamp1 - timestamp2) <= threshold;
  }

  private static String remote(ExecutionContext context, FileObject file) {
    return context.getServer().getPresentablePath(file);
  }

  /**
   * Copies a file from its source to its target; on upload the target may be given as a remote path, found when the
   * operation runs. Before overwriting a remote file that changed since its stored revision the user is asked,
   * unless the context says to ignore that.
   */
  public static class Copy extends TransferOperation {
    protected FileObject mySource;
    /**
     * Null until execute runs when the copy was built from a remote path.
     */
    @Nullable protected FileObject myTarget;
    @Nullable private final WebServerConfig.RemotePath myTargetPath;
    /**
     * Set only when execute reaches its end, so a skipped or failed copy leaves it false.
     */
    protected boolean mySuccessfullyFinished;

    public Copy(@NotNull FileObject source, @NotNull FileObject target) {
      mySource = source;
      myTarget = target;
      myTargetPath = null;
    }

    public Copy(@NotNull FileObject source, @NotNull WebServerConfig.RemotePath targetPath) {
      mySource = source;
      myTarget = null;
      myTargetPath = targetPath;
    }

    @Override
    public String getProgressText(ExecutionContext context) {
      return WDBundle.message("transfer.uploading.0", mySource.getName().getBaseName());
    }

    @Override
    public String getDetailedText(ExecutionContext context) {
      // On upload the source is a local file and is shown as a local path; on download it is a
      // remote file and shown as the server presents it.
      return context.isServerSideModification()
             ? WDBundle.message("transfer.copy.0.to.1", DeploymentPathUtils.getLocalPath(mySource), targetText(context))
             : WDBundle.message("transfer.copy.0.to.1", remote(context, mySource), targetText(context));
    }

    private String targetText(ExecutionContext context) {
      // Before execute resolves the target, the remote path given to the constructor is shown
      // instead.
      if (myTarget == null) return context.getServer().getPresentablePath(myTargetPath);
      return context.isServerSideModification() ? remote(context, myTarget) : DeploymentPathUtils.getLocalPath(myTarget);
    }

    @Override
    public void execute(ExecutionContext context) throws FileSystemException {
      // The target is resolved once and kept, so later texts name the real file; passing true
      // refreshes its parents as well.
      if (myTarget == null) myTarget = context.findRemoteFile(myTargetPath, true);
      // The source may have gone between planning and running; that is reported as an error.
      if (!mySource.exists()) throw new CustomFileSystemException(WDBundle.message("source.file.not.found", mySource.getName().getPath()));
      // Only uploads and remote operations check for a changed remote file. A declined file is
      // logged and counted as skipped, not reported as an error.
      if (context.isServerSideModification() && !context.isIgnoreOverwriting() && !confirmOverwrite(context)) {
        context.console(WDBundle.message("file.skipped", remote(context, myTarget)), ConsoleViewContentType.NORMAL_OUTPUT);
        context.incCounter("transfer.details.skippedByUser");
        return;
      }
      // A folder source only creates the target folder, and no revision is stored for it.
      if (mySource.getType() == FileType.FOLDER) {
        myTarget.createFolder();
      }
      else {
        FileTransferUtil.copyFile(mySource, myTarget, context.getProgressIndicator());
        // A base revision is stored only after an upload, never after a download.
        if (context.isServerSideModification()) storeRevision(context);
      }
      // The flag tells whether the refreshed root is remote, so it follows the transfer's
      // direction.
      context.addAffectedRoot(myTarget.getName(), context.isServerSideModification());
      context.console(WDBundle.message("transfer.copied.0", targetText(context)), ConsoleViewContentType.NORMAL_OUTPUT);
      context.incCounter("transfer.details.transferred");
      mySuccessfullyFinished = true;
    }

    /** With a check before overwriting, the uploaded content becomes the file's base revision. */
    private void storeRevision(ExecutionContext context) {
      // With the prompt setting off, confirmOverwrite never reads revisions, so none are stored.
      if (context.getConfig().getPromptOnRemoteOverwrite() == PublishConfig.PromptOnRemoteOverwrite.NONE) return;
      // The lambda needs an effectively final copy of the mutable field.
      final FileObject target = myTarget;
      try {
        // Refreshed so that the timestamp is the server's value after the write, not a cached one.
        myTarget.refresh();
        // The content is read again from the local source, which equals what was just sent. The
        // key is the source's local path, which is the same key confirmOverwrite looks up.
        context.getRevisionTracker().putBaseRevision(DeploymentPathUtils.getLocalPath(mySource), context.getServer(),
                                                     () -> new DeploymentRevisionTracker.Revision(target.getContent().getLastModifiedTime(),
                                                                                                  FileTransferUtil.getContent(mySource, null)));
      }
      catch (IOException e) {
        // A failure to store is logged as an error but does not undo or fail the copy that already
        // succeeded.
        context.console(e.getMessage(), ConsoleViewContentType.ERROR_OUTPUT);
      }
    }

    /** True unless the remote file changed since its stored revision and the user says not to overwrite it. */
    private boolean confirmOverwrite(final ExecutionContext context) throws FileSystemException {
      // With the prompt setting off, or with no remote file to overwrite, the copy goes ahead
      // without a check.
      if (context.getConfig().getPromptOnRemoteOverwrite() == PublishConfig.PromptOnRemoteOverwrite.NONE || !myTarget.exists()) return true;
      DeploymentRevisionTracker.Revision revision =
        context.getRevisionTracker().getBaseRevision(DeploymentPathUtils.getLocalPath(mySource), context.getServer());
      try {
        // Without a stored revision there is no base to compare against, so the file is
        // overwritten.
        if (revision == null || RemoteChangeNotifier.isFileEqualToRevision(myTarget, revision, context)) return true;
      }
      catch (IOException e) {
        // If the remote content cannot be loaded, the step fails instead of overwriting unseen
        // changes.
        throw new CustomFileSystemException(WDBundle.message("failed.to.load.remote.file.0.content", remote(context, myTarget)));
      }
      // -1 stands for no answer; only index 0, the Yes button, allows the overwrite.
      final Ref<Integer> answer = Ref.create(-1);
      // invokeAndWait blocks this step until the dialog closes. With NON_MODAL the dialog runs on
      // the event thread only when no modal dialog is showing.
      ApplicationManager.getApplication().invokeAndWait(() -> answer.set(Messages.showDialog(
        context.getProject(), WDBundle.message("remote.file.0.changed.overwrite", remote(context, myTarget)),
        WDBundle.message("upload.to.0", context.getServer().getName()),
        new String[]{CommonBundle.getYesButtonText(), CommonBundle.getNoButtonText()}, 0, Messages.getQuestionIcon())), ModalityState.NON_MODAL);
      return answer.get() == 0;
    }

    @Override
    public String getErrorMessage(ExecutionContext context, String reason) {
      return WDBundle.message("failed.to.transfer.0.1", mySource.getName().getPath(), reason);
    }

    @Override
    public void onLocalMove(FileObject sourceFrom, FileObject sourceTo) throws FileSystemException {
      // Only the local source follows the move; the target is unchanged.
      mySource = updateOnParentMove(mySource, sourceFrom, sourceTo);
    }
  }

  /** Creates a remote folder with its missing parents. */
  public static class CreateFolder extends TransferOperation {
    private final WebServerConfig.RemotePath myPath;

    public CreateFolder(@NotNull WebServerConfig.RemotePath path) {
      myPath = path;
    }

    @Override
    public String getProgressText(ExecutionContext context) {
      return WDBundle.message("transfer.creating.folder.0", myPath.path);
    }

    @Override
    public String getDetailedText(ExecutionContext context) {
      return getProgressText(context);
    }

    @Override
    public void execute(ExecutionContext context) throws FileSystemException {
      // Resolving refreshes the parents too, so an existing folder is seen as one.
      FileObject folder = context.findRemoteFile(myPath, true);
      // An existing folder counts as done, and nothing is logged or counted.
      if (folder.getType() == FileType.FOLDER) return;
      // Commons VFS createFolder also creates any missing ancestors.
      folder.createFolder();
      context.addAffectedRoot(folder.getName(), true);
      context.console(WDBundle.message("transfer.created.folder.0", myPath.path), ConsoleViewContentType.NORMAL_OUTPUT);
      context.incCounter("transfer.details.createdFolders");
    }

    @Override
    public String getErrorMessage(ExecutionContext context, String reason) {
      return WDBundle.message("failed.to.create.folder.0.1", myPath.path, reason);
    }
  }

  /** Deletes a remote file, or a remote folder with everything in it; a missing file is an error unless ignored. */
  public static class Delete extends TransferOperation {
    private final WebServerConfig.RemotePath myPath;
    private final boolean myDirectory;
    private final boolean myIgnoreMissing;

    public Delete(@NotNull WebServerConfig.RemotePath path, boolean isDirectory, boolean ignoreMissing) {
      myPath = path;
      myDirectory = isDirectory;
      myIgnoreMissing = ignoreMissing;
    }

    @Override
    public String getProgressText(ExecutionContext context) {
      return WDBundle.message("transfer.deleting.0", myPath.path);
    }

    @Override
    public String getDetailedText(ExecutionContext context) {
      return getProgressText(context);
    }

    @Override
    public void execute(ExecutionContext context) throws FileSystemException {
      FileObject file = context.findRemoteFile(myPath, true);
      if (!file.exists()) {
        // An allowed missing file is neither logged nor counted.
        if (myIgnoreMissing) return;
        throw new CustomFileSystemException(WDBundle.message("remote.file.not.found", myPath.path));
      }
      // deleteAll removes the folder with its contents, while delete removes only a file or an
      // empty folder.
      if (myDirectory) file.deleteAll();
      else file.delete();
      FileObject parent = file.getParent();
      // The parent is refreshed because its listing lost the entry; a file with no parent
      // refreshes itself.
      context.addAffectedRoot(parent != null ? parent.getName() : file.getName(), true);
      context.console(WDBundle.message("transfer.deleted.0", myPath.path), ConsoleViewContentType.NORMAL_OUTPUT);
      context.incCounter("transfer.details.deleted");
    }

    @Override
    public String getErrorMessage(ExecutionContext context, String reason) {
      return WDBundle.message("failed.to.delete.remote.file.0.1", myPath.path, reason);
    }
  }

  /**
   * A local file or folder moved: its remote counterpart is moved on the server, or, when the server has none, the
   * file or folder is uploaded to its new remote path.
   */
  public static class RemoteMoveOrUpload extends TransferOperation {
    /**
     * Not final, because onLocalMove rewrites it when a folder above it moves.
     */
    private String myNewLocalPath;
    private final WebServerConfig.RemotePath myOldPath;
    private final WebServerConfig.RemotePath myNewPath;
    private final boolean myDirectory;

    public RemoteMoveOrUpload(@NotNull String newLocalPath, @NotNull WebServerConfig.RemotePath oldPath,
                              @NotNull WebServerConfig.RemotePath newPath, boolean isDirectory) {
      myNewLocalPath = newLocalPath;
      myOldPath = oldPath;
      myNewPath = newPath;
      myDirectory = isDirectory;
    }

    @Override
    public String getProgressText(ExecutionContext context) {
      return WDBundle.message("transfer.moving.0.to.1", myOldPath.path, myNewPath.path);
    }

    @Override
    public String getDetailedText(ExecutionContext context) {
      return getProgressText(context);
    }

    @Override
    public void execute(ExecutionContext context) throws FileSystemException {
      FileObject oldFile = context.findRemoteFile(myOldPath, true);
      FileObject newFile = context.findRemoteFile(myNewPath, true);
      // When a remote counterpart exists, it is moved on the server instead of being uploaded
      // again.
      if (oldFile.exists()) {
        FileObject parent = newFile.getParent();
        // The new parent folder is created first if it is missing.
        if (parent != null && !parent.exists()) parent.createFolder();
        oldFile.moveTo(newFile);
        FileObject oldParent = oldFile.getParent();
        // Both the listing that lost the file and the new file are refreshed.
        context.addAffectedRoot(oldParent != null ? oldParent.getName() : oldFile.getName(), true);
        context.addAffectedRoot(newFile.getName(), true);
        context.console(WDBundle.message("transfer.moved.0.to.1", myOldPath.path, myNewPath.path), ConsoleViewContentType.NORMAL_OUTPUT);
        context.incCounter("transfer.details.moved");
        return;
      }
      // With no remote counterpart, the local file at the new path is uploaded instead, so it must
      // still exist.
      FileObject local = DeploymentPathUtils.getLocalFile(myNewLocalPath);
      if (local == null || !local.exists()) throw new CustomFileSystemException(WDBundle.message("local.file.not.found", myNewLocalPath));
      List<TransferOperation> operations = new ArrayList<>();
      if (myDirectory) {
        // For a folder the steps come from processOutgoing; for a single file they are one Copy to
        // the new remote file.
        DeploymentPathUtils.processOutgoing(local, operations, context);
      }
      else {
        operations.add(new Copy(local, newFile));
      }
      // The steps run at once with this context, so their log lines, counters and overwrite checks
      // belong to this step. The first failure stops the rest and becomes this step's error.
      for (TransferOperation operation : operations) operation.execute(context);
    }

    @Override
    public String getErrorMessage(ExecutionContext context, String reason) {
      return WDBundle.message("failed.to.move.0.1", myOldPath.path, reason);
    }

    @Override
    public void onLocalMove(FileObject sourceFrom, FileObject sourceTo) {
      // Uses the local file system's case sensitivity, because myNewLocalPath is a local path.
      myNewLocalPath = updateOnParentMove(myNewLocalPath, sourceFrom, sourceTo, com.intellij.openapi.util.SystemInfo.isFileSystemCaseSensitive);
    }
  }
}
