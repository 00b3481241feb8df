/*
 * A changeable identifying family. Its createOrGet takes an object id and is declared to return a
 * non-null element.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModIdentifiedElement;
import org.jetbrains.annotations.NotNull;

public interface ModIdentifyingFamily<E extends BasicModIdentifiedElement> extends IdentifyingFamily<E>, ModFamily<E> {
  @NotNull E createOrGet(long objectId);
}
