package org.jetbrains.plugins.gradle.model.data;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A web application archive a build project makes: its web application folder, its descriptor, the resources it
 * holds and the class path it packs.
 */
public class War extends Jar {
  @NotNull private final File myWebAppDir;
  @Nullable private File myWebXml;
  @NotNull private List<WebResource> myWebResources = Collections.emptyList();
  @NotNull private Set<File> myClasspath = Collections.emptySet();

  public War(@NotNull String name, @NotNull File webAppDir) {
    super(name);
    myWebAppDir = webAppDir;
  }

  @NotNull
  public File getWebAppDir() {
    return myWebAppDir;
  }

  /** The descriptor the build script names; null for the one in the web application folder. */
  @Nullable
  public File getWebXml() {
    return myWebXml;
  }

  public void setWebXml(@Nullable File webXml) {
    myWebXml = webXml;
  }

  @NotNull
  public List<WebResource> getWebResources() {
    return myWebResources;
  }

  public void setWebResources(@NotNull List<WebResource> webResources) {
    myWebResources = webResources;
  }

  @NotNull
  public Set<File> getClasspath() {
    return myClasspath;
  }

  public void setClasspath(@NotNull Set<File> classpath) {
    myClasspath = classpath;
  }
}
