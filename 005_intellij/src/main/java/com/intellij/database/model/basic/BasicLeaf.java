package com.intellij.database.model.basic;

/**
 * An element that has no children.
 */
public interface BasicLeaf extends BasicElement {
}
