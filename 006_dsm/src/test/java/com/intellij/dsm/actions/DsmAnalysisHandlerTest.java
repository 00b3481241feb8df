/*
 * End-to-end checks of the analysis handler on a freshly compiled three-class cycle. The first
 * checks the model's graph and tree. The others drive the tool window it opens through mouse
 * presses on the row header, painting off screen and toolbar buttons, and also check thread use
 * and the case with no classes. Each run calls the handler with a progress indicator that never
 * cancels and then flushes the event queue, because the view is put up there.
 */
package com.intellij.dsm.actions;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.TestProjects;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.model.DsmUserDataKeys;
import com.intellij.dsm.model.classes.ClassNode;
import com.intellij.dsm.ui.DsmSelection;
import com.intellij.dsm.ui.DsmTable;
import com.intellij.dsm.ui.DsmView;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Couple;
import com.intellij.openapi.wm.ToolWindow;
import com.intellij.openapi.wm.ToolWindowManager;
import com.intellij.ui.content.Content;
import com.intellij.util.ui.UIUtil;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;

import org.gga.graph.maps.DataGraph;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DsmAnalysisHandlerTest {
  @Test
  void buildsTheMatrixOfTheCompiledClasses(@TempDir Path dir) throws Exception {
    Project project = TestProjects.create(dir.resolve("proj"), TestProjects.CYCLE);
    AnalysisScope scope = new AnalysisScope(project);
    DsmModel<?> model = analyze(project, scope).getModel();

    DataGraph<ClassNode, Integer> graph = castGraph(model);
    // Three nodes, one per compiled class.
    assertEquals(3, model.getSize());
    ClassNode a = node(graph, "p.A");
    ClassNode b = node(graph, "p.B");
    ClassNode c = node(graph, "p.C");
    // The module takes its name from the project folder, proj.
    assertEquals("proj", a.getModuleName());
    assertEquals(1, graph.edge(a, b));
    assertEquals(2, graph.edge(b, c));
    assertEquals(3, graph.edge(c, a));
    // Edges are directed: nothing in B refers to A, so the reverse lookup is null.
    assertNull(graph.edge(b, a));
    // The model keeps the very scope object it was built from.
    assertSame(scope, model.getUserData(DsmUserDataKeys.ANALYSIS_SCOPE));

    // module, package, then the cycle of the three classes
    TreeNode<?> module = single(model.getTreeStructure().getRootNode());
    TreeNode<?> pack = single(module);
    TreeNode<?> cycle = single(pack);
    assertEquals(List.of("proj", "p"), List.of(module.getShortName(), pack.getShortName()));
    // The cycle covers child positions 0 through 2, which is all three classes.
    assertArrayEquals(new Couple[]{Couple.of(0, 2)}, cycle.getCycles());
    assertEquals(List.of("A", "B", "C"), names(cycle.getChildren()));
  }

  @Test
  void showsTheMatrixInTheToolWindow(@TempDir Path dir) throws Exception {
    Project project = TestProjects.create(dir.resolve("proj"), TestProjects.CYCLE);
    DsmTable<?> table = analyze(project, new AnalysisScope(project));
    // The tool window is looked up by its id, and the newest tab is the selected one.
    Content content = ToolWindowManager.getInstance(project).getToolWindow("DSM").getContentManager().getSelectedContent();
    assertEquals("Project 'proj'", content.getDisplayName());
    // The row header view is reached through the scroll pane that wraps the table.
    JComponent rowHeader = (JComponent)find(content.getComponent(), JScrollPane.class).get(0).getRowHeader().getView();

    // the module row, expanded to the package row, expanded to the classes of the cycle
    assertEquals(List.of("proj"), rows(table));
    // Each press on the collapsed top row expands it, so the visible rows move one level down the
    // tree each time.
    press(rowHeader, 5, 5);
    assertEquals(List.of("p"), rows(table));
    press(rowHeader, 23, 5);
    assertEquals(List.of("A", "B", "C"), rows(table));

    // a click on a class's name selects its row
    press(rowHeader, 54 + 40, 18 + 9);
    // The press at y 18 + 9 hit the middle of the second 18-pixel row, B, so there is exactly one
    // row selection and it holds B.
    Collection<? extends DsmSelection<?>> selection = table.getSelectionModel().getSelection();
    assertEquals(1, selection.size());
    assertEquals(List.of("B"), names(selection.iterator().next().node1.toArray(new TreeNode[0])));

    // the cycle's box runs down the matrix's left edge, and goes when cycles are not displayed
    BufferedImage withCycles = TestProjects.paint(content.getComponent(), 800, 400);
    // Where the table's top-left corner falls inside the painted content, so pixels of the matrix
    // can be read from the image.
    Point origin = SwingUtilities.convertPoint(table.getComponent(), 0, 0, content.getComponent());
    table.setDisplayCycles(false);
    BufferedImage withoutCycles = TestProjects.paint(content.getComponent(), 800, 400);
    // y 27 and 45 are the middles of the second and third 18-pixel rows; the same color at both
    // means one box spans them.
    assertEquals(withCycles.getRGB(origin.x, origin.y + 27), withCycles.getRGB(origin.x, origin.y + 45));
    // Turning cycle display off changes that pixel, so its color came from the box.
    assertNotEquals(withCycles.getRGB(origin.x, origin.y + 27), withoutCycles.getRGB(origin.x, origin.y + 27));

    // the toolbar's zoom buttons change the cell size
    assertEquals(3 * 18 + 1, table.getComponent().getPreferredSize().height);
    button(content.getComponent(), "Zoom Out").doClick();
    assertEquals(3 * 17 + 1, table.getComponent().getPreferredSize().height);
    button(content.getComponent(), "Zoom In").doClick();
    assertEquals(3 * 18 + 1, table.getComponent().getPreferredSize().height);
  }

  @Test
  void eachAnalysisOpensATabOfTheOneToolWindow(@TempDir Path dir) throws Exception {
    Project project = TestProjects.create(dir.resolve("proj"), TestProjects.CYCLE);
    analyze(project, new AnalysisScope(project));
    DsmTable<?> second = analyze(project, new AnalysisScope(project));
    ToolWindow toolWindow = ToolWindowManager.getInstance(project).getToolWindow("DSM");
    // Two analyses give two tabs in the same window.
    assertEquals(2, toolWindow.getContentManager().getContents().length);
    assertTrue(find(toolWindow.getContentManager().getSelectedContent().getComponent(), DsmView.class).get(0).getTable() == second);
  }

  @Test
  void theViewIsBuiltOnTheEventThread(@TempDir Path dir) throws Exception {
    Project project = TestProjects.create(dir.resolve("proj"), TestProjects.CYCLE);
    List<String> offThread = new ArrayList<>();
    RepaintManager manager = RepaintManager.currentManager((Component)null);
    // Swaps in a repaint manager that records every component marked dirty off the event thread;
    // any entry means the handler touched Swing from the calling thread.
    RepaintManager.setCurrentManager(new RepaintManager() {
      @Override
      public void addDirtyRegion(JComponent c, int x, int y, int w, int h) {
        if (!SwingUtilities.isEventDispatchThread()) offThread.add(c.getClass().getSimpleName());
        super.addDirtyRegion(c, x, y, w, h);
      }
    });
    try {
      analyze(project, new AnalysisScope(project));
    }
    finally {
      // Restored in finally, so a failure does not leave the recording manager in place for later
      // tests.
      RepaintManager.setCurrentManager(manager);
    }
    assertEquals(List.of(), offThread);
  }

  @Test
  void withoutClassFilesNothingIsShown(@TempDir Path dir) throws Exception {
    // With no sources nothing is compiled, and the output folder is created empty.
    Project project = TestProjects.create(dir.resolve("proj"), java.util.Map.of());
    new DsmAnalysisHandler(project, new AnalysisScope(project)).execute(DumbProgressIndicator.INSTANCE);
    // Waits for anything the handler queued on the event thread before checking that no tool
    // window was registered.
    SwingUtilities.invokeAndWait(() -> {});
    assertNull(ToolWindowManager.getInstance(project).getToolWindow("DSM"));
  }

  private static DsmTable<?> analyze(Project project, AnalysisScope scope) throws Exception {
    new DsmAnalysisHandler(project, scope).execute(DumbProgressIndicator.INSTANCE);
    // An empty invokeAndWait returns only after the events queued before it have run, so the view
    // the handler posted exists afterwards.
    SwingUtilities.invokeAndWait(() -> {});
    Content content = ToolWindowManager.getInstance(project).getToolWindow("DSM").getContentManager().getSelectedContent();
    return find(content.getComponent(), DsmView.class).get(0).getTable();
  }

  @SuppressWarnings("unchecked")
  private static DataGraph<ClassNode, Integer> castGraph(DsmModel<?> model) {
    return (DataGraph<ClassNode, Integer>)model.getGraph();
  }

  private static ClassNode node(DataGraph<ClassNode, Integer> graph, String name) {
    // Linear scan over node indices; nodes are matched by class name, not by identity.
    for (int i = 0; i < graph.V(); i++) {
      if (graph.getNode(i).className.equals(name)) return graph.getNode(i);
    }
    throw new AssertionError("No node " + name);
  }

  private static TreeNode<?> single(TreeNode<?> node) {
    // Fails naming the node when it does not have exactly one child, so the descent shows where
    // the tree differs.
    assertEquals(1, node.getChildren().length, () -> "children of " + node);
    return node.getChildren()[0];
  }

  private static List<String> names(TreeNode<?>[] nodes) {
    List<String> names = new ArrayList<>();
    for (TreeNode<?> node : nodes) names.add(node.getShortName());
    return names;
  }

  private static List<String> rows(DsmTable<?> table) {
    List<String> rows = new ArrayList<>();
    // Reads row indices upward until the table returns null, which marks the end of the visible
    // rows.
    for (int i = 0; table.getRowByIndex(i) != null; i++) rows.add(table.getRowByIndex(i).getShortName());
    return rows;
  }

  private static void press(JComponent component, int x, int y) {
    // Dispatched straight to the component, so no window needs to be showing; the event carries
    // both the left button and its mask, so left-button checks pass.
    component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
  }

  private static <T> List<T> find(Component root, Class<T> type) {
    // Walks the whole component tree under root and keeps the instances of type in traversal
    // order.
    return UIUtil.uiTraverser(root).traverse().filter(type).toList();
  }

  private static AbstractButton button(Component root, String text) {
    for (AbstractButton button : find(root, AbstractButton.class)) {
      // Buttons are found by their text label, and the first match wins.
      if (text.equals(button.getText())) return button;
    }
    throw new AssertionError("No button " + text);
  }
}
