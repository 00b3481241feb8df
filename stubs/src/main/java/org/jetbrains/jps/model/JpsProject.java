// Replacement of the build model: a project as the build sees it.
package org.jetbrains.jps.model;

import org.jetbrains.annotations.NotNull;

public interface JpsProject {
  @NotNull
  String getName();
}
