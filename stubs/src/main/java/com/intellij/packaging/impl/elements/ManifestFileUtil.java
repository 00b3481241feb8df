// Host stand-in: where an archive's manifest lies.
package com.intellij.packaging.impl.elements;

public class ManifestFileUtil {
  public static final String MANIFEST_DIR_NAME = "META-INF";
  public static final String MANIFEST_FILE_NAME = "MANIFEST.MF";
}
