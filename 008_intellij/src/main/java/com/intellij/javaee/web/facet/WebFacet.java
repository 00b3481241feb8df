/*
 * Keeps a web facet's state in memory: web roots stored as URL plus web path, web source root
 * URLs, and a descriptor container. The lists only grow through the add methods and are handed out
 * as read-only views, so callers see later additions but cannot change them.
 */
package com.intellij.javaee.web.facet;

import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.javaee.facet.JavaeeFacet;
import com.intellij.javaee.web.WebRoot;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.util.descriptors.ConfigFileContainer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * A web application in a module: its web roots (folders mapped to paths of the application), its source roots and
 * its deployment descriptors.
 */
public class WebFacet extends JavaeeFacet {
  /**
   * The type id that getInstances uses to find a module's web facets.
   */
  public static final FacetTypeId<WebFacet> ID = new FacetTypeId<>("web");

  private final List<WebRoot> myWebRoots = new ArrayList<>();
  private final List<String> myWebSourceRootUrls = new ArrayList<>();
  private final ConfigFileContainer myDescriptorsContainer = new ConfigFileContainer();

  public WebFacet(@NotNull WebFacetType type, @NotNull Module module, @NotNull String name, @NotNull WebFacetConfiguration configuration) {
    super(type, module, name, configuration);
  }

  @NotNull
  public static Collection<WebFacet> getInstances(@NotNull Module module) {
    return FacetManager.getInstance(module).getFacetsByType(ID);
  }

  @NotNull
  public List<WebRoot> getWebRoots() {
    // Roots stay in insertion order, which WebUtil depends on: the first root holding a file or
    // path wins.
    return Collections.unmodifiableList(myWebRoots);
  }

  public void addWebRoot(@NotNull VirtualFile directory, @NotNull String relativePath) {
    // Only the URL is stored, so the root survives when the folder is deleted, and WebRoot.getFile
    // then returns null.
    myWebRoots.add(new WebRoot(directory.getUrl(), relativePath));
  }

  public void addWebSourceRoot(@NotNull String url) {
    myWebSourceRootUrls.add(url);
  }

  @NotNull
  public List<String> getWebSourceRootUrls() {
    return Collections.unmodifiableList(myWebSourceRootUrls);
  }

  @NotNull
  public ConfigFileContainer getDescriptorsContainer() {
    return myDescriptorsContainer;
  }
}
