// Host stand-in: the data of an imported module: its names, coordinates, output folders and built artifacts.
package com.intellij.openapi.externalSystem.model.project;

import com.intellij.openapi.externalSystem.model.ProjectSystemId;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class ModuleData implements ExternalEntityData {
  private final ProjectSystemId myOwner;
  private final String myExternalName;
  private final String myInternalName;
  private final Map<ExternalSystemSourceType, String> myCompileOutputPaths = new EnumMap<>(ExternalSystemSourceType.class);
  private String myGroup;
  private String myVersion;
  private List<File> myArtifacts = Collections.emptyList();

  /** The internal name is the name of the module in the project. */
  public ModuleData(@NotNull ProjectSystemId owner, @NotNull String externalName, @NotNull String internalName) {
    // The platform's ModuleData constructor also takes an id, a type id and two paths, and does
    // not take the internal name as this one does.
    myOwner = owner;
    myExternalName = externalName;
    myInternalName = internalName;
  }

  @NotNull
  @Override
  public ProjectSystemId getOwner() {
    return myOwner;
  }

  @NotNull
  public String getExternalName() {
    return myExternalName;
  }

  @NotNull
  public String getInternalName() {
    return myInternalName;
  }

  @Nullable
  public String getGroup() {
    return myGroup;
  }

  public void setGroup(@Nullable String group) {
    myGroup = group;
  }

  @Nullable
  public String getVersion() {
    return myVersion;
  }

  public void setVersion(@Nullable String version) {
    myVersion = version;
  }

  @Nullable
  public String getCompileOutputPath(@NotNull ExternalSystemSourceType type) {
    return myCompileOutputPaths.get(type);
  }

  public void setCompileOutputPath(@NotNull ExternalSystemSourceType type, @Nullable String path) {
    myCompileOutputPaths.put(type, path);
  }

  @NotNull
  public List<File> getArtifacts() {
    return myArtifacts;
  }

  public void setArtifacts(@NotNull List<File> artifacts) {
    myArtifacts = artifacts;
  }
}
