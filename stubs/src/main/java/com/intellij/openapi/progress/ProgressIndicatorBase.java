// Host stand-in: an indicator that keeps its texts and fraction and can be canceled.
package com.intellij.openapi.progress;

/**
 * setIndeterminate is the interface's no-op here, while the platform's indicator keeps the flag.
 */
public class ProgressIndicatorBase implements ProgressIndicator {
  private volatile String myText;
  private volatile String myText2;
  private volatile double myFraction;
  private volatile boolean myCanceled;

  @Override
  public void setText(String text) {
    myText = text;
  }

  public String getText() {
    return myText;
  }

  @Override
  public void setText2(String text) {
    myText2 = text;
  }

  public String getText2() {
    return myText2;
  }

  @Override
  public void setFraction(double fraction) {
    myFraction = fraction;
  }

  public double getFraction() {
    return myFraction;
  }

  public void cancel() {
    myCanceled = true;
  }

  @Override
  public boolean isCanceled() {
    return myCanceled;
  }

  @Override
  public void checkCanceled() {
    if (myCanceled) throw new ProcessCanceledException();
  }
}
