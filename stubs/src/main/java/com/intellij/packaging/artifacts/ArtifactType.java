// Host stand-in: a kind of artifact; the kinds are registered at the packaging.artifactType extension point.
package com.intellij.packaging.artifacts;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lacks IntelliJ's abstract getIcon and createRootElement, so subclasses need only an id and
 * title.
 */
public abstract class ArtifactType {
  public static final ExtensionPointName<ArtifactType> EP_NAME = ExtensionPointName.create("com.intellij.packaging.artifactType");

  private final String myId;
  private final String myTitle;

  protected ArtifactType(@NotNull String id, @NotNull String title) {
    myId = id;
    myTitle = title;
  }

  @NotNull
  public final String getId() {
    return myId;
  }

  @NotNull
  public String getPresentableName() {
    return myTitle;
  }

  @Nullable
  public static ArtifactType findById(@NotNull String id) {
    for (ArtifactType type : EP_NAME.getExtensionList()) {
      if (id.equals(type.getId())) return type;
    }
    return null;
  }
}
