// Host stand-in: the module a run configuration runs in, kept as <module name="..."/>.
package com.intellij.execution.configurations;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RunConfigurationModule {
  private final Project myProject;
  /**
   * Only the name is kept, so a renamed module is no longer found, while the platform class holds
   * a module pointer that follows the rename.
   */
  private String myModuleName;

  public RunConfigurationModule(@NotNull Project project) {
    myProject = project;
  }

  @NotNull
  public Project getProject() {
    return myProject;
  }

  @Nullable
  public Module getModule() {
    return myModuleName == null ? null : ModuleManager.getInstance(myProject).findModuleByName(myModuleName);
  }

  public void setModule(@Nullable Module module) {
    myModuleName = module == null ? null : module.getName();
  }

  @Nullable
  public String getModuleName() {
    return myModuleName;
  }

  public void readExternal(@NotNull Element element) {
    Element module = element.getChild("module");
    myModuleName = module == null ? null : module.getAttributeValue("name");
  }

  public void writeExternal(@NotNull Element element) {
    element.addContent(new Element("module").setAttribute("name", myModuleName == null ? "" : myModuleName));
  }
}
