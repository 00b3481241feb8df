package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.AsyncResult;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.vfs.VirtualFile;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the deployment actions share: the selected local files, whether a server maps them, the upload operations
 * for local roots, and choosing a server.
 */
public class PublishActionUtil {
  private PublishActionUtil() {
  }

  /** The selected local files, or null when there are none. */
  @Nullable
  public static VirtualFile[] getVirtualFiles(@NotNull AnActionEvent e) {
    VirtualFile[] files = CommonDataKeys.VIRTUAL_FILE_ARRAY.getData(e.getDataContext());
    if (files == null || files.length == 0) {
      VirtualFile file = CommonDataKeys.VIRTUAL_FILE.getData(e.getDataContext());
      return file == null ? null : new VirtualFile[]{file};
    }
    return files;
  }

  /**
   * The server maps the local path (and does not exclude it), or, with {@code orChildren}, maps a folder under it.
   */
  public static boolean checkMapping(@NotNull PublishConfig config, @NotNull WebServerConfig server, @NotNull String path,
                                     boolean orChildren) {
    Pair<DeploymentPathMapping, Boolean> mapping = config.getNearestMappingForLocal(path, false, true, true, server);
    if (mapping.getFirst() != null) return true;
    if (!orChildren || Boolean.TRUE == mapping.getSecond()) return false;
    for (DeploymentPathMapping each : config.getPathMappings(server)) {
      if (DeploymentPathUtils.isAncestor(path, each.getLocalPath(), SystemInfo.isFileSystemCaseSensitive)) return true;
    }
    return false;
  }

  /**
   * The operations that upload the local roots: a mapped root with everything under it, an unmapped one through the
   * mapped folders below it.
   */
  @NotNull
  public static TransferTask.ResultWithErrors scanFiles(@NotNull ExecutionContext context, @NotNull Collection<VirtualFile> roots)
    throws FileSystemException {
    List<TransferOperation> result = new ArrayList<>();
    DeploymentPathUtils.ErrorsAndExclusions errors = new DeploymentPathUtils.ErrorsAndExclusions();
    PublishConfig config = context.getConfig();
    WebServerConfig server = context.getServer();
    for (VirtualFile root : roots) {
      List<String> paths = new ArrayList<>();
      Pair<DeploymentPathMapping, Boolean> mapping = config.getNearestMappingForLocal(root.getPath(), false, true, false, server);
      if (mapping.getFirst() != null || Boolean.TRUE == mapping.getSecond()) {
        paths.add(root.getPath());
      }
      else {
        for (DeploymentPathMapping each : config.getPathMappings(server)) {
          if (DeploymentPathUtils.isAncestor(root.getPath(), each.getLocalPath(), SystemInfo.isFileSystemCaseSensitive)) {
            paths.add(each.getLocalPath());
          }
        }
      }
      for (String path : paths) {
        DeploymentPathUtils.processOutgoing(path, result, context, errors);
      }
    }
    return new TransferTask.ResultWithErrors(result, errors);
  }

  /** Asks which of the servers to use, the default one first; done with the choice, rejected when none is made. */
  @NotNull
  public static AsyncResult<WebServerConfig> chooseServer(@NotNull PublishConfig config, @NotNull Collection<WebServerConfig> servers,
                                                          @NotNull AnActionEvent e, @NotNull String title) {
    List<WebServerConfig> sorted = new ArrayList<>(servers);
    sorted.sort(config::compareServers);
    String[] names = new String[sorted.size()];
    for (int i = 0; i < names.length; i++) names[i] = sorted.get(i).getName();
    AsyncResult<WebServerConfig> result = new AsyncResult<>();
    int chosen = Messages.showChooseDialog(e.getProject(), title, title, Messages.getQuestionIcon(), names, names.length == 0 ? null : names[0]);
    if (chosen >= 0 && chosen < sorted.size()) result.setDone(sorted.get(chosen));
    else result.setRejected();
    return result;
  }
}
