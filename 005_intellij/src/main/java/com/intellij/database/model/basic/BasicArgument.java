/*
 * A routine argument: an ordered, named and typed model element.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasArgument;

public interface BasicArgument extends BasicArrangedElement, BasicNamedElement, BasicTypedElement, DasArgument {
}
