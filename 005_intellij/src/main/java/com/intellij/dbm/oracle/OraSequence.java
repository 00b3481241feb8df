/*
 * Models a sequence with two extra saved settings, ordering and cache size. Their setters call
 * modifying() only when the value actually changes, and both settings are appended to the
 * description.
 */
package com.intellij.dbm.oracle;

import com.intellij.dbm.common.DbmSequence;
import com.intellij.dbm.common.StateProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A sequence with its order and cache settings; a cache size below zero means no cache.
 */
public class OraSequence extends DbmSequence {
  @StateProperty public boolean myOrdered;
  @StateProperty public int myCacheSize;

  public OraSequence(@NotNull OraSchema schema, @Nullable String name) {
    super(schema, name);
  }

  public boolean isOrdered() {
    return myOrdered;
  }

  public void setOrdered(boolean ordered) {
    if (myOrdered == ordered) return;
    modifying();
    myOrdered = ordered;
  }

  @NotNull
  public Integer getCacheSize() {
    // Boxes the int field, so the result is never null.
    return myCacheSize;
  }

  public void setCacheSize(int cacheSize) {
    if (myCacheSize == cacheSize) return;
    modifying();
    myCacheSize = cacheSize;
  }

  @Override
  protected void descriptionRest(StringBuilder b) {
    if (myOrdered) b.append("ordered ");
    // Zero appends nothing. A negative value such as -1 appends "nocache ", and a value of 20
    // appends "cache 20 ".
    if (myCacheSize != 0) b.append(myCacheSize < 0 ? "nocache " : "cache " + myCacheSize + ' ');
  }
}
