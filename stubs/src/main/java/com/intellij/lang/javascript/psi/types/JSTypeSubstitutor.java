// Host stand-in: a map from type parameter names to types.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;

import java.util.LinkedHashMap;

public class JSTypeSubstitutor extends LinkedHashMap<String, JSType> {
  public static final JSTypeSubstitutor EMPTY = new JSTypeSubstitutor();
}
