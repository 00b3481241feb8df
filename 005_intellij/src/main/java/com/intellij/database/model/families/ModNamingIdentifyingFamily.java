/*
 * Combines the modifiable, naming and identifying family contracts for elements that are both
 * named and identified, and adds renew taking an object id and name.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import com.intellij.database.model.basic.BasicModNamedElement;

public interface ModNamingIdentifyingFamily<E extends BasicModNamedElement & BasicModIdentifiedElement>
  extends NamingIdentifyingFamily<E>, ModNamingFamily<E>, ModIdentifyingFamily<E> {

  E renew(long objectId, String name);

}
