package com.intellij.database.model;

import com.intellij.psi.PsiElement;

/**
 * A model object that is also an element of the program structure: a database element, or an object defined in
 * SQL source.
 */
public interface PsiObject extends PsiElement, DasObject {
}
