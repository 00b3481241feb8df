// Host stand-in: the exploded web application artifact type.
package com.intellij.javaee.ui.packaging;

public class ExplodedWarArtifactType extends WebApplicationArtifactType {
  public ExplodedWarArtifactType() {
    super("exploded-war", "Web Application: Exploded");
  }
}
