/*
 * Represents one local file or directory in a local-versus-remote directory comparison. It decides
 * which children are listed, what size, timestamp and content to expose, and whether copy or
 * delete is offered, using exclusion rules from the path mapping, server config, publish config
 * and diff settings. An upload wraps a TransferOperation.Copy and queues it on a SyncLoadComponent
 * taken from the diff settings. Before the upload runs, the code can re-read the remote target to
 * decide whether overwriting may be ignored, and on success it publishes a RemoteItemDiffElement
 * for the uploaded file. A delete removes the local file under a write lock. Both operations first
 * claim a per-element atomic flag, so a second request on the same element is dropped while one is
 * still in flight.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.diff.DiffContentFactory;
import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.ide.diff.BackgroundOperatingDiffElement;
import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.ide.diff.VirtualFileDiffElement;
import com.intellij.openapi.application.AccessToken;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.InvalidVirtualFileAccessException;
import com.intellij.openapi.vfs.VFileProperty;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.SyncLocalVsRemoteAction;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.vfs2.FileContent;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The plain copyTo and delete inherited from the diff API throw, so callers must use the overloads
 * that report through Ref holders and an onFinish callback.
 */
public class LocalItemDiffElement extends VirtualFileDiffElement implements BackgroundOperatingDiffElement {

  private final static Logger LOG =
    Logger.getInstance(LocalItemDiffElement.class.getName());

  /**
   * Returned by getSize and getTimeStamp when an excluded element is hidden by the settings or the
   * file is no longer valid.
   */
  private static final int UNKNOWN_VALUE = -1;
  /**
   * Shared result for elements that list no children; a zero-length array has nothing to modify,
   * so one instance serves every caller.
   */
  private static final LocalItemDiffElement[] EMPTY = new LocalItemDiffElement[0];

  private final DirDiffSettings mySettings;
  // to prevent parallel copy/delete operations on the same local element
  private final AtomicBoolean myOperationRunning = new AtomicBoolean(false);


  /**
   * Computed once by the creator, for example via SyncUtils.isExcludedLocalOrCorresponding, and
   * fixed for the element's lifetime.
   */
  private final boolean myExcluded;
  private final Project myProject;
  private final DeploymentPathMapping myMapping;
  private PublishConfig myConfig;
  private WebServerConfig myServer;
  /**
   * Display name returned by getName; the shorter constructor derives it with
   * CompositeDiffElement.getSimpleRootName.
   */
  private final String myName;
  /**
   * Root elements skip every check in isOperationsEnabled, and the flag is passed on to the remote
   * element created after a successful upload.
   */
  private final boolean myIsRoot;

  public LocalItemDiffElement(@NotNull VirtualFile value,
                              @NotNull DeploymentPathMapping mapping, PublishConfig config,
                              @NotNull WebServerConfig server, boolean excluded,
                              DirDiffSettings settings, @NotNull String name, Project project, boolean isRoot) {
    super(value);
    myMapping = mapping;
    myConfig = config;
    myServer = server;
    myExcluded = excluded;
    mySettings = settings;
    myName = name;
    myProject = project;
    myIsRoot = isRoot;
  }

  public LocalItemDiffElement(@NotNull VirtualFile value,
                              @NotNull DeploymentPathMapping mapping, PublishConfig config,
                              @NotNull WebServerConfig server, boolean excluded,
                              DirDiffSettings settings, Project project, boolean isRoot) {
    this(value, mapping, config, server, excluded, settings, CompositeDiffElement.getSimpleRootName(value), project, isRoot);
  }

  @Override
  public LocalItemDiffElement[] getChildren() {
    if (myExcluded && SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings)) {
      // no need to show children if a parent is actually excluded
      return EMPTY;
    }
    if (getValue().is(VFileProperty.SYMLINK)) {
      // do not resolve symbolic links
      return EMPTY;
    }
    final VirtualFile[] files = getValue().getChildren();

    final ArrayList<LocalItemDiffElement> elements = new ArrayList<LocalItemDiffElement>();
    for (VirtualFile file : files) {
      boolean isExcluded = SyncUtils.isExcludedLocalOrCorresponding(file.getPath(), myMapping, myServer, myConfig, mySettings);
      if (isExcluded && SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings)) {
        continue;
      }
      if (FileTypeManager.getInstance().isFileIgnored(file)) {
        continue;
      }
      elements.add(new LocalItemDiffElement(file, myMapping, myConfig, myServer, isExcluded, mySettings, myProject, false));
    }

    return elements.toArray(new LocalItemDiffElement[elements.size()]);
  }

  @NotNull
  @Override
  public DiffContent createDiffContent(@Nullable Project project, @NotNull ProgressIndicator indicator)
    throws DiffRequestProducerException,ProcessCanceledException {
    // Content must never be requested for an element that the settings would hide.
    LOG.assertTrue(!SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings) || !isExcluded());
    final DiffContent content = DiffContentFactory.getInstance().create(project, getValue());
    return content;
  }

  @Override
  public boolean isOperationsEnabled() {
    // For a non-root element, the local path is mapped to its deploy path, and the result is true
    // only when neither the name nor the remote path is excluded.
    if (myIsRoot)   {
      // always enabled, adding a root directory doesn't need any checks
      return true;
    }
    if (myExcluded || myOperationRunning.get()) {
      // never allow file operations for excluded elements
      return false;
    }
    WebServerConfig.RemotePath remotePath = myMapping.mapToDeployPath(getValue().getPath(), myServer);
    return !myConfig.isExcludedByName(remotePath.path) && !PublishConfig.isRemotePathExcluded(remotePath, myServer, myConfig);
  }

  protected boolean isExcluded() {
    return myExcluded;
  }

  @Override
  public long getSize() {
    if (isExcluded() && SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings)) {
      return UNKNOWN_VALUE;
    }
    try {
      // A file that has turned invalid, for example one deleted meanwhile, reports UNKNOWN_VALUE
      // instead of failing the comparison.
      return super.getSize();
    }
    catch (InvalidVirtualFileAccessException e) {
      return UNKNOWN_VALUE;
    }
  }

  @Override
  public long getTimeStamp() {
    long result;
    if (isExcluded() && SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings)) {
      result = UNKNOWN_VALUE;
    }
    else {
      try {
        result = super.getTimeStamp();
      }
      catch (InvalidVirtualFileAccessException e) {
        // Unlike getSize, an invalid file here is logged as a warning before UNKNOWN_VALUE is
        // returned.
        LOG.warn(e);
        result = UNKNOWN_VALUE;
      }
    }
    if (LOG.isDebugEnabled()) {
      LOG.debug("Timestamp of " + getValue().getPath() + " is " + result);
    }
    return result;
  }

  @Override
  @Nullable
  public byte[] getContent() throws IOException {
    if (isExcluded() && SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings)) {
      return null;
    }
    // The same size limit used for remote elements applies, so files that are too big yield null
    // and are not loaded into memory.
    if (RemoteItemDiffElement.isTooBig(this)) {
      return null;
    }
    try {
      return super.getContent();
    }
    catch (InvalidVirtualFileAccessException e) {
      return null;
    }
  }

  public VirtualFileDiffElement copyTo(DiffElement container, String newName) {
    throw new UnsupportedOperationException("Use BackgroundOperatingDiffElement.copyTo()");
  }

  @Override
  public boolean delete() {
    throw new UnsupportedOperationException("Use BackgroundOperatingDiffElement.delete()");
  }

  @Override
  public void copyTo(final DiffElement container, final Ref<String> errorMessage, final Ref<DiffElement> diffElement, final Runnable onFinish,
                     final DiffElement targetElement, final String path) {

    if (myExcluded) {
      // file operations for excluded elements are not supposed to be enabled
      return;
    }
    // Only remote containers are supported; the cast on the next line relies on this.
    LOG.assertTrue(container instanceof RemoteDiffElement);

    final RemoteDiffElement remoteElement = (RemoteDiffElement) container;
    // make sure no action is being run on this local element at the moment
    if (!myOperationRunning.compareAndSet(false, true)) {
      LOG.debug("Operation is still running on " + getPresentablePath());
      return;
    }


    // Unsaved editor changes are flushed first, so the upload sends what the user currently sees.
    saveDocument();

    final SyncLoadComponent component = (SyncLoadComponent) mySettings.customSettings.get("syncLoadComponent");

    WebServerConfig.RemotePath remotePath = myMapping.mapToDeployPath(getValue().getPath(), myServer);
    TransferOperation operation = new TransferOperation.Copy(DeploymentPathUtils.getLocalFile(getValue().getPath()), remotePath) {

      @Override
      public void execute(ExecutionContext context) throws FileSystemException {
        try {
          // The overwrite-ignore flag is set per run and reset in the finally block, so it does
          // not carry over to other operations sharing the context.
          context.setIgnoreOverwriting(promptOverwriteIgnoreNeeded(context));
          super.execute(context);
          // The result element is published only after a successful transfer; it points at
          // myTarget on the container's connection and reuses this element's config, mapping,
          // settings and root flag.
          if (mySuccessfullyFinished) {
            diffElement.set(new RemoteItemDiffElement(
              remoteElement.getConnection(), LocalItemDiffElement.this.myServer, myTarget, remoteElement.getProject(),
              LocalItemDiffElement.this.myConfig, false, LocalItemDiffElement.this.myMapping,
              LocalItemDiffElement.this.mySettings, LocalItemDiffElement.this.myIsRoot));
          }
        }
        catch (FileSystemException e) {
          LocalItemDiffElement.LOG.warn(e);
          errorMessage.set(WDBundle.message("failed.to.upload.file.0", LocalItemDiffElement.this.getPresentablePath()));
          // The user-facing message is recorded first, then the exception is rethrown so the
          // transfer still counts as failed.
          throw e;
        }
        finally {
          context.setIgnoreOverwriting(false);
          // onFinish runs on the UI thread and is waited for before the flag is released, so no
          // new operation on this element starts before the UI has caught up.
          ApplicationManager.getApplication().invokeAndWait(onFinish);
          LocalItemDiffElement.this.myOperationRunning.set(false);
        }
      }

      // Returns true only when a remote target exists, the prompt mode is not NONE, and the remote
      // file is judged unchanged since the comparison was built. A missing target, NONE mode, an
      // unknown mode, a detected change or a server error all give false.
      private boolean promptOverwriteIgnoreNeeded(final ExecutionContext context) {

        if (targetElement != null && context.getConfig().getPromptOnRemoteOverwrite() != PublishConfig.PromptOnRemoteOverwrite.NONE) {

          LocalItemDiffElement.LOG.assertTrue(targetElement instanceof RemoteItemDiffElement);

          final RemoteItemDiffElement remoteTargetElement = (RemoteItemDiffElement)targetElement;

          try {
            // The check runs through the target's connection, and its Boolean result is unboxed as
            // this method's answer.
            return (Boolean)remoteTargetElement.getConnection().executeServerOperation(new ThrowableComputable<Boolean, FileSystemException>() {

              public Boolean compute() throws FileSystemException {

                boolean unchanged = true;

                final FileObject remoteTargetFile = remoteTargetElement.getValue();
                // Refreshing first makes the size and timestamp below reflect the server now, not
                // cached values.
                DeploymentPathUtils.refreshRemoteFile(remoteTargetFile, context);
                final FileContent content = remoteTargetFile.getContent();

                switch (context.getConfig().getPromptOnRemoteOverwrite()) {
                  // A size mismatch, or timestamps differing beyond the settings'
                  // compareTimestampAccuracy, marks the file changed. For example, a cached size
                  // of 100 against a current size of 120 gives false, and the element is reset to
                  // 120 and the new timestamp with no cached content.
                  case CHECK_TIMESTAMP: {
                    if (remoteTargetElement.getSize() != content.getSize()) {
                      unchanged = false;
                    }
                    // The connection reads timestamps precisely unless the server's advanced
                    // options say NEVER.
                    long newTimestamp = content.getLastModifiedTime();
                    unchanged &= areTimestampsEqual(
                      remoteTargetElement.getTimeStamp(), newTimestamp, LocalItemDiffElement.this.mySettings.compareTimestampAccuracy);
                    if (!unchanged) {
                      remoteTargetElement.reset(content.getSize(), newTimestamp, null);
                    }
                    return unchanged;
                  }
                  // Bytes are downloaded only when the sizes match, and are then compared with the
                  // cached content. If they differ, or the sizes differ, the timestamp check using
                  // the file system's own accuracy decides the result. The element is then reset,
                  // with newContent still null when the sizes differed.
                  case CHECK_CONTENT: {
                    if (remoteTargetElement.getSize() != content.getSize()) {
                      unchanged = false;
                    }
                    byte[] newContent = null;
                    if (unchanged) {
                      try {
                        newContent = FileUtil.getContent(remoteTargetFile);
                        unchanged = Arrays.equals(remoteTargetElement.getContent(), newContent);
                      } catch (IOException e) {
                        LocalItemDiffElement.LOG.warn(e);
                        // An unreadable remote file counts as changed.
                        return false;
                      }
                    }
                    if (!unchanged) {
                      long newTimestamp = content.getLastModifiedTime();
                      unchanged = areTimestampsEqual(
                        remoteTargetElement.getTimeStamp(), newTimestamp, remoteTargetFile.getFileSystem().getLastModTimeAccuracy());
                      remoteTargetElement.reset(content.getSize(), newTimestamp, newContent);
                    }
                    return unchanged;
                  }
                }
                return false;
              }
            }, null);
          }
          catch (FileSystemException e) {
            LocalItemDiffElement.LOG.warn(e);
          }
        }
        return false;
      }
    };
    // Queues the operation on the sync component; the upload itself happens when that component
    // executes it.
    component.offerTransferOperation(operation, true);
  }

  /**
   * Only a file with a Document loaded in the editor is saved; other files are already on disk as
   * they are.
   */
  protected void saveDocument() {
    //save content into the file before copying
    final FileDocumentManager manager = FileDocumentManager.getInstance();
    final Document document = manager.getDocument(getValue());
    if (document != null) {
      manager.saveDocument(document);
    }
  }

  /**
   * Claims the running flag first, then removes the local file. onFinish runs and the flag is
   * released both on success and on an IOException.
   */
  public void delete(Ref<String> errorMessage, Runnable onFinish) {
    if (!myOperationRunning.compareAndSet(false, true)) {
      LOG.debug("Operation is still running on " + getPresentablePath());
      return;
    }
    if (myExcluded) {
      // file operations for excluded elements are not supposed to be enabled
      LOG.debug("Excluded " + getPresentablePath());
      return;
    }
    // A file already gone counts as deleted: onFinish runs at once and the flag is freed.
    if (!getValue().exists()) {
      onFinish.run();
      myOperationRunning.set(false);
      return;
    }

    // Deleting a virtual file needs a write action; the token is finished in the finally block
    // even if the delete throws.
    AccessToken token = ApplicationManager.getApplication().acquireWriteActionLock(getClass());
    try {
      getValue().delete(this);
    } catch (IOException e) {
      LOG.warn(e);
      // The message carries the path and the lower-cased reason, falling back to the bundle's
      // unknown-reason text when the exception has no message.
      errorMessage.set(WDBundle.message("failed.to.delete.local.file.0.1", getValue().getPath(),
                                            StringUtil.decapitalize(StringUtil.notNullize(e.getLocalizedMessage(), WDBundle.message("unknown.reason")))));
    } finally {
      token.finish();
      onFinish.run();
      myOperationRunning.set(false);
    }
  }

  @Override
  public LocalItemDiffElement createElement(VirtualFile file) {
    return createLocalElement(file, myMapping, myConfig, myServer, mySettings, myProject);
  }

  /**
   * Computes exclusion from the file's path so that elements built this way match those listed by
   * getChildren; the result is never a root.
   */
  static LocalItemDiffElement createLocalElement(VirtualFile file, DeploymentPathMapping mapping, PublishConfig config,
                                                 WebServerConfig server, DirDiffSettings settings, Project project) {
    boolean excluded = SyncUtils.isExcludedLocalOrCorresponding(file.getPath(), mapping, server, config, settings);
    return new LocalItemDiffElement(file, mapping, config, server, excluded, settings, project, false);
  }

  @Override
  public Callable<DiffElement<VirtualFile>> getElementChooser(Project project) {
    return null;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String toString() {
    return "LocalItemDiffElement{name=" + getName() + '}';
  }
}
