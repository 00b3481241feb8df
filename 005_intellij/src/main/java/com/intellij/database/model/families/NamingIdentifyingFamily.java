/*
 * Marks a family of elements that are both named and identified, so it inherits lookup by name and
 * the identifying-family contract.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicIdentifiedElement;
import com.intellij.database.model.basic.BasicNamedElement;

public interface NamingIdentifyingFamily<E extends BasicNamedElement & BasicIdentifiedElement>
  extends NamingFamily<E>, IdentifyingFamily<E> {
}
