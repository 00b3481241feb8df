package com.intellij.dsm;

import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.classes.TopToBottomTreeStructure;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.tools.ToolProvider;

import org.gga.graph.maps.DataGraph;

/**
 * Projects of compiled classes for the matrix tests, and painting off screen.
 */
public final class TestProjects {
  /**
   * A uses B once, B uses C twice, C uses A three times: one cycle.
   */
  public static final Map<String, String> CYCLE = Map.of(
    "p/A.java", "package p; public class A { B b; }",
    "p/B.java", "package p; public class B { C c1; C c2; }",
    "p/C.java", "package p; public class C { A a1; A a2; A a3; }");

  private TestProjects() {
  }

  /**
   * A project folder whose single module has the sources in src, compiled into the module's output folder.
   */
  public static Project create(Path dir, Map<String, String> sources) throws IOException {
    Project project = new ProjectImpl(dir);
    List<Path> files = write(dir.resolve("src"), sources);
    String output = CompilerPaths.getModuleOutputPath(ModuleManager.getInstance(project).getModules()[0], false);
    compile(files, Path.of(output));
    return project;
  }

  public static List<Path> write(Path srcDir, Map<String, String> sources) throws IOException {
    List<Path> files = new ArrayList<>();
    for (Map.Entry<String, String> entry : sources.entrySet()) {
      Path file = srcDir.resolve(entry.getKey());
      Files.createDirectories(file.getParent());
      Files.writeString(file, entry.getValue());
      files.add(file);
    }
    return files;
  }

  public static void compile(List<Path> files, Path outDir) throws IOException {
    Files.createDirectories(outDir);
    if (files.isEmpty()) return;
    List<String> args = new ArrayList<>(List.of("-d", outDir.toString()));
    for (Path file : files) args.add(file.toString());
    if (ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0])) != 0) {
      throw new IOException("Compilation failed: " + files);
    }
  }

  /**
   * The top-to-bottom tree of a graph of names, without grouping: each leaf is named by its node.
   */
  public static DsmTreeStructure<String> namesTree(DataGraph<String, Integer> graph) {
    return new TopToBottomTreeStructure<String>(graph) {
      @Override
      protected String getLeafShortName(String s) {
        return s;
      }

      @Override
      protected String getLeafFullName(String s) {
        return s;
      }

      @Override
      public DsmTreeStructure<String> createNewStructure(DataGraph<String, Integer> dataGraph) {
        throw new UnsupportedOperationException();
      }
    };
  }

  /**
   * Lays the component out at the given size and paints it on white.
   */
  public static BufferedImage paint(JComponent component, int width, int height) {
    component.setSize(width, height);
    layout(component);
    BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = image.createGraphics();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, width, height);
    g.setClip(0, 0, width, height);
    component.paint(g);
    g.dispose();
    return image;
  }

  private static void layout(Component component) {
    if (component instanceof Container) {
      ((Container)component).doLayout();
      for (Component child : ((Container)component).getComponents()) {
        layout(child);
      }
    }
  }
}
