// Host stand-in: a settings page with a tree of items on the left and the selected item's settings on the right.
package com.intellij.openapi.ui;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.options.ConfigurationException;
import com.intellij.ui.treeStructure.Tree;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;

public abstract class MasterDetailsComponent implements Configurable {
  /** A node of the items' tree: one item's settings. */
  public static class MyNode extends DefaultMutableTreeNode {
    private boolean myDisplayInBold;

    public MyNode(@NotNull NamedConfigurable configurable) {
      super(configurable);
    }

    public NamedConfigurable getConfigurable() {
      return (NamedConfigurable)getUserObject();
    }

    public String getDisplayName() {
      return getConfigurable() == null ? "" : getConfigurable().getDisplayName();
    }

    public void setDisplayInBold(boolean displayInBold) {
      myDisplayInBold = displayInBold;
    }

    public boolean isDisplayInBold() {
      return myDisplayInBold;
    }

    @Override
    public String toString() {
      return getDisplayName();
    }
  }

  protected final MyNode myRoot = new MyNode(new NamedConfigurable<Object>() {
    @Override
    public Object getEditableObject() {
      return null;
    }

    @Override
    public void setDisplayName(String name) {
    }

    @Override
    public String getDisplayName() {
      return "";
    }

    @Override
    public JComponent createComponent() {
      return null;
    }

    @Override
    public boolean isModified() {
      return false;
    }

    @Override
    public void apply() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void disposeUIResources() {
    }
  });
  protected final Tree myTree = new Tree(new DefaultTreeModel(myRoot));
  private final JPanel myDetails = new JPanel(new BorderLayout());
  private final JPanel myToolbar = new JPanel();
  /**
   * Stored but never read in this stub, unlike the host, which uses it when painting the tree's
   * items.
   */
  private boolean myShowIcons;

  /** Repaints the tree after an item's presentation changed. */
  protected final Runnable TREE_UPDATER = () -> ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(myRoot);

  protected MasterDetailsComponent() {
    myTree.setRootVisible(false);
    myTree.addTreeSelectionListener(e -> {
      MyNode node = getSelectedNode();
      updateSelection(node == null ? null : node.getConfigurable());
    });
  }

  @NotNull
  public Tree getTree() {
    return myTree;
  }

  @NotNull
  public JComponent getToolbar() {
    return myToolbar;
  }

  public void setShowIcons(boolean showIcons) {
    myShowIcons = showIcons;
  }

  /**
   * The toolbar stays empty because createActions is never called in this stub, unlike the host,
   * which fills the toolbar from it.
   */
  @Override
  public JComponent createComponent() {
    JPanel panel = new JPanel(new BorderLayout());
    panel.add(myToolbar, BorderLayout.NORTH);
    panel.add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(myTree), myDetails), BorderLayout.CENTER);
    return panel;
  }

  @Nullable
  protected ArrayList<AnAction> createActions(boolean fromPopup) {
    return new ArrayList<>();
  }

  @Nullable
  protected MyNode getSelectedNode() {
    TreePath path = myTree.getSelectionPath();
    return path == null || !(path.getLastPathComponent() instanceof MyNode) ? null : (MyNode)path.getLastPathComponent();
  }

  /** Shows the configurable's settings on the right. */
  protected void updateSelection(@Nullable NamedConfigurable configurable) {
    myDetails.removeAll();
    if (configurable != null) {
      JComponent component = configurable.createComponent();
      if (component != null) myDetails.add(component, BorderLayout.CENTER);
    }
    myDetails.revalidate();
  }

  protected void addNode(MyNode nodeToAdd, MyNode parent) {
    parent.add(nodeToAdd);
    Comparator<MyNode> comparator = getNodeComparator();
    if (comparator != null) {
      ArrayList<MyNode> children = new ArrayList<>();
      for (int i = 0; i < parent.getChildCount(); i++) children.add((MyNode)parent.getChildAt(i));
      children.sort(comparator);
      parent.removeAllChildren();
      for (MyNode child : children) parent.add(child);
    }
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(parent);
  }

  protected void removeNodes(@NotNull java.util.List<MyNode> nodes) {
    for (MyNode node : nodes) node.removeFromParent();
    ((DefaultTreeModel)myTree.getModel()).nodeStructureChanged(myRoot);
  }

  @Nullable
  protected Comparator<MyNode> getNodeComparator() {
    return (o1, o2) -> o1.getDisplayName().compareToIgnoreCase(o2.getDisplayName());
  }

  /** The node whose item is the object, or null. */
  @Nullable
  protected static MyNode findNodeByObject(@NotNull TreeNode root, Object editableObject) {
    Enumeration<?> nodes = ((DefaultMutableTreeNode)root).breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      Object node = nodes.nextElement();
      if (node instanceof MyNode && ((MyNode)node).getConfigurable() != null &&
          ((MyNode)node).getConfigurable().getEditableObject() == editableObject && editableObject != null) {
        return (MyNode)node;
      }
    }
    return null;
  }

  public void selectNodeInTree(Object editableObject) {
    MyNode node = findNodeByObject(myRoot, editableObject);
    if (node != null) myTree.setSelectionPath(new TreePath(node.getPath()));
  }

  /**
   * Only the root's direct children are asked, and removing a node does not make this true, unlike
   * the host, which also counts deleted items as a change.
   */
  @Override
  public boolean isModified() {
    for (int i = 0; i < myRoot.getChildCount(); i++) {
      if (((MyNode)myRoot.getChildAt(i)).getConfigurable().isModified()) return true;
    }
    return false;
  }

  @Override
  public void apply() throws ConfigurationException {
    for (int i = 0; i < myRoot.getChildCount(); i++) ((MyNode)myRoot.getChildAt(i)).getConfigurable().apply();
  }

  /**
   * Empty in this stub, unlike the host, whose reset reloads the tree and the state of the page.
   */
  @Override
  public void reset() {
  }

  @Override
  public void disposeUIResources() {
    myRoot.removeAllChildren();
  }
}
