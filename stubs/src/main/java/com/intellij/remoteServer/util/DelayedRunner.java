// Host stand-in: while its component is showing, checks every half second whether the input changed and then runs.
package com.intellij.remoteServer.util;

import com.intellij.openapi.Disposable;

import javax.swing.JComponent;
import javax.swing.Timer;

public abstract class DelayedRunner implements Disposable {
  private final Timer myTimer;

  public DelayedRunner(JComponent activeComponent) {
    myTimer = new Timer(500, e -> {
      if (activeComponent.isShowing() && wasChanged()) {
        run();
      }
    });
    myTimer.start();
  }

  protected abstract boolean wasChanged();

  protected abstract void run();

  @Override
  public void dispose() {
    myTimer.stop();
  }
}
