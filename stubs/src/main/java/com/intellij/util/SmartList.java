// Host stand-in: a list meant for few items.
package com.intellij.util;

import java.util.ArrayList;

public class SmartList<E> extends ArrayList<E> {
  public SmartList(E element) {
    add(element);
  }

  public SmartList() {
    super(1);
  }
}
