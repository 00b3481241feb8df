// Replacement of the graph library: a one-argument function.
package org.gga.graph.util;

public interface Function<A, B> {
  B fun(A a);
}
