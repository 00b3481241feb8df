// Replacement of the graph library: maps a data graph onto the images of its nodes, merging the data of the edges
// that fall onto one pair of images.
package org.gga.graph;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.Function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Morph {
  private Morph() {
  }

  /** Vertices of the result are the distinct images, in the order of their first source vertex. */
  public static <N, M, E> DataGraph<M, E> morph(DataGraph<N, E> graph, Function<N, M> nodeMap, Function<List<E>, E> edgeMerge) {
    Map<M, Integer> images = new LinkedHashMap<>();
    int[] imageOf = new int[graph.V()];
    for (int v = 0; v < graph.V(); v++) {
      M image = nodeMap.fun(graph.getNode(v));
      Integer index = images.get(image);
      if (index == null) {
        index = images.size();
        images.put(image, index);
      }
      imageOf[v] = index;
    }
    DataGraphImpl<M, E> result = new DataGraphImpl<>(images.size(), graph.getGraph().isDirected());
    List<M> nodes = new ArrayList<>(images.keySet());
    for (int i = 0; i < nodes.size(); i++) result.setNode(i, nodes.get(i));

    Map<Long, List<E>> merged = new LinkedHashMap<>();
    Graph g = graph.getGraph();
    for (int v = 0; v < g.V(); v++) {
      for (Edge edge : g.getEdges(v)) {
        if (edge.from() != v) continue;
        long key = (long)imageOf[edge.from()] * images.size() + imageOf[edge.to()];
        merged.computeIfAbsent(key, k -> new ArrayList<>()).add(graph.getEdgeData(edge));
      }
    }
    for (Map.Entry<Long, List<E>> entry : merged.entrySet()) {
      long key = entry.getKey();
      result.insert(nodes.get((int)(key / images.size())), nodes.get((int)(key % images.size())), edgeMerge.fun(entry.getValue()));
    }
    return result;
  }
}
