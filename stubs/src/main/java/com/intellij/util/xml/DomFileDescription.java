// Host stand-in: describes a kind of XML file read through a typed model (extension point dom.fileDescription): the
// root class and the root tag's name.
package com.intellij.util.xml;

import com.intellij.openapi.extensions.ExtensionPointName;
import org.jetbrains.annotations.NotNull;

public class DomFileDescription<T> {
  public static final ExtensionPointName<DomFileDescription<?>> EP_NAME = ExtensionPointName.create("com.intellij.dom.fileDescription");

  private final Class<T> myRootElementClass;
  private final String myRootTagName;

  public DomFileDescription(@NotNull Class<T> rootElementClass, @NotNull String rootTagName) {
    myRootElementClass = rootElementClass;
    myRootTagName = rootTagName;
  }

  @NotNull
  public Class<T> getRootElementClass() {
    return myRootElementClass;
  }

  @NotNull
  public String getRootTagName() {
    return myRootTagName;
  }
}
