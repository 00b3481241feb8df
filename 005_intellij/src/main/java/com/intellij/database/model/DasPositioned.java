package com.intellij.database.model;

/**
 * An object that has a position among its siblings (a column, an argument).
 */
public interface DasPositioned extends DasObject {
  short getPosition();
}
