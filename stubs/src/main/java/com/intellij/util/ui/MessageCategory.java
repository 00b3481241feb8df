// Host stand-in: the kinds of messages of an error tree view.
package com.intellij.util.ui;

public interface MessageCategory {
  int SIMPLE = 0;
  int ERROR = 1;
  int WARNING = 2;
  int INFORMATION = 3;
  int STATISTICS = 4;
  int NOTE = 5;
}
