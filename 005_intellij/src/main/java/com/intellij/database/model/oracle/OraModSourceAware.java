/*
 * Adds a varargs setErrors that wraps the array with Arrays.asList and passes it to the inherited
 * list-taking setErrors.
 */
package com.intellij.database.model.oracle;

import com.intellij.database.model.basic.BasicModSourceAware;
import com.intellij.database.model.properties.SourceError;

import java.util.Arrays;

public interface OraModSourceAware extends OraSourceAware, BasicModSourceAware {
  default void setErrors(SourceError... errors) {
    setErrors(Arrays.asList(errors));
  }
}
