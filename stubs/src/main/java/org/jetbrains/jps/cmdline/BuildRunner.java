// Replacement of the build model: prepares a build of the loader's model.
package org.jetbrains.jps.cmdline;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.jps.incremental.MessageHandler;
import org.jetbrains.jps.incremental.fs.BuildFSState;
import org.jetbrains.jps.incremental.messages.BuildMessage;
import org.jetbrains.jps.model.JpsModel;

import java.io.File;
import java.io.IOException;

public class BuildRunner {
  private final JpsModelLoader myModelLoader;

  public BuildRunner(@NotNull JpsModelLoader modelLoader) {
    myModelLoader = modelLoader;
  }

  /**
   * This stub only loads the model, and dataStorageRoot appears only in the message; in JPS this
   * method also opens the build data storages under that folder.
   */
  @NotNull
  public ProjectDescriptor load(@NotNull MessageHandler messageHandler, @NotNull File dataStorageRoot, @NotNull BuildFSState fsState)
    throws IOException {
    JpsModel model = myModelLoader.loadModel();
    messageHandler.processMessage(new BuildMessage("Loaded project " + model.getProject().getName() + ", build data in " + dataStorageRoot));
    return new ProjectDescriptor(model, fsState);
  }
}
