/*
 * A changeable positioning family whose elements are both changeable and arranged. createOrGetAt
 * takes a short position.
 */
package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModElement;

public interface ModPositioningFamily<E extends BasicModElement & BasicModArrangedElement> extends PositioningFamily<E>, ModFamily<E> {
  E createOrGetAt(short position);
}
