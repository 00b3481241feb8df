// Host stand-in: an artifact read from the project files, with its layout's root element.
package com.intellij.packaging.impl.artifacts;

import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactType;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArtifactImpl implements Artifact {
  private final String myName;
  private final ArtifactType myType;
  private final String myOutputPath;
  private final Element myRootElement;

  public ArtifactImpl(@NotNull String name, @Nullable ArtifactType type, @Nullable String outputPath, @NotNull Element rootElement) {
    myName = name;
    myType = type;
    myOutputPath = outputPath;
    myRootElement = rootElement;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  @Override
  public ArtifactType getArtifactType() {
    return myType;
  }

  @Nullable
  @Override
  public String getOutputPath() {
    return myOutputPath;
  }

  @Nullable
  @Override
  public String getOutputFilePath() {
    if (myOutputPath == null) return null;
    return "archive".equals(myRootElement.getAttributeValue("id")) ? myOutputPath + "/" + myRootElement.getAttributeValue("name") : myOutputPath;
  }

  /**
   * Gives the raw XML of the root, where the platform's artifact gives a packaging element.
   */
  @NotNull
  public Element getRootElement() {
    return myRootElement;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof ArtifactImpl && myName.equals(((ArtifactImpl)o).myName);
  }

  @Override
  public int hashCode() {
    return myName.hashCode();
  }
}
