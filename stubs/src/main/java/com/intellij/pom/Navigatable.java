// Host stand-in: something the editor can show (open at its place).
package com.intellij.pom;

public interface Navigatable {
  void navigate(boolean requestFocus);

  boolean canNavigate();
}
