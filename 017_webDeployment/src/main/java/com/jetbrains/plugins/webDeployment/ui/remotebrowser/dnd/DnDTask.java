/*
 * A RemoteHostTask that carries out one move or copy for the remote host tree. The constructor
 * picks the publish config, the revision tracker and the mode: remote operation when the target is
 * on the server, download otherwise. executeOperations resolves the sources and the target over
 * the task's connection, moves or copies them one at a time, and records affected roots and remote
 * selections for the tree. It prints each result and error to the console. getExistingConnection
 * lets the task reuse the connection the tree already has open.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.execution.ui.ConsoleViewContentType;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.MessageType;
import com.jetbrains.plugins.webDeployment.ConnectionOwnerFactory;
import com.jetbrains.plugins.webDeployment.DeploymentMode;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.ExecutionContextBase;
import com.jetbrains.plugins.webDeployment.ProjectDeploymentRevisionTracker;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.RemoteHostTask;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.WebServerTreeBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.Selectors;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Moves or copies files dropped or pasted in the remote host tree: remote to remote (on the server), remote to local
 * (download) or local to remote (upload). The target folder's remote files are found again over the task's own
 * connection.
 */
public class DnDTask extends RemoteHostTask {
  private final ServerTree myTree;
  private final WebServerConfig myServer;
  private final RemoteMoveProvider.SourceFilesData mySources;
  private final FileObject myTarget;
  private final boolean myFromRemote;
  private final boolean myToRemote;
  private final boolean myMove;

  public DnDTask(@Nullable Project project, @NotNull ServerTree tree, @NotNull WebServerConfig server,
                 @NotNull RemoteMoveProvider.SourceFilesData sources, @NotNull FileObject target,
                 boolean fromRemote, boolean toRemote, boolean move) {
    // A null or default project gets a fresh PublishConfig instead of the project's. The title's
    // last argument selects singular or plural: one source gives (1, 1), three sources give (3,
    // 2).
    super(project, ConnectionOwnerFactory.createConnectionOwner(tree), server,
          project == null || project.isDefault() ? new PublishConfig(project) : PublishConfig.getInstance(project),
          WDBundle.message(move ? "dnd.move.title" : "dnd.copy.title", sources.getSize(), sources.getSize() == 1 ? 1 : 2), true,
          project == null ? new ProjectDeploymentRevisionTracker() : ProjectDeploymentRevisionTracker.getInstance(project),
          toRemote ? DeploymentMode.REMOTE_OPERATION : DeploymentMode.DOWNLOAD);
    myTree = tree;
    myServer = server;
    mySources = sources;
    myTarget = target;
    myFromRemote = fromRemote;
    myToRemote = toRemote;
    myMove = move;
  }

  @Override
  protected boolean executeOperations(ExecutionContextBase base, RemoteConnection connection) {
    // The same choice of config as in the constructor, made again for the execution context.
    PublishConfig config = myProject == null || myProject.isDefault() ? new PublishConfig(myProject) : PublishConfig.getInstance(myProject);
    ExecutionContext context = new ExecutionContext(base, myProject, config, myRevisionTracker);
    List<String> errors = new ArrayList<>();
    int failed = 0;
    try {
      // A remote target is looked up again through this task's context, so it belongs to the
      // connection the operations run on, not the one the tree's FileObject came from.
      FileObject target = myToRemote ? context.findRemoteFile(myServer.getRemotePath(myTarget), true) : myTarget;
      for (FileObject source : mySources.resolveFiles(context, errors)) {
        // Cancellation is checked before each source. checkCanceled throws, so a cancel stops the
        // remaining sources.
        context.getProgressIndicator().checkCanceled();
        FileObject from = myFromRemote ? context.findRemoteFile(myServer.getRemotePath(source), true) : source;
        // The destination keeps the source's base name inside the target. For example "docs/a.txt"
        // dropped on "/www" becomes "/www/a.txt".
        FileObject to = target.resolveFile(from.getName().getBaseName());
        try {
          // Only a move from remote to remote is done as one moveTo on the server. Every other
          // case copies the whole tree with SELECT_ALL and then deletes the source if moving, so a
          // failed copy leaves the source in place.
          if (myMove && myFromRemote && myToRemote) {
            from.moveTo(to);
          }
          else {
            to.copyFrom(from, Selectors.SELECT_ALL);
            if (myMove) from.deleteAll();
          }
          // Both the source's parent and the destination are recorded, each flagged as remote or
          // local, so both sides can be refreshed.
          FileObject fromParent = from.getParent();
          if (fromParent != null) context.addAffectedRoot(fromParent.getName(), myFromRemote);
          context.addAffectedRoot(to.getName(), myToRemote);
          // Only remote destinations are scheduled for selection in the tree.
          if (myToRemote) context.scheduleForSelection(myServer.getRemotePath(to), myTree);
          print(WDBundle.message(myMove ? "dnd.moved.0.to.1" : "dnd.copied.0.to.1", describe(from, myFromRemote), describe(to, myToRemote)),
                ConsoleViewContentType.NORMAL_OUTPUT);
        }
        catch (FileSystemException e) {
          // A failure on one source is counted and the loop goes on with the next.
          failed++;
          errors.add(WDBundle.message("dnd.failed.0.1", describe(from, myFromRemote), PublishUtils.getMessage(e, true)));
        }
      }
    }
    catch (FileSystemException e) {
      // A failure outside a single copy ends the whole loop. That covers the target lookup,
      // resolving the sources, a remote source lookup, or resolving the destination name.
      errors.add(PublishUtils.getMessage(e, true));
      failed++;
    }
    for (String error : errors) {
      print(error, ConsoleViewContentType.ERROR_OUTPUT);
    }
    // The balloon shows only the first error; all of them are in the console.
    if (!errors.isEmpty()) showBalloon(MessageType.ERROR, errors.get(0), true);
    // Success requires that nothing failed and no error was collected, including errors from
    // resolveFiles that did not raise the failure count.
    return failed == 0 && errors.isEmpty();
  }

  /** The tree's own connection, so that the tree sees the change at once. */
  @Nullable
  @Override
  protected RemoteConnection getExistingConnection() {
    AbstractTreeBuilder builder = AbstractTreeBuilder.getBuilderFor(myTree);
    // Null when the tree has no builder, a builder of another type, or a disposed one. It is also
    // null when the builder's root has no connection open.
    return builder instanceof WebServerTreeBuilder && !builder.isDisposed() ? ((WebServerTreeBuilder)builder).getRoot().getOpenRemoteConnection() : null;
  }

  private String describe(FileObject file, boolean remote) {
    return RemoteMoveProvider.getFileDescription(file, myServer, true, remote);
  }
}
