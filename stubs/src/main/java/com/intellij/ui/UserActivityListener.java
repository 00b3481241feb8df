// Host stand-in: hears that the user changed something in a watched form.
package com.intellij.ui;

public interface UserActivityListener {
  void stateChanged();
}
