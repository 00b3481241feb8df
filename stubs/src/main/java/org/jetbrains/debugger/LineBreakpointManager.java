// Host stand-in: the line breakpoints of a debug process, and the "any first line" breakpoints set by script URL pattern.
package org.jetbrains.debugger;

import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LineBreakpointManager {
  private final List<String> myAnyFirstLineBreakpoints = new CopyOnWriteArrayList<>();

  /** Suspends on the first line of every script whose URL matches the regular expression. */
  public void setAnyFirstLineBreakpoint(@NotNull Vm vm, @NotNull String urlRegExp) {
    myAnyFirstLineBreakpoints.add(urlRegExp);
  }

  @NotNull
  public List<String> getAnyFirstLineBreakpoints() {
    return myAnyFirstLineBreakpoints;
  }
}
