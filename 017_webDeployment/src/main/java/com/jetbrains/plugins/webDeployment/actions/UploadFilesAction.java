/*
 * Uploads local files, VCS changes or items picked in a remote server browser to a deployment
 * server. Both update() and actionPerformed() read the event's data context in a fixed order: VCS
 * changes first, then selected local files, then remote items with their server config. Candidate
 * servers are filtered by fast validation and by whether a path mapping covers the selection.
 * actionPerformed then either runs execute at once for one server or lets the user pick one.
 * execute saves open documents, builds a transfer task whose operation list follows the same
 * source order, logs its title and runs it with a progress indicator.
 */
package com.jetbrains.plugins.webDeployment.actions;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.openapi.actionSystem.ActionPlaces;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.project.DumbAwareAction;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.VcsDataKeys;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.Consumer;
import com.jetbrains.plugins.webDeployment.AutoUploadComponent;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.TransferOperation;
import com.jetbrains.plugins.webDeployment.TransferTask;
import com.jetbrains.plugins.webDeployment.UploadCheckinHandlerFactory;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.DeploymentPathMapping;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Base upload action; overriding isChooseServer to return true turns it into the variant that
 * always asks the user which server to use.
 */
public class UploadFilesAction extends DumbAwareAction {
  private static final Logger LOG = Logger.getInstance(UploadFilesAction.class.getName());

  /**
   * The caption is renamed only in non-choosing mode. An empty server list hides the action in
   * popup menus but only disables it in other places such as toolbars.
   */
  public void update(AnActionEvent e) {
    final boolean invokedAtRemoteBrowser = WebDeploymentDataKeys.SERVER_TREE.getData(e.getDataContext()) != null;
    final Collection<WebServerConfig> servers = getExtraServers(e, invokedAtRemoteBrowser, isChooseServer());
    if (!isChooseServer()) {
      if (invokedAtRemoteBrowser) {
        e.getPresentation().setText(WDBundle.message("action.title.upload.here"));
      } else if (!servers.isEmpty()) {
        e.getPresentation().setText(WDBundle.message("action.title.upload.to", servers.iterator().next().getName()));
      }
    }

    if (ActionPlaces.isPopupPlace(e.getPlace())) {
      e.getPresentation().setVisible(!servers.isEmpty());
    } else {
      e.getPresentation().setEnabled(!servers.isEmpty());
    }
  }

  /**
   * In choosing mode inside the remote browser nothing is offered. In choosing mode inside a
   * popup, a single candidate that is the default server (or a missing project) also yields an
   * empty list, so the popup does not show the choose variant.
   */
  @NotNull
  static Collection<WebServerConfig> getExtraServers(final AnActionEvent e, final boolean invokedAtRemoteBrowser,
                                                     final boolean isChooseServer) {
    final Collection<WebServerConfig> servers;
    if (isChooseServer && invokedAtRemoteBrowser) {
      servers = Collections.emptyList();
    } else {
      servers = isEnabled(e, isChooseServer);
      if (isChooseServer && (servers.size() == 1) && ActionPlaces.isPopupPlace(e.getPlace())) {
        final Project project = e.getProject();
        if ((project == null) || (servers.iterator().next().getId().equals(
          PublishConfig.getInstance(project).getDefaultServerIdAndName().first))) {
          return Collections.emptyList();
        }
      }
    }
    return servers;
  }

  /**
   * When true, findServers scans every configured server instead of only the default one, and
   * actionPerformed always shows the chooser.
   */
  protected boolean isChooseServer() {
    return false;
  }

  /**
   * Checks sources in order of precedence: changes win over files, and files win over remote
   * items. Returns the servers the selection can be uploaded to, or an empty list if none can take
   * it.
   */
  @NotNull
  static Collection<WebServerConfig> isEnabled(final AnActionEvent e, boolean isChooseServer) {
    // This popup place never offers the upload action.
    if ("RemoteHostDialogPopup".equals(e.getPlace())) {
      return Collections.emptyList();
    }
    final Project project = e.getProject();
    if ((project == null) || (project.isDisposed()) || project.isDefault()) {
      return Collections.emptyList();
    }

    final PublishConfig publishConfig = PublishConfig.getInstance(project);
    final Change[] changes = VcsDataKeys.CHANGES.getData(e.getDataContext());
    if (changes != null) {
      return findSuitableServers(project, publishConfig, changes, isChooseServer);
    } else {
      final VirtualFile[] files = PublishActionUtil.getVirtualFiles(e);
      if (files != null) {
        // Nested selections collapse to their distinct roots, so each subtree is checked once.
        final Collection<VirtualFile> roots = new VfsUtilCore.DistinctVFilesRootsCollection(files);
        return findSuitableServers(project, publishConfig, roots, isChooseServer);
      }
      final FileObject[] nodes = WebDeploymentDataKeys.REMOTE_ITEMS.getData(e.getDataContext());
      if (nodes != null) {
        final WebServerConfig server = WebDeploymentDataKeys.SERVER_CONFIG.getData(e.getDataContext());
        LOG.assertTrue(server != null);
        if (server.getFileTransferConfig().validateFast() != null) {
          return Collections.emptyList();
        }
        for (FileObject file : nodes) {
          // A remote item qualifies if it lies under a mapping or has mappings beneath it. The
          // first qualifying item returns just the context's server.
          if ((publishConfig.getNearestMappingDeploy2Local(file, false, server).getFirst() != null)
              || (! ((List) publishConfig.getChildMappingsDeploy2Local(file, server).getFirst()).isEmpty())) {
            return Collections.singletonList(server);
          }
        }
      }
      return Collections.emptyList();
    }
  }

  /**
   * Keeps a server only if it is non-null, passes fast validation and satisfies include. In
   * non-choosing mode, a missing default server becomes singletonList(null), which this filter
   * turns into an empty result.
   */
  @NotNull
  private static Collection<WebServerConfig> findServers(@NotNull final Project project, @NotNull final PublishConfig publishConfig,
                                                         @NotNull final Condition<WebServerConfig> include, boolean isChooseServer) {
    final Collection<WebServerConfig> servers = isChooseServer ?
                                                WebServersConfigManager.getInstance(project).getServers(true) :
                                                Collections.singletonList(publishConfig.findDefaultServer());
    final Collection<WebServerConfig> result = new ArrayList<WebServerConfig>();
    for (WebServerConfig server : servers) {
      if ((server != null) && (server.getFileTransferConfig().validateFast() == null)) {
        if (include.value(server)) {
          result.add(server);
        }
      }
    }
    return result;
  }

  @NotNull
  private static Collection<WebServerConfig> findSuitableServers(@NotNull final Project project, @NotNull final PublishConfig publishConfig,
                                                                 @NotNull final Collection<VirtualFile> roots, boolean isChooseServer) {
    return findServers(project, publishConfig, server -> checkServer(publishConfig, server, roots), isChooseServer);
  }

  @NotNull
  private static Collection<WebServerConfig> findSuitableServers(@NotNull final Project project, @NotNull final PublishConfig publishConfig,
                                                                 @NotNull final Change[] changes, boolean isChooseServer) {
    return findServers(project, publishConfig, server -> checkServer(publishConfig, server, changes), isChooseServer);
  }

  /**
   * Rejects servers that need no transfer or fail validation. Otherwise it accepts on the first
   * change whose path has a local-to-remote mapping.
   */
  private static boolean checkServer(final PublishConfig publishConfig, final WebServerConfig server, final Change[] changes) {
    if ((! server.needsTransfer()) || server.getFileTransferConfig().validateFast() != null) {
      return false;
    }
    for (Change change : changes) {
      // The before-revision path is used whenever one exists, so modifications, deletions and
      // moves are matched by their old path. Only additions fall back to the after-revision path.
      if (change.getBeforeRevision() != null) {
        final FilePath file = change.getBeforeRevision().getFile();
        if (publishConfig.getNearestMappingForLocal(file.getPath(), false, true, false, server).getFirst() != null) {
          return true;
        }
      } else {
        final FilePath file = change.getAfterRevision().getFile();
        if (publishConfig.getNearestMappingForLocal(file.getPath(), false, true, false, server).getFirst() != null) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * True as soon as any root has a mapping on this server. Unlike the change-based check, it does
   * not look at needsTransfer.
   */
  private static boolean checkServer(final PublishConfig publishConfig, final WebServerConfig server, final Collection<VirtualFile> roots) {
    for (VirtualFile f : roots) {
      final boolean ok = PublishActionUtil.checkMapping(publishConfig, server, f.getPath(), true);
      if (ok) {
        return true;
      }
    }
    return false;
  }

  public void actionPerformed(final AnActionEvent e) {
    final Project project = e.getProject();
    LOG.assertTrue(project != null);
    final PublishConfig publishConfig = PublishConfig.getInstance(project);
    final Change[] changes = VcsDataKeys.CHANGES.getData(e.getDataContext());
    final ChangeList[] changeLists = VcsDataKeys.CHANGE_LISTS.getData(e.getDataContext());
    final VirtualFile [] files = PublishActionUtil.getVirtualFiles(e);
    final FileObject[] remoteFiles = WebDeploymentDataKeys.REMOTE_ITEMS.getData(e.getDataContext());
    // Roots are only needed when the source is local files; execute uses a null roots value to
    // pick the remote-item branch.
    final Collection<VirtualFile> roots = (files == null) ? null : new VfsUtilCore.DistinctVFilesRootsCollection(files);

    final RemoteConnection connection = WebDeploymentDataKeys.REMOTE_CONNECTION.getData(e.getDataContext());

    final Collection<WebServerConfig> servers;
    if (changes != null) {
      servers = findSuitableServers(project, publishConfig, changes, isChooseServer());
    } else if (files != null) {
      // Server search here uses every selected file, while execute receives the collapsed roots.
      servers = findSuitableServers(project, publishConfig, Arrays.asList(files), isChooseServer());
    } else {
      // Remote-item source: the server comes straight from the browser context with no mapping
      // check.
      servers = Collections.singletonList(WebDeploymentDataKeys.SERVER_CONFIG.getData(e.getDataContext()));
    }
    // update() should have hidden or disabled the action when no server qualifies.
    LOG.assertTrue(! servers.isEmpty());
    // With one server and no choosing mode, the upload starts immediately. Otherwise execute runs
    // only after the user picks a server in the chooser.
    if (servers.size() == 1 && (! isChooseServer())) {
      execute(project, publishConfig, servers.iterator().next(), changes, changeLists, remoteFiles, connection, roots);
    } else {
      final Consumer<WebServerConfig> consumer = new Consumer<WebServerConfig>() {
        @Override
        public void consume(WebServerConfig server) {
          execute(project, publishConfig, server, changes, changeLists, remoteFiles, connection, roots);
        }
      };
      PublishActionUtil.chooseServer(publishConfig, servers, e, WDBundle.message("choose.server.to.upload.to")).
        doWhenDone(consumer);
    }
  }

  /**
   * Picks the title and saves documents per source, using the same order as buildOperationsList so
   * both branches agree. It then queues the background transfer.
   */
  private static void execute(@NotNull final Project project, final PublishConfig publishConfig,
                              @NotNull final WebServerConfig server, final Change[] changes,
                              final ChangeList[] changeLists, final FileObject[] remoteFiles,
                              @Nullable final RemoteConnection connection,
                              final Collection<VirtualFile> roots) {
    String title;
    if (changes != null) {
      // Titled as a whole changelist only when exactly one list is selected and the count matches.
      // For example, a list of 3 changes with all 3 selected gets the changelist title; selecting
      // 2 of them gets the changes title.
      if (changeLists != null && changeLists.length == 1 && changeLists[0].getChanges().size() == changes.length) {
        title = WDBundle.message("upload.changelist.to", changeLists[0].getName(), StringUtil.notNullize(server.getName()));
      } else {
        // The second count argument is a plural selector: 1 for a single change, 2 for any other
        // count.
        title = WDBundle.message("upload.changes.to", changes.length, changes.length == 1 ? 1 : 2, StringUtil.notNullize(server.getName()));
      }
      // Unsaved editor content is written to disk first, so the scan uploads current text.
      AutoUploadComponent.saveDocumentsSilently(project, changes);
    } else if (roots != null) {
      title = WDBundle.message("upload.to", StringUtil.notNullize(server.getName()));
      AutoUploadComponent.saveDocumentsSilently(project, roots);
    } else {
      title = WDBundle.message("upload.to", StringUtil.notNullize(server.getName()));
      // For remote items, the local folders mapped to them are saved, because those are the files
      // that will be sent.
      AutoUploadComponent.saveDocumentsSilently(project, getLocalRoots(publishConfig, remoteFiles, server));
    }

    final TransferTask.ListBased transferTask = new TransferTask.ListBased(project,
        ConnectionOwnerFactory.createConnectionOwner(project), true, publishConfig,
                                                                       server, title, true, true, true,
                                                                       ProjectDeploymentRevisionTracker.getInstance(project)) {
      @Override
      protected ResultWithErrors buildOperationsList(final ExecutionContext context) throws FileSystemException {
        if (changes != null) {
          return UploadCheckinHandlerFactory.doScanFiles(context, Arrays.asList(changes));
        } else if (roots != null) {
          return PublishActionUtil.scanFiles(context, roots);
        } else {
          LOG.assertTrue(remoteFiles != null);
          // Overlapping remote selections reduce to distinct roots, so no subtree is processed
          // twice.
          final DistinctRootsCollections.FileObjects uploadRoots = new DistinctRootsCollections.FileObjects(remoteFiles);
          final List<TransferOperation> result = new ArrayList<TransferOperation>();
          final DeploymentPathUtils.ErrorsAndExclusions errors = new DeploymentPathUtils.ErrorsAndExclusions();
          for (FileObject fo : uploadRoots) {
            // Refreshes the remote node before scanning it. Errors and exclusions from every root
            // are merged into one result instead of stopping at the first.
            DeploymentPathUtils.refreshRemoteFile(fo, context);
            final DeploymentPathUtils.ErrorsAndExclusions e = DeploymentPathUtils.processIncoming(fo, context, result);
            errors.addAll(e);
          }
          return new ResultWithErrors(result, errors);
        }
      }

      @Override
      protected RemoteConnection getExistingConnection() {
        return connection;
      }
    };
    // The title is printed to the transfer console before the task starts, at the configured trace
    // level.
    FileTransferToolWindow.printWithTimestamp(project, server, title, ConsoleViewContentType.SYSTEM_OUTPUT,
                                              publishConfig.getTraceLevel());
    ProgressManager.getInstance().run(transferTask);
  }

  /**
   * For each distinct remote root, uses its enclosing mapping if one exists, otherwise every
   * mapping below it. If several roots share one mapping, its local folder is added once per root.
   */
  public static Collection<VirtualFile> getLocalRoots(PublishConfig publishConfig, FileObject[] remoteFiles, WebServerConfig server) {
    final Collection<VirtualFile> result = new ArrayList<VirtualFile>();
    final DistinctRootsCollections.FileObjects remoteRoots = new DistinctRootsCollections.FileObjects(remoteFiles);
    for (FileObject remoteRoot : remoteRoots) {
      final DeploymentPathMapping parentMapping =
        (DeploymentPathMapping) publishConfig.getNearestMappingDeploy2Local(remoteRoot.getName(), false, server).getFirst();
      if (parentMapping != null) {
        processMapping(result, parentMapping);
      } else {
        final Collection<DeploymentPathMapping> childMappings =
          (Collection<DeploymentPathMapping>) publishConfig.getChildMappingsDeploy2Local(remoteRoot.getName(), server).getFirst();
        for (DeploymentPathMapping childMapping : childMappings) {
          processMapping(result, childMapping);
        }
      }
    }
    return result;
  }

  /**
   * Adds the mapping's local path only if it resolves to an existing, valid file. Missing local
   * folders are silently skipped.
   */
  private static void processMapping(final Collection<VirtualFile> result, final DeploymentPathMapping parentMapping) {
    final String s = parentMapping.getLocalPath();
    final VirtualFile vf = LocalFileSystem.getInstance().findFileByPath(s);
    if (vf != null && vf.isValid()) {
      result.add(vf);
    }
  }
}
