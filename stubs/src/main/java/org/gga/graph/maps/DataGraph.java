// Replacement of the graph library: a graph whose vertices are objects and whose edges carry data.
package org.gga.graph.maps;

import org.gga.graph.Edge;
import org.gga.graph.Graph;
import org.jetbrains.annotations.Nullable;

public interface DataGraph<N, E> {
  int V();

  N getNode(int v);

  /** The vertex index of the node, or -1. */
  int getIndex(N node);

  void setNode(int v, N node);

  /** The data of the edge from one node to the other, or null when there is none. */
  @Nullable
  E edge(N from, N to);

  /** Adds the edge, or replaces its data; both nodes must be vertices of the graph. */
  void insert(N from, N to, E data);

  Graph getGraph();

  E getEdgeData(Edge edge);
}
