// Host stand-in: the artifacts of a project, read from its .idea/artifacts/*.xml files ($PROJECT_DIR$ is the
// project folder).
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;
import com.intellij.packaging.impl.artifacts.ArtifactImpl;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ArtifactManager {
  private final Project myProject;

  private ArtifactManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static ArtifactManager getInstance(@NotNull Project project) {
    // A new manager is made on each call, while the platform keeps one per project.
    return new ArtifactManager(project);
  }

  @NotNull
  public List<Artifact> getArtifacts() {
    List<Artifact> result = new ArrayList<>();
    String basePath = myProject.getBasePath();
    // The files are read again on each call, and artifacts committed through a modifiable model
    // are not listed, unlike the platform.
    File[] files = basePath == null ? null : new File(basePath, Project.DIRECTORY_STORE_FOLDER + "/artifacts").listFiles((d, n) -> n.endsWith(".xml"));
    if (files == null) return result;
    Arrays.sort(files);
    for (File file : files) {
      try {
        for (Object o : new SAXBuilder().build(file).getRootElement().getChildren("artifact")) {
          Element artifact = (Element)o;
          String outputPath = artifact.getChildTextTrim("output-path");
          result.add(new ArtifactImpl(artifact.getAttributeValue("name"), ArtifactType.findById(String.valueOf(artifact.getAttributeValue("type"))),
                                      outputPath == null ? null : outputPath.replace("$PROJECT_DIR$", basePath), artifact.getChild("root")));
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot read " + file, e);
      }
    }
    return result;
  }

  @Nullable
  public Artifact findArtifact(@NotNull String name) {
    for (Artifact artifact : getArtifacts()) {
      if (artifact.getName().equals(name)) return artifact;
    }
    return null;
  }
}
