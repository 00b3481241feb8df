/*
 * Turns version control changes into the operations of an upload. For each change, a before path
 * that is gone or differs from the after path becomes a remote delete. An after file that still
 * exists locally goes through the outgoing scan, which adds its operations. The errors and
 * exclusions that scan reports come back in one result with the operations, and a moved file's
 * delete comes before its uploads.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.openapi.util.Pair;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.changes.Change;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;

/**
 * Uploads version control changes: an added or modified file is uploaded, a deleted one is deleted remotely, and a
 * moved one is deleted at its old remote path and uploaded to its new one.
 */
public class UploadCheckinHandlerFactory {
  private UploadCheckinHandlerFactory() {
  }

  @NotNull
  public static TransferTask.ResultWithErrors doScanFiles(@NotNull ExecutionContext context, @NotNull Collection<Change> changes)
    throws FileSystemException {
    List<TransferOperation> result = new ArrayList<>();
    DeploymentPathUtils.ErrorsAndExclusions errors = new DeploymentPathUtils.ErrorsAndExclusions();
    WebServerConfig server = context.getServer();
    for (Change change : changes) {
      FilePath before = change.getBeforeRevision() == null ? null : change.getBeforeRevision().getFile();
      FilePath after = change.getAfterRevision() == null ? null : change.getAfterRevision().getFile();
      // A deletion (no after path) or a move (the paths differ) deletes the old remote path; a
      // change with the same path on both sides skips this.
      if (before != null && (after == null || !before.getPath().equals(after.getPath()))) {
        Pair<DeploymentPathMapping, Boolean> mapping = context.getConfig().getNearestMappingForLocal(before.getPath(), false, true, false, server);
        WebServerConfig.RemotePath remotePath = mapping.getFirst() == null ? null : mapping.getFirst().mapToDeployPath(before.getPath(), server);
        // A before path with no nearest mapping, or one whose mapped remote path the configuration
        // excludes, adds no delete.
        if (remotePath != null && !PublishConfig.isRemotePathExcluded(remotePath, server, context.getConfig())) {
          result.add(new TransferOperation.Delete(remotePath, before.isDirectory(), true));
        }
      }
      if (after != null) {
        FileObject local = DeploymentPathUtils.getLocalFile(after.getPath());
        // An after path with no local file object, or whose file no longer exists, is skipped
        // rather than scanned.
        if (local != null && local.exists()) errors.addAll(DeploymentPathUtils.processOutgoing(local, result, context));
      }
    }
    return new TransferTask.ResultWithErrors(result, errors);
  }
}
