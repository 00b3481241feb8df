// Host stand-in: the modules of a project, read from .idea/modules.xml and the .iml files it names; a project
// folder without modules.xml is one module with the folder's name.
package com.intellij.openapi.module;

import com.intellij.openapi.module.impl.ModuleImpl;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModuleManager {
  private static final Key<ModuleManager> KEY = Key.create("ModuleManager");
  private final Module[] myModules;
  private final Map<Module, String[]> myGroupPaths = new HashMap<>();

  private ModuleManager(@NotNull Project project) {
    List<Module> modules = new ArrayList<>();
    File base = new File(project.getBasePath());
    File modulesXml = new File(base, Project.DIRECTORY_STORE_FOLDER + "/modules.xml");
    if (modulesXml.isFile()) {
      try {
        Element root = new SAXBuilder().build(modulesXml).getRootElement();
        for (Object component : root.getChildren("component")) {
          Element list = ((Element)component).getChild("modules");
          if (list == null) continue;
          for (Object o : list.getChildren("module")) {
            // Only $PROJECT_DIR$ is expanded in the path; the platform expands other path macros
            // too.
            String path = ((Element)o).getAttributeValue("filepath").replace("$PROJECT_DIR$", base.getPath());
            Module module = new ModuleImpl(project, new File(path));
            modules.add(module);
            String group = ((Element)o).getAttributeValue("group");
            if (group != null) myGroupPaths.put(module, group.split("/"));
          }
        }
      }
      catch (Exception e) {
        throw new IllegalStateException("Cannot read " + modulesXml, e);
      }
    }
    else {
      modules.add(new ModuleImpl(project, new File(base, base.getName() + ".iml")));
    }
    myModules = modules.toArray(new Module[0]);
  }

  /**
   * Built once per project from the files on disk and never reread, unlike the platform's manager,
   * whose modules follow changes.
   */
  @NotNull
  public static synchronized ModuleManager getInstance(@NotNull Project project) {
    ModuleManager manager = project.getUserData(KEY);
    if (manager == null) {
      manager = new ModuleManager(project);
      project.putUserData(KEY, manager);
    }
    return manager;
  }

  @NotNull
  public Module[] getModules() {
    return myModules.clone();
  }

  @Nullable
  public Module findModuleByName(@NotNull String name) {
    for (Module module : myModules) {
      if (module.getName().equals(name)) return module;
    }
    return null;
  }

  /** The module's group and the groups around it, outermost first (modules.xml's group="a/b"); null outside groups. */
  @Nullable
  public String[] getModuleGroupPath(@NotNull Module module) {
    return myGroupPaths.get(module);
  }
}
