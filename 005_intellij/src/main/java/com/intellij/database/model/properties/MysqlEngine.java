package com.intellij.database.model.properties;

/**
 * The storage engine of a table; imported by exact constant name through
 * PropertyConverter.importMysqlEngine. Nothing in the project names an engine yet.
 */
public enum MysqlEngine {
}
