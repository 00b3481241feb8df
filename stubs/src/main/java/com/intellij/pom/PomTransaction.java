// Host stand-in: a change of the project model.
package com.intellij.pom;

import com.intellij.util.IncorrectOperationException;

public interface PomTransaction {
  void run() throws IncorrectOperationException;
}
