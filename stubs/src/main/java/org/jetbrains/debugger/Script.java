// Host stand-in: a script loaded in the VM.
package org.jetbrains.debugger;

public interface Script {
}
