// Host stand-in: the state of a suspended VM (or thread): its call frames.
package org.jetbrains.debugger;

import org.jetbrains.annotations.Nullable;

public interface SuspendContext<CALL_FRAME extends CallFrame> {
  @Nullable
  CALL_FRAME getTopFrame();
}
