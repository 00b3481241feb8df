// Host stand-in: keeps a Swing tree model in step with a tree structure. An update lists an element's children
// (on the loading thread when the structure says so) and puts them into the model on the event thread, sorted by the
// comparator; children of nodes that are expanded or expand by themselves are updated with them.
package com.intellij.ide.util.treeView;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.util.ActionCallback;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AbstractTreeBuilder implements Disposable {
  private static final Map<JTree, AbstractTreeBuilder> ourBuilders = Collections.synchronizedMap(new WeakHashMap<>());

  private final JTree myTree;
  private final DefaultTreeModel myTreeModel;
  private final AbstractTreeStructure myTreeStructure;
  @Nullable private final Comparator<NodeDescriptor> myComparator;
  private final AbstractTreeUi myUi;
  private final AbstractTreeUpdater myUpdater;
  private volatile boolean myDisposed;

  public AbstractTreeBuilder(@NotNull JTree tree, @NotNull DefaultTreeModel treeModel, @NotNull AbstractTreeStructure treeStructure,
                             @Nullable Comparator<NodeDescriptor> comparator) {
    myTree = tree;
    myTreeModel = treeModel;
    myTreeStructure = treeStructure;
    myComparator = comparator;
    myUi = new AbstractTreeUi(this);
    myUpdater = new AbstractTreeUpdater(this);
    ourBuilders.put(tree, this);
    ((DefaultMutableTreeNode)treeModel.getRoot()).setUserObject(treeStructure.getRootElement());
    queueUpdateFrom(treeStructure.getRootElement(), true);
  }

  @Nullable
  public static AbstractTreeBuilder getBuilderFor(@NotNull JTree tree) {
    return ourBuilders.get(tree);
  }

  @NotNull
  public JTree getTree() {
    return myTree;
  }

  @NotNull
  public DefaultTreeModel getTreeModel() {
    return myTreeModel;
  }

  @NotNull
  public AbstractTreeStructure getTreeStructure() {
    return myTreeStructure;
  }

  @NotNull
  public AbstractTreeUi getUi() {
    return myUi;
  }

  @NotNull
  public AbstractTreeUpdater getUpdater() {
    return myUpdater;
  }

  public boolean isDisposed() {
    return myDisposed;
  }

  @Override
  public void dispose() {
    myDisposed = true;
    ourBuilders.remove(myTree);
  }

  protected boolean isAutoExpandNode(NodeDescriptor nodeDescriptor) {
    return false;
  }

  protected boolean isAlwaysShowPlus(NodeDescriptor descriptor) {
    return false;
  }

  /** Runs the loading of children that the structure builds in the background. */
  protected void runBackgroundLoading(@NotNull Runnable runnable) {
    ApplicationManager.getApplication().executeOnPooledThread(runnable);
  }

  /** Updates the element's node and the nodes below it that are shown; done when the model holds them. */
  @NotNull
  public ActionCallback queueUpdateFrom(Object element, boolean forceResort) {
    ActionCallback callback = new ActionCallback();
    if (myDisposed) return callback.setRejected();
    myUi.myPending.incrementAndGet();
    Runnable load = () -> {
      try {
        Map<Object, List<Object>> children = new java.util.HashMap<>();
        collect(element, children, expandedElements());
        SwingUtilities.invokeLater(() -> {
          try {
            if (!myDisposed) apply(element, children);
            callback.setDone();
          }
          finally {
            myUi.myPending.decrementAndGet();
          }
        });
      }
      catch (RuntimeException e) {
        myUi.myPending.decrementAndGet();
        callback.setRejected();
        throw e;
      }
    };
    if (myTreeStructure.isToBuildChildrenInBackground(element)) runBackgroundLoading(load);
    else load.run();
    return callback;
  }

  private List<Object> expandedElements() {
    List<Object> result = new ArrayList<>();
    Runnable read = () -> result.addAll(myUi.getExpandedElements());
    if (SwingUtilities.isEventDispatchThread()) read.run();
    else ApplicationManager.getApplication().invokeAndWait(read);
    return result;
  }

  private void collect(Object element, Map<Object, List<Object>> result, List<Object> expanded) {
    if (myTreeStructure.isAlwaysLeaf(element)) {
      result.put(element, Collections.emptyList());
      return;
    }
    List<Object> children = new ArrayList<>(Arrays.asList(myTreeStructure.getChildElements(element)));
    for (Object child : children) {
      if (child instanceof NodeDescriptor) ((NodeDescriptor<?>)child).update();
    }
    if (myComparator != null) {
      children.sort((a, b) -> a instanceof NodeDescriptor && b instanceof NodeDescriptor ? myComparator.compare((NodeDescriptor)a, (NodeDescriptor)b) : 0);
    }
    result.put(element, children);
    for (Object child : children) {
      boolean open = expanded.contains(child) || child instanceof NodeDescriptor && isAutoExpandNode((NodeDescriptor)child);
      if (open && !myTreeStructure.isAlwaysLeaf(child)) collect(child, result, expanded);
    }
  }

  private void apply(Object element, Map<Object, List<Object>> children) {
    DefaultMutableTreeNode node = findNode(element);
    if (node == null) return;
    List<TreePath> expanded = new ArrayList<>();
    Enumeration<TreePath> descendants = myTree.getExpandedDescendants(new TreePath(node.getPath()));
    if (descendants != null) expanded.addAll(Collections.list(descendants));
    fill(node, children);
    myTreeModel.nodeStructureChanged(node);
    for (TreePath path : expanded) {
      DefaultMutableTreeNode same = findNode(((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject());
      if (same != null) myTree.expandPath(new TreePath(same.getPath()));
    }
    Enumeration<?> all = node.breadthFirstEnumeration();
    while (all.hasMoreElements()) {
      DefaultMutableTreeNode each = (DefaultMutableTreeNode)all.nextElement();
      if (each.getUserObject() instanceof NodeDescriptor && isAutoExpandNode((NodeDescriptor)each.getUserObject()) && each.getChildCount() > 0) {
        myTree.expandPath(new TreePath(each.getPath()));
      }
    }
  }

  private void fill(DefaultMutableTreeNode node, Map<Object, List<Object>> children) {
    List<Object> elements = children.get(node.getUserObject());
    if (elements == null) {
      if (node.getChildCount() == 0 && node.getUserObject() instanceof NodeDescriptor &&
          isAlwaysShowPlus((NodeDescriptor)node.getUserObject())) {
        node.add(new DefaultMutableTreeNode("..."));
      }
      return;
    }
    node.removeAllChildren();
    for (Object element : elements) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(element);
      node.add(child);
      fill(child, children);
    }
  }

  @Nullable
  private DefaultMutableTreeNode findNode(Object element) {
    Enumeration<?> nodes = ((DefaultMutableTreeNode)myTreeModel.getRoot()).breadthFirstEnumeration();
    while (nodes.hasMoreElements()) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)nodes.nextElement();
      if (element != null && element.equals(node.getUserObject())) return node;
    }
    return null;
  }

  /** The tree node showing the element, or null. */
  @Nullable
  public Object findNodeByElement(Object element) {
    return findNode(element);
  }

  /** Selects the node of the element, when it is shown. */
  public void select(Object element) {
    // The platform builder builds and expands the nodes down to an element it is asked to select;
    // this stub does nothing when no node holds the element yet.
    Runnable select = () -> {
      DefaultMutableTreeNode node = findNode(element);
      if (node != null) {
        TreePath path = new TreePath(node.getPath());
        myTree.setSelectionPath(path);
        myTree.scrollPathToVisible(path);
      }
    };
    if (SwingUtilities.isEventDispatchThread()) select.run();
    else SwingUtilities.invokeLater(select);
  }
  /** Updates the whole tree. */
  @NotNull
  public ActionCallback queueUpdate() {
    return queueUpdateFrom(myTreeStructure.getRootElement(), false);
  }

  /** The elements of the selected nodes (a node descriptor's element). */
  @NotNull
  public java.util.Set<Object> getSelectedElements() {
    java.util.Set<Object> result = new java.util.LinkedHashSet<>();
    TreePath[] paths = myTree.getSelectionPaths();
    if (paths == null) return result;
    for (TreePath path : paths) {
      Object element = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
      result.add(element instanceof NodeDescriptor ? ((NodeDescriptor<?>)element).getElement() : element);
    }
    return result;
  }

  /** The selected elements of the class. */
  @NotNull
  public <T> java.util.Set<T> getSelectedElements(@NotNull Class<T> elementClass) {
    java.util.Set<T> result = new java.util.LinkedHashSet<>();
    for (Object element : getSelectedElements()) {
      if (elementClass.isInstance(element)) result.add(elementClass.cast(element));
    }
    return result;
  }

  /**
   * Selects the nodes of the elements, loading the nodes from the root down to each of them (by the structure's
   * parents); onDone runs after.
   */
  public void select(@NotNull Object[] elements, @Nullable Runnable onDone) {
    Runnable select = () -> {
      List<TreePath> paths = new ArrayList<>();
      for (Object element : elements) {
        List<Object> chain = new ArrayList<>();
        for (Object e = element; e != null; e = myTreeStructure.getParentElement(e)) chain.add(0, e);
        Map<Object, List<Object>> children = new java.util.HashMap<>();
        // These children go in as getChildElements returns them, with no update() of descriptors
        // and no comparator sort, unlike an update here and unlike the platform builder, which
        // keeps its order. fill also drops the nodes already loaded under the other children of
        // each ancestor, which the platform keeps.
        for (Object e : chain.subList(0, chain.size() - 1)) children.put(e, Arrays.asList(myTreeStructure.getChildElements(e)));
        if (!children.isEmpty()) apply(chain.get(0), children);
        DefaultMutableTreeNode node = findNode(element);
        if (node != null) paths.add(new TreePath(node.getPath()));
      }
      myTree.setSelectionPaths(paths.toArray(new TreePath[0]));
      if (onDone != null) onDone.run();
    };
    if (SwingUtilities.isEventDispatchThread()) select.run();
    else SwingUtilities.invokeLater(select);
  }
}
