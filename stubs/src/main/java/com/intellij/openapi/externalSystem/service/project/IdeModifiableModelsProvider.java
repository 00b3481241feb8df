// Host stand-in: the changeable models an import works on (modules' facets and order entries, artifacts); commit()
// makes the changes the project's.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface IdeModifiableModelsProvider {
  @Nullable
  Module findIdeModule(@NotNull String ideModuleName);

  @NotNull
  Module[] getModules();

  @NotNull
  OrderEntry[] getOrderEntries(@NotNull Module module);

  @NotNull
  ModifiableFacetModel getModifiableFacetModel(Module module);

  @NotNull
  ModifiableRootModel getModifiableRootModel(Module module);

  @NotNull
  ModifiableArtifactModel getModifiableArtifactModel();

  @NotNull
  PackagingElementResolvingContext getPackagingElementResolvingContext();

  void commit();
}
