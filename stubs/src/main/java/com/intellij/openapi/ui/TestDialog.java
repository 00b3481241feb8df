// Host stand-in: answers message dialogs and dialogs when there is no display (the answer is the button index:
// 0 is Yes or OK); the default answer closes the dialog (-1).
package com.intellij.openapi.ui;

public interface TestDialog {
  TestDialog DEFAULT = message -> -1;
  TestDialog OK = message -> 0;
  TestDialog NO = message -> 1;

  int show(String message);
}
