/*
 * A model element that is also a user-defined type.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasUserDefinedType;

public interface BasicUserDefinedType extends BasicElement, DasUserDefinedType {
}
