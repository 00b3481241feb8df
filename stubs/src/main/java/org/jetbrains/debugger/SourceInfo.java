// Host stand-in: where in a source file a frame is.
package org.jetbrains.debugger;

public final class SourceInfo {
}
