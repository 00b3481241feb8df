/*
 * Builds a three-class project and models it by class without module grouping. It paints the view
 * once so the table has a size before any event is sent. The tests then expand a package row,
 * switch the gradient, click a cell, select a row, press keys and turn the wheel. They check cell
 * colours in painted images, header colours, row annotations and the box size. The helpers turn a
 * column and row into a pixel 3 points inside an 18-point cell, and read rows until the first
 * null.
 */
package com.intellij.dsm.ui;

import com.intellij.analysis.AnalysisScope;
import com.intellij.dsm.TestProjects;
import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.dsm.model.classes.ClassNode;
import com.intellij.dsm.model.classes.ClassesDsmModelBuilder;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.openapi.progress.DumbProgressIndicator;
import com.intellij.openapi.project.Project;

import java.awt.Color;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/**
 * p.X uses q.Y once and q.Z twice; q.Y and q.Z use each other once.
 */
class DsmTableImplTest {
  private DsmView<ClassNode> myView;
  private DsmTableImpl<ClassNode> myTable;

  @BeforeEach
  void setUp(@TempDir Path dir) throws Exception {
    Project project = TestProjects.create(dir.resolve("proj"), Map.of(
      "p/X.java", "package p; public class X { q.Y y; q.Z z1; q.Z z2; }",
      "q/Y.java", "package q; public class Y { Z z; }",
      "q/Z.java", "package q; public class Z { Y y; }"));
    DsmViewSettings settings = new DsmViewSettings();
    // Without the module and module-group levels the top rows are the packages p and q.
    settings.setGroupByModuleGroups(false);
    settings.setGroupByModules(false);
    DsmModel<ClassNode> model = new ClassesDsmModelBuilder(project, new AnalysisScope(project), DumbProgressIndicator.INSTANCE)
      .buildDsmModel(settings);
    myView = new DsmView<>(model, settings);
    myTable = (DsmTableImpl<ClassNode>)myView.getTable();
    // Lays the view out at 600 by 300 so clicks and cell pixels land on real cells.
    TestProjects.paint(myView, 600, 300);
  }

  @Test
  void collapsedRowsSumTheirDependenciesAndExpandedOnesShowCyclesInColour() {
    // users above what they use
    assertEquals(List.of("p", "q"), rows());
    // The collapsed q row sums X's uses: 1 of Y plus 2 of Z gives 3.
    assertEquals(3, myTable.getGraph().edge(row(0), row(1)));

    myTable.expand(row(1));
    assertEquals(List.of("p", "Y", "Z"), rows());
    // Without the gradient each cell has one flat colour, so exact RGB values can be compared.
    myTable.setUseGradient(false);
    BufferedImage image = TestProjects.paint(myView, 600, 300);
    assertEquals(DsmTableConstants.COLOR_DEP.getRGB(), cell(image, 0, 1));
    assertEquals(DsmTableConstants.COLOR_CYCLE.getRGB(), cell(image, 1, 2));
    assertEquals(DsmTableConstants.COLOR_CYCLE.getRGB(), cell(image, 2, 1));

    // with the gradient a heavier dependency is stronger: X uses Z twice, Y once
    myTable.setUseGradient(true);
    image = TestProjects.paint(myView, 600, 300);
    // Taken as the empty background; each dependency cell's distance from it measures how strong
    // it is drawn.
    Color background = new Color(cell(image, 1, 0));
    assertTrue(distance(new Color(cell(image, 0, 2)), background) > distance(new Color(cell(image, 0, 1)), background));
  }

  @Test
  void selectingACellMarksItsRowAndColumnAndSelectingARowMarksItsDependencies() {
    myTable.expand(row(1));
    // Refreshes the table after the expand, before the rows are read and the click is sent.
    myTable.updateCache();
    TreeNode<ClassNode> p = row(0);
    TreeNode<ClassNode> y = row(1);
    TreeNode<ClassNode> z = row(2);

    // the cell of column p and row Z
    myTable.dispatchEvent(new MouseEvent(myTable, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON1_DOWN_MASK, 5, 2 * 18 + 5, 1, false, MouseEvent.BUTTON1));
    assertEquals(DsmTableConstants.COLOR_BCK_DEP, myTable.getHeaderBg(z));
    assertEquals(DsmTableConstants.COLOR_FWD_DEP, myTable.getHeaderBg(p));

    // Cleared first, so the row selection below is the only one and the annotations come from it
    // alone.
    myTable.mySelectionModel.clear();
    myTable.mySelectionModel.addSelection(DsmSelection.createRowSelection(y, 1));
    assertEquals(Map.of(p, RowAnnotation.BCK_DEP, z, RowAnnotation.CYCLE_DEP), myTable.myRowAnnotations);

    myTable.processKeyEvent(new KeyEvent(myTable, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED));
    assertTrue(myTable.getSelectionModel().getSelection().isEmpty());
    assertTrue(myTable.myRowAnnotations.isEmpty());

    // typing a name selects its row
    myTable.processKeyEvent(new KeyEvent(myTable, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, 'z'));
    assertEquals(z, myTable.getSelectionModel().getSelection().iterator().next().node1.iterator().next());
  }

  @Test
  void altWheelZoomsAndPlainWheelDoesNot() {
    JScrollPane scrollPane = (JScrollPane)SwingUtilities.getAncestorOfClass(JScrollPane.class, myTable);
    scrollPane.dispatchEvent(wheel(scrollPane, 0, -1));
    // Without Alt the wheel leaves the box size at 18.
    assertEquals(18, myTable.myBoxSize);
    scrollPane.dispatchEvent(wheel(scrollPane, InputEvent.ALT_DOWN_MASK, -1));
    // Alt with rotation -1 shrinks the box by one point; rotation 1 then grows it back.
    assertEquals(17, myTable.myBoxSize);
    scrollPane.dispatchEvent(wheel(scrollPane, InputEvent.ALT_DOWN_MASK, 1));
    assertEquals(18, myTable.myBoxSize);
  }

  private static MouseWheelEvent wheel(JScrollPane scrollPane, int modifiers, int rotation) {
    return new MouseWheelEvent(scrollPane, MouseEvent.MOUSE_WHEEL, 0, modifiers, 10, 10, 0, false, MouseWheelEvent.WHEEL_UNIT_SCROLL, 1, rotation);
  }

  private TreeNode<ClassNode> row(int index) {
    return myTable.getRowByIndex(index);
  }

  private List<String> rows() {
    List<String> rows = new ArrayList<>();
    // Stops at the first index with no row, which getRowByIndex reports as null.
    for (int i = 0; row(i) != null; i++) rows.add(row(i).getShortName());
    return rows;
  }

  /**
   * A pixel inside the cell of a column and a row, away from its number.
   */
  private int cell(BufferedImage image, int column, int row) {
    Point origin = SwingUtilities.convertPoint(myTable, 0, 0, myView);
    // Column 1, row 2 reads the pixel at 1 * 18 + 3 = 21 across and 2 * 18 + 3 = 39 down from the
    // table's origin.
    return image.getRGB(origin.x + column * 18 + 3, origin.y + row * 18 + 3);
  }

  private static int distance(Color c1, Color c2) {
    // Sum of the absolute red, green and blue differences; alpha is ignored.
    return Math.abs(c1.getRed() - c2.getRed()) + Math.abs(c1.getGreen() - c2.getGreen()) + Math.abs(c1.getBlue() - c2.getBlue());
  }
}
