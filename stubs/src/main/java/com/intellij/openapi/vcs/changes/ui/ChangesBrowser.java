// Host stand-in: a view of changes as a tree of change lists; the changes to show are set, the tree is built from
// them and its selection gives the selected changes.
package com.intellij.openapi.vcs.changes.ui;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vcs.changes.Change;
import com.intellij.openapi.vcs.changes.ChangeList;
import com.intellij.openapi.vfs.VirtualFile;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * Shows changes as a Swing tree and reads the selected changes from its selected nodes.
 */
public class ChangesBrowser extends JPanel implements Disposable {
  public enum MyUseCase {LOCAL_CHANGES, COMMITTED_CHANGES}

  protected final Project myProject;
  private final boolean myShowFlatten;
  private final JTree myViewer = new JTree(new DefaultTreeModel(new DefaultMutableTreeNode("root")));

  public ChangesBrowser(Project project, List<? extends ChangeList> changeLists, List<Change> changes, @Nullable ChangeList initialListSelection,
                        boolean capableOfExcludingChanges, boolean highlightProblems, @Nullable Runnable inclusionListener,
                        MyUseCase useCase, @Nullable VirtualFile toSelect) {
    super(new BorderLayout());
    myProject = project;
    myShowFlatten = false;
    add(new JScrollPane(myViewer), BorderLayout.CENTER);
  }

  /** Shows the changes: the tree is built anew. */
  public void setChangesToDisplay(@NotNull List<Change> changes) {
    myViewer.setModel(buildTreeModel(changes, null, myShowFlatten));
  }

  @NotNull
  protected DefaultTreeModel buildTreeModel(List<Change> changes, @Nullable ChangeNodeDecorator changeNodeDecorator, boolean showFlatten) {
    // The changes and the decorator are ignored here, so this stub gives an empty root, unlike
    // IntelliJ, which builds nodes for the given changes.
    return new TreeModelBuilder(myProject, showFlatten).build();
  }

  @NotNull
  public JTree getViewer() {
    return myViewer;
  }

  /** The changes of the selected nodes. */
  @NotNull
  public List<Change> getSelectedChanges() {
    List<Change> result = new ArrayList<>();
    TreePath[] paths = myViewer.getSelectionPaths();
    if (paths == null) return result;
    for (TreePath path : paths) {
      Object node = path.getLastPathComponent();
      if (node instanceof ChangesBrowserNode && ((ChangesBrowserNode<?>)node).getUserObject() instanceof Change) {
        result.add((Change)((ChangesBrowserNode<?>)node).getUserObject());
      }
    }
    return result;
  }

  @NotNull
  protected Stream<VirtualFile> getSelectedFiles() {
    return Stream.empty();
  }

  @Override
  public void dispose() {
  }
}
