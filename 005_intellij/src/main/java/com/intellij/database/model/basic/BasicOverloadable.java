package com.intellij.database.model.basic;

/**
 * An element whose name several siblings may share (overloaded routines).
 */
public interface BasicOverloadable extends BasicElement {
}
