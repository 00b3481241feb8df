// Replacement of the graph library: records for each vertex the vertex the search reached it from.
package org.gga.graph.search.bfs;

public class ParentRecorder implements BreadthFirstSearch.Visitor {
  private final int[] myParents;

  public ParentRecorder(int[] parents) {
    myParents = parents;
  }

  @Override
  public void visitTreeEdge(int from, int to) {
    myParents[to] = from;
  }
}
