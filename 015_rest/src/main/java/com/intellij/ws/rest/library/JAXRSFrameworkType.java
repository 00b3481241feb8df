/*
 * Declares the JAX-RS framework type under the id "JAXRS", bound to JAXRSLibraryType, with its
 * display name read from RSBundle and placed in the Java EE framework group.
 */
package com.intellij.ws.rest.library;

import com.intellij.framework.FrameworkGroup;
import com.intellij.javaee.framework.JavaeeFrameworkGroup;
import com.intellij.ws.rest.RSBundle;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JAXRSFrameworkType extends WebServicesFrameworkType {

  public JAXRSFrameworkType() {
    super("JAXRS", JAXRSLibraryType.class);
  }

  @NotNull
  @Override
  public String getPresentableName() {
    return RSBundle.message("restful.service.display.name");
  }

  @Nullable
  @Override
  public FrameworkGroup<?> getParentGroup() {
    return JavaeeFrameworkGroup.INSTANCE;
  }
}
