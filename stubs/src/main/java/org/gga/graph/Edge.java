// Replacement of the graph library: a directed edge between two vertex indices, numbered in insertion order.
package org.gga.graph;

public final class Edge {
  private final int myFrom;
  private final int myTo;
  private final int myIndex;

  public Edge(int from, int to, int index) {
    myFrom = from;
    myTo = to;
    myIndex = index;
  }

  public int from() {
    return myFrom;
  }

  public int to() {
    return myTo;
  }

  /** The edge's number, 0 to E() - 1; edge-indexed arrays (capacities) use it. */
  public int getIndex() {
    return myIndex;
  }

  @Override
  public String toString() {
    return myFrom + "->" + myTo;
  }
}
