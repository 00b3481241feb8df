// Replacement of the build model: the artifacts of a loaded model.
package org.jetbrains.jps.incremental.artifacts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.model.JpsModel;
import org.jetbrains.jps.model.artifact.JpsArtifact;
import org.jetbrains.jps.model.serialization.JpsSerializationManager;

import java.util.Collection;

public class JpsBuilderArtifactService {
  private static final JpsBuilderArtifactService ourInstance = new JpsBuilderArtifactService();

  @NotNull
  public static JpsBuilderArtifactService getInstance() {
    return ourInstance;
  }

  /**
   * This stub ignores includeSynthetic; JPS adds the synthetic artifacts when it is true.
   */
  @NotNull
  public Collection<JpsArtifact> getArtifacts(@NotNull JpsModel model, boolean includeSynthetic) {
    return ((JpsSerializationManager.LoadedModel)model).getArtifacts();
  }
}
