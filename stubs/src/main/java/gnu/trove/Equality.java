// Stand-in of the collections library's Equality type, which the served GNU Trove lacks, written from its callers:
// a comparer that tells whether two values are equal.
package gnu.trove;

public interface Equality<T> {
  boolean equals(T o1, T o2);
}
