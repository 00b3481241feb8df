package com.intellij.database.model.families;

import com.intellij.database.model.basic.BasicModArrangedElement;
import com.intellij.database.model.basic.BasicModNamedElement;
import org.jetbrains.annotations.NotNull;

/**
 * A changeable family that both positions and names its elements, joining the positioning and
 * naming changeable families. renewAt takes a short position together with a non-null name.
 */
public interface ModPositioningNamingFamily<E extends BasicModArrangedElement & BasicModNamedElement>
  extends PositioningNamingFamily<E>, ModPositioningFamily<E>, ModNamingFamily<E> {
  E renewAt(short position, @NotNull String name);
}
