// Host stand-in: a progress indicator that passes everything on to another (the current one by default).
package com.intellij.ide.util;

import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.ProgressManager;
import org.jetbrains.annotations.NotNull;

public class DelegatingProgressIndicator implements ProgressIndicator {
  private final ProgressIndicator myDelegate;

  public DelegatingProgressIndicator(@NotNull ProgressIndicator delegate) {
    myDelegate = delegate;
  }

  public DelegatingProgressIndicator() {
    ProgressIndicator current = ProgressManager.getInstance().getProgressIndicator();
    // With no current indicator this stub delegates to the shared DumbProgressIndicator.INSTANCE,
    // where the platform class creates a new EmptyProgressIndicator.
    myDelegate = current != null ? current : DumbProgressIndicator.INSTANCE;
  }

  @Override
  public void setText(String text) {
    myDelegate.setText(text);
  }

  @Override
  public void setText2(String text) {
    myDelegate.setText2(text);
  }

  @Override
  public void checkCanceled() {
    myDelegate.checkCanceled();
  }

  @Override
  public void setIndeterminate(boolean indeterminate) {
    myDelegate.setIndeterminate(indeterminate);
  }

  @Override
  public void setFraction(double fraction) {
    myDelegate.setFraction(fraction);
  }

  @Override
  public boolean isCanceled() {
    return myDelegate.isCanceled();
  }

  @Override
  public void cancel() {
    myDelegate.cancel();
  }
}
