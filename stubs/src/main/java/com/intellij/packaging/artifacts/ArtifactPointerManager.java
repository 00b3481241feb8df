// Host stand-in: makes pointers that find the project's artifact of a name when asked.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ArtifactPointerManager {
  private final Project myProject;

  private ArtifactPointerManager(Project project) {
    myProject = project;
  }

  @NotNull
  public static ArtifactPointerManager getInstance(@NotNull Project project) {
    return new ArtifactPointerManager(project);
  }

  @NotNull
  public ArtifactPointer createPointer(@NotNull String name) {
    return new NamedPointer(myProject, name);
  }

  private static final class NamedPointer implements ArtifactPointer {
    private final Project myProject;
    private final String myName;

    NamedPointer(Project project, String name) {
      myProject = project;
      myName = name;
    }

    @NotNull
    @Override
    public String getArtifactName() {
      return myName;
    }

    @Nullable
    @Override
    public Artifact getArtifact() {
      // The name is looked up on each call, so a renamed artifact is lost, while the platform's
      // pointer follows a rename.
      return ArtifactManager.getInstance(myProject).findArtifact(myName);
    }

    @Override
    public boolean equals(Object o) {
      return o instanceof NamedPointer && myProject.equals(((NamedPointer)o).myProject) && myName.equals(((NamedPointer)o).myName);
    }

    @Override
    public int hashCode() {
      return myName.hashCode();
    }
  }
}
