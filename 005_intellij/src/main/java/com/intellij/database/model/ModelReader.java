package com.intellij.database.model;

/**
 * Single-method callback that reads a model and gives a result, so a lambda can supply it.
 */
public interface ModelReader<M, V> {
  V perform(M model);
}
