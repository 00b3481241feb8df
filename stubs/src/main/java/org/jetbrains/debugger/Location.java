// Host stand-in: a location in a script where a breakpoint is set.
package org.jetbrains.debugger;

public final class Location {
}
