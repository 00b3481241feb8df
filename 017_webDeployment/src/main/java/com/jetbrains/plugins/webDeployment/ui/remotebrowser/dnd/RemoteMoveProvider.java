/*
 * Moves or copies files between a remote server tree and the local project, by drag-and-drop or by
 * cut and paste. createPsiElementWithData builds a throwaway PSI element and attaches the selected
 * remote paths and the ServerTree to it as user data. The drag bean's TransferableWrapper or the
 * copy-paste manager carries that element, and extractPaths, getPsiElementWithData, getPaths and
 * getTree read it back on the receiving side. Each perform*Paste method resolves a target
 * directory and wraps the sources in a SourceFilesData. Where a confirmation dialog is used it
 * must return true before a DnDTask is queued to do the transfer.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd;

import com.intellij.ide.PsiCopyPasteManager;
import com.intellij.ide.dnd.DnDDragStartBean;
import com.intellij.ide.dnd.DnDEvent;
import com.intellij.ide.dnd.TransferableWrapper;
import com.intellij.ide.projectView.impl.AbstractProjectViewPane;
import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.fileTypes.PlainTextLanguage;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiFileSystemItem;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilBase;
import com.intellij.util.ObjectUtils;
import com.jetbrains.plugins.webDeployment.DeploymentPathUtils;
import com.jetbrains.plugins.webDeployment.DistinctRootsCollections;
import com.jetbrains.plugins.webDeployment.ExecutionContext;
import com.jetbrains.plugins.webDeployment.WDBundle;
import com.jetbrains.plugins.webDeployment.actions.WebDeploymentDataKeys;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTree;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.ServerTreeNode;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.WebServerTreeBuilder;

import java.awt.Point;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RemoteMoveProvider {
    /**
     * Used only by PathsSourceData, to log remote paths that fail to resolve.
     */
    private static Logger LOG = Logger.getInstance(RemoteMoveProvider.class.getName());

    /**
     * User data keys tying the dummy PSI element to its payload; every reader below checks these
     * two keys to tell a remote-tree element from an ordinary PSI element.
     */
    private static final Key<Collection<WebServerConfig.RemotePath>> REMOTE_PATHS_KEY = new Key<>("Deployment.dnd.remotePaths");
    private static final Key<ServerTree> REMOTE_SERVER_TREE_KEY = new Key<>("Deployment.dnd.remoteServerTree");

    private RemoteMoveProvider() {
    }

    /**
     * Null or empty input gives false. When rootAllowed is set the nodes are not inspected at all;
     * otherwise a single root anywhere rejects the whole selection, so [root, child] yields false.
     */
    public static boolean checkNotEmpty(final ServerTreeNode[] nodesToMove, boolean rootAllowed) {
        if (nodesToMove == null || nodesToMove.length == 0) return false;
        if (rootAllowed) return true;

        for (ServerTreeNode selectedNode : nodesToMove) {
            if (selectedNode.isRoot()) return false;
        }

        return true;
    }

    /**
     * Rejects the drop as soon as DeploymentPathUtils.isAncestor relates any source path to the
     * target path, using the server's case sensitivity; null or empty sources are also invalid.
     */
    public static boolean isRemoteTargetValid(@Nullable Collection<WebServerConfig.RemotePath> source,
                                              WebServerConfig.RemotePath targetNode, boolean isCaseSensitive) {
        if (source == null || source.isEmpty()) return false;

        for (WebServerConfig.RemotePath path : source) {
            if (DeploymentPathUtils.isAncestor(path.path, targetNode.path, isCaseSensitive)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shared by FilesSourceData and the move dialog text. For several files the "items" bundle
     * message gets the count twice, so 3 files give message("items", 3, 3). Callers must pass at
     * least one file, because an empty collection makes iterator().next() throw
     * NoSuchElementException.
     */
    public static String getFilesDescription(@NotNull Collection<FileObject> files, WebServerConfig server,
                                             boolean needQuotes, boolean remote) {
        int size = files.size();
        if (size > 1) {
            return WDBundle.message("items", size, size);
        }

        return getFileDescription(files.iterator().next(), server, needQuotes, remote);
    }

    /**
     * The remote flag picks the server's presentable path or the local filesystem path for the
     * same FileObject; needQuotes wraps the result in single quotes, so /var/www becomes
     * '/var/www'.
     */
    public static String getFileDescription(@NotNull FileObject file, WebServerConfig server, boolean needQuotes, boolean remote) {
        final String path;
        if (remote) {
            path = server.getPresentablePath(file);
        } else {
            path = DeploymentPathUtils.getLocalPath(file);
        }

        return needQuotes ? "'" + path + "'" : path;
    }

    /**
     * Entry point when the pasted element is the dummy carrier; it silently does nothing if the
     * tree or the paths are missing, and takes project and server from the source tree itself.
     */
    public static void performRemoteToRemotePaste(final PsiElement elementWithData, final ServerTreeNode targetNode) {
        ServerTree tree = REMOTE_SERVER_TREE_KEY.get(elementWithData);
        if (tree == null) return;

        Collection<WebServerConfig.RemotePath> paths = REMOTE_PATHS_KEY.get(elementWithData);
        if (paths == null || paths.isEmpty()) return;

        performRemoteToRemotePaste(paths, targetNode, tree, tree.getProject(), tree.getServer());
    }

    /**
     * Dropping onto a file redirects to its parent node in the tree; if the parent is not a
     * ServerTreeNode the paste is dropped.
     */
    public static void performRemoteToRemotePaste(final Collection<WebServerConfig.RemotePath> sourcePaths,
                                                  ServerTreeNode targetNode, final ServerTree tree,
                                                  Project project, final WebServerConfig serverConfig) {
        if (targetNode == null || sourcePaths.isEmpty()) return;

        if (!targetNode.isDirectory()) {
            targetNode = ServerTree.getServerTreeNode(tree.getPath(targetNode).getParentPath());
            if (targetNode == null) return;
        }
        final FileObject targetFile = targetNode.getFileObject();
        SourceFilesData data = createSourceFileData(sourcePaths, tree);

        // Source nodes may have vanished from the tree since the drag started, leaving nothing to
        // transfer; this also keeps the dialog from describing an empty collection.
        if (data.getSize() == 0) return;

        MoveMessageDialog d = new MoveMessageDialog(tree, data, targetFile, serverConfig, true);

        if (!d.showAndGet()) return;

        // Unlike the other two directions, the last flag here is fixed to true instead of taking a
        // moving argument.
        new DnDTask(project, tree, serverConfig, data, targetFile, true, true, true).queue();
    }

    /**
     * Remote-to-local paste needs no dialog: after the checks, the task is queued directly with
     * the caller's moving flag.
     */
    public static void performRemoteToLocalPaste(final PsiElement fileWithData, final PsiElement target,
                                                 boolean moving) {
        ServerTree tree = REMOTE_SERVER_TREE_KEY.get(fileWithData);
        if (tree == null) return;

        Collection<WebServerConfig.RemotePath> paths = REMOTE_PATHS_KEY.get(fileWithData);
        if (paths == null || paths.isEmpty()) return;

        if (target == null) return;

        final PsiDirectory dir;
        if (target instanceof PsiDirectory) {
            dir = (PsiDirectory)target;
        }
        else {
            // A non-directory target is resolved through its containing file to that file's
            // directory; elements with no containing file end the paste.
            PsiFile file = target.getContainingFile();
            dir = file != null ? file.getContainingDirectory() : null;
        }

        if (dir == null) return;
        // The IDE directory is converted into a local FileObject so the task can treat both ends
        // through the same VFS API.
        final FileObject targetFile = DeploymentPathUtils.getLocalFile(dir.getVirtualFile().getPath());

        SourceFilesData sourceFileData = createSourceFileData(paths, tree);
        if (sourceFileData.getSize() == 0) return;

        new DnDTask(tree.getProject(), tree, tree.getServer(), sourceFileData, targetFile, true, false, moving).queue();
    }

    /**
     * Local files are converted to FileObjects up front; files that DeploymentPathUtils cannot map
     * are dropped, so the size check below can fail even with a non-empty input.
     */
    public static void performLocalToRemotePaste(final Collection<VirtualFile> sourceFiles,
                                                 ServerTreeNode targetNode,
                                                 final ServerTree tree,
                                                 final Project project,
                                                 final WebServerConfig serverConfig,
                                                 boolean moving) {
        if (targetNode == null || sourceFiles.isEmpty()) return;

        if (!targetNode.isDirectory()) {
            targetNode = ServerTree.getServerTreeNode(tree.getPath(targetNode).getParentPath());
            if (targetNode == null) return;
        }
        final FileObject targetFile = targetNode.getFileObject();
        final FilesSourceData sourceData = FilesSourceData.createFromLocal(sourceFiles);

        if (sourceData.getSize() == 0) return;

        final MoveMessageDialog d = new MoveMessageDialog(tree, sourceData, targetFile, serverConfig, false);

        if (!d.showAndGet()) return;

        new DnDTask(project, tree, serverConfig, sourceData, targetFile, false, true, moving).queue();
    }

    /**
     * Maps remote paths back to live tree nodes. It returns null when the tree has no builder or
     * the builder is disposed, which createSourceFileData uses to fall back to raw paths. Paths
     * not currently in the tree are skipped, so the result can be shorter than the input.
     */
    @Nullable
    public static Collection<ServerTreeNode> getServerNodes(final Collection<WebServerConfig.RemotePath> remotePaths,
                                                            final JTree tree) {
        final Collection<ServerTreeNode> sourceNodes = new LinkedList<>();
        final WebServerTreeBuilder webServerTreeBuilder = (WebServerTreeBuilder)AbstractTreeBuilder.getBuilderFor(tree);
        if (webServerTreeBuilder == null || webServerTreeBuilder.isDisposed()) return null;

        for (WebServerConfig.RemotePath sourcePath : remotePaths) {
            ServerTreeNode node = webServerTreeBuilder.findNode(sourcePath);
            if (node == null) continue;

            sourceNodes.add(node);
        }

        return sourceNodes;
    }

    /**
     * A local drop target must be a directory or file in the same project as the first source, and
     * the sources must be exactly the one remote carrier element.
     */
    public static boolean isValidLocalTarget(PsiElement psiElement, PsiElement[] sources) {
        if (!(psiElement instanceof PsiDirectory) && !(psiElement instanceof PsiFile)) return false;

        if (sources.length == 0 || sources[0].getProject() != psiElement.getProject()) return false;

        return isValidRemoteSource(sources);
    }

    public static boolean isValidRemoteSource(PsiElement[] sources) {
        return sources.length == 1 && getPaths(sources[0]) != null;
    }

    /**
     * Called lazily by the drag wrapper, so the carrier is rebuilt from the tree's current
     * selection each time the nodes are requested; extractPaths unwraps it through getUserObject.
     */
    private static TreeNode[] getTreeNodes(ServerTree serverTree) {
        final PsiElement element = createPsiElementWithData(serverTree);
        TreeNode node = new DefaultMutableTreeNode(element);
        return new TreeNode[]{node};
    }

    // Builds a dummy PSI element that carries the selected remote paths and the tree as user data
    @NotNull
    static PsiElement createPsiElementWithData(ServerTree serverTree) {
        // Selected nodes are passed through DistinctRootsCollections with the server's case
        // sensitivity before their paths are collected.
        Collection<ServerTreeNode> nodes =new DistinctRootsCollections.ServerTreeNodes(serverTree.getSelectedNodes(),
                                                                                      serverTree.getServer().isCaseSensitive());
        Collection<WebServerConfig.RemotePath> paths = new ArrayList<>();
        for (ServerTreeNode node : nodes) {
            paths.add(node.getPath());
        }
        Project project = serverTree.getProject();
        // Trees without a project fall back to the default project so a PsiFileFactory is always
        // available; extractPaths later compares this project against the drop side's.
        if (project == null) project = ProjectManager.getInstance().getDefaultProject();
        final PsiFile file = PsiFileFactory.getInstance(project).createFileFromText("tempRemote",
                                                                                   PlainTextLanguage.INSTANCE, "");
        final PsiElement element = PsiTreeUtil.firstChild(file);
        element.putUserData(REMOTE_PATHS_KEY, paths);
        element.putUserData(REMOTE_SERVER_TREE_KEY, serverTree);
        return element;
    }

    private static boolean isPsiFileFromRemoteHost(@NotNull PsiElement element) {
        return element.getUserData(REMOTE_PATHS_KEY) != null;
    }

    /**
     * The copied array is filled by PsiCopyPasteManager to report copy versus cut. Only a
     * clipboard holding exactly one element that carries remote paths counts; anything else yields
     * null.
     */
    @Nullable
    public static PsiElement getPsiElementWithData(@Nullable final boolean[] copied) {
        PsiElement[] elements = PsiCopyPasteManager.getInstance().getElements(copied);
        if (elements == null || elements.length != 1) return null;
        PsiElement element = elements[0];

        if (element.getUserData(REMOTE_PATHS_KEY) == null) return null;

        return element;
    }

    @Nullable
    public static PsiElement getCutPsiElementWithData() {
        final boolean[] copied = new boolean[1];
        final PsiElement element = getPsiElementWithData(copied);
        // Reports the carrier only when the clipboard content came from a cut, not a copy.
        return copied[0] ? null : element;
    }

    @Nullable
    public static Collection<WebServerConfig.RemotePath> getPaths(PsiElement fileWithData) {
        return REMOTE_PATHS_KEY.get(fileWithData);
    }

    @Nullable
    public static ServerTree getTree(PsiElement elementWithData) {
        return REMOTE_SERVER_TREE_KEY.get(elementWithData);
    }

    /**
     * Paste from remote needs a cut carrier with a tree, from the same project as the action's
     * context, with at least one path. Pasting to local needs nothing more. Pasting to remote also
     * needs exactly one selected server node, and isRemoteTargetValid must accept it against the
     * sources.
     */
    static boolean isFromRemotePasteEnabled(DataContext dataContext, boolean isToRemote) {
        PsiElement element = RemoteMoveProvider.getCutPsiElementWithData();
        if (element == null) return false;

        ServerTree tree = REMOTE_SERVER_TREE_KEY.get(element);
        if (tree == null) return false;

        Project project = CommonDataKeys.PROJECT.getData(dataContext);
        if (project != element.getProject()) return false;

        Collection<WebServerConfig.RemotePath> remoteSourcePaths = REMOTE_PATHS_KEY.get(element);

        if (remoteSourcePaths == null || remoteSourcePaths.isEmpty()) {
            return false;
        }

        if (!isToRemote) return true;

        ServerTreeNode[] treeNodes = WebDeploymentDataKeys.SERVER_NODES.getData(dataContext);
        return treeNodes != null && treeNodes.length == 1 &&
               isRemoteTargetValid(remoteSourcePaths, treeNodes[0].getPath(), tree.getServer().isCaseSensitive());
    }

    @Nullable
    static TreeNode[] extractNodes(DnDEvent event) {
        // Only drags started through a TransferableWrapper, such as the one createDragBean builds,
        // can supply tree nodes; any other payload yields null.
        Object attachedObject = event.getAttachedObject();
        if (!(attachedObject instanceof TransferableWrapper)) return null;

        return ((TransferableWrapper)attachedObject).getTreeNodes();
    }

    @Nullable
    public static Collection<WebServerConfig.RemotePath> extractPaths(final TreeNode[] nodes, Project project) {
        if (nodes == null || nodes.length == 0) return null;
        if (!(nodes[0] instanceof DefaultMutableTreeNode)) return null;

        Object userObject = ((DefaultMutableTreeNode)nodes[0]).getUserObject();
        if (!(userObject instanceof PsiElement)) return null;

        PsiElement element = (PsiElement)userObject;
        if (element.getProject() != project) return null;

        return element.getUserData(REMOTE_PATHS_KEY);
    }

    @Nullable
    public static Collection<VirtualFile> extractVirtualFiles(final TreeNode[] nodes) {
        if (nodes == null) return null;
        if (nodes.length == 0) return null;
        Collection<VirtualFile> result = new ArrayList<>();

        for (TreeNode node : nodes) {
            if (!(node instanceof DefaultMutableTreeNode)) return null;

            Object userObject = AbstractProjectViewPane.extractUserObject((DefaultMutableTreeNode)node);
            PsiElement element = ObjectUtils.tryCast(userObject, PsiElement.class);
            if (element == null) return null;

            // Without this check a remote carrier, which is a PSI element inside a real in-memory
            // file, would be taken for a local source.
            if (isPsiFileFromRemoteHost(element)) return null;

            // Elements below file level are mapped to their containing file, so dragging something
            // inside a file transfers the whole file.
            PsiElement fileSystemItem = element instanceof PsiFileSystemItem ? (PsiFileSystemItem)element :
                                        element.getContainingFile();
            final VirtualFile file = PsiUtilBase.asVirtualFile(fileSystemItem);
            if (file == null || !file.isValid()) return null;

            result.add(file);
        }
        return result;
    }

    /**
     * The wrapper exposes only tree nodes: it reports an empty PSI element array and a null file
     * list, so drop targets relying on those see no files.
     */
    static DnDDragStartBean createDragBean(final Point dragOrigin, final ServerTree tree) {
        final TransferableWrapper wrapper = new TransferableWrapper() {
            @Override
            @Nullable
            public TreeNode[] getTreeNodes() {
                return RemoteMoveProvider.getTreeNodes(tree);
            }

            @Override
            @Nullable
            public PsiElement[] getPsiElements() {
                return PsiElement.EMPTY_ARRAY;
            }

            @Override
            @Nullable
            public List<File> asFileList() {
                return null;
            }
        };

        return new DnDDragStartBean(wrapper, dragOrigin);
    }

    /**
     * Null, empty, or any file outside the local file system makes the whole collection invalid
     * for upload.
     */
    public static boolean isValidLocalSource(@Nullable final Collection<VirtualFile> elements) {
        if (elements == null  || elements.isEmpty()) return false;

        for (VirtualFile element : elements) {
            if (!element.isInLocalFileSystem()) return false;
        }

        return true;
    }

    /**
     * Prefers FileObjects from live tree nodes; when the tree builder is gone, PathsSourceData
     * resolves the paths later on the server. A non-null but empty node collection produces a
     * source of size 0, which callers treat as nothing to do.
     */
    static SourceFilesData createSourceFileData(Collection<WebServerConfig.RemotePath> paths, JTree tree) {
        Collection<ServerTreeNode> nodes = getServerNodes(paths, tree);

        if (nodes != null) {
            return FilesSourceData.createFromNodes(nodes);
        } else {
            return new PathsSourceData(paths);
        }
    }

    /**
     * Common view of the transfer sources used by MoveMessageDialog and DnDTask; resolveFiles may
     * append messages to errors instead of throwing.
     */
    interface SourceFilesData {
        int getSize();

        String getFilesDescription(WebServerConfig server, boolean needQuotes, boolean remote);

        boolean hasFolder();

        Collection<FileObject> resolveFiles(final ExecutionContext context, List<String> errors);
    }

    private static class FilesSourceData implements SourceFilesData {
        private final List<FileObject> myFiles;
        private final boolean hasDirectory;

        /**
         * hasDirectory reflects only the first node; the remaining nodes are added without their
         * type being read.
         */
        public static FilesSourceData createFromNodes(@NotNull Collection<ServerTreeNode> nodes) {
            List<FileObject> fileObjects = new ArrayList<>(nodes.size());

            boolean hasDirectory = false;
            Iterator<ServerTreeNode> iterator = nodes.iterator();

            if (iterator.hasNext()) {
                ServerTreeNode node = iterator.next();
                hasDirectory = node.isDirectory();
                fileObjects.add(node.getFileObject());

                while (iterator.hasNext()) {
                    node = iterator.next();
                    fileObjects.add(node.getFileObject());
                }
            }

            return new FilesSourceData(fileObjects, hasDirectory);
        }

        /**
         * As with nodes, hasDirectory is taken from the first file, even when that file's
         * FileObject could not be created and was left out.
         */
        public static FilesSourceData createFromLocal(@NotNull Collection<VirtualFile> localFiles) {
            List<FileObject> fileObjects = new ArrayList<>(localFiles.size());

            boolean hasDirectory = false;
            Iterator<VirtualFile> iterator = localFiles.iterator();

            if (iterator.hasNext()) {
                VirtualFile file = iterator.next();
                hasDirectory = file.isDirectory();
                FileObject fileObject = DeploymentPathUtils.getLocalFile(file.getPath());
                if (fileObject != null) fileObjects.add(fileObject);

                while (iterator.hasNext()) {
                    file = iterator.next();
                    fileObject = DeploymentPathUtils.getLocalFile(file.getPath());
                    if (fileObject != null) fileObjects.add(fileObject);
                }
            }

            return new FilesSourceData(fileObjects, hasDirectory);
        }

        public FilesSourceData(@NotNull List<FileObject> files, boolean hasDirectory) {
            myFiles = files;
            this.hasDirectory = hasDirectory;
        }

        @Override
        public int getSize() {
            return myFiles.size();
        }

        @Override
        public String getFilesDescription(WebServerConfig server, boolean needQuotes, boolean remote) {
            return RemoteMoveProvider.getFilesDescription(myFiles, server, needQuotes, remote);
        }

        @Override
        public boolean hasFolder() {
            return hasDirectory;
        }

        /**
         * The FileObjects were resolved at construction, so the context and error list are unused
         * and the stored list is returned itself.
         */
        @Override
        public Collection<FileObject> resolveFiles(ExecutionContext context, List<String> errors) {
            return myFiles;
        }
    }

    private static class PathsSourceData implements SourceFilesData {
        private final Collection<WebServerConfig.RemotePath> myPaths;

        public PathsSourceData(@NotNull Collection<WebServerConfig.RemotePath> paths) {
            myPaths = paths;
        }

        @Override
        public int getSize() {
            return myPaths.size();
        }

        @Override
        public String getFilesDescription(WebServerConfig server, boolean needQuotes, boolean remote) {
            int size = myPaths.size();
            if (size > 1) {
                return WDBundle.message("items", size, size);
            }

            WebServerConfig.RemotePath path = myPaths.iterator().next();
            return needQuotes ? "'" + path + "'" : path.path;
        }

        @Override
        public boolean hasFolder() {
            // Always false, because the type of an unresolved remote path is unknown until
            // resolveFiles runs.
            return false;
        }

        @Override
        public Collection<FileObject> resolveFiles(final ExecutionContext context, List<String> errors) {
            List<FileObject> files = new ArrayList<>(myPaths.size());

            for (WebServerConfig.RemotePath path : myPaths) {
                // Cancellation is checked before each lookup, so a long list stops at the next
                // path once the progress indicator is cancelled.
                context.getProgressIndicator().checkCanceled();
                try {
                    FileObject file = context.findRemoteFile(path, false);
                    // Paths the server reports as missing are skipped silently; only
                    // FileSystemException failures are recorded in errors, and the loop carries on
                    // with the next path.
                    if (file != null) files.add(file);
                }
                catch (FileSystemException e) {
                    LOG.warn(e);
                    errors.add("Failed to resolve '" + path.path +"'");
                }
            }

            return files;
        }
    }
}
