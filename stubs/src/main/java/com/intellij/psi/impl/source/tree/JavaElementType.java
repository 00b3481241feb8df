// Host stand-in: element types of Java trees.
package com.intellij.psi.impl.source.tree;

import com.intellij.lang.java.JavaLanguage;
import com.intellij.psi.tree.IElementType;

/**
 * These are plain IElementType constants, so their nodes get built as bare CompositeElement; the
 * platform's Java types make their own node classes.
 */
public interface JavaElementType {
  IElementType CLASS = new IElementType("CLASS", JavaLanguage.INSTANCE);
  IElementType FIELD = new IElementType("FIELD", JavaLanguage.INSTANCE);
  IElementType METHOD = new IElementType("METHOD", JavaLanguage.INSTANCE);
  IElementType ANNOTATION_METHOD = new IElementType("ANNOTATION_METHOD", JavaLanguage.INSTANCE);
  IElementType CLASS_INITIALIZER = new IElementType("CLASS_INITIALIZER", JavaLanguage.INSTANCE);
}
