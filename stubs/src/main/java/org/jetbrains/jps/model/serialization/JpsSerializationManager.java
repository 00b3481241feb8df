// Replacement of the build model: loads a project's model from its folder: the artifacts of .idea/artifacts/*.xml
// with their layouts ($PROJECT_DIR$ is the project folder).
package org.jetbrains.jps.model.serialization;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.jps.model.JpsModel;
import org.jetbrains.jps.model.JpsProject;
import org.jetbrains.jps.model.artifact.JpsArtifact;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class JpsSerializationManager {
  private static final JpsSerializationManager ourInstance = new JpsSerializationManager();

  @NotNull
  public static JpsSerializationManager getInstance() {
    return ourInstance;
  }

  /**
   * This stub ignores optionsPath and reads only artifacts, whereas JPS also loads modules,
   * libraries and the global options found under optionsPath.
   */
  @NotNull
  public JpsModel loadModel(@NotNull String projectPath, @Nullable String optionsPath) throws IOException {
    String name = new File(projectPath).getName();
    List<JpsArtifact> artifacts = new ArrayList<>();
    File[] files = new File(projectPath, ".idea/artifacts").listFiles((d, n) -> n.endsWith(".xml"));
    if (files != null) {
      Arrays.sort(files);
      for (File file : files) {
        try {
          for (Object o : new SAXBuilder().build(file).getRootElement().getChildren("artifact")) {
            Element artifact = (Element)o;
            String outputPath = artifact.getChildTextTrim("output-path");
            artifacts.add(new LoadedArtifact(artifact.getAttributeValue("name"), outputPath == null ? null : expand(outputPath, projectPath),
                                             artifact.getChild("root"), projectPath));
          }
        }
        catch (JDOMException e) {
          throw new IOException(e);
        }
      }
    }
    List<JpsArtifact> result = Collections.unmodifiableList(artifacts);
    JpsProject project = () -> name;
    return new LoadedModel(project, result);
  }

  @NotNull
  public static String expand(@NotNull String path, @NotNull String projectPath) {
    return path.replace("$PROJECT_DIR$", projectPath);
  }

  /** A model with the artifacts it was loaded with. */
  public static final class LoadedModel implements JpsModel {
    private final JpsProject myProject;
    private final List<JpsArtifact> myArtifacts;

    LoadedModel(JpsProject project, List<JpsArtifact> artifacts) {
      myProject = project;
      myArtifacts = artifacts;
    }

    @NotNull
    @Override
    public JpsProject getProject() {
      return myProject;
    }

    @NotNull
    public List<JpsArtifact> getArtifacts() {
      return myArtifacts;
    }
  }

  /** An artifact with its layout's root element. */
  public static final class LoadedArtifact implements JpsArtifact {
    private final String myName;
    private final String myOutputPath;
    private final Element myRoot;
    private final String myProjectPath;

    LoadedArtifact(String name, String outputPath, Element root, String projectPath) {
      myName = name;
      myOutputPath = outputPath;
      myRoot = root;
      myProjectPath = projectPath;
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Nullable
    public String getOutputPath() {
      return myOutputPath;
    }

    @Nullable
    @Override
    public String getOutputFilePath() {
      if (myOutputPath == null) return null;
      return "archive".equals(myRoot.getAttributeValue("id")) ? myOutputPath + "/" + myRoot.getAttributeValue("name") : myOutputPath;
    }

    @NotNull
    public Element getRoot() {
      return myRoot;
    }

    @NotNull
    public String getProjectPath() {
      return myProjectPath;
    }
  }
}
