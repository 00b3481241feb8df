/*
 * Represents one entry of a remote server's file tree, backed by a Commons VFS FileObject, for the
 * deployment server browser. The public constructor builds the root from a server config. Every
 * descendant shares the same ServerTreeContext, which holds the connection, view options, filters
 * and mapping checks. getChildren returns the cached child array when there is one. Otherwise it
 * starts a load on a pooled thread and returns a "loading" placeholder; when the load finishes,
 * the result goes into an atomic cache and a SERVER_TREE refresh is published, so the tree asks
 * again and gets the cached nodes. Path-only fake children let a selection path be located without
 * contacting the server.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.ide.projectView.PresentationData;
import com.intellij.notification.Notification;
import com.intellij.notification.NotificationListener;
import com.intellij.notification.NotificationType;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.FileTypeManager;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.ui.treeStructure.SimpleNode;
import com.intellij.util.PlatformIcons;
import com.jetbrains.plugins.webDeployment.ConnectionOwner;
import com.jetbrains.plugins.webDeployment.CustomFileSystemException;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.ServerTreeContentListener;
import com.jetbrains.plugins.webDeployment.WebDeploymentTopics;
import com.jetbrains.plugins.webDeployment.config.AdvancedOptionsConfig;
import com.jetbrains.plugins.webDeployment.config.FileTransferConfig;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.DeploymentNotifier;
import com.jetbrains.plugins.webDeployment.ui.UiConstants.NodeAttributes;
import com.jetbrains.plugins.webDeployment.ui.WebServerToolWindowFactory;
import com.jetbrains.plugins.webDeployment.ui.auth.AuthHelper;

import java.awt.Color;
import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.event.HyperlinkEvent;

import org.apache.commons.vfs2.FileNotFolderException;
import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import static com.jetbrains.plugins.webDeployment.WDBundle.message;

public class ServerTreeNode extends SimpleNode {

  private static final Logger LOG = Logger.getInstance(ServerTreeNode.class.getName());

  /**
   * Separator placed before each extra column (size, timestamp, permissions) after the file name
   * in update.
   */
  private static final String SPACER = "    ";

  /**
   * Null for the root until createChildren resolves it, and for path-only fake nodes; invalidate
   * sets it back to null. Writes happen inside synchronized blocks (createChildren, invalidate).
   */
  @Nullable private FileObject myFile;

  /**
   * Null whenever there is no FileObject, so update then shows the name without extra columns.
   */
  @Nullable private final FileAttributes myAttrs;
  @NotNull private final WebServerConfig.RemotePath myPath;
  @NotNull private final FileType myFileType;
  private final boolean myIsLink;
  @NotNull private final ServerTreeContext myTreeContext;
  /**
   * Recomputed each time a cached child array is returned, so highlighting follows mapping changes
   * without reloading from the server.
   */
  private boolean myIsUnderMapping = false;

  /**
   * Null means the children have not been loaded. loadChildren fills it with compareAndSet so only
   * the first finished load is kept; reloadNecessaryDescendants overwrites it and invalidate
   * clears it.
   */
  private final AtomicReference<SimpleNode[]> myChildNodeCache = new AtomicReference<>();

  public ServerTreeNode(@Nullable final Project project,
                        @NotNull final ConnectionOwner connectionOwner,
                        final WebServerConfig serverConfig,
                        @Nullable PublishConfig publishConfig,
                        boolean foldersOnly,
                        final FileTransferConfig.Origin originOption,
                        @NotNull ServerTreeViewOptions viewOptions) {
    super(project);

    LOG.assertTrue(serverConfig.needsTransfer());
    // The context created here is passed down unchanged to every child node, so they all share its
    // connection and options.
    myTreeContext = new ServerTreeContext(foldersOnly, serverConfig, publishConfig, viewOptions, originOption, connectionOwner);

    // The root starts without a file; createChildren resolves it through the connection on first
    // load.
    myFile = null;
    myAttrs = null;

    myPath = serverConfig.getRootPath();

    myFileType = FileType.FOLDER;
    myIsLink = false;

    updateUnderMapping();
  }

  /**
   * Path-only node used by createFakeChild; it is treated as a folder with no file and never
   * computes its mapping flag, which stays false.
   */
  private ServerTreeNode(final ServerTreeNode parent,
                         final WebServerConfig.RemotePath path,
                         final ServerTreeContext treeContext) {
    super(parent);

    myTreeContext = treeContext;
    myFile = null;
    myAttrs = null;

    myPath = path;

    myFileType = FileType.FOLDER;

    myIsLink = false;
  }

  protected ServerTreeNode(final ServerTreeNode parent, @NotNull final FileObject file, final FileType fileType, @NotNull ServerTreeContext treeContext) {
    super(parent);

    myTreeContext = treeContext;
    myPath = myTreeContext.myServer.getRemotePath(file);

    myFile = file;
    myFileType = fileType;
    // Attributes are read with accurate timestamps only when the server's option is ALWAYS.
    myAttrs = FileAttributes.createFor(file, myTreeContext.myServer.getFileTransferConfig().getAdvancedOptions().getAccurateTimestamps() == AdvancedOptionsConfig.AccurateTimestamps.ALWAYS);

    myIsLink = isSymbolicLink(file);

    updateUnderMapping();
  }

  /**
   * Overridable so fake children can skip the mapping lookup.
   */
  protected void updateUnderMapping() {
    myIsUnderMapping = myTreeContext.isUnderMapping(myPath);
  }

  /**
   * Any lookup failure is logged and reported as IMAGINARY, which getNameAttributes renders with
   * the IMAGINARY style.
   */
  public static FileType getFileType(final FileObject file) {
    try {
      return file.getType();
    }
    catch (FileSystemException e) {
      LOG.warn(e);
      return FileType.IMAGINARY;
    }
  }

  /**
   * Never blocks on the server: it returns the cached array, NO_CHILDREN for non-folders, an error
   * node for a bad root config, or a loading placeholder while a background load runs.
   */
  public SimpleNode[] getChildren() {
    final SimpleNode[] cachedChildren = myChildNodeCache.get();
    if (cachedChildren != null) {
      for (SimpleNode child : cachedChildren) {
        if (child instanceof ServerTreeNode) {
          ((ServerTreeNode)child).updateUnderMapping();
        }
      }
      return cachedChildren;
    }

    // Files and imaginary entries cache an empty array right away, so later calls return through
    // the cache branch.
    if (myFileType != FileType.FOLDER) {
      myChildNodeCache.set(NO_CHILDREN);
      return NO_CHILDREN;
    }

    // Only an unresolved node checks the config here, on the calling thread, so config problems
    // show immediately as an error node. That node is not cached, so the next call checks again.
    if (myFile == null) {
      try {
        validateConfig();
      }
      catch (FileSystemException e) {
        return new SimpleNode[]{new MessageTreeNode(this, PublishUtils.getMessage(e, false), true)};
      }
    }

    // Each uncached call starts another load; duplicate results are dropped by the compareAndSet
    // in loadChildren.
    final Runnable loadChildren = () -> loadChildren();
    ApplicationManager.getApplication().executeOnPooledThread(loadChildren);

    return new SimpleNode[]{new MessageTreeNode(this, message("node.loading"), false)};
  }

  private void loadChildren() {
    final SimpleNode[] children = createChildren();

    final boolean set = myChildNodeCache.compareAndSet(null, children);
    // Another load or reloadNecessaryDescendants already stored children, so this result is
    // discarded and no refresh is sent.
    if (!set) return;  // from cache

    // The refresh makes the tree call getChildren again, which now returns the cached array
    // instead of the placeholder.
    ServerTreeContentListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.SERVER_TREE);
    publisher.refreshWhenIdle(myTreeContext.myServer, this);
  }

  /**
   * Failures become error MessageTreeNodes in the returned array rather than exceptions, and
   * loadChildren caches them like normal children.
   */
  private SimpleNode[] createChildren() {
    FileObject file = myFile;
    if (file == null) {
      try {
        file = computeFile();
      }
      catch (FileSystemException e) {
        return new SimpleNode[]{new MessageTreeNode(this, PublishUtils.getMessage(e, false), true)};
      }
      // A null connection leaves no root to list, so the node is shown as empty.
      if (file == null) return NO_CHILDREN;

      // Synchronized against invalidate, which resets myFile on the same monitor.
      synchronized (this) {
        myFile = file;
      }
    }

    final FileObject[] children;
    try {
      children = getChildren(file, myTreeContext.myServer, () -> myTreeContext.getConnection());
    }
    catch (CustomFileSystemException e) {
      return new SimpleNode[]{new MessageTreeNode(this, e.getMessage(), true)};
    }
    if (children.length == 0) {
      return NO_CHILDREN;
    }

    List<ServerTreeNode> result = new ArrayList<>();
    for (final FileObject child : children) {
      // Hidden names are dropped before any type query, so they cost no server call.
      if (myTreeContext.isHidden(child.getName())) {
        continue;
      }

      // Assumes the connection opened while listing is still open; a null here only trips the
      // assertion.
      final RemoteConnection connection = myTreeContext.getOpenConnection();
      LOG.assertTrue(connection != null);
      // The type lookup runs as a server operation because getType may contact the server.
      connection.executeServerOperation(new Runnable() {
        @Override
        public void run() {
          final FileType childType = getFileType(child);
          // In folders-only mode, files and imaginary entries are skipped here, after their type
          // is known.
          if (myTreeContext.myFoldersOnly && childType != FileType.FOLDER) {
            return;
          }
          result.add(createChildNode(childType, child, myTreeContext));
        }
      }, null);
    }

    return result.toArray(new SimpleNode[result.size()]);
  }

  @NotNull
  protected ServerTreeNode createChildNode(FileType childType, FileObject child, ServerTreeContext context) {
    return new ServerTreeNode(this, child, childType, context);
  }

  /**
   * A null connection gives an empty array. FileNotFolderException becomes a
   * CustomFileSystemException carrying the slow validation message if there is one, else the
   * generic message. Any other FileSystemException is logged and rethrown with its capitalized
   * message.
   */
  public static FileObject[] getChildren(final FileObject file,
                                         WebServerConfig server,
                                         ThrowableComputable<RemoteConnection, FileSystemException> connectionProvider) throws CustomFileSystemException {
    try {
      RemoteConnection connection = connectionProvider.compute();
      if (connection == null) {
        return DeploymentPathUtils.NO_CHILDREN;
      }
      return connection.executeServerOperation(new ThrowableComputable<FileObject[], FileSystemException>() {
        @Override
        public FileObject[] compute() throws FileSystemException {
          return DeploymentPathUtils.getChildren(file);
        }
      }, null);
    }
    catch (FileNotFolderException ignored) {
      String message = message("error.getting.children");
      String serverProblem;
      try {
        serverProblem = server.getFileTransferConfig().validateSlow(-1);
      }
      catch (TimeoutException e1) {
        // A validation timeout is logged as an error and the generic message is used.
        LOG.error(e1);
        serverProblem = null;
      }
      if (serverProblem != null) {
        message = serverProblem;
      }
      throw new CustomFileSystemException(message);
    }
    catch (FileSystemException e) {
      LOG.warn(e);
      throw new CustomFileSystemException(StringUtil.capitalize(PublishUtils.getMessage(e, false)));
    }
  }

  @Nullable
  private FileObject computeFile() throws FileSystemException {
    validateConfig();

    try {
      RemoteConnection connection = myTreeContext.getConnection();
      return connection != null ? connection.resolveRoot() : null;
    }
    catch (FileSystemException e) {
      LOG.warn(e);
      // After an authentication failure, an unstored password is cleared, then the exception is
      // rethrown so createChildren shows it as an error node.
      if (PublishUtils.isAuthFail(e)) {
        PublishUtils.clearPasswordIfNotStored(myTreeContext.myServer.getFileTransferConfig());
      }
      throw e;
    }
  }

  /**
   * Throws on every failure path: first for a slow-validation problem, then for protocol-based
   * access without a password. For a non-default project, the second case also posts a balloon
   * whose link starts authentication setup.
   */
  private void validateConfig() throws CustomFileSystemException {
    String serverProblem;
    try {
      serverProblem = myTreeContext.myServer.getFileTransferConfig().validateSlow(-1);
    }
    catch (TimeoutException e) {
      LOG.error(e);
      serverProblem = null;
    }
    if (serverProblem != null) {
      throw new CustomFileSystemException(serverProblem);
    }
    if (myTreeContext.myServer.getFileTransferConfig().getAccessType().isProtocolBased() && !AuthHelper.hasPassword(false, myTreeContext.myServer.getFileTransferConfig())) {
      if (myProject != null && !myProject.isDefault()) {
        final String title = message("failed.to.connect.to.0", myTreeContext.myServer.getName());
        final String content = message("no.authentication.data.provided.set.it.up.here");
        DeploymentNotifier.notifyWithBalloon(title, content, NotificationType.WARNING, new NotificationListener.Adapter() {
          @Override
          protected void hyperlinkActivated(@NotNull Notification notification, @NotNull HyperlinkEvent e) {
            // The authentication prompt runs off the UI thread. On success, the config-changed
            // event is published on the UI thread through invokeLater.
            ApplicationManager.getApplication().executeOnPooledThread(() -> {
              boolean auth = AuthHelper.ensureAuthSpecified(myProject, myTreeContext.myServer, myTreeContext.myConnectionOwner);
              if (auth) {
                ApplicationManager.getApplication().invokeLater(() -> {
                  ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.DEPLOYMENT_CONFIG).deploymentConfigChanged();
                });
              }
            });
          }
        }, myProject, WebServerToolWindowFactory.SERVER_BROWSER_TOOLWINDOW_ID_PROVIDER);
      }
      throw new CustomFileSystemException(StringUtil.capitalize(message("no.authentication.data.provided")));
    }
  }

  @Nullable
  public FileObject getFileObject() {
    return myFile;
  }

  @NotNull
  public FileType getFileType() {
    return myFileType;
  }

  @NotNull
  public ServerTreeContext getTreeContext() {
    return myTreeContext;
  }

  /**
   * The foreground marks symlinks and the background marks mapped paths, each only when its view
   * option is on. IMAGINARY entries take the fixed style before either check.
   */
  public SimpleTextAttributes getNameAttributes() {
    if (myFileType == FileType.IMAGINARY) {
      return NodeAttributes.IMAGINARY;
    }

    final Color fgColor = myTreeContext.myViewOptions.isHighlightSymlinks() && isSymlink() ?
                          NodeAttributes.SYMLINK_FOREGROUND : getColor();
    final Color bgColor = myTreeContext.myViewOptions.isHighlightMappings() && myIsUnderMapping ?
                          NodeAttributes.MAPPED_BACKGROUND : null;

    return new SimpleTextAttributes(bgColor, fgColor, null, SimpleTextAttributes.STYLE_PLAIN);
  }

  @Override
  protected void update(final PresentationData presentation) {
    if (isRoot()) {
      final WebServerConfig server = myTreeContext.myServer;
      final String label;
      if (server.getFileTransferConfig().getAccessType().isProtocolBased()) {
        // Protocol roots show the host, plus the root folder unless the origin forces the root or
        // the folder is the default. Other access types show the mounted folder.
        if (myTreeContext.myOrigin == FileTransferConfig.Origin.ForceRoot || server.isDefaultRootFolder()) {
          label = MessageFormat.format("{0} ({1})", server.getName(), server.getFileTransferConfig().getHost());
        }
        else {
          label = MessageFormat.format("{0} ({1}{2})",
                                       server.getName(), server.getFileTransferConfig().getHost(), server.getFileTransferConfig().getRootFolder());
        }
      }
      else {
        label = MessageFormat.format("{0} ({1})", server.getName(), server.getFileTransferConfig().getMountedFolder());
      }

      presentation.addText(label, getNameAttributes());
      presentation.setIcon(server.getFileTransferConfig().getIcon());
    }
    else {
      if (myFileType == FileType.FOLDER) {
        presentation.setIcon(PlatformIcons.DIRECTORY_CLOSED_ICON);
      }
      else {
        presentation.setIcon(FileTypeManager.getInstance().getFileTypeByFileName(getFileName()).getIcon());
      }
      presentation.addText(getFileName(), getNameAttributes());

      // Extra columns appear only when attributes were read without error, so roots and fake nodes
      // show just the name.
      if (myAttrs != null && myAttrs.getErrorMessage() == null) {
        // The flag alternates the style between shown columns. With size, timestamp and
        // permissions all shown, they get ALTERNATIVE, plain, ALTERNATIVE; with only timestamp and
        // permissions they get ALTERNATIVE, plain.
        boolean alternative = true;

        if (!isDirectory() && myTreeContext.myViewOptions.isShowSize()) {
          presentation.addText(SPACER + myAttrs.getFormattedSize(), NodeAttributes.ALTERNATIVE);
          alternative = !alternative;
        }

        if (!isDirectory() && myTreeContext.myViewOptions.isShowTimestamp()) {
          presentation.addText(SPACER + myAttrs.getFormattedLastModified(), alternative ? NodeAttributes.ALTERNATIVE : getPlainAttributes());
          alternative = !alternative;
        }

        if (myTreeContext.myViewOptions.isShowPermissions()) {
          final String s = myAttrs.getPermissionsString(myTreeContext.myViewOptions.isShowPermissionsAsNumber());
          // An empty permissions string adds nothing, not even a spacer.
          if (s.length() > 0) {
            presentation.addText(SPACER + s, alternative ? NodeAttributes.ALTERNATIVE : getPlainAttributes());
          }
        }
      }
    }
  }

  public boolean isDirectory() {
    return myFileType == FileType.FOLDER;
  }

  /**
   * Root is decided by path equality, not by having no parent.
   */
  public boolean isRoot() {
    return myPath.equals(myTreeContext.myServer.getRootPath());
  }

  private boolean isSymlink() {
    return myIsLink;
  }

  @NotNull
  public WebServerConfig.RemotePath getPath() {
    return myPath;
  }

  private ServerTreeNode createFakeChild(final String name) {
    // Protocol-based access joins with '/', other access types with the local platform separator.
    final String chidPath = DeploymentPathUtils.join(myPath.path, name, myTreeContext.myServer.getFileTransferConfig().getAccessType().isProtocolBased() ? '/' : File.separatorChar);
    // The anonymous subclass turns off mapping lookups for this path-only node.
    return new ServerTreeNode(this, new WebServerConfig.RemotePath(chidPath), myTreeContext) {
      @Override
      protected void updateUnderMapping() {
        // do nothing
      }
    };
  }

  @NotNull
  public Object[] getEqualityObjects() {
    // Only the remote path takes part, so two nodes for the same path compare as equal.
    return new Object[]{myPath};
  }

  @NotNull
  public String getFileName() {
    // Nodes without a file, such as the unresolved root and fake children, display "/".
    return myFile != null ? myFile.getName().getBaseName() : "/";
  }

  /**
   * Any error while checking is treated as not a link.
   */
  private static boolean isSymbolicLink(FileObject file) {
    try {
      return file.isSymbolicLink();
    }
    catch (FileSystemException ignored) {
      return false;
    }
  }

  @Nullable
  public ServerTreeNode createForSelection(final WebServerConfig.RemotePath path) {
    if (StringUtil.isEmpty(path.path)) {
      return this;
    }

    // Case sensitivity comes from the server setting for protocol access, and from the local file
    // system otherwise.
    final boolean caseSensitive = myTreeContext.myServer.getFileTransferConfig().getAccessType().isProtocolBased()
                                  ? myTreeContext.myServer.isCaseSensitive()
                                  : SystemInfo.isFileSystemCaseSensitive;
    String remainder = DeploymentPathUtils.getPathRemainder(myPath.path, path.path, caseSensitive);
    if (remainder == null) {
      return DeploymentPathUtils.getPathRemainder(path.path, myPath.path, caseSensitive) != null ? this : null;
    }
    if (remainder.length() == 0) {
      return this;
    }

    remainder = StringUtil.trimStart(remainder, "/");
    ServerTreeNode result = this;
    for (String component : FileUtil.toSystemIndependentName(remainder).split("/")) {
      result = result.createFakeChild(component);
    }

    return result;
  }

  public void releaseConnection() {
    myTreeContext.releaseConnection();
  }

  @Nullable
  public RemoteConnection getOpenRemoteConnection() {
    return myTreeContext.getOpenConnection();
  }

  /**
   * Allowed only on a node without a parent. It drops the resolved file and the cache, so the next
   * getChildren checks the config and reconnects.
   */
  public synchronized void invalidate() {
    LOG.assertTrue(getParent() == null);

    myFile = null;
    myChildNodeCache.set(null);
  }

  /**
   * Runs the reload on a pooled thread and publishes a refresh only if something was reloaded;
   * taskAfterLoading runs either way.
   */
  public void reloadNecessaryDescendantsAndUpdate(final boolean forceLoadingOutOfPaths, final boolean resetCache,
                                                  final List<Object> pathsToCache, @Nullable final Runnable taskAfterLoading) {
    final Runnable run = () -> {
      final boolean reloaded = reloadNecessaryDescendants(forceLoadingOutOfPaths, resetCache, pathsToCache);
      if (reloaded) {
        final ServerTreeContentListener publisher = ApplicationManager.getApplication().getMessageBus().syncPublisher(WebDeploymentTopics.SERVER_TREE);
        publisher.refreshWhenIdle(myTreeContext.myServer, this);
      }
      if (taskAfterLoading != null) taskAfterLoading.run();
    };
    ApplicationManager.getApplication().executeOnPooledThread(run);
  }

  /**
   * Loads when forced or when any ServerTreeNode in pathsToCache has a path that starts with this
   * node's path. It then recurses without forcing, so only branches leading to those paths are
   * fetched from the server.
   */
  boolean reloadNecessaryDescendants(final boolean forceLoadingOutOfPaths, final boolean resetCache, final List<Object> pathsToCache) {
    boolean load = forceLoadingOutOfPaths;
    if (! load && pathsToCache != null && ! pathsToCache.isEmpty()) {
      for (Object o : pathsToCache) {
        if (o instanceof ServerTreeNode) {
          final WebServerConfig.RemotePath path = ((ServerTreeNode) o).getPath();
          if (path.path.startsWith(myPath.path)) {
            load = true;
            break;
          }
        }
      }
    }
    if (! load) return false;

    SimpleNode[] children = null;
    // When the cache is not reset, existing children are reused and only uncached ones call
    // createChildren.
    if (! resetCache) {
      children = myChildNodeCache.get();
    }
    if (children == null) {
      children = createChildren();
    }
    for (SimpleNode child : children) {
      if (child instanceof ServerTreeNode) {
        ((ServerTreeNode) child).reloadNecessaryDescendants(false, false, pathsToCache);
      }
    }
    // Unlike loadChildren, this overwrites any cached array unconditionally.
    myChildNodeCache.set(children);
    return true;
  }

  @Override
  protected void postprocess(@NotNull final PresentationData data) {
    super.postprocess(data);

    // Elements marked as cut get the cut color, unless another foreground was already forced.
    if (CopyPasteManager.getInstance().isCutElement(this)) {
      final Color fgColor = CopyPasteManager.CUT_COLOR;
      if (data.getForcedTextForeground() == null) {
        data.setForcedTextForeground(fgColor);
      }
    }
  }
}
