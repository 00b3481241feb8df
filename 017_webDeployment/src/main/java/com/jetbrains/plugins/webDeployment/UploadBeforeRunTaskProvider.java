/*
 * Provides a before-run step that uploads a task's configured local roots to a deployment server.
 * createTask offers the step when a registered filter accepts the run configuration, and
 * canExecuteTask requires roots and a server id and name. executeTask checks the server on the
 * event thread, queues a transfer task and blocks the calling thread on a semaphore until that
 * transfer has run, returning its doRun result.
 */
package com.jetbrains.plugins.webDeployment;

import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VfsUtilCore;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.concurrency.Semaphore;
import com.jetbrains.plugins.webDeployment.actions.PublishActionUtil;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.config.WebServersConfigManager;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.FileTransferToolWindow;
import com.jetbrains.plugins.webDeployment.ui.UploadBeforeRunTaskDialog;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class UploadBeforeRunTaskProvider extends BeforeRunTaskProvider<UploadBeforeRunTask> {
  private final static Logger LOG = Logger.getInstance(UploadBeforeRunTaskProvider.class.getName());

  public static final Key<UploadBeforeRunTask> ID = Key.create("FtpUpload");
  
  @Override
  public Key<UploadBeforeRunTask> getId() {
    return ID;
  }

  @Override
  public String getName() {
    return WDBundle.message("upload.before.run.step.description", WDBundle.message("web.server.capitalized"));
  }

  /**
   * An empty server name falls back to the same generic wording that getName uses.
   */
  @Override
  public String getDescription(final UploadBeforeRunTask task) {
    final String serverName = task.getServerName();
    if (! StringUtil.isEmpty(serverName)) {
      return WDBundle.message("upload.before.run.step.description", serverName);
    }
    return WDBundle.message("upload.before.run.step.description", WDBundle.message("web.server.capitalized"));
  }

  @Override
  public boolean isConfigurable() {
    return true;
  }

  @Override
  @Nullable
  public UploadBeforeRunTask createTask(final RunConfiguration runConfiguration) {
    // The first filter that enables upload creates the task; if none does, null is returned and no
    // step is created for this configuration.
    for (UploadableRunConfigurationsFilter filter : UploadableRunConfigurationsFilter.EP_NAME.getExtensions()) {
      if (filter.isUploadBeforeRunEnabled(runConfiguration)) {
        return new UploadBeforeRunTask();
      }
    }
    return null;
  }

  @Override
  public boolean configureTask(RunConfiguration runConfiguration, UploadBeforeRunTask task) {
    final UploadBeforeRunTaskDialog d = new UploadBeforeRunTaskDialog(runConfiguration.getProject(), task);
    return d.showAndGet();
  }

  @Override
  public boolean canExecuteTask(RunConfiguration configuration, UploadBeforeRunTask task) {
    // A task with no roots, or with a null server id or name, cannot run.
    return ! task.getRoots().isEmpty() && task.getServerId() != null && task.getServerName() != null;
  }

  @Override
  public boolean executeTask(final DataContext context, final RunConfiguration configuration, final ExecutionEnvironment env,
                             final UploadBeforeRunTask task) {
    // The semaphore is raised only just before the transfer is queued. On any early return it
    // stays at zero, so waitFor returns at once with result still false, or true for a local
    // server.
    final Semaphore done = new Semaphore();
    final Ref<Boolean> result = new Ref<Boolean>(Boolean.FALSE);
    try {
      // The checks and the queueing run on the event thread with a non-modal state, while the
      // caller waits here for them to finish.
      ApplicationManager.getApplication().invokeAndWait(new Runnable() {
        @Override
        public void run() {
          final Project project = CommonDataKeys.PROJECT.getData(context);
          // Without a usable project the step fails silently: result stays false and nothing is
          // reported.
          if (project == null || project.isDisposed() || project.isDefault()) return;
          final PublishConfig publishConfig = PublishConfig.getInstance(project);

          final Pair<String,String> serverIdAndName = new Pair<String, String>(task.getServerId(), task.getServerName());
          LOG.assertTrue(serverIdAndName != null);
          // The step reports a missing server only when both id and name are empty; the lookup
          // uses the id, and the name is used only to word the not-found message.
          if (StringUtil.isEmpty(serverIdAndName.first) && StringUtil.isEmpty(serverIdAndName.second)) {
            report(project, null, WDBundle.message("server.is.not.specified"), true);
            return;
          }
          final WebServerConfig server = WebServersConfigManager.getInstance(project).findServer(serverIdAndName.first);
          if (server == null) {
            report(project, null, WDBundle.message("server.not.exists", serverIdAndName.second), true);
            return;
          }
          final String error = server.validateFast();
          if (error != null) {
            report(project, null, WDBundle.message("server.invalid", server.getName(), error), true);
            return;
          }

          // A server that needs no transfer is reported as a warning and counted as success
          // without uploading anything.
          if (! server.needsTransfer()) {
            report(project, null, WDBundle.message("server.is.local", server.getName()), false);
            result.set(true);
            return;
          }
          // Configured paths that are not found or not valid are skipped without any report.
          final Collection<VirtualFile> files = new ArrayList<VirtualFile>(task.getRoots().size());
          for (String path : task.getRoots()) {
            final VirtualFile file = LocalFileSystem.getInstance().findFileByPath(path);
            if (file != null && file.isValid()) {
              files.add(file);
            }
          }

          final Collection<VirtualFile> roots = new VfsUtilCore.DistinctVFilesRootsCollection(files);
          // Documents under the roots are saved before the upload scans the files.
          AutoUploadComponent.saveDocumentsSilently(project, roots);
          FileTransferToolWindow
                      .printWithTimestamp(project, server, WDBundle.message("upload.on.run", server.getName(), configuration.getName()),
                                          ConsoleViewContentType.SYSTEM_OUTPUT, publishConfig.getTraceLevel());
          // Raised before queueing so waitFor blocks until the transfer's run lowers it in its
          // finally block, even if doRun throws.
          done.down();

          // Anonymous transfer whose run records the doRun result in the shared Ref for
          // executeTask to return.
          new TransferTask.ListBased(project, ConnectionOwnerFactory.createConnectionOwner(project), true, publishConfig, server,
                                     WDBundle.message("upload.to", server.getName()), true, true, true, ProjectDeploymentRevisionTracker.getInstance(project)) {
            @Override
            public void run(@NotNull ProgressIndicator indicator) {
              try {
                result.set(doRun(indicator));
              } finally {
                done.up();
              }
            }

            @Override
            protected ResultWithErrors buildOperationsList(final ExecutionContext executionContext) throws FileSystemException {
              final ResultWithErrors scan = PublishActionUtil.scanFiles(executionContext, roots);
              return scan;
            }
          }.queue();
        }
      }, ModalityState.NON_MODAL);
    } catch (Exception e) {
      LOG.error(e);
      return false;
    }
    done.waitFor();
    return result.get();
  }

  /**
   * Prints to the tool window console right away and posts a balloon later on the event thread:
   * ERROR for errors, WARNING otherwise.
   */
  private static void report(final Project project, final @Nullable WebServerConfig server, final String message, final boolean error) {
    FileTransferToolWindow.printWithTimestamp(project, server, message, error ? ConsoleViewContentType.ERROR_OUTPUT :
        ConsoleViewContentType.SYSTEM_OUTPUT);
    ApplicationManager.getApplication().invokeLater(new Runnable() {
      @Override
      public void run() {
        DeploymentNotifier.notifyWithBalloon(null, message, error ? NotificationType.ERROR :
                                             NotificationType.WARNING, null, project, FileTransferToolWindow.ID_PROVIDER);
      }
    });
  }
}
