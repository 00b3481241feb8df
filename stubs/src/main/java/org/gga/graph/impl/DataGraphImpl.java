// Replacement of the graph library: a data graph with a fixed number of vertices, kept as adjacency maps.
package org.gga.graph.impl;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.gga.graph.maps.DataGraph;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataGraphImpl<N, E> implements DataGraph<N, E> {
  private final Object[] myNodes;
  private final Map<N, Integer> myIndices = new HashMap<>();
  private final List<Map<Integer, Edge>> myOut = new ArrayList<>();
  private final List<E> myData = new ArrayList<>();
  private final boolean myDirected;
  private final Graph myGraph = new Graph() {
    @Override
    public int V() {
      return myNodes.length;
    }

    @Override
    public int E() {
      return myData.size();
    }

    @Override
    public boolean isDirected() {
      return myDirected;
    }

    @Nullable
    @Override
    public Edge edge(int v, int w) {
      return myOut.get(v).get(w);
    }

    @Override
    public Iterable<Edge> getEdges(int v) {
      return myOut.get(v).values();
    }
  };

  public DataGraphImpl(int size, boolean directed) {
    myNodes = new Object[size];
    myDirected = directed;
    for (int i = 0; i < size; i++) myOut.add(new LinkedHashMap<>());
  }

  @Override
  public int V() {
    return myNodes.length;
  }

  @Override
  @SuppressWarnings("unchecked")
  public N getNode(int v) {
    return (N)myNodes[v];
  }

  @Override
  public int getIndex(N node) {
    Integer index = myIndices.get(node);
    return index == null ? -1 : index;
  }

  @Override
  public void setNode(int v, N node) {
    myNodes[v] = node;
    myIndices.put(node, v);
  }

  @Nullable
  @Override
  public E edge(N from, N to) {
    int v = getIndex(from);
    int w = getIndex(to);
    if (v < 0 || w < 0) return null;
    Edge edge = myOut.get(v).get(w);
    return edge == null ? null : myData.get(edge.getIndex());
  }

  @Override
  public void insert(N from, N to, E data) {
    int v = getIndex(from);
    int w = getIndex(to);
    if (v < 0 || w < 0) throw new IllegalArgumentException("Not a vertex: " + (v < 0 ? from : to));
    Edge edge = myOut.get(v).get(w);
    if (edge != null) {
      myData.set(edge.getIndex(), data);
      return;
    }
    edge = new Edge(v, w, myData.size());
    myData.add(data);
    myOut.get(v).put(w, edge);
    // An undirected edge is found from both ends.
    if (!myDirected) myOut.get(w).put(v, edge);
  }

  @Override
  public Graph getGraph() {
    return myGraph;
  }

  @Override
  public E getEdgeData(Edge edge) {
    return myData.get(edge.getIndex());
  }
}
