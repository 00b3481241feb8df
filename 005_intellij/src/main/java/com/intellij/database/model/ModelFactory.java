/*
 * Creates a BasicModModel for a given Rdbms; the default overload also checks the result against a
 * requested model class.
 */
package com.intellij.database.model;

import com.intellij.database.model.basic.BasicModModel;
import com.intellij.database.model.basic.BasicModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;

public interface ModelFactory {
  @NotNull BasicModModel createModel(@NotNull Rdbms rdbms);

  /**
   * The unchecked cast below is guarded by isAssignableFrom; a mismatch throws
   * IllegalArgumentException naming the Rdbms and the class.
   */
  default <M extends BasicModel> M createModel(@NotNull Rdbms rdbms, @NotNull Class<M> modelClass) {
    BasicModel model = createModel(rdbms);
    if (modelClass.isAssignableFrom(model.getClass())) {
      return (M)model;
    }
    else {
      throw new IllegalArgumentException("Cannot cast a model of " + rdbms + " to " + modelClass.getSimpleName());
    }
  }
}
