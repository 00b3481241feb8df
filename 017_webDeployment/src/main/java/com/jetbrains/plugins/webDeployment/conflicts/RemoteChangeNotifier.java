package com.jetbrains.plugins.webDeployment.conflicts;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.DeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.FileTransferUtil;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.io.IOException;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.vfs2.FileObject;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Tells whether a remote file still is as its stored revision, and keeps which local files have a remote
 * counterpart changed since their revision.
 */
public class RemoteChangeNotifier {
  private final Set<String> myChangedRemotely = ConcurrentHashMap.newKeySet();

  public static RemoteChangeNotifier getInstance(@NotNull Project project) {
    return ServiceManager.getService(project, RemoteChangeNotifier.class);
  }

  /**
   * The remote file equals the revision: by timestamp (within the file system's accuracy) when the project checks
   * timestamps, else by content.
   */
  public static boolean isFileEqualToRevision(@NotNull FileObject file, @NotNull DeploymentRevisionTracker.Revision revision,
                                              @NotNull ExecutionContext context) throws IOException {
    if (context.getConfig().getPromptOnRemoteOverwrite() == PublishConfig.PromptOnRemoteOverwrite.CHECK_TIMESTAMP) {
      long timestamp = file.getContent().getLastModifiedTime();
      return Math.abs(timestamp - revision.timestamp) <= file.getFileSystem().getLastModTimeAccuracy();
    }
    return Arrays.equals(FileTransferUtil.getContent(file, context.getProgressIndicator()), revision.content);
  }

  /** The local file's remote counterpart changed since its revision. */
  public void markChangedRemotely(@NotNull VirtualFile file) {
    myChangedRemotely.add(file.getPath());
  }

  /** A new revision of the file was stored: it is no longer taken as changed remotely. */
  public void updateNotifications(@Nullable VirtualFile file, @NotNull PublishConfig config, @NotNull WebServerConfig server) {
    if (file != null) myChangedRemotely.remove(file.getPath());
  }

  public boolean isChangedRemotely(@NotNull VirtualFile file) {
    return myChangedRemotely.contains(file.getPath());
  }
}
