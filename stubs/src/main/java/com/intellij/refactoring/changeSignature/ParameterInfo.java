// Host stand-in: a parameter as a change of signature edits it: its name and its place in the old signature.
package com.intellij.refactoring.changeSignature;

public interface ParameterInfo {
  String getName();

  /** The index in the old signature; -1 for a new parameter. */
  int getOldIndex();
}
