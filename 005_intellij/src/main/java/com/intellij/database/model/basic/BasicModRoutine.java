/*
 * A mutable routine whose default setRoutineKind accepts only the kind it already has. Setting the
 * same kind does nothing, and any other kind throws IllegalStateException naming the concrete
 * class.
 */
package com.intellij.database.model.basic;

import com.intellij.database.model.DasRoutine;

public interface BasicModRoutine extends BasicRoutine, BasicModElement, BasicModNamedElement {
  default void setRoutineKind(DasRoutine.Kind kind) {
    if (getRoutineKind() == kind) return;
    throw new IllegalStateException("The " + getClass().getSimpleName() + ".setRoutineKind() is not applicable.");
  }

}
