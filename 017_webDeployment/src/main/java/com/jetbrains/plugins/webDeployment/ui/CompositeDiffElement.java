/*
 * Builds the container node at the top of a local-versus-remote directory diff, holding one child
 * element per root pair (a local file, a remote file and the mapping between them). The two
 * factories return a plain item element when there is a single root pair whose local side is a
 * directory and whose remote side exists; otherwise they build a local or remote composite. The
 * constructor stores the settings, then builds the children with unique display names and sets the
 * flags that record whether the roots include folders, files or both. getPath and
 * getPresentablePath read those flags for their labels. refresh re-resolves the underlying files
 * and then rebuilds the children and flags in the same order as the constructor.
 */
package com.jetbrains.plugins.webDeployment.ui;

import com.intellij.ide.diff.BackgroundOperatingDiffElement;
import com.intellij.ide.diff.DiffElement;
import com.intellij.ide.diff.DirDiffSettings;
import com.intellij.ide.diff.VirtualFileDiffElement;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ProjectRootManager;
import com.intellij.openapi.util.Ref;
import com.intellij.openapi.util.SystemInfo;
import com.intellij.openapi.util.io.FileUtil;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.ThrowableRunnable;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.containers.hash.HashMap;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.PublishUtils;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.SyncLocalVsRemoteAction;
import com.jetbrains.plugins.webDeployment.config.PublishConfig;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CompositeDiffElement extends DiffElement implements BackgroundOperatingDiffElement {
  private static final Logger LOG = Logger.getInstance(CompositeDiffElement.class.getName());
  private final PublishConfig myConfig;
  private final WebServerConfig myServer;
  private final DirDiffSettings myDiffSettings;
  /**
   * Stored without a copy and later cleared and refilled in place by localRefreshFiles, so the
   * caller's list must be mutable and is changed by a local refresh.
   */
  private final List<DiffRoot> myDirectories;
  /**
   * Chooses which side of each root pair is read: the local VirtualFile when true, the remote
   * FileObject when false.
   */
  private final boolean myLocal;
  /**
   * Replaced as a whole on each refresh; getChildren may return this array itself when excluded
   * files are shown.
   */
  private DiffElement[] myChildren;
  @NotNull protected final Project myProject;
  /**
   * Null for the local variant, which passes null to the constructor; only the remote refresh path
   * uses it.
   */
  protected final RemoteConnection myConnection;
  /**
   * Set from the roots, not the children, so roots that were skipped as missing still count here.
   */
  private boolean myContainsDirs;
  private boolean myContainsFiles;

  /**
   * Local side of the diff; it has no server connection.
   */
  public static class LocalCompositeDiffElement extends CompositeDiffElement {
    private LocalCompositeDiffElement(@NotNull List<DiffRoot> files,
                                      @NotNull final PublishConfig config, @NotNull final WebServerConfig server,
                                      @NotNull final DirDiffSettings diffSettings,
                                      @NotNull final Project project) throws FileSystemException {
      super(files, true, config, server, diffSettings, project, null);
    }
  }

  /**
   * Remote side of the diff; it takes the publish configuration from the project instead of
   * receiving one.
   */
  public static class RemoteCompositeDiffElement extends CompositeDiffElement implements RemoteDiffElement {
    private RemoteCompositeDiffElement(@NotNull final List<DiffRoot> files, @NotNull final WebServerConfig server,
                                       @NotNull final DirDiffSettings diffSettings,
                                       @NotNull final Project project,
                                       @NotNull final RemoteConnection connection) throws FileSystemException {
      super(files, false, PublishConfig.getInstance(project), server, diffSettings, project, connection);
    }

    @NotNull
    public RemoteConnection getConnection() {
      return myConnection;
    }

    @NotNull
    public Project getProject() {
      return myProject;
    }
  }

  /**
   * A single root whose local side is a directory and whose remote side exists is shown as that
   * directory itself rather than under a wrapper; every other input, including an empty list,
   * becomes a composite.
   */
  public static DiffElement createRootLocalDiffElement(@NotNull final List<DiffRoot> files, @NotNull final PublishConfig config,
                                                       @NotNull final WebServerConfig server,
                                                       @NotNull final DirDiffSettings diffSettings,
                                                       @NotNull final Project project) throws FileSystemException {
    if (files.size() == 1) {
      final DiffRoot pair = files.get(0);
      // The remote side is dereferenced without a null check, so each DiffRoot here is expected to
      // carry a remote file.
      if (pair.getLocal() != null && pair.getLocal().isDirectory() && pair.getRemote().exists()) {
        final VirtualFile localItem = pair.getLocal();
        final boolean excluded = SyncUtils.isExcludedLocalOrCorresponding(localItem.getPath(), pair.getMapping(), server, config, diffSettings);
        return new LocalItemDiffElement(localItem, pair.getMapping(), config, server, excluded, diffSettings, project, true);
      }
    }
    // Local construction reads no remote file, so it is not expected to throw; if it does, the error
    // is logged and passed on.
    try {
      return new LocalCompositeDiffElement(files, config, server, diffSettings, project);
    } catch (FileSystemException e) {
      LOG.warn(e);
      throw e;
    }
  }

  public static DiffElement createRootRemoteDiffElement(@NotNull final List<DiffRoot> files, @NotNull final WebServerConfig server,
                                                        @NotNull final DirDiffSettings diffSettings,
                                                        @NotNull final Project project,
                                                        @NotNull final RemoteConnection connection) throws FileSystemException {
    final PublishConfig config = PublishConfig.getInstance(project);
    if (files.size() == 1) {
      final DiffRoot pair = files.get(0);
      // The shortcut tests the local side even though a remote element is built, so the local and
      // remote trees take the same shape for the same input.
      if (pair.getLocal() != null && pair.getLocal().isDirectory() && pair.getRemote().exists()) {
        final FileObject remoteItem = files.get(0).getRemote();
        final boolean excluded = SyncUtils.isExcludedRemoteOrCorresponding(remoteItem, pair.getMapping(), server, config, diffSettings);
        return new RemoteItemDiffElement(connection, server, remoteItem, project, config, excluded, pair.getMapping(),
                               diffSettings, true);
      }
    }
    return new RemoteCompositeDiffElement(files, server, diffSettings, project, connection);
  }

  /**
   * Fields must all be set before initializeChildren runs, because it reads the side, config,
   * server, settings and project.
   */
  private CompositeDiffElement(@NotNull final List<DiffRoot> directories, final boolean local, @NotNull final PublishConfig config,
                               @NotNull final WebServerConfig server, @NotNull final DirDiffSettings diffSettings,
                               @NotNull final Project project, @Nullable final RemoteConnection connection) throws FileSystemException {
    super();
    myConfig = config;
    myServer = server;
    myDiffSettings = diffSettings;
    myProject = project;
    myConnection = connection;
    myDirectories = directories;
    myLocal = local;
    initializeChildren();
    initializeContainedTypes();
  }

  /**
   * Groups the existing roots by their default name, resolves name clashes, then builds one item
   * element per resulting name. For example, two local files /p/a/x.txt and /p/b/x.txt both
   * default to "x.txt", so both are renamed with their project-relative paths.
   */
  private void initializeChildren() throws FileSystemException {
    final MultiMap<String, DiffRoot> defaultNames = new MultiMap<String, DiffRoot>();
    for (DiffRoot entry : myDirectories) {
      // A root whose side for this view is missing (or, locally, null) gets no child at all.
      boolean add = myLocal ? (entry.getLocal() != null) && entry.getLocal().exists() : entry.getRemote().exists();
      if (add) {
        defaultNames.putValue(getRootName(entry, false), entry);
      }
    }
    final Map<String,DiffRoot> namedRoots = makeRootNamesDifferent(defaultNames);
    final List<DiffElement> children = new ArrayList<DiffElement>(myDirectories.size());
    // Children follow the iteration order of the name map, not the order of myDirectories.
    for (Map.Entry<String, DiffRoot> entry : namedRoots.entrySet()) {
      final DiffRoot diffRoot = entry.getValue();
      final boolean excluded;
      // Exclusion is worked out once per root here and stored in the child; getChildren later
      // filters on it.
      if (myLocal) {
        excluded = SyncUtils.isExcludedLocalOrCorresponding(diffRoot.getLocal().getPath(), diffRoot.getMapping(), myServer, myConfig, myDiffSettings);
      } else {
        excluded = SyncUtils.isExcludedRemoteOrCorresponding(diffRoot.getRemote(), diffRoot.getMapping(), myServer, myConfig, myDiffSettings);
      }
      final DiffElement element;
      if (myLocal) {
        element = new LocalItemDiffElement(diffRoot.getLocal(), diffRoot.getMapping(), myConfig, myServer, excluded, myDiffSettings, entry.getKey(), myProject, false);
      } else {
        element = new RemoteItemDiffElement(myConnection, myServer, diffRoot.getRemote(), myProject, myConfig, excluded, diffRoot.getMapping(), myDiffSettings, entry.getKey(), false);
      }
      children.add(element);
    }
    myChildren = children.toArray(new DiffElement[children.size()]);
  }

  /**
   * A name held by exactly one root is kept as it is; every root that shares a name is renamed
   * with its long name instead.
   */
  private Map<String, DiffRoot> makeRootNamesDifferent(final MultiMap<String, DiffRoot> rootNames) {
    final Map<String, DiffRoot> namedRoots = new HashMap<String, DiffRoot>();
    for (Map.Entry<String, Collection<DiffRoot>> entry : rootNames.entrySet()) {
      if (entry.getValue().size() == 1) {
        namedRoots.put(entry.getKey(), entry.getValue().iterator().next());
        continue;
      }
      for (DiffRoot root : entry.getValue()) {
        namedRoots.put(getRootName(root, true), root);
      }
    }
    return namedRoots;
  }

  @NotNull
  private String getRootName(final DiffRoot root, final boolean forceLongName) {
    if (myLocal) {
      final VirtualFile local = root.getLocal();
      if (forceLongName || local.isDirectory()) {
        final String localPath = local.getPath();
        return getRelativePathOfProjectFileInProject(localPath, myProject);
      } else {
        return getSimpleRootName(local);
      }
    } else {
      final FileObject remote = root.getRemote();
      if (forceLongName || ServerTreeNode.getFileType(remote).hasChildren()) {
        // A remote item is named by its mapped local path, so both sides of the diff label the
        // same root the same way.
        String localPath = root.getMapping().mapToLocalPath(remote, myServer);
        // Turned into forward-slash form so that the prefix match against project paths works on
        // every OS.
        localPath = FileUtil.toSystemIndependentName(localPath);
        return getRelativePathOfProjectFileInProject(localPath, myProject);
      } else {
        return getSimpleRootName(remote);
      }
    }
  }

  @NotNull
  public static String getSimpleRootName(final VirtualFile local) {
    final String name = local.getName();
    return name;
  }

  public static String getSimpleRootName(final FileObject remote) {
    final String name = remote.getName().getBaseName();
    return name;
  }

  @NotNull
  private static String getRelativePathOfProjectFileInProject(@NotNull final String localPath, final Project project) {
    final VirtualFile baseDir = project.getBaseDir();
    if (baseDir != null) {
      final String basePath = baseDir.getPath();
      // The case sensitivity of the file system decides whether the path prefix has to match
      // exactly in case.
      final String remainder = DeploymentPathUtils.getPathRemainder(basePath, localPath, SystemInfo.isFileSystemCaseSensitive);
      if (remainder != null) {
        if (remainder.isEmpty()) {
          return getDistinguishableFromContentRootPath(baseDir.getName(), localPath);
        }
        return getDistinguishableFromContentRootPath(remainder, localPath);
      }
    }

    final VirtualFile[] contentRoots = ProjectRootManager.getInstance(project).getContentRoots();
    for (VirtualFile root : contentRoots) {
      final String remainder = DeploymentPathUtils.getPathRemainder(root.getPath(), localPath, SystemInfo.isFileSystemCaseSensitive);
      if (remainder != null) {
        final String name = root.getName();
        for (VirtualFile contentRoot : contentRoots) {
          // When another content root has the same name, a label built from the root name would be
          // ambiguous, so the full path is used instead.
          if (name.equals(contentRoot.getName()) && !contentRoot.equals(root)) return localPath;
        }
        // The root itself is labeled with only its name in the bracketed message form; a path
        // below it combines the root name and the remainder.
        return remainder.isEmpty() ? WDBundle.message("0.in.angle.brackets", root.getName())
                                   : WDBundle.message("path.in.root.0.1", root.getName(), remainder);
      }
    }
    return localPath;
  }

  @NotNull
  private static String getDistinguishableFromContentRootPath(@NotNull final String shortenedPath,
                                                              @NotNull final String fullDefaultPath) {
    if (shortenedPath.startsWith("<")) {
      return fullDefaultPath;
    }
    return shortenedPath;
  }

  /**
   * The flags are cleared first because refresh calls this again; the loop stops early once both
   * flags are true.
   */
  private void initializeContainedTypes() throws FileSystemException {
    myContainsDirs = false;
    myContainsFiles = false;
    for (DiffRoot pair : myDirectories) {
      // When a local file is present, its type decides; otherwise the remote type does, and remote
      // types other than FOLDER and FILE set neither flag.
      if (pair.getLocal() != null) {
        myContainsDirs |= pair.getLocal().isDirectory();
        myContainsFiles |= (!pair.getLocal().isDirectory());
      } else {
        final FileType fileType = pair.getRemote().getType();
        myContainsDirs |= (fileType == FileType.FOLDER);
        myContainsFiles |= (fileType == FileType.FILE);
      }
      if (myContainsDirs && myContainsFiles) {
        return;
      }
    }
  }

  @Override
  public String getPath() {
    if (myDirectories.size() == 1) {
      final DiffRoot pair = myDirectories.get(0);
      if (myLocal) {
        // If the local file is missing, the path is worked out from the remote file through the
        // mapping.
        return pair.getLocal() != null
               ? pair.getLocal().getPresentableUrl()
               : pair.getMapping().mapToLocalPath(pair.getRemote(), myServer);
      } else {
        return myServer.getPresentablePath(pair.getRemote());
      }
    }
    // Encodes the content kind as a number for the message: 1 means folders only, 2 means files
    // only and 3 means both (for example, a directory and a file give 1 + 2 = 3); 0 means no roots
    // were counted.
    int state = 0;
    state += myContainsDirs ? 1 : 0;
    state += myContainsFiles ? 2 : 0;
    return WDBundle.message("composite.diff.element.name", state, myLocal ? 1 : 0);
  }

  @NotNull
  @Override
  public String getName() {
    return "";
  }

  @Override
  public long getSize() {
    // The container has no size or timestamp of its own, so -1 is returned for both.
    return -1;
  }

  @Override
  public long getTimeStamp() {
    return -1;
  }

  @Override
  public boolean isContainer() {
    return true;
  }

  @Override
  public DiffElement[] getChildren() {
    // Children are filtered only when the diff settings hide excluded files; otherwise the stored
    // array is returned as it is.
    if (! SyncLocalVsRemoteAction.isExcludedFileHidden(myDiffSettings)) {
      return myChildren;
    }
    final ArrayList<DiffElement> elements = new ArrayList<DiffElement>();
    for (DiffElement element : myChildren) {
      // Children are built only as LocalItemDiffElement or RemoteItemDiffElement, so these two
      // checks cover every child.
      if (element instanceof LocalItemDiffElement && (! ((LocalItemDiffElement) element).isExcluded())) {
        elements.add(element);
      } else if (element instanceof RemoteItemDiffElement && (! ((RemoteItemDiffElement) element).isExcluded())) {
        elements.add(element);
      }
    }
    return elements.toArray(new DiffElement[elements.size()]);
  }

  @Override
  public byte[] getContent() {
    return null;
  }

  @Override
  @Nullable
  public Object getValue() {
    return null;
  }

  @Override
  public void refresh(boolean userInitiated) throws IOException {
    if (myLocal) {
      localRefreshFiles(userInitiated);
    } else {
      remoteRefreshFiles(userInitiated);
    }
    initializeChildren();
    initializeContainedTypes();
  }

  private void remoteRefreshFiles(boolean userInitiated) throws IOException {
    // A remote refresh is done only on user request; automatic refreshes keep the cached remote
    // state and only rebuild the children.
    if (! userInitiated) {
      return;
    }
    for (DiffRoot pair : myDirectories) {
      final FileObject file = pair.getRemote();
      try {
        // Each refresh runs through the connection's server operation. The first failure is logged
        // and turned into an IOException with a readable message, which stops the loop before
        // later roots are refreshed.
        myConnection.executeServerOperation(new ThrowableRunnable<FileSystemException>() {
          @Override
          public void run() throws FileSystemException {
            file.refresh();
          }
        }, null);
      } catch (FileSystemException e) {
        LOG.warn(e);
        throw new IOException(PublishUtils.getMessage(e, true), e);
      }
    }
  }

  private void localRefreshFiles(final boolean userInitiated) {
    // Each local file is looked up again from the remote file through the mapping, not from the
    // old local file. A path that no longer resolves is stored as a null local side, which
    // initializeChildren then skips.
    final List<DiffRoot> freshDirectories = new ArrayList<DiffRoot>(myDirectories.size());
    for(DiffRoot diffRoot : myDirectories) {
      final String localPath = diffRoot.getMapping().mapToLocalPath(diffRoot.getRemote(), myServer);
      final VirtualFile vFile = LocalFileSystem.getInstance().refreshAndFindFileByPath(localPath);
      if (vFile != null) {
        VirtualFileDiffElement.refreshFile(userInitiated, vFile);
      }
      freshDirectories.add(DiffRoot.create(vFile, diffRoot.getRemote(), diffRoot.getMapping()));
    }
    // Replaced in place because the field is final and shared with the caller's list.
    myDirectories.clear();
    myDirectories.addAll(freshDirectories);
  }

  @Override
  public String getPresentablePath() {
    // A single remote root is labeled with its server path plus the server name; a single local
    // root reuses getPath.
    if (myDirectories.size() == 1) {
      if (myLocal) {
        return getPath();
      } else {
        return WDBundle.message("remote.diff.title.0.on.server.1", myServer.getPresentablePath(myDirectories.get(0).getRemote()), myServer.getName());
      }
    }
    int state = 0;
    state += myContainsDirs ? 1 : 0;
    state += myContainsFiles ? 2 : 0;
    // The argument order differs from getPath: side first, then the content kind, then the server
    // name, which is empty for the local view.
    return WDBundle.message("composite.diff.element.presentable.path", myLocal ? 1 : 0, state, myLocal ? "" : myServer.getName());
  }

  @Override
  public boolean isOperationsEnabled() {
    return true;
  }

  @Override
  public void copyTo(DiffElement container, final Ref<String> errorMessage, final Ref<DiffElement> diffElement, final Runnable onFinish, final DiffElement target,
                     final String relativePath) {
    // Only the child item elements can be copied; the container has no content of its own to
    // transfer.
    throw new IllegalStateException("It's container diff element, and it shouldn't be copied itself.");
  }

  @Override
  public void delete(final Ref<String> errorMessage, final Runnable onFinish) {
    // As with copying, only the child elements can be deleted, never the container itself.
    throw new IllegalStateException("It's container diff element, and it shouldn't be deleted itself.");
  }
}
