/*
 * An index that also keeps, as a saved state property, the ordinal number the server gives it
 * within its table; the position is 0 until it is set.
 */
package com.intellij.dbm.common;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An index that the server numbers within its table.
 */
public class DbmPositionedIndex extends DbmIndex {
  @StateProperty public short myPosition;

  public DbmPositionedIndex(@NotNull DbmLikeTable table, @Nullable String name) {
    super(table, name);
  }

  public short getPosition() {
    return myPosition;
  }

  /**
   * An equal position returns early, so modifying() runs only on a real change.
   */
  public void setPosition(short position) {
    if (myPosition == position) return;
    modifying();
    myPosition = position;
  }
}
