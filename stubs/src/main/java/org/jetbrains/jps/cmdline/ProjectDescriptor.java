// Replacement of the build model: a model prepared for a build.
package org.jetbrains.jps.cmdline;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.builders.BuildRootIndex;
import org.jetbrains.jps.incremental.fs.BuildFSState;
import org.jetbrains.jps.model.JpsModel;

public class ProjectDescriptor {
  private final JpsModel myModel;
  private final BuildFSState myFSState;
  private final BuildRootIndex myBuildRootIndex;

  public ProjectDescriptor(@NotNull JpsModel model, @NotNull BuildFSState fsState) {
    myModel = model;
    myFSState = fsState;
    myBuildRootIndex = new BuildRootIndex(model);
  }

  @NotNull
  public JpsModel getModel() {
    return myModel;
  }

  @NotNull
  public BuildRootIndex getBuildRootIndex() {
    return myBuildRootIndex;
  }

  /** Ends the use of the prepared build; this model opens no storages, so there is nothing to close. */
  public void release() {
  }
}
