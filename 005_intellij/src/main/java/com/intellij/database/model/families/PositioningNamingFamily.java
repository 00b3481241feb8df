/*
 * Joins lookup by natural position with lookup by name, for elements that are both arranged and
 * named.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicArrangedElement;
import com.intellij.database.model.basic.BasicNamedElement;

public interface PositioningNamingFamily<E extends BasicArrangedElement & BasicNamedElement>
  extends PositioningFamily<E>, NamingFamily<E> {
}
