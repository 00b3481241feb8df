package com.intellij.database.model;

/**
 * A routine inside a package or an object type.
 */
public interface DasInnerRoutine extends DasRoutine {
}
