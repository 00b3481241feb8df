// Host stand-in: the changeable models of a project's modules, facets and artifacts, made when first asked for.
package com.intellij.openapi.externalSystem.service.project;

import com.intellij.facet.Facet;
import com.intellij.facet.FacetManager;
import com.intellij.facet.FacetTypeId;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.roots.ModuleRootManager;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ui.configuration.FacetsProvider;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.packaging.artifacts.ModifiableArtifactModel;
import com.intellij.packaging.elements.PackagingElementResolvingContext;
import com.intellij.packaging.impl.artifacts.ModifiableArtifactModelImpl;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IdeModifiableModelsProviderImpl implements IdeModifiableModelsProvider {
  private final Project myProject;
  private final Map<Module, ModifiableFacetModel> myFacetModels = new LinkedHashMap<>();
  private final Map<Module, ModifiableRootModel> myRootModels = new LinkedHashMap<>();
  private ModifiableArtifactModel myArtifactModel;

  public IdeModifiableModelsProviderImpl(@NotNull Project project) {
    myProject = project;
  }

  @Nullable
  @Override
  public Module findIdeModule(@NotNull String ideModuleName) {
    return ModuleManager.getInstance(myProject).findModuleByName(ideModuleName);
  }

  @NotNull
  @Override
  public Module[] getModules() {
    return ModuleManager.getInstance(myProject).getModules();
  }

  @NotNull
  @Override
  public OrderEntry[] getOrderEntries(@NotNull Module module) {
    return ModuleRootManager.getInstance(module).getOrderEntries();
  }

  @NotNull
  @Override
  public ModifiableFacetModel getModifiableFacetModel(Module module) {
    return myFacetModels.computeIfAbsent(module, m -> FacetManager.getInstance(m).createModifiableModel());
  }

  /** The module's roots as they are when first asked for. */
  @NotNull
  @Override
  public ModifiableRootModel getModifiableRootModel(Module module) {
    // This is a snapshot of the content and source roots with no way to change them, unlike the
    // platform's changeable root model, and commit() never commits it.
    return myRootModels.computeIfAbsent(module, m -> {
      ModuleRootManager roots = ModuleRootManager.getInstance(m);
      VirtualFile[] contentRoots = roots.getContentRoots();
      String[] sourceRootUrls = roots.getSourceRootUrls(false);
      String[] allSourceRootUrls = roots.getSourceRootUrls(true);
      return new ModifiableRootModel() {
        @NotNull
        @Override
        public VirtualFile[] getContentRoots() {
          return contentRoots;
        }

        @NotNull
        @Override
        public String[] getSourceRootUrls(boolean includingTests) {
          return includingTests ? allSourceRootUrls : sourceRootUrls;
        }
      };
    });
  }

  @NotNull
  @Override
  public ModifiableArtifactModel getModifiableArtifactModel() {
    if (myArtifactModel == null) myArtifactModel = new ModifiableArtifactModelImpl(myProject);
    return myArtifactModel;
  }

  /** Facets are looked up in the facet models being changed. */
  @NotNull
  @Override
  public PackagingElementResolvingContext getPackagingElementResolvingContext() {
    return new PackagingElementResolvingContext() {
      @NotNull
      @Override
      public Project getProject() {
        return myProject;
      }

      @NotNull
      @Override
      public FacetsProvider getFacetsProvider() {
        return new FacetsProvider() {
          @NotNull
          @Override
          public <F extends Facet> Collection<F> getFacetsByType(@NotNull Module module, @NotNull FacetTypeId<F> type) {
            return getModifiableFacetModel(module).getFacetsByType(type);
          }
        };
      }
    };
  }

  @Override
  public void commit() {
    // Only facet and artifact models are committed here. The platform's provider also commits the
    // module and root models it handed out.
    for (ModifiableFacetModel model : new ArrayList<>(myFacetModels.values())) model.commit();
    if (myArtifactModel != null) myArtifactModel.commit();
  }
}
