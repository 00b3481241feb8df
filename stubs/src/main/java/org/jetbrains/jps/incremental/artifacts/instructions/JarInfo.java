// Replacement of the build model: an archive an artifact builds: where it goes and what goes in it (roots and
// nested archives, by path in the archive).
package org.jetbrains.jps.incremental.artifacts.instructions;

import com.intellij.openapi.util.Pair;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JarInfo {
  private final DestinationInfo myDestination;
  private final List<Pair<String, Object>> myContent = new ArrayList<>();

  public JarInfo(@NotNull DestinationInfo destination) {
    myDestination = destination;
  }

  @NotNull
  public DestinationInfo getDestination() {
    return myDestination;
  }

  public void addContent(@NotNull String pathInJar, @NotNull Object descriptorOrJar) {
    myContent.add(Pair.create(pathInJar, descriptorOrJar));
  }

  @NotNull
  public List<Pair<String, Object>> getContent() {
    return Collections.unmodifiableList(myContent);
  }
}
