package com.intellij.database.model;

/**
 * An object that lies directly in a schema: a table, a view, a routine, ...
 */
public interface DasSchemaChild extends DasObject {
}
