package com.intellij.database.model.properties;

/**
 * This is imported by exact constant name through PropertyConverter.importTrigTurn.
 */
public enum TrigTurn {

  ALSO, INSTEAD_OF, BEFORE_STMT, BEFORE_ROW, AFTER_ROW, AFTER_STMT
}
