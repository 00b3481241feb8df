package com.intellij.dbm.common;

/**
 * An object that shares its name with others and is told apart by its specification items (argument types).
 */
public interface DbmOverloadable {
  String[] getSpecItems();

  void setSpecItems(String[] specItems);

  boolean isApplicableTo(String[] specItems);
}
