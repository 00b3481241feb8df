// Host stand-in: a hash set meant for few items.
package com.intellij.util.containers;

import java.util.HashSet;

public class SmartHashSet<T> extends HashSet<T> {
  public SmartHashSet() {
    super(4);
  }
}
