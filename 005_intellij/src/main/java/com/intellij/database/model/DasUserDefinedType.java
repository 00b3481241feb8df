/*
 * A user-defined data type, with no members beyond DasObject.
 */
package com.intellij.database.model;

public interface DasUserDefinedType extends DasObject {
}
