// Host stand-in: the result of the browser protocol's evaluate command.
package org.jetbrains.wip.protocol.runtime;

public final class EvaluateResult {
  private RemoteObjectValue result;
  private boolean wasThrown;

  public RemoteObjectValue result() {
    return result;
  }

  public boolean wasThrown() {
    return wasThrown;
  }
}
