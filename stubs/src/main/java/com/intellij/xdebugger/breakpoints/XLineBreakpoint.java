// Host stand-in: a line breakpoint.
package com.intellij.xdebugger.breakpoints;

public interface XLineBreakpoint<P> {
}
