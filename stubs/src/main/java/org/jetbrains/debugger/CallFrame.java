// Host stand-in: a call frame of a suspended VM.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;

import java.util.List;

public interface CallFrame {
  @NotNull
  List<Scope> getVariableScopes();

  @NotNull
  EvaluateContext getEvaluateContext();
}
