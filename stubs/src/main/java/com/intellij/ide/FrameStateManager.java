// Host stand-in: tells its listeners when the host's window gains and loses the focus; one per settings folder (a
// running host). The stand-in has no window: whoever stands for the user calls frameActivated and frameDeactivated.
package com.intellij.ide;

import com.intellij.openapi.application.PathManager;
import org.jetbrains.annotations.NotNull;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FrameStateManager {
  private static final Map<String, FrameStateManager> ourInstances = new ConcurrentHashMap<>();
  private final List<FrameStateListener> myListeners = new CopyOnWriteArrayList<>();

  @NotNull
  public static FrameStateManager getInstance() {
    return ourInstances.computeIfAbsent(PathManager.getConfigPath(), path -> new FrameStateManager());
  }

  public void addListener(@NotNull FrameStateListener listener) {
    myListeners.add(listener);
  }

  public void removeListener(@NotNull FrameStateListener listener) {
    myListeners.remove(listener);
  }

  /** The window gained the focus. */
  public void frameActivated() {
    for (FrameStateListener listener : myListeners) listener.onFrameActivated();
  }

  /** The window lost the focus. */
  public void frameDeactivated() {
    for (FrameStateListener listener : myListeners) listener.onFrameDeactivated();
  }
}
