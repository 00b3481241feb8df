/*
 * Compiles a small source project, packs its class files and one empty text entry into a jar, and
 * reads the jar back. Each .class entry goes through a DependencyVisitor, and its result becomes a
 * DataGraph of class names. That graph, a tree of its names and a colorer feed a DsmModelImpl and
 * a DsmView. The view is then painted to an image so the row order and one cell's pixel can be
 * checked.
 */
package com.intellij.dsm.model.classes;

import com.intellij.dsm.TestProjects;
import com.intellij.dsm.model.DsmModelImpl;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.dsm.ui.DsmView;

import java.awt.Color;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarOutputStream;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;

import org.gga.graph.maps.DataGraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * DsmTableTest.main reads a jar at a fixed path; these steps follow it on a jar of the cycle's classes.
 */
class DsmTableTestTest {
  @Test
  void showsTheMatrixOfTheClassesOfAJar(@TempDir Path dir) throws IOException {
    Path classes = dir.resolve("classes");
    TestProjects.compile(TestProjects.write(dir.resolve("src"), TestProjects.CYCLE), classes);
    Path jar = dir.resolve("classes.jar");
    // The try closes the walk, then the jar stream, which finishes the archive, then the file
    // stream; the jar is read only after this block, when it is complete.
    try (OutputStream out = Files.newOutputStream(jar); JarOutputStream stream = new JarOutputStream(out); Stream<Path> files = Files.walk(classes)) {
      for (Path file : (Iterable<Path>)files.filter(Files::isRegularFile)::iterator) {
        // Entry names are paths relative to the classes folder with '\' turned to '/', so they
        // look the same on every platform.
        stream.putNextEntry(new ZipEntry(classes.relativize(file).toString().replace('\\', '/')));
        stream.write(Files.readAllBytes(file));
      }
      // A non-class entry with no data; the suffix check below must skip it.
      stream.putNextEntry(new ZipEntry("META-INF/notes.txt"));
    }

    // buildJarDeps
    DependencyVisitor v = new DependencyVisitor();
    try (ZipFile f = new ZipFile(jar.toFile())) {
      Enumeration<? extends ZipEntry> en = f.entries();
      while (en.hasMoreElements()) {
        ZipEntry e = en.nextElement();
        if (e.getName().endsWith(".class")) v.processStream(f.getInputStream(e));
      }
    }
    DataGraph<String, Integer> graph = v.getDependencies().toSimpleGraph();
    assertEquals(3, graph.V());
    assertEquals(3, graph.edge("p.C", "p.A"));

    // main's tree of class names and its colorer
    DsmTreeStructure<String> treeStructure = TestProjects.namesTree(graph);
    DsmModelImpl<String> dsmModel = new DsmModelImpl<>(graph, treeStructure, String.class);
    // Colours only the pair from index 0 to index 1; every other pair gets null.
    dsmModel.setColorer((from, to) -> from == 0 && to == 1 ? Color.MAGENTA : null);
    DsmView<String> view = new DsmView<>(dsmModel, new DsmViewSettings());

    BufferedImage image = TestProjects.paint(view, 600, 300);
    assertEquals(List.of("p.A", "p.B", "p.C"), List.of(row(view, 0), row(view, 1), row(view, 2)));
    assertNull(view.getTable().getRowByIndex(3));
    // The image is of the whole view, so the table's origin is mapped into view coordinates; 18
    // below it plus 3 lands inside the first cell of the second row.
    Point origin = SwingUtilities.convertPoint(view.getTable().getComponent(), 0, 0, view);
    // the colorer's colour for the cell of column p.A and row p.B
    assertEquals(Color.MAGENTA.getRGB(), image.getRGB(origin.x + 3, origin.y + 18 + 3));
  }

  private static String row(DsmView<String> view, int index) {
    return view.getTable().getRowByIndex(index).getShortName();
  }
}
