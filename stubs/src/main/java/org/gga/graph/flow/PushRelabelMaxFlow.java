// Replacement of the graph library: maximum flow by push-relabel (first in, first out).
package org.gga.graph.flow;

import org.gga.graph.Edge;
import org.gga.graph.Graph;

import java.util.ArrayDeque;
import java.util.Deque;

public class PushRelabelMaxFlow {
  private PushRelabelMaxFlow() {
  }

  /**
   * The maximum flow from src to dst in a directed graph. rGraph is the reverse graph (an edge w to v for each edge
   * v to w); capacity is indexed by the edge numbers of graph.
   */
  public static int maxFlow(Graph graph, Graph rGraph, int[] capacity, int src, int dst) {
    int n = graph.V();
    int[] flow = new int[graph.E()];
    int[] excess = new int[n];
    int[] height = new int[n];
    boolean[] active = new boolean[n];
    Deque<Integer> queue = new ArrayDeque<>();
    height[src] = n;
    for (Edge edge : graph.getEdges(src)) {
      int c = capacity[edge.getIndex()];
      flow[edge.getIndex()] = c;
      excess[src] -= c;
      excess[edge.to()] += c;
      if (edge.to() != dst && edge.to() != src && !active[edge.to()] && c > 0) {
        active[edge.to()] = true;
        queue.add(edge.to());
      }
    }
    while (!queue.isEmpty()) {
      int u = queue.poll();
      active[u] = false;
      while (excess[u] > 0) {
        int minHeight = Integer.MAX_VALUE;
        for (Edge edge : graph.getEdges(u)) {
          int w = edge.to();
          int residual = capacity[edge.getIndex()] - flow[edge.getIndex()];
          if (residual <= 0) continue;
          if (height[u] == height[w] + 1) {
            int d = Math.min(excess[u], residual);
            flow[edge.getIndex()] += d;
            push(u, w, d, excess, active, queue, src, dst);
            if (excess[u] == 0) break;
          }
          else {
            minHeight = Math.min(minHeight, height[w]);
          }
        }
        if (excess[u] == 0) break;
        // Flow already sent into u can be pushed back along the edges that brought it.
        for (Edge reverse : rGraph.getEdges(u)) {
          int w = reverse.to();
          Edge edge = graph.edge(w, u);
          if (edge == null || flow[edge.getIndex()] <= 0) continue;
          if (height[u] == height[w] + 1) {
            int d = Math.min(excess[u], flow[edge.getIndex()]);
            flow[edge.getIndex()] -= d;
            push(u, w, d, excess, active, queue, src, dst);
            if (excess[u] == 0) break;
          }
          else {
            minHeight = Math.min(minHeight, height[w]);
          }
        }
        if (excess[u] > 0) {
          if (minHeight == Integer.MAX_VALUE) break;
          height[u] = minHeight + 1;
        }
      }
    }
    return excess[dst];
  }

  private static void push(int u, int w, int d, int[] excess, boolean[] active, Deque<Integer> queue, int src, int dst) {
    excess[u] -= d;
    excess[w] += d;
    if (w != src && w != dst && !active[w]) {
      active[w] = true;
      queue.add(w);
    }
  }
}
