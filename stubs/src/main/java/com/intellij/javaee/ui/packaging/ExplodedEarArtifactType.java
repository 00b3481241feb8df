// Host stand-in: the exploded enterprise application artifact type.
package com.intellij.javaee.ui.packaging;

public class ExplodedEarArtifactType extends JavaeeApplicationArtifactType {
  public ExplodedEarArtifactType() {
    super("exploded-ear", "Java EE Application: Exploded");
  }
}
