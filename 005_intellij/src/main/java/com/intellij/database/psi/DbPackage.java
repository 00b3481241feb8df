package com.intellij.database.psi;

/**
 * A package of routines as shown in the IDE.
 */
public interface DbPackage extends DbElement {
}
