// Replacement of the build model: the roots an artifact copies, from its layout. In an output folder or an archive:
// "directory" and "archive" (name) nest, "dir-copy" and "file-copy" (path, output-file-name) copy, "artifact"
// (artifact-name) copies another artifact's output. Roots inside archives are also listed in their JarInfo.
package org.jetbrains.jps.builders;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.incremental.artifacts.ArtifactBuildTarget;
import org.jetbrains.jps.incremental.artifacts.instructions.ArtifactRootDescriptor;
import org.jetbrains.jps.incremental.artifacts.instructions.DestinationInfo;
import org.jetbrains.jps.incremental.artifacts.instructions.ExplodedDestinationInfo;
import org.jetbrains.jps.incremental.artifacts.instructions.JarDestinationInfo;
import org.jetbrains.jps.incremental.artifacts.instructions.JarInfo;
import org.jetbrains.jps.model.JpsModel;
import org.jetbrains.jps.model.artifact.JpsArtifact;
import org.jetbrains.jps.model.serialization.JpsSerializationManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BuildRootIndex {
  private final JpsModel myModel;

  public BuildRootIndex(@NotNull JpsModel model) {
    myModel = model;
  }

  /**
   * The context argument is ignored in this stub, whereas in JPS a non-null compile context also
   * adds the temporary roots registered in it.
   */
  @NotNull
  public List<ArtifactRootDescriptor> getTargetRoots(@NotNull ArtifactBuildTarget target, @Nullable Object context) {
    JpsSerializationManager.LoadedArtifact artifact = (JpsSerializationManager.LoadedArtifact)target.getArtifact();
    List<ArtifactRootDescriptor> result = new ArrayList<>();
    Element root = artifact.getRoot();
    if (artifact.getOutputPath() == null) return result;
    if ("archive".equals(root.getAttributeValue("id"))) {
      JarInfo jar = new JarInfo(new ExplodedDestinationInfo(artifact.getOutputPath() + "/" + root.getAttributeValue("name")));
      addChildren(root, null, jar, "", artifact, result);
    }
    else {
      addChildren(root, artifact.getOutputPath(), null, null, artifact, result);
    }
    return result;
  }

  /** Either dir (an output folder) or jar and pathInJar (a place inside an archive) is given. */
  private void addChildren(Element parent, String dir, JarInfo jar, String pathInJar, JpsSerializationManager.LoadedArtifact artifact,
                           List<ArtifactRootDescriptor> result) {
    for (Object o : parent.getChildren("element")) {
      Element element = (Element)o;
      String id = String.valueOf(element.getAttributeValue("id"));
      String name = element.getAttributeValue("name");
      String path = element.getAttributeValue("path");
      switch (id) {
        case "directory" -> addChildren(element, dir == null ? null : dir + "/" + name, jar, jar == null ? null : pathInJar + "/" + name, artifact, result);
        case "archive" -> {
          JarInfo nested = new JarInfo(jar == null ? new ExplodedDestinationInfo(dir + "/" + name) : new JarDestinationInfo(pathInJar + "/" + name, jar));
          if (jar != null) jar.addContent(pathInJar + "/" + name, nested);
          addChildren(element, null, nested, "", artifact, result);
        }
        case "dir-copy" -> addRoot(new File(JpsSerializationManager.expand(path, artifact.getProjectPath())), dir, jar, pathInJar, result);
        case "file-copy" -> {
          File file = new File(JpsSerializationManager.expand(path, artifact.getProjectPath()));
          String fileName = element.getAttributeValue("output-file-name", file.getName());
          addRoot(file, dir == null ? null : dir + "/" + fileName, jar, jar == null ? null : pathInJar + "/" + fileName, result);
        }
        case "artifact" -> {
          JpsArtifact included = findArtifact(element.getAttributeValue("artifact-name"));
          if (included != null && included.getOutputFilePath() != null) {
            File output = new File(included.getOutputFilePath());
            boolean archive = !output.getPath().equals(((JpsSerializationManager.LoadedArtifact)included).getOutputPath());
            String fileName = archive ? output.getName() : null;
            addRoot(output, dir == null || !archive ? dir : dir + "/" + fileName, jar,
                    jar == null || !archive ? pathInJar : pathInJar + "/" + fileName, result);
          }
        }
        default -> {
        }
      }
    }
  }

  private static void addRoot(File file, String dir, JarInfo jar, String pathInJar, List<ArtifactRootDescriptor> result) {
    DestinationInfo destination = jar == null ? new ExplodedDestinationInfo(dir) : new JarDestinationInfo(pathInJar, jar);
    ArtifactRootDescriptor descriptor = new ArtifactRootDescriptor(file, destination);
    if (jar != null) jar.addContent(pathInJar, descriptor);
    result.add(descriptor);
  }

  @Nullable
  private JpsArtifact findArtifact(String name) {
    for (JpsArtifact artifact : ((JpsSerializationManager.LoadedModel)myModel).getArtifacts()) {
      if (artifact.getName().equals(name)) return artifact;
    }
    return null;
  }
}
