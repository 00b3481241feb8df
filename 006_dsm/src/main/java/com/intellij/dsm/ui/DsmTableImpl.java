/*
 * Draws a dependency structure matrix as a Swing component: each visible tree row is also a
 * column, and the cell in column i and row j shows the summed dependency weight from row i's node
 * to row j's node. The set of expanded nodes decides which tree nodes become rows. updateCache
 * lazily builds a Cache for the current expansion and box size, and rebuildGraph collapses the
 * model graph onto those rows. Painting, tooltips, mouse handling and scrolling all call
 * updateCache first. Expand, collapse and tree changes raise myGraphUpdateNeeded, and update()
 * drops the cache and repaints both this table and its row header view.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.model.DsmModelUtil;
import com.intellij.dsm.model.DsmTreeStructure;
import com.intellij.dsm.model.classes.DsmPsiNode;
import com.intellij.dsm.settings.DsmViewSettings;
import com.intellij.ide.ui.UISettings;
import com.intellij.openapi.actionSystem.DataConstants;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.ui.ColorUtil;
import com.intellij.util.ui.ScrollUtil;
import com.intellij.util.ui.UIUtil;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.Scrollable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.gga.graph.Morph;
import org.gga.graph.maps.DataGraph;
import org.gga.graph.util.Function;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DsmTableImpl<N> extends JComponent implements DsmTable<N>, Scrollable {


  private final DsmModel<N> myModel;
  /**
   * Model graph collapsed onto the visible rows; an edge weight is the sum of the leaf-level
   * weights between the two rows' subtrees. It is null until the first rebuildGraph.
   */
  DataGraph<DsmTreeStructure.TreeNode<N>, Integer> myGraph;
  /**
   * Side of one cell and height of one row, in pixels; zooming keeps it between 1 and 18, and the
   * starting value is the maximum.
   */
  int myBoxSize = 18;
  private final DsmModel.Colorer myColorer;
  private final DsmViewSettings mySettings;
  /**
   * Non-leaf nodes whose children are laid out as rows; a non-leaf node missing from this set is
   * drawn as one collapsed row.
   */
  private final Set<DsmTreeStructure.TreeNode> myExpandedNodes = new HashSet<>();
  /**
   * A null value means stale; updateCache rebuilds it on demand.
   */
  Cache<N> myCache;
  /**
   * Starts true and is raised by expand, collapse and tree changes; the next updateCache then
   * builds a new Cache and rebuilds myGraph.
   */
  private boolean myGraphUpdateNeeded = true;
  /**
   * Cleared on every selection change and refilled by RowAnnotationsUpdater.
   */
  final Map<DsmTreeStructure.TreeNode, RowAnnotation> myRowAnnotations = new HashMap<>();
  protected IconCache myIconCache = new IconCache();
  final DsmSelectionModelImpl<N> mySelectionModel = new DsmSelectionModelImpl<>(this);
  final TableMouseHandler<N> myMouseHandler = new TableMouseHandler<>(this);
  private final RowHeaderView<N> myRowHeaderView;


  public DsmTableImpl(DsmModel<N> model, DsmViewSettings settings) {
    myRowHeaderView = new RowHeaderView<>(this);
    myModel = model;
    myColorer = model.getColorer();
    mySettings = settings;
    setToolTipText("");
    // Expands the root plus any auto-expand descendants, so the root's children become the first
    // rows; this also raises myGraphUpdateNeeded.
    expand(myModel.getTreeStructure().getRootNode());
    myModel.getTreeStructure().addTreeStructureListener(new DsmTreeStructure.TreeStructureListener() {
      @Override
      public void beforeTreeStructureChanged() {
      }

      @Override
      public void afterTreeStructureChanged() {
        // Expansion and selection are reset and the root is re-expanded as in the constructor,
        // then update(true) discards the cache.
        myExpandedNodes.clear();
        getSelectionModel().clear();
        myGraphUpdateNeeded = true;
        expand(DsmTableImpl.this.myModel.getTreeStructure().getRootNode());
        update(true);
      }
    });
    getSelectionModel().addSelectionModelListener(new DsmSelectionModel.DsmSelectionModelListener<N>() {
      @Override
      public void selectionChanged(DsmSelectionModel<N> selectionModel) {
        myRowAnnotations.clear();
        updateRowAnnotations();
        update();
      }
    });

    // These masks make AWT call the processMouseEvent, processMouseMotionEvent and processKeyEvent
    // overrides below even when no listener is registered.
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
    enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
    enableEvents(AWTEvent.KEY_EVENT_MASK);
    setFocusable(true);

    // Constructed only for its effect; the reference is not kept.
    new DsmTableSpeedSearch<>(this);
  }

  @Override
  public void scrollRowToVisible(DsmTreeStructure.TreeNode<N> row) {
    // Refreshes the cache so rowHeaderBounds matches the current layout; row must be a visible
    // row.
    updateCache();
    scrollRectToVisible(myCache.rowHeaderBounds.get(row));
  }

  @Override
  public void scrollCellToVisible(final DsmTreeStructure.TreeNode<N> row, final DsmTreeStructure.TreeNode<N> col) {
    // The rectangle is computed later on the event thread; the assertion requires both nodes to be
    // visible rows at that moment.
    SwingUtilities.invokeLater(() -> {
      Rectangle r = getCellRectangle(row, col);
      assert r != null;
      ScrollUtil.center(DsmTableImpl.this, r);
    });
  }

  @Override
  public int getRowIndex(DsmTreeStructure.TreeNode<N> row) {
    updateCache();
    // The row must be a visible row of the current cache.
    return myCache.rowIndices.get(row);
  }

  @Override
  public DsmTreeStructure.TreeNode<N> getRowByIndex(int index) {
    updateCache();
    java.util.List<DsmTreeStructure.TreeNode<N>> rows = myCache.myRows;
    // An index outside 0..rows-1 yields null rather than an exception.
    if (index >= 0 && index < rows.size()) {
      return rows.get(index);
    }
    return null;
  }

  @Override
  public Dimension getPreferredSize() {
    updateCache();

    return new Dimension(myCache.myBoxWidth, myCache.boxHeight);
  }

  @Override
  protected void paintComponent(Graphics graphics) {
    updateCache();
    final Graphics2D g = (Graphics2D)graphics;
    final Rectangle clipBounds = g.getClipBounds();


    // The transform and clip are restored in finally, so changes made by the painting visitors do
    // not leak into the rest of Swing's painting, even if painting throws.
    AffineTransform transform = g.getTransform();
    try {
      paint(g, clipBounds);
    }
    finally {
      g.setTransform(transform);
      g.setClip(clipBounds);
    }
  }

  /**
   * Paint order matters: selection backgrounds first, then dependency cells, outer border, grid
   * and bands, and the cycle overlay last, on top.
   */
  private void paint(Graphics2D g, Rectangle clipBounds) {
    int modelSize = myCache.myRows.size();

    int boxWidth = modelSize * myBoxSize;
    int boxHeight = modelSize * myBoxSize;
    // Visible cell range, widened by one cell on each side and clamped to 0..modelSize. With box
    // 18, clip x=40 and width 100, minX = max(0, 2-1) = 1 and maxX = min(n, 140/18+1) = 8, so
    // columns 1 through 7 are painted.
    int minX = Math.max(0, clipBounds.x / myBoxSize - 1);
    int maxX = Math.min(modelSize, (clipBounds.x + clipBounds.width) / myBoxSize + 1);

    int minY = Math.max(0, clipBounds.y / myBoxSize - 1);
    int maxY = Math.min(modelSize, (clipBounds.y + clipBounds.height) / myBoxSize + 1);

    getSelectionModel().acceptSelection(new PaintSelection0Visitor<>(this, g));

    paintDeps(g, minX, maxX, minY, maxY);

    g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
    // Top, bottom and right borders of the matrix; interior lines come from paintGrid.
    g.drawLine(0, 0, boxWidth, 0);
    g.drawLine(0, boxHeight, boxWidth, boxHeight);
    g.drawLine(boxWidth, 0, boxWidth, boxHeight);

    // In small mode, grid lines and bands are skipped, and paintDep fills whole cells without
    // numbers.
    if (!myCache.isSmall) {
      paintGrid(g, 0, 0, minX, maxX, minY, maxY);
      acceptNodes(new BandPainter(this, g));
    }

    if (mySettings.isGroupCycles()) {
      // The root is included, so the cycle visitor also gets one expanded span covering every row.
      acceptNodes(new PaintCyclesVisitor(this, g), true);
    }
  }

  @Override
  public boolean isDisplayCycles() {
    return mySettings.isGroupCycles();
  }

  @Override
  public void setDisplayCycles(boolean b) {
    // Cycle grouping changes row layout (see acceptNode), so the cache must be rebuilt.
    mySettings.setGroupCycles(b);
    update(true);
  }

  @Override
  public DsmSelectionModel<N> getSelectionModel() {
    return mySelectionModel;
  }

  @Override
  public void setUseGradient(boolean state) {
    mySettings.setUseGradient(state);
    // The gradient only affects colors, so the cache is kept.
    update();
  }

  @Override
  public boolean isUseGradient() {
    return mySettings.isUseGradient();
  }

  @Override
  public DsmViewSettings getSettings() {
    return mySettings;
  }

  /**
   * Climbs parents until it reaches a node that has header bounds, e.g. a leaf inside a collapsed
   * package maps to that package's row; a visible node must be found before the root's parent is
   * needed.
   */
  DsmTreeStructure.TreeNode<N> getVisibleNodeAncestor(@NotNull DsmTreeStructure.TreeNode<N> node) {
    if (myCache.rowHeaderBounds.containsKey(node)) {
      return node;
    }
    DsmTreeStructure.TreeNode<N> parent = node.getParent();
    assert parent != null : "root is not visible: "+node;
    return getVisibleNodeAncestor(parent);
  }

  void updateCache() {
    // The font is rescaled to the box size before the Cache is built from this component.
    if (myCache == null || myGraphUpdateNeeded) {
      updateFont();
      myCache = new Cache<N>(this);
    }
    // rebuildGraph clears the flag and calls updateCache again; with myCache set and the flag
    // false, that nested call does nothing.
    if (myGraphUpdateNeeded) {
      rebuildGraph();
      updateRowAnnotations();
    }
  }

  int acceptNodes(final NodeVisitor<N> v) {
    return acceptNodes(v, false);
  }
  /**
   * Lays out the root's children top to bottom, carrying y between them, and returns the total
   * height. The root is not a row itself and is only visited when acceptRoot is true.
   */
  private int acceptNodes(final NodeVisitor<N> v, boolean acceptRoot) {
    DsmTreeStructure.TreeNode<N> rootNode = myModel.getTreeStructure().getRootNode();
    int y = 0;
    DsmTreeStructure.TreeNode<N>[] children = rootNode.getChildren();
    for (int i = 0; i < children.length; i++) {
      DsmTreeStructure.TreeNode<N> node = children[i];
      y = acceptNode(node, 0, y, v, i == 0, i == children.length - 1);
    }
    if (acceptRoot) {
      v.visitExpanded(rootNode, 0, 0, myBoxSize * myCache.myRows.size(), true);
    }
    return y;
  }

  /**
   * Only Alt+wheel is handled: positive rotation (wheel down) enlarges cells, negative rotation
   * shrinks them.
   */
  public void processMouseWheelEventFromScrollPane(MouseWheelEvent e) {
    if (e.isAltDown()) {
      if (e.getWheelRotation() > 0) {
        zoomIn();
      } else {
        zoomOut();
      }
    }
  }

  @Override
  public boolean canZoomIn() {
    // Box size is capped at 18 pixels.
    return myBoxSize < 18;
  }

  @Override
  public void zoomIn() {
    if (canZoomIn()) {
      myBoxSize++;
    }
    // The cache is rebuilt even when the size did not change at a limit.
    update(true);
  }

  @Override
  public boolean canZoomOut() {
    return myBoxSize > 1;
  }

  @Override
  public void zoomOut() {
    if (canZoomOut()) {
      myBoxSize--;
    }
    update(true);
  }

  void update() {
    update(false);
  }

  /**
   * The row header is revalidated and repainted too, because its rows share this table's layout.
   */
  void update(boolean rebuildCache) {
    if (rebuildCache || myGraphUpdateNeeded) {
      myCache = null;
    }
    revalidate();
    repaint();
    myRowHeaderView.revalidate();
    myRowHeaderView.repaint();
  }

  private void updateFont() {
    Font f = getFont();
    if (f != null) {
      // Font size scales linearly with the box: 12pt at 18px, so a 9px box gives 6pt.
      float size = 12 * (myBoxSize / 18f);
      Font newFont = f.deriveFont(size);
      setFont(newFont);
      myRowHeaderView.setFont(newFont);
    }
  }

  /**
   * Hint rectangle and PSI element are returned only for exactly one row selection holding a
   * single leaf; otherwise null.
   */
  @Nullable
  public Object getData(@NonNls String dataId) {
    if (DsmDataKeys.SELECTION.is(dataId)) {
      return getSelectionModel().getSelection();
    }
    else if (DsmDataKeys.DSM_MODEL.is(dataId)) {
      return myModel;
    }
    else if (DsmDataKeys.DSM_TABLE.is(dataId)) {
      return this;
    }
    else if (dataId.equals(DataConstants.DOMINANT_HINT_AREA_RECTANGLE)) {
      Collection<DsmSelection<N>> selections = getSelectionModel().getSelection();
      if (selections.size() != 1) return null;
      DsmSelection<N> s = selections.iterator().next();
      if (s.type != DsmSelection.Type.ROW) return null;
      Set<DsmTreeStructure.TreeNode<N>> nodes = s.node1;
      if (nodes.size() > 1) return null;
      DsmTreeStructure.TreeNode<N> node = s.node1.iterator().next();
      if (!(node.isLeaf())) return null;
      // The selected leaf's header rectangle in this component's coordinates.
      return myCache.rowHeaderBounds.get(node);
    }
    else if (dataId.equals("psi.Element")) {
      Collection<DsmSelection<N>> selections = getSelectionModel().getSelection();
      if (selections.size() != 1) return null;
      DsmSelection<N> s = selections.iterator().next();
      if (s.type != DsmSelection.Type.ROW) return null;
      Set<DsmTreeStructure.TreeNode<N>> nodes = s.node1;
      if (nodes.size() > 1) return null;
      DsmTreeStructure.TreeNode<N> node = s.node1.iterator().next();
      if (!(node.isLeaf())) return null;
      // Leaf data that is not a DsmPsiNode gives no element.
      N leafData = node.getLeafData();
      if (!(leafData instanceof DsmPsiNode)) return null;
      DsmPsiNode psiNode = (DsmPsiNode)leafData;
      return psiNode.getElement();
    }
    else if (dataId.equals(DataConstants.HELP_ID)) {
      return "reference.toolWindows.dsm";
    }
    return null;
  }

  public Component getRowHeaderView() {
    return myRowHeaderView;
  }

  /**
   * A selected node inside a cell selection takes the backward colour on the node1 side and the
   * forward colour on the node2 side; other selected nodes use the tree selection colour for the
   * current focus state.
   */
  Color getHeaderBg(DsmTreeStructure.TreeNode<N> node) {
    if (getSelectionModel().isSelected(node)) {
      for (DsmSelection<N> selection : getSelectionModel().getSelection()) {
        if (selection.type == DsmSelection.Type.CELL) {
          if (selection.node1.contains(node)) return DsmTableConstants.COLOR_BCK_DEP;
          if (selection.node2.contains(node)) return DsmTableConstants.COLOR_FWD_DEP;
        }
      }
      return isFocusOwner() ? UIUtil.getTreeSelectionBackground() : UIUtil.getTreeUnfocusedSelectionBackground();
    }
    else if (node.isLeaf()) {
      return DsmTableConstants.COLOR_CLASS_ROW;
    }
    return DsmTableConstants.COLOR_PACKAGE_ROW;
  }

  Color getHeaderFg(DsmTreeStructure.TreeNode<N> node) {
    if (getSelectionModel().isSelected(node) && isFocusOwner()) {
      return UIUtil.getTreeSelectionForeground();
    }
    return getForeground();
  }


  /**
   * Recursive layout that returns the y just below the node. Leaves and collapsed nodes take one
   * box. An expanded node indents its children by one box and is visited after them with its full
   * span; e.g. two leaves at y=0, box 18, give leaves at y 0 and 18, x=18, visitExpanded(node, 0,
   * 0, 36), and a return of 36.
   */
  int acceptNode(DsmTreeStructure.TreeNode<N> node, int x, int y, NodeVisitor<N> visitor, boolean isFirst, boolean isLast) {
    if (node.isLeaf()) {
      visitor.visitLeaf(node, x, y, myBoxSize, isFirst, isLast);
      return y + myBoxSize;
    }
    else if (isExpanded(node)) {
      final int x1 = x + myBoxSize;
      int y1 = y;
      DsmTreeStructure.TreeNode<N>[] nodes = node.getChildren();
      for (int i = 0; i < nodes.length; i++) {
        DsmTreeStructure.TreeNode<N> child = nodes[i];
        // With grouping off, a child with cycles gets no row of its own: its children are placed
        // at the same indent, and isFirst/isLast are computed across the flattened sequence.
        if (!mySettings.isGroupCycles() && child.getCycles().length > 0) {
          DsmTreeStructure.TreeNode<N>[] grandChildren = child.getChildren();
          for (int j = 0; j < grandChildren.length; j++) {
            DsmTreeStructure.TreeNode<N> grandChild = grandChildren[j];
            y1 = acceptNode(grandChild, x1, y1, visitor, i == 0 && j == 0, i == nodes.length - 1 && j == grandChildren.length - 1);
          }
        }
        else {
          y1 = acceptNode(child, x1, y1, visitor, i == 0, i == nodes.length - 1);
        }
      }
      // The expanded node is visited last because its height is known only after its children are
      // laid out.
      visitor.visitExpanded(node, x, y, y1 - y, isLast);
      return y1;
    }
    else {
      visitor.visitCollapsed(node, x, y, myBoxSize, isFirst, isLast);
    }
    return y + myBoxSize;
  }

  private void paintDeps(Graphics2D g, int minX, int maxX, int minY, int maxY) {
    for (int i = minX; i < maxX; i++) {
      for (int j = minY; j < maxY; j++) {
        paintDep(g, i, j);
      }
    }
  }

  /**
   * Draws the cell in column i and row j. The diagonal gets a small marker (a full fill when
   * small); other cells show edge(rows[i], rows[j]), and zero or missing edges stay blank.
   */
  private void paintDep(Graphics2D g, int i, int j) {
    String s = null;
    int y;
    int x;
    x = myBoxSize * i;
    y = myBoxSize * j;
    // Inner square with a 2px margin at the top-left and a 1px margin at the bottom-right.
    int sz = myBoxSize - 3;
    Color color;
    if (i == j) {
      color = null;
      s = null;
      g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
      if (!myCache.isSmall) {
        int x1 = x + sz / 2;
        g.drawRect(x1, y + myBoxSize / 2, 3, 1);
      }
      else {
        g.fillRect(x, y, myBoxSize, myBoxSize);
      }
    }
    else {
      Integer e = myGraph.edge(myCache.myRows.get(i), myCache.myRows.get(j));
      int d = e != null ? e : 0;
      if (d == 0) {
        color = null;
      }
      else {
        color = getDependencyColor(i, j, d);
        s = String.valueOf(d);
      }
    }

    int x1 = x + 2;
    int y1 = y + 2;
    if (color != null) {
      g.setPaint(color);
      if (!myCache.isSmall) {
        g.fillRect(x1, y1, sz, sz);
      }
      else {
        g.fillRect(x, y, myBoxSize, myBoxSize);
      }
    }

    if (s != null && !myCache.isSmall) {
      g.setPaint(DsmTableConstants.COLOR_CELL_FONT);
      Font font = g.getFont();
      // Counts of three or more digits (100 and up) are shown as a bold ellipsis.
      boolean periods = s.length() > 2;
      if (periods) {
        s = "...";
        g.setFont(font.deriveFont(Font.BOLD));
      }
      Rectangle2D stringBounds = font.getStringBounds(s, g.getFontRenderContext());
      UISettings.setupAntialiasing(g);
      // Centred horizontally in the inner square; the baseline sits one text height below the cell
      // top.
      g.drawString(s, x1 + Math.max(0, sz - (int)stringBounds.getWidth()) / 2, y + (int)stringBounds.getHeight());
      if (periods) {
        g.setFont(font);
      }
    }
  }

  /**
   * Precedence: a colour from the colorer wins; otherwise the cycle colour applies when grouping
   * is on and the reverse edge exists; the gradient then sets alpha from the count.
   */
  private Color getDependencyColor(int from, int to, int d) {
    if (myColorer != null) {
      Color c = myColorer.getColor(from, to);
      if (c != null) {
        return c;
      }
    }
    Color c = DsmTableConstants.COLOR_DEP;
    if (mySettings.isGroupCycles() && myGraph.edge(myCache.myRows.get(to), myCache.myRows.get(from)) != null) {
      c = DsmTableConstants.COLOR_CYCLE;
    }
    if (!mySettings.isUseGradient()) {
      return c;
    }
    return ColorUtil.toAlpha(c, DsmTableUtil.calculateAlpha(d));
  }

  /**
   * Draws only interior lines, starting at index 1, limited to the visible range; the outer lines
   * come from paint.
   */
  private void paintGrid(Graphics2D g, int boxXOffset, int boxYOffset, int minX, int maxX, int minY, int maxY) {
    final Color fg = getForeground();
    final Color bg = getBackground();
    float[] fgc = new float[4];
    fg.getComponents(fgc);
    float[] bgc = new float[4];
    bg.getComponents(bgc);
    final Color gridColor = DsmTableConstants.COLOR_GRID_COLOR;
    g.setPaint(gridColor);
    for (int i = Math.max(minX, 1); i < Math.min(maxX, myCache.myRows.size()); i++) {
      final int x = boxXOffset + myBoxSize * i;
      g.drawLine(x, boxYOffset + minY * myBoxSize + 1, x, boxYOffset + maxY * myBoxSize-1);
    }
    for (int i = Math.max(minY, 1); i < Math.min(maxY, myCache.myRows.size()); i++) {
      final int y = boxYOffset + myBoxSize * i;
      g.drawLine(boxXOffset + minX * myBoxSize, y, boxXOffset + maxX * myBoxSize-1, y);
    }
  }

  boolean isExpanded(DsmTreeStructure.TreeNode node) {
    return myExpandedNodes.contains(node);
  }

  /**
   * Marks the node, and recursively any auto-expand descendants, as expanded.
   */
  void expand(DsmTreeStructure.TreeNode node) {
    myGraphUpdateNeeded = true;
    _expand(node);
  }

  private void _expand(DsmTreeStructure.TreeNode node) {
    myExpandedNodes.add(node);
    for (DsmTreeStructure.TreeNode child : node.getChildren()) {
      if (child.isAutoExpand()) {
        _expand(child);
      }
    }
  }

  /**
   * verticesMap maps every model vertex index to the row index of the visible row covering it,
   * filled per row by fillLeafMap. Morph then merges vertices on the same row and sums parallel
   * edges: leaves A and B in collapsed package P, with A to C weight 2 and B to C weight 3, give P
   * to C weight 5.
   */
  private void rebuildGraph() {
    // The flag is cleared first so the updateCache call below does not re-enter this method.
    myGraphUpdateNeeded = false;
    updateCache();
    final int[] verticesMap = new int[myModel.getGraph().V()];
    for (int i = 0; i < myCache.myRows.size(); i++) {
      final DsmTreeStructure.TreeNode row = myCache.myRows.get(i);
      DsmModelUtil.fillLeafMap(row, i, verticesMap);
    }

    final DataGraph<N,Integer> g = myModel.getGraph();
    myGraph = Morph.morph(g, new Function<N, DsmTreeStructure.TreeNode<N>>() {
      @Override
      public DsmTreeStructure.TreeNode<N> fun(final N n) {
        int v = g.getIndex(n);
        return myCache.myRows.get(verticesMap[v]);
      }
    }, new Function<java.util.List<Integer>,Integer>() {
      @Override
      public Integer fun(final java.util.List<Integer> integers) {
        int result = 0;
        for (Integer i : integers) {
          result += i;
        }
        return result;
      }
    });
  }

  void collapse(DsmTreeStructure.TreeNode node) {
    myGraphUpdateNeeded = true;
    _collapse(node);
  }

  /**
   * Also collapses expanded non-leaf descendants, so re-expanding shows them collapsed; it stops
   * at nodes that were not expanded.
   */
  private void _collapse(DsmTreeStructure.TreeNode node) {
    if (!myExpandedNodes.remove(node)) {
      return;
    }
    DsmTreeStructure.TreeNode[] nodes = node.getChildren();
    for (DsmTreeStructure.TreeNode child : nodes) {
      if (!child.isLeaf()) {
        _collapse(child);
      }
    }
  }

  @Nullable
  DsmTreeStructure.TreeNode<N> row(int y) {
    final int rowNumber = y / myBoxSize;
    if (rowNumber >= myCache.myRows.size() || rowNumber < 0) {
      return null;
    }
    return myCache.myRows.get(rowNumber);
  }

  @Nullable
  DsmTreeStructure.TreeNode<N> col(int x) {
    final int rowNumber = x / myBoxSize;
    if (rowNumber >= myCache.myRows.size() || rowNumber < 0) {
      return null;
    }
    return myCache.myRows.get(rowNumber);
  }

  @Override
  @Nullable
  public String getToolTipText(MouseEvent e) {
    updateCache();
    DsmTreeStructure.TreeNode<N> row = row(e.getY());
    DsmTreeStructure.TreeNode<N> col = col(e.getX());
    if (row != null && col != null) {
      // Argument order matches painting: the column is the source and the row the target.
      final Integer dep = myGraph.edge(col, row);
      if (dep != null && dep != 0) {
        final String sFrom = col.getFullName();
        final String sTo = row.getFullName();
        // Escaped so that names containing markup characters, such as generics, display literally.
        return StringUtil.escapeXml(sFrom + " -> " + sTo + " (" + dep + ")");
      }
      else {
        return null;
      }
    }
    else {
      return null;
    }
  }

  @Override
  public JComponent getComponent() {
    return this;
  }

  @Override
  public DsmModel<N> getModel() {
    return myModel;
  }

  @Override
  public DataGraph<DsmTreeStructure.TreeNode<N>, Integer> getGraph() {
    return myGraph;
  }

  @Nullable
  private Rectangle getCellRectangle(DsmTreeStructure.TreeNode row, DsmTreeStructure.TreeNode col) {
    updateCache();
    Rectangle r1 = myCache.rowHeaderBounds.get(row);
    Rectangle r2 = myCache.rowHeaderBounds.get(col);
    if (r1 == null || r2 == null) {
      return null;
    }

    // Result is a Rectangle of x, y, width and height: x from the column header's y, y from the
    // row header's y.
    return new Rectangle(r2.y, r1.y, r2.height, r1.height);
  }

  @Override
  protected void processMouseEvent(MouseEvent e) {
    // Focus is taken on press so that later key events, such as Escape, reach this table.
    if (e.getID() == MouseEvent.MOUSE_PRESSED) {
      requestFocus();
    }
    // The cache is refreshed before the handler maps mouse coordinates to rows and columns.
    updateCache();
    myMouseHandler.processMouseEvent(e);

    super.processMouseEvent(e);
  }

  @Override
  protected void processMouseMotionEvent(MouseEvent e) {
    super.processMouseMotionEvent(e);
    updateCache();
    myMouseHandler.processMouseMotionEvent(e);
  }

  @Override
  protected void processKeyEvent(KeyEvent e) {
    // Escape clears the selection only when no listener has consumed the event.
    super.processKeyEvent(e);
    if (e.isConsumed()) {
      return;
    }
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      getSelectionModel().clear();
    }
  }

  private void updateRowAnnotations() {
    new RowAnnotationsUpdater<N>(this).updateRowAnnotations();
  }

  @Override
  public Dimension getPreferredScrollableViewportSize() {
    return getPreferredSize();
  }

  @Override
  public int getScrollableUnitIncrement(Rectangle visibleRect, int orientation, int direction) {
    return myBoxSize;
  }

  /**
   * Block scrolling moves one visible extent minus one cell, so one cell of context stays in view.
   */
  @Override
  public int getScrollableBlockIncrement(Rectangle visibleRect, int orientation, int direction) {
    int size = (orientation == SwingConstants.VERTICAL) ? visibleRect.height : visibleRect.width;

    return size - myBoxSize;
  }

  @Override
  public boolean getScrollableTracksViewportWidth() {
    return false;
  }

  @Override
  public boolean getScrollableTracksViewportHeight() {
    return false;
  }

}
