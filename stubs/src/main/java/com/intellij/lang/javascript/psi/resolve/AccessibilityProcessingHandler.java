// Host stand-in: decides which resolve results are accessible from a place; here whether static members count.
package com.intellij.lang.javascript.psi.resolve;

public class AccessibilityProcessingHandler {
  private boolean myProcessStatics;

  public boolean isProcessStatics() {
    return myProcessStatics;
  }

  public void setProcessStatics(boolean processStatics) {
    myProcessStatics = processStatics;
  }
}
