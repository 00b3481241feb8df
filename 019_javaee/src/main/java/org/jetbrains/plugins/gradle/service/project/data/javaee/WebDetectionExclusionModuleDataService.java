/*
 * Excludes the content roots of imported Gradle modules from web framework detection. During
 * import, each module node owned by Gradle is matched to its IDE module by internal name. Each
 * content root of that module is added to the project's detection exclusion configuration for the
 * web framework type.
 */
package org.jetbrains.plugins.gradle.service.project.data.javaee;

import com.intellij.framework.detection.DetectionExcludesConfiguration;
import com.intellij.javaee.web.framework.WebFrameworkType;
import com.intellij.openapi.externalSystem.model.DataNode;
import com.intellij.openapi.externalSystem.model.Key;
import com.intellij.openapi.externalSystem.model.ProjectKeys;
import com.intellij.openapi.externalSystem.model.project.ModuleData;
import com.intellij.openapi.externalSystem.model.project.ProjectData;
import com.intellij.openapi.externalSystem.service.project.IdeModifiableModelsProvider;
import com.intellij.openapi.externalSystem.service.project.manage.AbstractProjectDataService;
import com.intellij.openapi.externalSystem.util.Order;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.roots.ModifiableRootModel;
import com.intellij.openapi.vfs.VirtualFile;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.gradle.util.GradleConstants;

/**
 * Disables 'Web Framework' detection for the content roots of imported Gradle modules.
 */
@Order(Integer.MIN_VALUE + 4)
public class WebDetectionExclusionModuleDataService extends AbstractProjectDataService<ModuleData, Module> {

  @NotNull
  @Override
  public Key<ModuleData> getTargetDataKey() {
    return ProjectKeys.MODULE;
  }

  @Override
  public void importData(@NotNull Collection<DataNode<ModuleData>> toImport,
                         @Nullable ProjectData projectData,
                         @NotNull Project project,
                         @NotNull IdeModifiableModelsProvider modelsProvider) {
    if (toImport.isEmpty()) {
      return;
    }

    for (DataNode<ModuleData> node : toImport) {
      final ModuleData moduleData = node.getData();
      // Nodes owned by other external systems are skipped, so only Gradle modules get exclusions.
      if (!GradleConstants.SYSTEM_ID.equals(moduleData.getOwner())) {
        continue;
      }

      String moduleName = moduleData.getInternalName();
      // Null when no IDE module carries this internal name; null and disposed modules are skipped.
      final Module module = modelsProvider.findIdeModule(moduleName);
      if (module == null || module.isDisposed()) {
        continue;
      }

      // Content roots come from the provider's modifiable root model, not from a committed model.
      ModifiableRootModel rootModel = modelsProvider.getModifiableRootModel(module);
      for (final VirtualFile root : rootModel.getContentRoots()) {
        // The exclusion covers only the web framework type, so detection of other frameworks under
        // the root is unaffected.
        DetectionExcludesConfiguration.getInstance(module.getProject()).addExcludedFile(root, WebFrameworkType.getInstance());
      }

    }
  }
}
