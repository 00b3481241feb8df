// Replacement of the build model: gives the model a build runs on.
package org.jetbrains.jps.cmdline;

import org.jetbrains.jps.model.JpsModel;

import java.io.IOException;

public interface JpsModelLoader {
  JpsModel loadModel() throws IOException;
}
