// Host stand-in: a map of keys to lists of values, keeping the keys' order.
package com.intellij.util.containers;

public class LinkedMultiMap<K, V> extends MultiMap<K, V> {
}
