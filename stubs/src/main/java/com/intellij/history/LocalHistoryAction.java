// Host stand-in: a labelled action of the local history, finished when its changes are done.
package com.intellij.history;

public interface LocalHistoryAction {
  void finish();
}
