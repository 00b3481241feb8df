package org.jetbrains.plugins.gradle.model.data;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * An archive a build project makes: its name, where it is written and the text of its manifest.
 */
public class Jar {
  @NotNull private final String myName;
  @Nullable private File myArchivePath;
  @Nullable private String myManifestContent;

  public Jar(@NotNull String name) {
    myName = name;
  }

  @NotNull
  public String getName() {
    return myName;
  }

  @Nullable
  public File getArchivePath() {
    return myArchivePath;
  }

  public void setArchivePath(@Nullable File archivePath) {
    myArchivePath = archivePath;
  }

  @Nullable
  public String getManifestContent() {
    return myManifestContent;
  }

  public void setManifestContent(@Nullable String manifestContent) {
    myManifestContent = manifestContent;
  }
}
