// Host stand-in: a plugin.xml file type registration (extension point fileType): the class, or the static field of
// it, that is the file type, with its name, language and extensions.
package com.intellij.openapi.fileTypes.impl;

import com.intellij.ide.plugins.PluginRegistry;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.util.xmlb.annotations.Attribute;

public class FileTypeBean {
  @Attribute("name")
  public String name;

  @Attribute("implementationClass")
  public String implementationClass;

  @Attribute("fieldName")
  public String fieldName;

  @Attribute("language")
  public String language;

  @Attribute("extensions")
  public String extensions;

  public FileType getFileType() {
    PluginRegistry registry = PluginRegistry.getInstance();
    Class<?> aClass = registry.loadClass(implementationClass);
    try {
      return fieldName != null ? (FileType)aClass.getField(fieldName).get(null) : (FileType)registry.instantiate(aClass, null);
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot get file type " + name, e);
    }
  }
}
