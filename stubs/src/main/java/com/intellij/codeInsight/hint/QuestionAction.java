// Host stand-in: an action a hint asks the user to run.
package com.intellij.codeInsight.hint;

public interface QuestionAction {
  /** Runs the action; true when it did its work. */
  boolean execute();
}
