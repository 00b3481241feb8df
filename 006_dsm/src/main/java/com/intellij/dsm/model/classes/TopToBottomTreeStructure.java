package com.intellij.dsm.model.classes;

import com.intellij.dsm.DsmBundle;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.util.Pair;
import com.intellij.util.BooleanFunction;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.Icon;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;

/**
 * Groups the graph's nodes level by level with the tree splitters and orders each node's children from top to
 * bottom: a child comes before the children it depends on. Children that depend on each other in a cycle are
 * gathered under a cycle node.
 */
public abstract class TopToBottomTreeStructure<N> implements DsmTreeStructure<N> {
  private final DataGraph<N, Integer> myDataGraph;
  private final List<TreeStructureListener> myListeners = new CopyOnWriteArrayList<>();
  @SuppressWarnings("unchecked")
  private TreeSplitter<N>[] mySplitters = new TreeSplitter[0];
  private TreeNode<N> myRoot;

  protected TopToBottomTreeStructure(DataGraph<N, Integer> dataGraph) {
    myDataGraph = dataGraph;
  }

  protected abstract String getLeafShortName(N n);

  protected abstract String getLeafFullName(N n);

  @Nullable
  protected Icon getLeafIcon(N n) {
    return null;
  }

  /**
   * Each splitter makes one grouping level; the tree is built again on the next request.
   */
  protected void setTreeSplitters(TreeSplitter<N>[] splitters) {
    for (TreeStructureListener listener : myListeners) {
      listener.beforeTreeStructureChanged();
    }
    mySplitters = splitters;
    myRoot = null;
    for (TreeStructureListener listener : myListeners) {
      listener.afterTreeStructureChanged();
    }
  }

  @Override
  public TreeNode<N> getRootNode() {
    if (myRoot == null) {
      TreeNode<N> root = new TreeNode<>("", "", null, false);
      List<TreeNode<N>> children = new ArrayList<>();
      addChildren(children, n -> true, 0, null);
      setChildren(root, children);
      myRoot = root;
    }
    return myRoot;
  }

  @Override
  public void addTreeStructureListener(TreeStructureListener listener) {
    myListeners.add(listener);
  }

  /**
   * A splitter gives the members of each child with the child's node data. A child without node data gets no node:
   * its members go to the next splitter under the same parent. A child with node data is split again by the same
   * splitter, which sees its own node data as the parent's.
   */
  private void addChildren(List<TreeNode<N>> children, BooleanFunction<N> memberFunction, int level, @Nullable NodeData parentData) {
    if (level >= mySplitters.length) {
      List<Integer> leaves = new ArrayList<>();
      for (int v = 0; v < myDataGraph.V(); v++) {
        if (memberFunction.fun(myDataGraph.getNode(v))) leaves.add(v);
      }
      leaves.sort(Comparator.comparing(v -> getLeafFullName(myDataGraph.getNode(v))));
      for (int v : leaves) {
        N n = myDataGraph.getNode(v);
        children.add(new TreeNode<>(getLeafShortName(n), getLeafFullName(n), getLeafIcon(n), n, v));
      }
      return;
    }
    for (Pair<BooleanFunction<N>, NodeData> pair : mySplitters[level].split(myDataGraph, memberFunction, parentData)) {
      NodeData data = pair.second;
      if (data == null) {
        addChildren(children, pair.first, level + 1, parentData);
        continue;
      }
      TreeNode<N> node = new TreeNode<>(data.myShortName, data.myFullName, data.myIcon, false);
      List<TreeNode<N>> nodeChildren = new ArrayList<>();
      addChildren(nodeChildren, pair.first, level, data);
      // A group that holds no member is left out.
      if (nodeChildren.isEmpty()) continue;
      setChildren(node, nodeChildren);
      children.add(node);
    }
  }

  /**
   * Orders the children by their dependencies and gathers each cycle under a new cycle node.
   */
  @SuppressWarnings("unchecked")
  private void setChildren(TreeNode<N> node, List<TreeNode<N>> children) {
    int size = children.size();
    Map<Integer, Integer> childOfVertex = new HashMap<>();
    for (int i = 0; i < size; i++) {
      collectLeaves(children.get(i), i, childOfVertex);
    }
    List<Set<Integer>> deps = new ArrayList<>();
    for (int i = 0; i < size; i++) deps.add(new HashSet<>());
    Graph graph = myDataGraph.getGraph();
    for (Map.Entry<Integer, Integer> entry : childOfVertex.entrySet()) {
      for (Edge edge : graph.getEdges(entry.getKey())) {
        Integer to = childOfVertex.get(edge.to());
        if (to != null && !to.equals(entry.getValue())) deps.get(entry.getValue()).add(to);
      }
    }

    List<List<Integer>> components = stronglyConnectedComponents(deps);
    int[] componentOf = new int[size];
    int[] inDegree = new int[components.size()];
    for (int c = 0; c < components.size(); c++) {
      for (int i : components.get(c)) componentOf[i] = c;
    }
    List<Set<Integer>> componentDeps = new ArrayList<>();
    for (int c = 0; c < components.size(); c++) componentDeps.add(new HashSet<>());
    for (int i = 0; i < size; i++) {
      for (int j : deps.get(i)) {
        if (componentOf[i] != componentOf[j] && componentDeps.get(componentOf[i]).add(componentOf[j])) {
          inDegree[componentOf[j]]++;
        }
      }
    }
    // Among the components whose users are all placed, the one holding the earliest child comes next.
    PriorityQueue<Integer> ready = new PriorityQueue<>(Comparator.comparing(c -> components.get(c).get(0)));
    for (int c = 0; c < components.size(); c++) {
      if (inDegree[c] == 0) ready.add(c);
    }
    List<TreeNode<N>> ordered = new ArrayList<>();
    List<TreeNode<N>> raw = new ArrayList<>();
    while (!ready.isEmpty()) {
      int c = ready.poll();
      List<Integer> members = components.get(c);
      if (members.size() == 1) {
        ordered.add(children.get(members.get(0)));
        raw.add(children.get(members.get(0)));
      }
      else {
        String name = DsmBundle.message("cycle.node.name", members.size());
        TreeNode<N> cycle = new TreeNode<>(name, node.getFullName().isEmpty() ? name : node.getFullName() + " " + name, null, true);
        List<TreeNode<N>> cycleChildren = new ArrayList<>();
        for (int i : members) {
          cycleChildren.add(children.get(i));
        }
        TreeNode<N>[] array = cycleChildren.toArray(new TreeNode[0]);
        cycle.setChildren(array, array, new Couple[]{Couple.of(0, array.length - 1)});
        ordered.add(cycle);
        raw.addAll(cycleChildren);
      }
      for (int d : componentDeps.get(c)) {
        if (--inDegree[d] == 0) ready.add(d);
      }
    }
    node.setChildren(ordered.toArray(new TreeNode[0]), raw.toArray(new TreeNode[0]), new Couple[0]);
  }

  private static <N> void collectLeaves(TreeNode<N> node, int child, Map<Integer, Integer> childOfVertex) {
    if (node.isLeaf()) {
      childOfVertex.put(node.getLeafIndex(), child);
      return;
    }
    for (TreeNode<N> c : node.getChildren()) {
      collectLeaves(c, child, childOfVertex);
    }
  }

  /**
   * Tarjan's algorithm without recursion; each component lists its members in ascending order.
   */
  private static List<List<Integer>> stronglyConnectedComponents(List<Set<Integer>> deps) {
    int size = deps.size();
    int[] index = new int[size];
    int[] low = new int[size];
    boolean[] onStack = new boolean[size];
    Arrays.fill(index, -1);
    int[] stack = new int[size];
    int stackSize = 0;
    int counter = 0;
    List<List<Integer>> result = new ArrayList<>();
    List<Integer[]> targets = new ArrayList<>();
    for (Set<Integer> d : deps) {
      Integer[] array = d.toArray(new Integer[0]);
      Arrays.sort(array);
      targets.add(array);
    }
    int[] callStack = new int[size];
    int[] next = new int[size];
    for (int start = 0; start < size; start++) {
      if (index[start] >= 0) continue;
      int depth = 0;
      callStack[depth++] = start;
      index[start] = low[start] = counter++;
      stack[stackSize++] = start;
      onStack[start] = true;
      while (depth > 0) {
        int v = callStack[depth - 1];
        Integer[] t = targets.get(v);
        if (next[v] < t.length) {
          int w = t[next[v]++];
          if (index[w] < 0) {
            index[w] = low[w] = counter++;
            stack[stackSize++] = w;
            onStack[w] = true;
            callStack[depth++] = w;
          }
          else if (onStack[w]) {
            low[v] = Math.min(low[v], index[w]);
          }
          continue;
        }
        depth--;
        if (depth > 0) {
          int parent = callStack[depth - 1];
          low[parent] = Math.min(low[parent], low[v]);
        }
        if (low[v] == index[v]) {
          List<Integer> component = new ArrayList<>();
          int w;
          do {
            w = stack[--stackSize];
            onStack[w] = false;
            component.add(w);
          }
          while (w != v);
          component.sort(null);
          result.add(component);
        }
      }
    }
    return result;
  }

  /**
   * Splits the members of a node into the node's children.
   */
  public interface TreeSplitter<N> {
    List<Pair<BooleanFunction<N>, NodeData>> split(DataGraph<N, Integer> dataGraph, BooleanFunction<N> memberFunction, NodeData parentData);
  }

  /**
   * Names and icon of a node a splitter makes.
   */
  public static class NodeData {
    private final String myShortName;
    private final String myFullName;
    private final Icon myIcon;

    public NodeData(String shortName, String fullName, Icon icon) {
      myShortName = shortName;
      myFullName = fullName;
      myIcon = icon;
    }
  }
}
