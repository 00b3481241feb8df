/*
 * Builds and refreshes a Swing tree that browses a remote server's files, where ServerTreeNode
 * entries are files or directories and MessageTreeNode entries carry message text. createInstance
 * installs a fresh DefaultTreeModel on the JTree and gives the builder a structure whose children
 * are built in background. refreshSubtree never runs its work on the event dispatch thread: it can
 * re-read remote file objects and node caches through the open connection, then queues tree
 * updates and optionally selects a path once they finish. refreshWhenIdle uses the shared alarm to
 * retry until the tree UI is idle, and dispose cancels pending alarm requests before the base
 * disposal.
 */
package com.jetbrains.plugins.webDeployment.ui.remotebrowser;

import com.intellij.ide.util.treeView.AbstractTreeBuilder;
import com.intellij.ide.util.treeView.AbstractTreeStructure;
import com.intellij.ide.util.treeView.AbstractTreeUi;
import com.intellij.ide.util.treeView.NodeDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.ide.CopyPasteManager;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressManager;
import com.intellij.openapi.util.ActionCallback;
import com.intellij.ui.treeStructure.SimpleTreeStructure;
import com.intellij.util.Alarm;
import com.intellij.util.ThrowableRunnable;
import com.jetbrains.plugins.webDeployment.config.WebServerConfig.RemotePath;
import com.jetbrains.plugins.webDeployment.connections.RemoteConnection;
import com.jetbrains.plugins.webDeployment.ui.remotebrowser.dnd.MoveCopyPasteSupport;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeSelectionModel;

import org.apache.commons.vfs2.FileSystemException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class WebServerTreeBuilder extends AbstractTreeBuilder {
    private static final Logger LOG = Logger.getInstance(WebServerTreeBuilder.class.getName());
    /**
     * Message nodes sort before server nodes and among themselves by message text; server nodes
     * put directories before files, then compare names ignoring case, so directory "b" precedes
     * file "A.txt" and "a.txt" precedes "B.txt". Any descriptor that is not a MessageTreeNode is
     * cast to ServerTreeNode.
     */
    private static final Comparator<NodeDescriptor> COMPARATOR = (o1, o2) -> {
        if (o1 instanceof MessageTreeNode) {
            return o2 instanceof MessageTreeNode ? ((MessageTreeNode)o1).getMessage().compareTo(((MessageTreeNode)o2).getMessage()) : -1;
        }
        if (o2 instanceof MessageTreeNode) {
            return 1;
        }

        ServerTreeNode n1 = (ServerTreeNode)o1;
        ServerTreeNode n2 = (ServerTreeNode)o2;

        if (n1.isDirectory() && !n2.isDirectory()) {
            return -1;
        }
        if (!n1.isDirectory() && n2.isDirectory()) {
            return 1;
        }

        return n1.getFileName().compareToIgnoreCase(n2.getFileName());
    };
    public static final int UPDATE_NODES_DELAY_MS = 100;

    /**
     * Created with this builder as its parent disposable; the constructor ties it to the tree as
     * activation component.
     */
    private final Alarm myUpdateAlarm = new Alarm(this);

    /**
     * Replaces whatever model the tree had with one rooted at a DefaultMutableTreeNode wrapping
     * root, and allows discontiguous multi-selection.
     */
    public static WebServerTreeBuilder createInstance(@NotNull final ServerTreeNode root, @NotNull final JTree tree) {
        final DefaultTreeModel treeModel = new DefaultTreeModel(new DefaultMutableTreeNode(root));
        tree.setModel(treeModel);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        return new WebServerTreeBuilder(tree, treeModel, new SimpleTreeStructure.Impl(root) {
            public boolean isToBuildChildrenInBackground(final Object element) {
                return true;
            }

            // Only directories may have children; any other element is expected to be a
            // MessageTreeNode, and the assertion logs an error if it is not.
            public boolean isAlwaysLeaf(final Object element) {
                if (element instanceof ServerTreeNode) {
                    return !((ServerTreeNode)element).isDirectory();
                }
                LOG.assertTrue(element instanceof MessageTreeNode);
                return true;
            }
        });
    }

    public WebServerTreeBuilder(final JTree tree, DefaultTreeModel treeModel,
                                final AbstractTreeStructure treeStructure) {
        super(tree, treeModel, treeStructure, COMPARATOR);
        // Registered with this builder as parent disposable, so the listener goes away when the
        // builder is disposed.
        CopyPasteManager.getInstance().addContentChangedListener(new MoveCopyPasteSupport.RemoteHostCopyPasteListener(getUpdater(), tree), this);
        myUpdateAlarm.setActivationComponent(tree);
    }

    /**
     * Runs the loading task on the calling thread instead of scheduling it, and drops it once the
     * builder is disposed.
     */
    protected void runBackgroundLoading(@NotNull final Runnable runnable) {
        if (isDisposed()) {
           return;
        }
        runnable.run();
    }

    @Override
    protected boolean isAutoExpandNode(final NodeDescriptor nodeDescriptor) {
        if (nodeDescriptor instanceof MessageTreeNode) {
            return true;
        }
        if (nodeDescriptor instanceof ServerTreeNode) {
            // Files and messages are leaves; among directories only the root is expanded
            // automatically.
            return !((ServerTreeNode)nodeDescriptor).isDirectory() || ((ServerTreeNode)nodeDescriptor).isRoot();
        }
        return false;
    }

    protected boolean isAlwaysShowPlus(final NodeDescriptor descriptor) {
        if (descriptor instanceof ServerTreeNode) {
            // Directories show the expand handle before their children are loaded, so no remote
            // listing is needed to draw it.
            return ((ServerTreeNode)descriptor).isDirectory();
        }
        LOG.assertTrue(descriptor instanceof MessageTreeNode);
        return false;
    }

    public void refreshSubtree(final Collection<RemotePath> roots,
                               final boolean resync,
                               final boolean cleanTreeNodesCache,
                               final RemotePath selectAfterRefresh) {
        if (isDisposed()) {
           return;
        }
        final Runnable r = () -> {
            if (isDisposed()) {
               return;
            }
            // Server work happens only when a resync or cache clean is requested; with no open
            // connection the whole refresh stops here, including the later update and selection.
            if (cleanTreeNodesCache || resync) {
                try {
                    final RemoteConnection connection = getRoot().getOpenRemoteConnection();
                    if (connection == null) return;
                    // Captured before the reload so the reloaded nodes can keep their expanded
                    // state.
                    final List<Object> expandedElements = getUi().getExpandedElements();
                    connection.executeServerOperation(new ThrowableRunnable<FileSystemException>() {
                        @Override
                        public void run() throws FileSystemException {
                            for (RemotePath root : roots) {
                                // Throws ProcessCanceledException if the surrounding progress was
                                // cancelled, ending the loop.
                                ProgressManager.checkCanceled();
                                final ServerTreeNode node = findNode(root);
                                if (node != null) {
                                    if (resync && node.getFileObject() != null) {
                                        node.getFileObject().refresh();
                                    }
                                    if (cleanTreeNodesCache) {
                                        node.reloadNecessaryDescendants(true, true, expandedElements);
                                    }
                                }
                            }
                        }
                    }, null);
                } catch (FileSystemException e) {
                    // A server failure is only logged; the tree update below still runs.
                    LOG.warn(e);
                }
            }
            // Keeps only the callback of the last queued update, and the selection waits on that
            // one.
            ActionCallback callback = null;
            for (RemotePath root : roots) {
                ProgressManager.checkCanceled();
                ServerTreeNode toUpdate = getRoot().createForSelection(root);
                // A path that cannot be turned into a node ends the whole refresh, so later roots
                // and the selection are skipped.
                if (toUpdate == null) {
                    return;
                }
                // The update starts at the parent so the node's own entry is re-read with its
                // siblings; refreshing /a/b queues an update from /a.
                if (toUpdate.getParent() != null) toUpdate = (ServerTreeNode)toUpdate.getParent();
                callback = queueUpdateFrom(toUpdate, true);
            }
            if (selectAfterRefresh != null) {
                if (callback != null) {
                    callback.doWhenDone(() -> selectPath(selectAfterRefresh));
                } else if (ApplicationManager.getApplication().isDispatchThread()) {
                    selectPath(selectAfterRefresh);
                } else {
                    ApplicationManager.getApplication().invokeLater(() -> selectPath(selectAfterRefresh));
                }
            }
        };
        // Called on the dispatch thread, the work moves to a pooled thread because it may contact
        // the server; otherwise it runs synchronously in the caller.
        if (ApplicationManager.getApplication().isDispatchThread()) {
            ApplicationManager.getApplication().executeOnPooledThread(r);
        } else {
           r.run();
        }
    }

    @Nullable
    public ServerTreeNode findNode(final RemotePath path) {
        // createForSelection builds a node for the path and findNodeByElement looks for the
        // matching tree node; the result is null when the path has no node in the tree.
        Object node = findNodeByElement(getRoot().createForSelection(path));
        return node instanceof DefaultMutableTreeNode ? (ServerTreeNode)((DefaultMutableTreeNode)node).getUserObject() : null;
    }

    public void selectPath(final RemotePath path) {
        if (isDisposed()) {
           return;
        }
        final ServerTreeNode selection = getRoot().createForSelection(path);
        if (selection != null) {
            // Loads only the descendants on the way to the selection, then selects it on the
            // dispatch thread once loading completes.
            getRoot().reloadNecessaryDescendantsAndUpdate(false, false, Collections.singletonList(selection), () -> ApplicationManager.getApplication().invokeLater(() -> select(selection)));
        }
    }

    public ServerTreeNode getRoot() {
        // The cast relies on the structure's root being the ServerTreeNode passed to
        // createInstance.
        return (ServerTreeNode)getTreeStructure().getRootElement();
    }

    public void refreshWhenIdle(final ServerTreeNode node) {
        // Retries every 100 ms while the tree UI is busy; once idle it refreshes the node's
        // subtree without resync or cache cleaning, ignores cancellation, and removes any pending
        // copy of itself.
        final Runnable updater = new Runnable() {
            public void run() {
                final AbstractTreeUi ui = getUi();
                if (ui == null) return;
                boolean isIdle = ui.isIdle();
                if (isIdle) {
                    try {
                        refreshSubtree(Collections.singletonList(node.getPath()), false, false, null);
                    } catch (ProcessCanceledException ignore) {
                    } finally {
                        myUpdateAlarm.cancelRequest(this);
                    }
                }
                else {
                    myUpdateAlarm.addComponentRequest(this, UPDATE_NODES_DELAY_MS );
                }
            }
        };
        myUpdateAlarm.addComponentRequest(updater, UPDATE_NODES_DELAY_MS);
    }

    public void dispose() {
        // Cancelled first so no queued refresh runs against a disposed builder.
        myUpdateAlarm.cancelAllRequests();
        super.dispose();
    }

    public void refreshRoot() {
        ServerTreeNode root = getRoot();
        // Invalidates the root, then reloads it and its descendants while keeping currently
        // expanded elements expanded.
        root.invalidate();
        root.reloadNecessaryDescendantsAndUpdate(true, true, getUi().getExpandedElements(), null);
    }
}
