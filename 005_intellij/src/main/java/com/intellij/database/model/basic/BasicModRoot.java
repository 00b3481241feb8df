package com.intellij.database.model.basic;

/**
 * The root element of a model that can be changed.
 */
public interface BasicModRoot extends BasicRoot, BasicModElement {
}
