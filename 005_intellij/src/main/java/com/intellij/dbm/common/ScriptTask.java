package com.intellij.dbm.common;

/**
 * What a script does with the objects it is made for.
 */
public enum ScriptTask {
  CREATE,
  DROP
}
