// Host stand-in: builds the tree of a changes view: a node per change list, under it the changes grouped by the
// folder of their file (a folder that has no node of its own leaves its changes at the list's node).
package com.intellij.openapi.vcs.changes.ui;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.FilePath;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vcs.changes.ContentRevision;
import com.intellij.openapi.vcs.changes.RemoteRevisionsCache;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * Builds a Swing tree model under one root: a node for each change list, with each change placed
 * under a node for its file's folder or directly under the list.
 */
public class TreeModelBuilder {
  protected final Project myProject;
  private final boolean myShowFlatten;
  private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode("root");

  public TreeModelBuilder(Project project, boolean showFlatten) {
    myProject = project;
    myShowFlatten = showFlatten;
  }

  @NotNull
  public TreeModelBuilder setChangeLists(@NotNull List<? extends ChangeList> lists) {
    RemoteRevisionsCache cache = new RemoteRevisionsCache();
    for (ChangeList list : lists) {
      List<Change> changes = new ArrayList<>(list.getChanges());
      ChangesBrowserChangeListNode listNode = createChangeListNode(list, changes);
      myRoot.add(listNode);
      Map<String, ChangesBrowserNode<?>> folders = new LinkedHashMap<>();
      for (int i = 0; i < changes.size(); i++) {
        ChangesBrowserNode<?> node = createChangeListChild(cache, listNode, changes, i);
        FilePath path = pathOf(changes.get(i));
        // Folder nodes here form a single level keyed by the whole folder path, so a/b/C.java sits
        // under one node a/b, while IntelliJ's builder arranges directories as a nested hierarchy.
        String folder = path == null ? null : path.getPath().substring(0, Math.max(0, path.getPath().lastIndexOf('/')));
        ChangesBrowserNode<?> folderNode = myShowFlatten || folder == null || folder.isEmpty() ? null
                                           : folders.computeIfAbsent(folder, f -> createPathNode(new StaticFilePath(true, f)));
        if (folderNode == null) {
          listNode.add(node);
        }
        else {
          if (folderNode.getParent() == null) listNode.add(folderNode);
          folderNode.add(node);
        }
      }
    }
    return this;
  }

  @Nullable
  private static FilePath pathOf(@NotNull Change change) {
    ContentRevision revision = change.getAfterRevision() != null ? change.getAfterRevision() : change.getBeforeRevision();
    return revision == null ? null : revision.getFile();
  }

  @NotNull
  public DefaultTreeModel build() {
    return new DefaultTreeModel(myRoot);
  }

  protected ChangesBrowserChangeListNode createChangeListNode(@NotNull ChangeList list, List<Change> changes) {
    return new ChangesBrowserChangeListNode(myProject, list, new ChangeListRemoteState(changes.size()));
  }

  /** The node of a folder; null to leave its changes at the list's node. */
  @Nullable
  protected ChangesBrowserNode createPathNode(StaticFilePath path) {
    return new ChangesBrowserFilePathNode(new FilePath(new java.io.File(path.getPath()), true));
  }

  protected ChangesBrowserNode createChangeListChild(RemoteRevisionsCache remoteRevisionsCache, ChangesBrowserChangeListNode node,
                                                     List<Change> changes, int i) {
    return createChangeNode(changes.get(i), null);
  }

  /** The node of a change: it shows its file's name. */
  @NotNull
  protected ChangesBrowserNode createChangeNode(@NotNull Change change, @Nullable ChangeNodeDecorator decorator) {
    return new ChangesBrowserNode<Change>(change) {
      @Override
      public void render(ChangesBrowserNodeRenderer renderer, boolean selected, boolean expanded, boolean hasFocus) {
        if (decorator != null) decorator.preDecorate(change, renderer, !myShowFlatten);
        super.render(renderer, selected, expanded, hasFocus);
        if (decorator != null) decorator.decorate(change, renderer, !myShowFlatten);
      }

      @Override
      public String getTextPresentation() {
        FilePath path = pathOf(change);
        return path == null ? "" : path.getIOFile().getName();
      }
    };
  }
}
