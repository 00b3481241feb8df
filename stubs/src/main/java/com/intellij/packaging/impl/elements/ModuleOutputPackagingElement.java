// Host stand-in: the compiled classes of a module in an artifact.
package com.intellij.packaging.impl.elements;

import com.intellij.packaging.elements.PackagingElement;
import com.intellij.packaging.elements.PackagingElementOutputKind;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;

public class ModuleOutputPackagingElement extends PackagingElement<Object> {
  private final String myModuleName;

  public ModuleOutputPackagingElement(@NotNull String moduleName) {
    myModuleName = moduleName;
  }

  @NotNull
  public String getModuleName() {
    return myModuleName;
  }

  @NotNull
  @Override
  public PackagingElementOutputKind getFilesKind(@NotNull PackagingElementResolvingContext context) {
    return PackagingElementOutputKind.DIRECTORIES_WITH_CLASSES;
  }

  @NotNull
  @Override
  protected String getKey() {
    return myModuleName;
  }
}
