package com.intellij.dbm.common;

/**
 * Identifies an inner object by the id of its major object and its number within it.
 */
public final class MinorIdentity {
  public final long majorId;
  public final int position;

  private MinorIdentity(long majorId, int position) {
    this.majorId = majorId;
    this.position = position;
  }

  public static MinorIdentity of(long majorId, int position) {
    return new MinorIdentity(majorId, position);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof MinorIdentity && ((MinorIdentity)o).majorId == majorId && ((MinorIdentity)o).position == position;
  }

  @Override
  public int hashCode() {
    return Long.hashCode(majorId) * 31 + position;
  }

  @Override
  public String toString() {
    return majorId + ":" + position;
  }
}
