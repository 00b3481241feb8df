// Host stand-in: told when the host's window gains and loses the focus.
package com.intellij.ide;

public interface FrameStateListener {
  default void onFrameDeactivated() {
  }

  default void onFrameActivated() {
  }
}
