package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicArrangedElement;
import org.jetbrains.annotations.Nullable;

/**
 * A family whose elements are kept in the order of their positions.
 */
public interface PositioningFamily<E extends BasicArrangedElement> extends Family<E> {
  @Nullable E getByNaturalPosition(short position);
}
