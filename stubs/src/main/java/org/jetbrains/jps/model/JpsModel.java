// Replacement of the build model: a loaded project model.
package org.jetbrains.jps.model;

import org.jetbrains.annotations.NotNull;

public interface JpsModel {
  @NotNull
  JpsProject getProject();
}
