// Host stand-in: the artifacts made in a project, kept in memory (the artifacts of the project files are read by
// ArtifactManager); a modifiable model starts from them and commit() makes its artifacts the project's.
package com.intellij.packaging.impl.artifacts;

import com.intellij.javaee.artifact.JavaeeArtifactUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.packaging.artifacts.Artifact;
import com.intellij.packaging.artifacts.ArtifactProperties;
import com.intellij.packaging.artifacts.ArtifactPropertiesProvider;
import com.intellij.packaging.artifacts.ArtifactType;
import com.intellij.packaging.artifacts.ModifiableArtifact;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.CompositePackagingElement;
import com.intellij.packaging.impl.elements.ArchivePackagingElement;
import com.intellij.packaging.impl.elements.ArtifactRootElementImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifiableArtifactModelImpl implements ModifiableArtifactModel {
  private static final Key<List<Artifact>> ARTIFACTS = Key.create("ModifiableArtifactModelImpl.artifacts");
  private final Project myProject;
  private final List<Artifact> myArtifacts;

  public ModifiableArtifactModelImpl(@NotNull Project project) {
    myProject = project;
    myArtifacts = new ArrayList<>(getArtifacts(project));
  }

  /** The artifacts committed in the project. */
  @NotNull
  public static List<Artifact> getArtifacts(@NotNull Project project) {
    List<Artifact> artifacts = project.getUserData(ARTIFACTS);
    return artifacts == null ? Collections.emptyList() : artifacts;
  }

  @NotNull
  @Override
  public Collection<? extends Artifact> getAllArtifactsIncludingInvalid() {
    return Collections.unmodifiableList(myArtifacts);
  }

  @Nullable
  @Override
  public Artifact findArtifact(@NotNull String name) {
    for (Artifact artifact : myArtifacts) {
      if (artifact.getName().equals(name)) return artifact;
    }
    return null;
  }

  @NotNull
  @Override
  public ModifiableArtifact addArtifact(@NotNull String name, @NotNull ArtifactType artifactType) {
    CompositePackagingElement<?> root = JavaeeArtifactUtil.getInstance().isArchive(artifactType)
                                        ? new ArchivePackagingElement(name) : new ArtifactRootElementImpl();
    MemoryArtifact artifact = new MemoryArtifact(name, artifactType, root);
    myArtifacts.add(artifact);
    return artifact;
  }

  @NotNull
  @Override
  public ModifiableArtifact getOrCreateModifiableArtifact(@NotNull Artifact artifact) {
    // Only artifacts added through a model qualify, and an artifact read from the project files
    // throws here, while the platform gives a modifiable copy of any artifact.
    if (artifact instanceof MemoryArtifact) return (MemoryArtifact)artifact;
    throw new IllegalArgumentException("Not an artifact made in the project: " + artifact.getName());
  }

  @Override
  public void removeArtifact(@NotNull Artifact artifact) {
    myArtifacts.remove(artifact);
  }

  @Override
  public void commit() {
    myProject.putUserData(ARTIFACTS, Collections.unmodifiableList(new ArrayList<>(myArtifacts)));
  }

  private static final class MemoryArtifact implements ModifiableArtifact {
    private final String myName;
    private final ArtifactType myType;
    private final CompositePackagingElement<?> myRoot;
    private final Map<String, ArtifactProperties<?>> myProperties = new HashMap<>();
    /**
     * Starts null, while the platform's model gives a new artifact the default output folder.
     */
    private String myOutputPath;

    MemoryArtifact(String name, ArtifactType type, CompositePackagingElement<?> root) {
      myName = name;
      myType = type;
      myRoot = root;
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
      return myRoot instanceof ArchivePackagingElement ? myOutputPath + "/" + ((ArchivePackagingElement)myRoot).getArchiveFileName() : myOutputPath;
    }

    @NotNull
    @Override
    public CompositePackagingElement<?> getRootElement() {
      return myRoot;
    }

    @Override
    public void setOutputPath(@Nullable String outputPath) {
      myOutputPath = outputPath;
    }

    @Override
    public void setProperties(@NotNull ArtifactPropertiesProvider provider, ArtifactProperties<?> properties) {
      myProperties.put(provider.getId(), properties);
    }

    @NotNull
    @Override
    public ArtifactProperties<?> getProperties(@NotNull ArtifactPropertiesProvider provider) {
      // Properties that were never set are made fresh on each call and not kept, so changes to
      // them are lost, while the platform keeps one object per provider.
      ArtifactProperties<?> properties = myProperties.get(provider.getId());
      return properties != null ? properties : provider.createProperties(myType);
    }

    @Override
    public String toString() {
      return "Artifact " + myName;
    }
  }
}
