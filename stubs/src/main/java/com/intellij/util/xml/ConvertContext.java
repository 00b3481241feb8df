// Host stand-in: where a value is converted: the element it belongs to.
package com.intellij.util.xml;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ConvertContext {
  private final DomElement myInvocationElement;

  /**
   * Public here, unlike the platform's ConvertContext, which is abstract and made by the
   * framework.
   */
  public ConvertContext(@NotNull DomElement invocationElement) {
    myInvocationElement = invocationElement;
  }

  @NotNull
  public DomElement getInvocationElement() {
    return myInvocationElement;
  }

  @Nullable
  public Project getProject() {
    return myInvocationElement.getXmlTag() == null ? null : myInvocationElement.getXmlTag().getProject();
  }

  @Nullable
  public Module getModule() {
    return myInvocationElement.getModule();
  }
}
