package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.io.FileUtil;
import com.jetbrains.plugins.webDeployment.conflicts.MergeTransferOperation;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.vfs2.FileName;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.VFS;
import org.apache.commons.vfs2.provider.local.LocalFileName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Paths and files of deployment: joining and comparing paths, local files as file objects, and turning local or
 * remote roots into upload operations along the path mappings.
 */
public class DeploymentPathUtils {
  private static final Logger LOG = Logger.getInstance(DeploymentPathUtils.class.getName());
  public static final FileObject[] NO_CHILDREN = new FileObject[0];

  private DeploymentPathUtils() {
  }

  /** Errors met and paths left out while collecting operations. */
  public static class ErrorsAndExclusions {
    private final List<String> myErrors = new ArrayList<>();
    private final List<String> myExcludedPaths = new ArrayList<>();

    public void addError(@NotNull String error) {
      myErrors.add(error);
    }

    public void addExcluded(@NotNull String path) {
      myExcludedPaths.add(path);
    }

    public void addAll(@NotNull ErrorsAndExclusions other) {
      myErrors.addAll(other.myErrors);
      myExcludedPaths.addAll(other.myExcludedPaths);
    }

    @NotNull
    public List<String> getReadOnlyErrors() {
      return Collections.unmodifiableList(myErrors);
    }

    @NotNull
    public List<String> getReadOnlyPaths() {
      return Collections.unmodifiableList(myExcludedPaths);
    }
  }

  /** The local path of a file object of the local file system. */
  @NotNull
  public static String getLocalPath(@NotNull FileName name) {
    if (name instanceof LocalFileName) {
      try {
        return new File(((LocalFileName)name).getRootFile() + name.getPathDecoded()).getPath();
      }
      catch (FileSystemException e) {
        LOG.warn(e);
      }
    }
    return FileUtil.toSystemDependentName(name.getPath());
  }

  @NotNull
  public static String getLocalPath(@NotNull FileObject file) {
    return getLocalPath(file.getName());
  }

  /** The local file at the path as a file object (it need not exist), or null when it cannot be made. */
  @Nullable
  public static FileObject getLocalFile(@NotNull String path) {
    try {
      return VFS.getManager().toFileObject(new File(path).getAbsoluteFile());
    }
    catch (FileSystemException e) {
      LOG.warn(e);
      return null;
    }
  }

  @NotNull
  public static String join(@NotNull String parent, @Nullable String child) {
    return join(parent, child, '/');
  }

  /** The parent and the child joined by one separator; an empty child gives the parent. */
  @NotNull
  public static String join(@NotNull String parent, @Nullable String child, char separator) {
    if (child == null || child.isEmpty() || child.equals("/") || child.equals(String.valueOf(separator))) return parent;
    String tail = child;
    while (!tail.isEmpty() && (tail.charAt(0) == '/' || tail.charAt(0) == separator)) tail = tail.substring(1);
    if (parent.isEmpty()) return tail;
    char last = parent.charAt(parent.length() - 1);
    return last == '/' || last == separator ? parent + tail : parent + separator + tail;
  }

  /**
   * The part of the path below the ancestor, without a leading separator ("" for the ancestor itself), or null when
   * the path is not under it. Both '/' and '\' separate.
   */
  @Nullable
  public static String getPathRemainder(@NotNull String ancestor, @NotNull String path, boolean caseSensitive) {
    String a = trimEndSeparators(ancestor.replace('\\', '/'));
    String p = trimEndSeparators(path.replace('\\', '/'));
    if (!caseSensitive) {
      a = a.toLowerCase();
    }
    String comparable = caseSensitive ? p : p.toLowerCase();
    if (comparable.equals(a)) return "";
    String prefix = a.endsWith("/") ? a : a + "/";
    if (!comparable.startsWith(prefix)) return null;
    return p.substring(prefix.length());
  }

  private static String trimEndSeparators(String path) {
    String result = path;
    while (result.length() > 1 && result.endsWith("/")) result = result.substring(0, result.length() - 1);
    return result;
  }

  /** The path is the ancestor or lies under it. */
  public static boolean isAncestor(@NotNull String ancestor, @NotNull String path, boolean caseSensitive) {
    return getPathRemainder(ancestor, path, caseSensitive) != null;
  }

  @NotNull
  public static FileObject[] getChildren(@NotNull FileObject file) throws FileSystemException {
    FileObject[] children = file.getChildren();
    return children == null ? NO_CHILDREN : children;
  }

  /** Drops what is cached of the remote file and of its parents, so they are read from the server again. */
  public static void refreshRemoteFile(@NotNull FileObject file, @NotNull ExecutionContextBase context) throws FileSystemException {
    for (FileObject each = file; each != null; each = each.getParent()) {
      each.refresh();
    }
  }

  /**
   * Operations that upload a local file or folder along the path mappings: a folder is created remotely with
   * everything under it; excluded and unmapped paths are left out.
   */
  @NotNull
  public static ErrorsAndExclusions processOutgoing(@NotNull FileObject localSource, @NotNull List<TransferOperation> result,
                                                    @NotNull ExecutionContext context) throws FileSystemException {
    ErrorsAndExclusions errors = new ErrorsAndExclusions();
    collectOutgoing(localSource, result, context, errors);
    return errors;
  }

  private static void collectOutgoing(FileObject local, List<TransferOperation> result, ExecutionContext context,
                                      ErrorsAndExclusions errors) throws FileSystemException {
    context.getProgressIndicator().checkCanceled();
    WebServerConfig server = context.getServer();
    PublishConfig config = context.getConfig();
    String localPath = getLocalPath(local);
    Pair<DeploymentPathMapping, Boolean> mapping = config.getNearestMappingForLocal(localPath, false, true, false, server);
    if (mapping.getFirst() == null) {
      if (Boolean.TRUE == mapping.getSecond()) errors.addExcluded(localPath);
      return;
    }
    WebServerConfig.RemotePath remotePath = mapping.getFirst().mapToDeployPath(localPath, server);
    if (remotePath == null) return;
    if (PublishConfig.isRemotePathExcluded(remotePath, server, config)) {
      errors.addExcluded(remotePath.path);
      return;
    }
    if (local.getType() == FileType.FOLDER) {
      result.add(new TransferOperation.CreateFolder(remotePath));
      FileObject[] children = local.getChildren();
      java.util.Arrays.sort(children, (a, b) -> a.getName().getBaseName().compareTo(b.getName().getBaseName()));
      for (FileObject child : children) collectOutgoing(child, result, context, errors);
    }
    else if (local.getType() == FileType.FILE) {
      if (config.getPromptOnRemoteOverwrite() != PublishConfig.PromptOnRemoteOverwrite.NONE) {
        FileObject target = context.findRemoteFile(remotePath, false);
        if (target.exists()) {
          result.add(new MergeTransferOperation(local, target, context.getRevisionTracker().getBaseRevision(localPath, server)));
          return;
        }
      }
      result.add(new TransferOperation.Copy(local, remotePath));
    }
    else {
      errors.addError(WDBundle.message("local.file.not.found", localPath));
    }
  }

  /**
   * Operations that upload the local counterparts of a remote file or folder: the local file its mapping gives, or,
   * when no mapping lies above it, the local folders of the mappings below it.
   */
  @NotNull
  public static ErrorsAndExclusions processIncoming(@NotNull FileObject remote, @NotNull ExecutionContext context,
                                                    @NotNull List<TransferOperation> result) throws FileSystemException {
    ErrorsAndExclusions errors = new ErrorsAndExclusions();
    WebServerConfig server = context.getServer();
    PublishConfig config = context.getConfig();
    Pair<DeploymentPathMapping, Boolean> parent = config.getNearestMappingDeploy2Local(remote, false, server);
    List<String> localPaths = new ArrayList<>();
    if (parent.getFirst() != null) {
      localPaths.add(parent.getFirst().mapToLocalPath(remote, server));
    }
    else if (Boolean.TRUE == parent.getSecond()) {
      errors.addExcluded(server.getPresentablePath(remote));
    }
    else {
      for (DeploymentPathMapping child : config.getChildMappingsDeploy2Local(remote, server).getFirst()) {
        localPaths.add(FileUtil.toSystemDependentName(child.getLocalPath()));
      }
    }
    for (String localPath : localPaths) {
      processOutgoing(localPath, result, context, errors);
    }
    return errors;
  }

  /** {@link #processOutgoing(FileObject, List, ExecutionContext)} for the local file at the path; a missing one is an error. */
  public static void processOutgoing(@NotNull String localPath, @NotNull List<TransferOperation> result, @NotNull ExecutionContext context,
                                     @NotNull ErrorsAndExclusions errors) throws FileSystemException {
    FileObject local = getLocalFile(FileUtil.toSystemDependentName(localPath));
    if (local == null || !local.exists()) {
      errors.addError(WDBundle.message("local.file.not.found", localPath));
      return;
    }
    errors.addAll(processOutgoing(local, result, context));
  }
}
