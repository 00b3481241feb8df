// Host stand-in: the priorities of the script language's completion variants.
package com.intellij.lang.javascript.completion;

public enum JSLookupPriority {
  NON_CONTEXT_KEYWORDS_PRIORITY(0), LOWEST_PRIORITY(1), NORMAL_PRIORITY(10), KEYWORDS_PRIORITY(20), SMART_KEYWORDS_PRIORITY(50),
  LOCAL_SCOPE_MAX_PRIORITY(100);

  private final int myPriority;

  JSLookupPriority(int priority) {
    myPriority = priority;
  }

  public int getPriorityValue() {
    return myPriority;
  }
}
