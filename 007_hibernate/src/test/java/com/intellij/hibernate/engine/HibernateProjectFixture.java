/*
 * Builds a one-module test project on disk for Hibernate facet tests. compileJar compiles the
 * given sources into lib/mapping.jar, and shop.iml lists that jar as the module library of the
 * single module that modules.xml declares. An empty hibernate.cfg.xml is also written. Every file
 * is written before a ProjectImpl is opened on dir. The config file then gets an in-memory tag
 * tree of session-factory tags, and a committed facet model registers a Hibernate facet that
 * points at that file.
 */
package com.intellij.hibernate.engine;

import com.intellij.facet.FacetManager;
import com.intellij.facet.ModifiableFacetModel;
import com.intellij.hibernate.facet.HibernateFacet;
import com.intellij.ide.highlighter.XmlFileType;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.impl.source.xml.XmlFileImpl;
import com.intellij.psi.impl.source.xml.XmlTagImpl;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;

/**
 * A project folder with a module "shop" whose module library is a jar of the given classes (compiled from the given
 * sources), and a mapping facet whose configuration declares session factories of the given names.
 */
public final class HibernateProjectFixture {
  public static HibernateFacet facet(Path dir, Map<String, String> librarySources, String... sessionFactories) throws IOException {
    Path jar = dir.resolve("lib/mapping.jar");
    compileJar(dir.resolve("lib-src"), jar, librarySources);
    Files.createDirectories(dir.resolve(".idea"));
    // Matches the output URL written into shop.iml.
    Files.createDirectories(dir.resolve("out/production/shop"));
    Files.writeString(dir.resolve(".idea/modules.xml"), "<project version=\"4\"><component name=\"ProjectModuleManager\"><modules>" +
      "<module filepath=\"$PROJECT_DIR$/shop.iml\"/></modules></component></project>");
    Files.writeString(dir.resolve("shop.iml"), "<module type=\"JAVA_MODULE\" version=\"4\"><component name=\"NewModuleRootManager\">" +
      "<output url=\"file://$MODULE_DIR$/out/production/shop\"/><content url=\"file://$MODULE_DIR$\"/>" +
      "<orderEntry type=\"module-library\"><library><CLASSES><root url=\"jar://$MODULE_DIR$/lib/mapping.jar!/\"/></CLASSES></library>" +
      "</orderEntry></component></module>");
    // Written empty only so that a VirtualFile exists for it; the session-factory tags come from
    // the XmlTagImpl tree built below, not from disk.
    Path config = Files.writeString(dir.resolve("hibernate.cfg.xml"), "");

    // modules.xml lists exactly one module, shop, so index 0 is that module.
    Module module = ModuleManager.getInstance(new ProjectImpl(dir)).getModules()[0];
    XmlTagImpl root = new XmlTagImpl("hibernate-configuration");
    // Adds one session-factory tag per name, in argument order. Duplicate names give duplicate
    // tags, and with no names the root has no children.
    for (String name : sessionFactories) root.addSubTag(new XmlTagImpl("session-factory").addAttribute("name", name));
    VirtualFile configFile = LocalFileSystem.getInstance().findFileByIoFile(config.toFile());
    new XmlFileImpl(module.getProject(), configFile, XmlFileType.INSTANCE, root);
    HibernateFacet facet = new HibernateFacet(module, "Hibernate");
    // Registers the config file's URL under CONFIG_META_DATA so that the facet's descriptor
    // configuration lists it.
    facet.getDescriptorsContainer().getConfiguration().addConfigFile(HibernateFacet.CONFIG_META_DATA, configFile.getUrl());
    ModifiableFacetModel model = FacetManager.getInstance(module).createModifiableModel();
    model.addFacet(facet);
    // The facet becomes visible through FacetManager only once the modifiable model is committed.
    model.commit();
    return facet;
  }

  /**
   * Writes each source under sourceDir by package path, compiles them all into sourceDir/classes
   * and packs every regular file there into the jar. For example, key "com.shop.Item" becomes
   * lib-src/com/shop/Item.java, whose class becomes jar entry "com/shop/Item.class".
   */
  private static void compileJar(Path sourceDir, Path jar, Map<String, String> sources) throws IOException {
    Path classes = sourceDir.resolve("classes");
    Files.createDirectories(classes);
    List<String> arguments = new ArrayList<>(List.of("-d", classes.toString()));
    for (Map.Entry<String, String> source : sources.entrySet()) {
      // Keys are fully qualified class names, so each dot becomes a folder.
      Path file = sourceDir.resolve(source.getKey().replace('.', '/') + ".java");
      Files.createDirectories(file.getParent());
      Files.writeString(file, source.getValue());
      arguments.add(file.toString());
    }
    Files.createDirectories(jar.getParent());
    try (OutputStream out = Files.newOutputStream(jar); JarOutputStream jarOut = new JarOutputStream(out)) {
      // With no sources the compiler is skipped, and a fresh classes folder then yields an empty
      // jar.
      if (!sources.isEmpty()) {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        // JavaCompiler.run returns 0 on success and uses the standard streams when given nulls;
        // any other result aborts with the class names.
        if (compiler.run(null, null, null, arguments.toArray(new String[0])) != 0) throw new IOException("cannot compile " + sources.keySet());
      }
      try (Stream<Path> files = Files.walk(classes)) {
        // The cast lets a for-each loop run over the stream so that IOException can propagate out
        // of the body.
        for (Path file : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator) {
          // Jar entry names need '/' separators whatever the platform's file separator is.
          jarOut.putNextEntry(new JarEntry(classes.relativize(file).toString().replace(File.separatorChar, '/')));
          jarOut.write(Files.readAllBytes(file));
          jarOut.closeEntry();
        }
      }
    }
  }
}
