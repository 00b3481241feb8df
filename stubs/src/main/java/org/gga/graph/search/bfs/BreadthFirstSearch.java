// Replacement of the graph library: breadth-first search along the edges of a graph.
package org.gga.graph.search.bfs;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.ArrayDeque;
import java.util.Deque;

public class BreadthFirstSearch {
  /** Told of every edge by which the search first reaches a vertex. */
  public interface Visitor {
    void visitTreeEdge(int from, int to);
  }

  private BreadthFirstSearch() {
  }

  public static void breadthFirstSearch(Graph graph, Visitor visitor, int src) {
    boolean[] visited = new boolean[graph.V()];
    Deque<Integer> queue = new ArrayDeque<>();
    visited[src] = true;
    queue.add(src);
    while (!queue.isEmpty()) {
      int v = queue.poll();
      for (Edge edge : graph.getEdges(v)) {
        int w = edge.from() == v ? edge.to() : edge.from();
        if (visited[w]) continue;
        visited[w] = true;
        visitor.visitTreeEdge(v, w);
        queue.add(w);
      }
    }
  }
}
