/*
 * Builds a test project on disk and opens it with a web facet. layOut() writes the project and
 * module files plus any listed paths. open() loads the project and attaches the facet, and file()
 * maps a path to its virtual file. open() creates a new project on each call, so a test can open
 * the same folder twice to read back what was saved.
 */
package com.intellij.javaee.web;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.javaee.web.facet.WebFacet;
import com.intellij.javaee.web.facet.WebFacetType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** A project folder with one module "web" whose folder web/ is a web facet's root "/". */
final class WebProjectFixture {
  static void layOut(Path dir, String... files) throws IOException {
    Files.createDirectories(dir.resolve(".idea"));
    // The project lists one module, web.iml, whose content root is the project folder with src as
    // its source folder.
    Files.writeString(dir.resolve(".idea/modules.xml"),
                      "<project version=\"4\"><component name=\"ProjectModuleManager\"><modules>" +
                      "<module fileurl=\"file://$PROJECT_DIR$/web.iml\" filepath=\"$PROJECT_DIR$/web.iml\"/></modules></component></project>");
    Files.writeString(dir.resolve("web.iml"),
                      "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"NewModuleRootManager\">" +
                      "<content url=\"file://$MODULE_DIR$\"><sourceFolder url=\"file://$MODULE_DIR$/src\" isTestSource=\"false\"/></content>" +
                      "</component></module>");
    for (String file : files) {
      Path path = dir.resolve(file);
      Files.createDirectories(path.getParent());
      // A trailing '/' makes a folder and anything else makes an empty file. Parent folders are
      // created first either way.
      if (file.endsWith("/")) Files.createDirectories(path);
      else Files.writeString(path, "");
    }
  }

  /** Opens the project and gives its module a web facet with the folder web/ at "/". */
  static WebFacet open(Path dir) {
    Project project = new ProjectImpl(dir);
    Module module = ModuleManager.getInstance(project).getModules()[0];
    WebFacet facet = WebFacetType.getInstance().createFacet(module, "Web", WebFacetType.getInstance().createDefaultConfiguration(), null);
    facet.addWebRoot(file(dir.resolve("web")), "/");
    // The facet becomes part of the module only when the modifiable model is committed.
    ModifiableFacetModel model = FacetManager.getInstance(module).createModifiableModel();
    model.addFacet(facet);
    model.commit();
    return facet;
  }

  static VirtualFile file(Path path) {
    return LocalFileSystem.getInstance().findFileByIoFile(path.toFile());
  }
}
