// Host stand-in: receives properties files with their bundle names; false stops the walk.
package com.intellij.lang.properties;

import com.intellij.lang.properties.psi.PropertiesFile;

public interface PropertiesFileProcessor {
  boolean process(String baseName, PropertiesFile propertiesFile);
}
