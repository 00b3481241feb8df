// Host stand-in: a variable scope of a call frame (local, closure, global ...).
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.concurrency.Promise;

import java.util.List;

public interface Scope {
  @NotNull
  Promise<List<Variable>> getVariables();
}
