package com.intellij.dsm.model;

import com.intellij.openapi.util.Couple;

import javax.swing.Icon;

import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The tree that groups the graph's nodes into the matrix rows; its leaves hold the graph's nodes.
 */
public interface DsmTreeStructure<N> {
  TreeNode<N> getRootNode();

  void addTreeStructureListener(TreeStructureListener listener);

  /**
   * A structure of the same kind over another graph.
   */
  @NotNull
  DsmTreeStructure<N> createNewStructure(DataGraph<N, Integer> dataGraph);

  interface TreeStructureListener {
    void beforeTreeStructureChanged();

    void afterTreeStructureChanged();
  }

  /**
   * A node of the tree. Children that form a dependency cycle are gathered under a cycle node, which is expanded
   * with its parent; {@link #getRawChildren()} lists the children without these cycle nodes.
   */
  class TreeNode<N> {
    @SuppressWarnings("rawtypes")
    private static final Couple[] NO_CYCLES = new Couple[0];
    @SuppressWarnings("rawtypes")
    private static final TreeNode[] NO_CHILDREN = new TreeNode[0];

    private TreeNode<N> myParent;
    private final String myShortName;
    private final String myFullName;
    private final Icon myIcon;
    private final N myLeafData;
    private final int myLeafIndex;
    private final boolean myAutoExpand;
    private TreeNode<N>[] myChildren = NO_CHILDREN;
    private TreeNode<N>[] myRawChildren = NO_CHILDREN;
    private Couple<Integer>[] myCycles = NO_CYCLES;

    /**
     * A leaf holding the node of the given graph vertex.
     */
    public TreeNode(String shortName, String fullName, @Nullable Icon icon, N leafData, int leafIndex) {
      this(shortName, fullName, icon, leafData, leafIndex, false);
    }

    /**
     * A node with children; a cycle node is expanded along with its parent.
     */
    public TreeNode(String shortName, String fullName, @Nullable Icon icon, boolean isCycle) {
      this(shortName, fullName, icon, null, -1, isCycle);
    }

    private TreeNode(String shortName, String fullName, Icon icon, N leafData, int leafIndex, boolean autoExpand) {
      myShortName = shortName;
      myFullName = fullName;
      myIcon = icon;
      myLeafData = leafData;
      myLeafIndex = leafIndex;
      myAutoExpand = autoExpand;
    }

    /**
     * Sets the children and makes this node their parent; cycles are pairs of indices of the first and the last
     * child of each cycle.
     */
    public void setChildren(TreeNode<N>[] children, TreeNode<N>[] rawChildren, Couple<Integer>[] cycles) {
      for (TreeNode<N> child : children) {
        child.myParent = this;
      }
      myChildren = children;
      myRawChildren = rawChildren;
      myCycles = cycles;
    }

    @Nullable
    public TreeNode<N> getParent() {
      return myParent;
    }

    public TreeNode<N>[] getChildren() {
      return myChildren;
    }

    public TreeNode<N>[] getRawChildren() {
      return myRawChildren;
    }

    public boolean isLeaf() {
      return myLeafIndex >= 0;
    }

    public N getLeafData() {
      return myLeafData;
    }

    /**
     * The graph vertex of a leaf, -1 for other nodes.
     */
    public int getLeafIndex() {
      return myLeafIndex;
    }

    public String getShortName() {
      return myShortName;
    }

    public String getFullName() {
      return myFullName;
    }

    @Nullable
    public Icon getIcon() {
      return myIcon;
    }

    public boolean isAutoExpand() {
      return myAutoExpand;
    }

    public Couple<Integer>[] getCycles() {
      return myCycles;
    }

    @Override
    public String toString() {
      return myFullName;
    }
  }
}
