package com.intellij.dbm.common;

/**
 * A row of an id and a name, filled from the columns "id" and "name".
 */
public final class LongIdName {
  public long id;
  public String name;

  @Override
  public String toString() {
    return id + ":" + name;
  }
}
