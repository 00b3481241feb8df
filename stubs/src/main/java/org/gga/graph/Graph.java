// Replacement of the graph library: a graph over vertex indices 0 to V() - 1.
package org.gga.graph;

import org.jetbrains.annotations.Nullable;

public interface Graph {
  int V();

  int E();

  boolean isDirected();

  /** The edge from v to w, or null. */
  @Nullable
  Edge edge(int v, int w);

  /** The edges leaving v. */
  Iterable<Edge> getEdges(int v);
}
