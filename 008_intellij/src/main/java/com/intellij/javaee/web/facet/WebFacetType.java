package com.intellij.javaee.web.facet;

import com.intellij.facet.Facet;
import com.intellij.javaee.facet.JavaeeFacetType;
import com.intellij.javaee.web.artifact.WebArtifactUtil;
import com.intellij.openapi.module.Module;
import com.intellij.packaging.artifacts.ArtifactType;

import java.util.Arrays;
import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The kind of the web facet: makes web facets and names the artifacts and the archive folders they are packaged in.
 */
public class WebFacetType extends JavaeeFacetType<WebFacet, WebFacetConfiguration> {
  private static final WebFacetType INSTANCE = new WebFacetType();

  private WebFacetType() {
    super(WebFacet.ID, "Web");
  }

  public static WebFacetType getInstance() {
    return INSTANCE;
  }

  @Override
  public WebFacetConfiguration createDefaultConfiguration() {
    return new WebFacetConfiguration();
  }

  @Override
  public WebFacet createFacet(@NotNull Module module, String name, @NotNull WebFacetConfiguration configuration, @Nullable Facet underlyingFacet) {
    return new WebFacet(this, module, name, configuration);
  }

  @NotNull
  @Override
  public Collection<? extends ArtifactType> getArtifactTypes() {
    return Arrays.asList(getArchiveArtifactType(), getExplodedArtifactType());
  }

  @NotNull
  public ArtifactType getArchiveArtifactType() {
    return WebArtifactUtil.getInstance().getWarArtifactType();
  }

  @NotNull
  public ArtifactType getExplodedArtifactType() {
    return WebArtifactUtil.getInstance().getExplodedWarArtifactType();
  }

  /** Where the module's classes go in the archive. */
  @NotNull
  public String getDefaultUriForDirectory() {
    return "WEB-INF/classes";
  }

  /** Where the libraries go in the archive. */
  @NotNull
  public String getDefaultUriForJar() {
    return "WEB-INF/lib";
  }
}
