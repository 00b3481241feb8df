// Host stand-in: settings that cannot be applied.
package com.intellij.openapi.options;

public class ConfigurationException extends Exception {
  private Runnable myQuickFix;

  public ConfigurationException(String message) {
    super(message);
  }

  public ConfigurationException(String message, String title) {
    super(message);
  }

  /** What fixes the problem, when something can. */
  public Runnable getQuickFix() {
    return myQuickFix;
  }

  public void setQuickFix(Runnable quickFix) {
    myQuickFix = quickFix;
  }
}
