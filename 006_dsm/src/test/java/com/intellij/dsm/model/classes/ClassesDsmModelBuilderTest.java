/*
 * Checks the class-level model builder in layers: the bytecode visitor that counts references, the
 * builder over a real project with its source filter and cancellation, the grouping switches of
 * the built tree, and the ordering and cycle grouping of the top-to-bottom tree on a hand-made
 * graph. Projects are written and compiled through TestProjects. build runs the builder with the
 * given settings over a scope covering the whole project.
 */
package com.intellij.dsm.model.classes;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.TestProjects;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.compiler.CompilerPaths;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.progress.ProcessCanceledException;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;

import gnu.trove.TObjectIntHashMap;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.gga.graph.impl.DataGraphImpl;
import org.gga.graph.maps.DataGraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ClassesDsmModelBuilderTest {
  @Test
  void countsEachReferenceToAnotherClass(@TempDir Path dir) throws Exception {
    Path classes = dir.resolve("classes");
    TestProjects.compile(TestProjects.write(dir.resolve("src"), Map.of(
      "r/R.java", "package r; @Deprecated public class R { java.util.List<S> list; R self; void m() { new S().run(); } }",
      "r/S.java", "package r; public class S { void run() {} }")), classes);
    // The visitor is fed class files one at a time and accumulates dependencies across calls.
    DependencyVisitor v = new DependencyVisitor();
    v.processFile(classes.resolve("r/R.class").toFile());
    // The current class name is that of the last file read, in dotted form.
    assertEquals("r.R", v.getCurrentClassName());
    v.processFile(classes.resolve("r/S.class").toFile());
    // an unreadable file is skipped
    v.processFile(dir.resolve("missing.class").toFile());

    // Per-class counts live in a map keyed by ClassNode, which maps each used class name to its
    // number of references.
    TObjectIntHashMap<String> dependencies = v.getDependencies().getMap().get(new ClassNode("r.R", null));
    // S in the field's generic type, then new, its constructor and run() in m(); R's own name is not counted
    assertEquals(4, dependencies.get("r.S"));
    assertFalse(dependencies.containsKey("r.R"));
    // The class annotation counts as one reference to its type.
    assertEquals(1, dependencies.get("java.lang.Deprecated"));
    // the graph holds only the classes read
    DataGraph<String, Integer> graph = v.getDependencies().toSimpleGraph();
    // The count for java.lang.Deprecated gives no edge, because that class is not a node.
    assertEquals(2, graph.V());
    assertEquals(4, graph.edge("r.R", "r.S"));
    // S refers to nothing in R, so there is no reverse edge.
    assertNull(graph.edge("r.S", "r.R"));
  }

  @Test
  void keepsClassesWhoseSourceIsFoundAndStopsWhenCanceled(@TempDir Path dir) throws Exception {
    // O compiles to three class files: O, the anonymous Runnable O$1 and the nested O$I.
    Project project = TestProjects.create(dir.resolve("proj"), Map.of(
      "o/O.java", "package o; public class O { Runnable r = new Runnable() { public void run() {} }; static class I {} }"));
    // a class file without a source
    Module module = ModuleManager.getInstance(project).getModules()[0];
    Files.copy(Path.of(CompilerPaths.getModuleOutputPath(module, false), "o", "O$I.class"),
               Path.of(CompilerPaths.getModuleOutputPath(module, false), "Stray.class"));

    DsmModel<ClassNode> model = build(project, new DsmViewSettings(), DumbProgressIndicator.INSTANCE);
    List<String> names = new ArrayList<>();
    for (int i = 0; i < model.getGraph().V(); i++) names.add(model.getGraph().getNode(i).className);
    // Sorted, so the check does not depend on the graph's node order.
    names.sort(null);
    assertEquals(List.of("o.O", "o.O$1", "o.O$I"), names);

    // An indicator that cancels at its first check; the builder turns the cancellation into a null
    // model instead of letting the exception escape.
    ProgressIndicator canceled = new ProgressIndicator() {
      @Override
      public void setText(String text) {
      }

      @Override
      public void setText2(String text) {
      }

      @Override
      public void checkCanceled() {
        throw new ProcessCanceledException();
      }
    };
    assertNull(build(project, new DsmViewSettings(), canceled));
  }

  @Test
  void groupsByTheLevelsTheSettingsTurnOn(@TempDir Path dir) throws Exception {
    Files.createDirectories(dir.resolve(".idea"));
    // The module file declares m1 inside group g and m2 with no group, so the project has two
    // modules.
    Files.writeString(dir.resolve(".idea/modules.xml"),
                      "<project><component name='ProjectModuleManager'><modules>" +
                      "<module filepath='$PROJECT_DIR$/m1/m1.iml' group='g'/><module filepath='$PROJECT_DIR$/m2/m2.iml'/>" +
                      "</modules></component></project>");
    Project project = new ProjectImpl(dir);
    Module[] modules = ModuleManager.getInstance(project).getModules();
    // compiled together, then C2 goes to m2's output
    Path out1 = Path.of(CompilerPaths.getModuleOutputPath(modules[0], false));
    Path out2 = Path.of(CompilerPaths.getModuleOutputPath(modules[1], false));
    List<Path> sources = new ArrayList<>(TestProjects.write(dir.resolve("m1/src"), Map.of("a/b/A1.java", "package a.b; public class A1 { c.C2 c; }")));
    sources.addAll(TestProjects.write(dir.resolve("m2/src"), Map.of("c/C2.java", "package c; public class C2 {}")));
    // One javac run is needed because A1 refers to c.C2, and compile passes no classpath that
    // would let m1 see m2's classes.
    TestProjects.compile(sources, out1);
    Files.createDirectories(out2.resolve("c"));
    Files.move(out1.resolve("c/C2.class"), out2.resolve("c/C2.class"));

    DsmViewSettings settings = new DsmViewSettings();
    DsmModel<ClassNode> model = build(project, settings, DumbProgressIndicator.INSTANCE);
    // the group g holds m1, which uses m2
    assertEquals("[g [m1 [a [b [A1]]]], m2 [c [C2]]]", tree(model.getTreeStructure().getRootNode()));

    ClassesTopToBottomTreeStructure structure = (ClassesTopToBottomTreeStructure)model.getTreeStructure();
    // Flattening joins the nested package levels a and b into a single node a.b.
    structure.setFlattenPackages(true);
    assertEquals("[g [m1 [a.b [A1]]], m2 [c [C2]]]", tree(structure.getRootNode()));
    // With module groups and modules switched off, packages sit at the top level.
    structure.setGroupByModuleGroups(false);
    structure.setGroupByModules(false);
    assertEquals("[a.b [A1], c [C2]]", tree(structure.getRootNode()));
    structure.setGroupByPackages(false);
    // With all grouping off, the leaves sit directly under the root and their short names become
    // the qualified class names.
    assertEquals("[a.b.A1, c.C2]", tree(structure.getRootNode()));
  }

  @Test
  void ordersUsersAboveWhatTheyUseAndGathersCycles() {
    DataGraph<String, Integer> graph = new DataGraphImpl<>(4, true);
    String[] names = {"d", "c", "b", "a"};
    for (int i = 0; i < names.length; i++) graph.setNode(i, names[i]);
    graph.insert("a", "b", 1);
    graph.insert("b", "c", 1);
    graph.insert("c", "b", 1);
    graph.insert("d", "a", 1);
    DsmTreeStructure<String> structure = TestProjects.namesTree(graph);
    TreeNode<String> root = structure.getRootNode();
    // d uses a, and a uses the b–c cycle, so users come first: d, then a, then one node for the
    // cycle holding b and c.
    assertEquals("[d, a, Cycle of 2 [b, c]]", tree(root));
    TreeNode<String> cycle = root.getChildren()[2];
    // The cycle node opens by itself when shown.
    assertTrue(cycle.isAutoExpand());
    // The raw children keep all four leaves ungrouped, while getChildren gives the grouped view of
    // three.
    assertEquals(4, root.getRawChildren().length);
    // The grouped leaves are re-parented to the cycle node.
    assertSame(cycle, cycle.getChildren()[0].getParent());
  }

  private static DsmModel<ClassNode> build(Project project, DsmViewSettings settings, ProgressIndicator indicator) {
    // Each call creates a new builder over the whole project's scope with the given indicator.
    return new ClassesDsmModelBuilder(project, new AnalysisScope(project), indicator).buildDsmModel(settings);
  }

  private static String tree(TreeNode<?> node) {
    List<String> children = new ArrayList<>();
    for (TreeNode<?> child : node.getChildren()) {
      // Renders a subtree as nested lists: a leaf by its short name, and an inner node by its name
      // followed by its children's list.
      children.add(child.isLeaf() ? child.getShortName() : child.getShortName() + " " + tree(child));
    }
    return children.toString();
  }
}
