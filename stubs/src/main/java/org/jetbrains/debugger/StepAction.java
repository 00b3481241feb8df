// Host stand-in: how a suspended VM goes on.
package org.jetbrains.debugger;

public enum StepAction {
  CONTINUE
}
