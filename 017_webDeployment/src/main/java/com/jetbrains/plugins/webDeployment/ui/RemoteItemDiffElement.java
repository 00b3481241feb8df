/*
 * Represents a file or folder on a server, as a commons-vfs FileObject, as one node in a directory
 * comparison. Every remote read (size, timestamp, children, content) goes through the connection's
 * executeServerOperation. Size and timestamp use -2 to mean "not read yet" and -1 for folders or
 * failed reads; content is cached as bytes. getChildren builds child elements that share the
 * connection, mapping, settings and config, and marks each one excluded through SyncUtils. copyTo
 * hands a download to the SyncLoadComponent stored in the settings, while delete runs on the
 * connection at once; an atomic flag lets only one operation run on an element at a time.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.diff.DiffContentFactory;
import com.intellij.diff.chains.DiffRequestProducerException;
import com.intellij.diff.contents.DiffContent;
import com.intellij.ide.diff.BackgroundOperatingDiffElement;
import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableRunnable;
import com.intellij.openapi.util.text.StringUtil;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.SyncLocalVsRemoteAction;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Remote side of a local-versus-remote comparison: a remote file or folder read over the comparison's connection.
 * Its size, timestamp and content are read once and kept until reset. Deleting it deletes the file on the server;
 * copying it to the local side downloads it.
 */
public class RemoteItemDiffElement extends DiffElement<FileObject> implements RemoteDiffElement, BackgroundOperatingDiffElement {
  /** Larger files are compared by size and timestamp only. */
  private static final long MAX_CONTENT_SIZE = 10L * 1024 * 1024;

  private final RemoteConnection myConnection;
  private final WebServerConfig myServer;
  private final FileObject myFile;
  private final Project myProject;
  private final PublishConfig myConfig;
  /**
   * Decided by the parent's exclusion check. An excluded element refuses copy and delete and,
   * while excluded files are hidden, lists no children.
   */
  private final boolean myExcluded;
  private final DeploymentPathMapping myMapping;
  private final DirDiffSettings mySettings;
  private final String myName;
  /**
   * A root element keeps its operations enabled even when it is excluded or busy.
   */
  private final boolean myIsRoot;
  /**
   * Guards copyTo and delete: compareAndSet lets only one operation start, and the flag is cleared
   * when that operation finishes.
   */
  private final AtomicBoolean myOperationRunning = new AtomicBoolean(false);
  /**
   * -2 means not read yet; the first getSize replaces it with the file size or with -1.
   * myTimestamp works the same way in getTimeStamp.
   */
  private long mySize = -2;
  private long myTimestamp = -2;
  /**
   * Bytes downloaded by the first getContent, kept until reset sets them again.
   */
  @Nullable private byte[] myContent;

  public RemoteItemDiffElement(@NotNull RemoteConnection connection, @NotNull WebServerConfig server, @NotNull FileObject file,
                               @NotNull Project project, @NotNull PublishConfig config, boolean excluded,
                               @NotNull DeploymentPathMapping mapping, @NotNull DirDiffSettings settings, @NotNull String name,
                               boolean isRoot) {
    myConnection = connection;
    myServer = server;
    myFile = file;
    myProject = project;
    myConfig = config;
    myExcluded = excluded;
    myMapping = mapping;
    mySettings = settings;
    myName = name;
    myIsRoot = isRoot;
  }

  public RemoteItemDiffElement(@NotNull RemoteConnection connection, @NotNull WebServerConfig server, @NotNull FileObject file,
                               @NotNull Project project, @NotNull PublishConfig config, boolean excluded,
                               @NotNull DeploymentPathMapping mapping, @NotNull DirDiffSettings settings, boolean isRoot) {
    this(connection, server, file, project, config, excluded, mapping, settings, CompositeDiffElement.getSimpleRootName(file), isRoot);
  }

  /** Whether the element's content is too large to compare. */
  public static boolean isTooBig(@NotNull DiffElement<?> element) {
    // The test is strictly greater, so a file of exactly 10485760 bytes is still compared by
    // content. For this class, folders and failed reads report -1 and so are never too big.
    return element.getSize() > MAX_CONTENT_SIZE;
  }

  @NotNull
  @Override
  public RemoteConnection getConnection() {
    return myConnection;
  }

  @NotNull
  @Override
  public Project getProject() {
    return myProject;
  }

  protected boolean isExcluded() {
    return myExcluded;
  }

  /** The file changed on the server: its size, timestamp and content are these now (null content: read again). */
  public void reset(long size, long timestamp, @Nullable byte[] content) {
    // Passing -2 for size or timestamp makes the next getter read it from the server again; null
    // content makes the next getContent download again.
    mySize = size;
    myTimestamp = timestamp;
    myContent = content;
  }

  @Override
  public String getPath() {
    return myServer.getPresentablePath(myFile);
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public String getPresentablePath() {
    return WDBundle.message("remote.diff.title.0.on.server.1", getPath(), myServer.getName());
  }

  @Override
  public long getSize() {
    if (mySize == -2) {
      // Anything that is not a plain file gets -1. A FileSystemException also gives -1 through
      // readLong, and that -1 is cached, so a failed read is not retried until reset.
      mySize = readLong(() -> myFile.getType() == FileType.FILE ? myFile.getContent().getSize() : -1);
    }
    return mySize;
  }

  @Override
  public long getTimeStamp() {
    if (myTimestamp == -2) {
      myTimestamp = readLong(() -> myFile.getType() == FileType.FILE ? myFile.getContent().getLastModifiedTime() : -1);
    }
    return myTimestamp;
  }

  /**
   * Lets a lambda that throws FileSystemException be adapted to ThrowableComputable by a method
   * reference.
   */
  private interface LongReader {
    long read() throws FileSystemException;
  }

  private long readLong(LongReader reader) {
    try {
      // The cast selects the computable overload, and the Long result is unboxed. A read failure
      // returns -1, the same value a folder reports.
      return myConnection.executeServerOperation((ThrowableComputable<Long, FileSystemException>)reader::read, null);
    }
    catch (FileSystemException e) {
      return -1;
    }
  }

  @Override
  public boolean isContainer() {
    return ServerTreeNode.getFileType(myFile).hasChildren();
  }

  @Override
  public DiffElement[] getChildren() throws IOException {
    // An excluded folder shows no children while excluded files are hidden, and no server call is
    // made.
    if (myExcluded && SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings)) return new DiffElement[0];
    FileObject[] children;
    try {
      children = myConnection.executeServerOperation((ThrowableComputable<FileObject[], FileSystemException>)() -> DeploymentPathUtils.getChildren(myFile), null);
    }
    catch (FileSystemException e) {
      // Rewrapped as IOException to fit this method's throws clause; the original exception is
      // kept as the cause.
      throw new IOException(PublishUtils.getMessage(e, true), e);
    }
    List<DiffElement> result = new ArrayList<>();
    for (FileObject child : children) {
      // Each child is checked by itself, both its remote path and its local counterpart. Hidden
      // excluded children are skipped; the rest become non-root elements that share this element's
      // connection, mapping and settings.
      boolean excluded = SyncUtils.isExcludedRemoteOrCorresponding(child, myMapping, myServer, myConfig, mySettings);
      if (excluded && SyncLocalVsRemoteAction.isExcludedFileHidden(mySettings)) continue;
      result.add(new RemoteItemDiffElement(myConnection, myServer, child, myProject, myConfig, excluded, myMapping, mySettings, false));
    }
    return result.toArray(new DiffElement[0]);
  }

  @Nullable
  @Override
  public byte[] getContent() throws IOException {
    // Checked before the cache: files over the limit and containers return null. isTooBig calls
    // getSize, which may itself do the first size read.
    if (isTooBig(this) || isContainer()) return null;
    if (myContent == null) {
      // Downloaded only once, and later calls reuse the bytes. If the download fails, the
      // IOException propagates and the cache stays null, so the next call tries again.
      myContent = myConnection.executeServerOperation((ThrowableComputable<byte[], IOException>)() -> FileTransferUtil.getContent(myFile, null), null);
    }
    return myContent;
  }

  @Override
  public FileObject getValue() {
    return myFile;
  }

  @Override
  public DiffContent createDiffContent(@Nullable Project project, @NotNull ProgressIndicator indicator)
    throws DiffRequestProducerException {
    try {
      byte[] content = getContent();
      // Null content (too big, or a folder) becomes an empty byte array, so a diff content is
      // still created, named with the file's base name.
      return DiffContentFactory.getInstance().createFromBytes(project, content == null ? new byte[0] : content, myFile.getName().getBaseName());
    }
    catch (IOException e) {
      // Download failures are rethrown in the exception type that createDiffContent declares.
      throw new DiffRequestProducerException(e);
    }
  }

  @Override
  public boolean isOperationsEnabled() {
    // A root stays enabled whatever its exclusion or a running operation; any other element is
    // disabled while excluded or while one of its operations runs.
    if (myIsRoot) return true;
    return !myExcluded && !myOperationRunning.get();
  }

  /** Downloads the remote file to the local side. */
  @Override
  public void copyTo(DiffElement container, Ref<String> errorMessage, Ref<DiffElement> diffElement, Runnable onFinish,
                     DiffElement targetElement, String relativePath) {
    // If the element is excluded or already busy, the method returns without setting an error or
    // running onFinish; otherwise compareAndSet claims the flag.
    if (myExcluded || !myOperationRunning.compareAndSet(false, true)) return;
    // The local target comes from the mapping. If there is no mapped path or no local file object,
    // the error is set, the flag is freed and onFinish is queued on the UI thread.
    String localPath = myMapping.mapToLocalPath(myFile, myServer);
    FileObject local = localPath == null ? null : DeploymentPathUtils.getLocalFile(localPath);
    if (local == null) {
      errorMessage.set(WDBundle.message("failed.to.download.file.0", getPath()));
      myOperationRunning.set(false);
      ApplicationManager.getApplication().invokeLater(onFinish);
      return;
    }
    // Precondition: the comparison settings hold a SyncLoadComponent under SyncLoadComponent.KEY.
    SyncLoadComponent component = (SyncLoadComponent)mySettings.customSettings.get(SyncLoadComponent.KEY);
    // The copy runs later, inside the component's transfer task; false queues it as a download.
    component.offerTransferOperation(new TransferOperation.Copy(myFile, local) {
      @Override
      public void execute(com.jetbrains.plugins.webDeployment.ExecutionContext context) throws FileSystemException {
        try {
          super.execute(context);
        }
        catch (FileSystemException e) {
          // The error text is recorded, then the exception is rethrown so the transfer task also
          // sees the failure.
          errorMessage.set(WDBundle.message("failed.to.download.file.0", getPath()));
          throw e;
        }
        finally {
          // On success or failure, onFinish runs on the UI thread and the transfer thread waits
          // for it; only then is the flag cleared.
          ApplicationManager.getApplication().invokeAndWait(onFinish);
          myOperationRunning.set(false);
        }
      }
    }, false);
  }

  /** Deletes the remote file, or the remote folder with everything in it, on the server. */
  @Override
  public void delete(Ref<String> errorMessage, Runnable onFinish) {
    if (myExcluded || !myOperationRunning.compareAndSet(false, true)) return;
    try {
      myConnection.executeServerOperation((ThrowableRunnable<FileSystemException>)() -> {
        // A folder is removed with everything in it by deleteAll, a file by delete. The parent is
        // refreshed afterwards so its cached children no longer list the removed item.
        if (myFile.getType() == FileType.FOLDER) myFile.deleteAll();
        else myFile.delete();
        FileObject parent = myFile.getParent();
        if (parent != null) parent.refresh();
      }, null);
    }
    catch (FileSystemException e) {
      // The failure is reported only through errorMessage and is not rethrown.
      errorMessage.set(WDBundle.message("failed.to.delete.remote.file.0.1", getPath(),
                                        StringUtil.decapitalize(PublishUtils.getMessage(e, false))));
    }
    finally {
      // Unlike copyTo, delete runs on the caller's thread and calls onFinish directly, before the
      // flag is cleared.
      onFinish.run();
      myOperationRunning.set(false);
    }
  }

  @Override
  public String toString() {
    return "RemoteItemDiffElement{name=" + getName() + '}';
  }
}
