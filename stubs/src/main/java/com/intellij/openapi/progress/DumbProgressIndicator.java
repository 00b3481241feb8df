// Host stand-in: an indicator that shows nothing and is never canceled.
package com.intellij.openapi.progress;

public class DumbProgressIndicator implements ProgressIndicator {
  public static final DumbProgressIndicator INSTANCE = new DumbProgressIndicator();

  @Override
  public void setText(String text) {
  }

  @Override
  public void setText2(String text) {
  }

  @Override
  public void checkCanceled() {
  }
}
