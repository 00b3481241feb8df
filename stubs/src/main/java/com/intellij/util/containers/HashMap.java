// Host stand-in: the host's hash map, a plain hash map.
package com.intellij.util.containers;

public class HashMap<K, V> extends java.util.HashMap<K, V> {
  public HashMap() {
  }
}
