/*
 * Paints the row header column for each visited node: background, grid border, annotation stripe,
 * tree connector lines, expand or collapse icon, node icon and name. Leaves and collapsed nodes
 * share one row painter, while an expanded node gets a tall cell with its name rotated to run
 * vertically. All geometry comes from the table cache's header bounds and text start points, which
 * must already be filled for every visited node. Rendering thins out with the cache flags: small
 * mode drops the expand and collapse icons and most connectors, and super-small mode also drops
 * borders and text.
 */
package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmTreeStructure.TreeNode;
import com.intellij.icons.AllIcons;
import com.intellij.ide.ui.UISettings;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Map;

import javax.swing.Icon;

class PaintRowHeaderVisitor<N> implements NodeVisitor<N> {

  private final Graphics2D g;
  private final DsmTableImpl<N> myDsmTable;

  public PaintRowHeaderVisitor(DsmTableImpl<N> dsmTable, Graphics2D g) {
    myDsmTable = dsmTable;
    this.g = g;
  }

  @Override
  public void visitLeaf(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast) {
    // Leaves are painted one box tall with connector lines in place of an expand icon.
    visitRow(node, x, y, myDsmTable.myBoxSize, isFirst, isLast, false);
  }

  @Override
  public void visitExpanded(TreeNode<N> node, int x, int y, int height, boolean isLast) {
    final boolean superSmall = myDsmTable.myCache.isSuperSmall;
    final boolean small = myDsmTable.myCache.isSmall;
    Rectangle oldClipBounds = g.getClipBounds();
    final Color bg = myDsmTable.getHeaderBg(node);
    final Color fg = myDsmTable.getForeground();
    final Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);

    // The whole cell is skipped when it lies outside the area being repainted.
    if (!oldClipBounds.intersects(r)) {
      return;
    }

    // The clip is one pixel wider and taller so the outline drawn on the rectangle's right and
    // bottom edges is not cut off, while still staying inside the caller's clip.
    g.setClip(new Rectangle(r.x, r.y, r.width + 1, r.height + 1).intersection(oldClipBounds));
    try {
      g.setPaint(bg);
      g.fill(r);

      if (!superSmall) {

        g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
        g.draw(r);

        // Once the border is drawn, clipping to the cell itself keeps the rotated name from
        // spilling past it.
        g.setClip(r);
      }

      if (superSmall) {
        return;
      }

      // The transform is saved because the name is painted in a translated, rotated space, and it
      // must be restored before the icons below are drawn in table coordinates.
      final AffineTransform tr = g.getTransform();

      final Point textStart = myDsmTable.myCache.rowTextStart.get(node);
      final Rectangle2D stringBounds = g.getFontMetrics().getStringBounds(node.getShortName(), g);

      // the expanded node's name is painted vertically
      g.translate(textStart.x, textStart.y);
      // A quarter turn clockwise maps the rotated x axis onto table y, so text runs downward from
      // the text start, and negative rotated y points left across the cell's width.
      g.rotate(Math.PI / 2);


      // The node icon sits at the start of the rotated line, and the name follows one cell width
      // further along.
      paintRowIcon(node, 0, -r.width, r.width, myDsmTable, g);

      final int iconYc, iconY, iconXc, iconX, iconX2;

      UISettings.setupAntialiasing(g);

      g.setPaint(myDsmTable.getHeaderFg(node));
      g.drawString(node.getShortName(), r.width, -g.getFontMetrics().getDescent());
      g.setTransform(tr);

      if (!small) {
        // The collapse icon is scaled to the cell width and centered in the top box, and a dotted
        // line runs from it to the box's right edge.
        final Icon icon = myDsmTable.myIconCache.getIcon(AllIcons.Nodes.CollapseNode, r.width);
        iconX = x + (myDsmTable.myBoxSize - icon.getIconWidth()) / 2;
        iconY = y + (myDsmTable.myBoxSize - icon.getIconHeight()) / 2;
        iconXc = iconX + icon.getIconWidth() / 2;
        iconYc = iconY + icon.getIconHeight() / 2;
        iconX2 = iconX + icon.getIconWidth();
        icon.paintIcon(myDsmTable, g, iconX, iconY);
        UIUtil.drawDottedLine(g, iconX2, iconYc, iconX + myDsmTable.myBoxSize - 1, iconYc, bg, fg);
        // End of the rotated name; e.g. text start y 40, name width 60 and cell width 16 give 116,
        // so the sibling connector starts at 121 and runs to the cell bottom.
        int textY2 = (int) (textStart.y + stringBounds.getWidth() + r.width);
        if (!isLast) {
          UIUtil.drawDottedLine(g, iconXc, textY2 + 5, iconXc, iconY + height, bg, fg);
        }
      }
    } finally {
      // Restoring the caller's clip in finally keeps later cells paintable, including after the
      // early return in super-small mode.
      g.setClip(oldClipBounds);
    }
  }

  @Override
  public void visitCollapsed(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean last) {
    // Collapsed nodes use the shared row painter but show the expand icon instead of connector
    // lines.
    visitRow(node, x, y, height, isFirst, last, true);
  }

  /**
   * Paints one single-height header row; height sets the icon scale and vertical centering, and
   * paintIcon chooses the expand icon over tree connector lines.
   */
  private void visitRow(TreeNode<N> node, int x, int y, int height, boolean isFirst, boolean isLast, boolean paintIcon) {
    final Rectangle r = myDsmTable.myCache.rowHeaderBounds.get(node);
    assert r != null : "Null bounds for: " + node;

    final Rectangle clipBounds = g.getClipBounds();
    if (!clipBounds.intersects(r)) {
      return;
    }

    final Color bg = myDsmTable.getHeaderBg(node);
    final Color fg = myDsmTable.getForeground();
    g.setPaint(bg);
    g.fill(r);

    final boolean small = myDsmTable.myCache.isSmall;
    final boolean superSmall = myDsmTable.myCache.isSuperSmall;

    final Map<TreeNode, RowAnnotation> rowAnnotations = myDsmTable.myRowAnnotations;
    // An annotated node gets a colored stripe on the right edge of its header, half a box wide but
    // at least five pixels; e.g. box 16 gives 8 and box 6 gives 5.
    if (rowAnnotations.containsKey(node)) {
      final RowAnnotation rowAnnotation = rowAnnotations.get(node);
      final Color c;
      switch (rowAnnotation) {
        case CYCLE_DEP:
          c = DsmTableConstants.COLOR_CYCLE;
          break;
        case FWD_DEP:
          c = DsmTableConstants.COLOR_BCK_DEP;
          break;
        case BCK_DEP:
          c = DsmTableConstants.COLOR_FWD_DEP;
          break;
        default:
          // An unknown annotation value fails when assertions are on and otherwise falls back to
          // the forward dependency color.
          assert false;
          c = DsmTableConstants.COLOR_FWD_DEP;
      }

      g.setPaint(c);

      final int annotationWidth = Math.max(myDsmTable.myBoxSize / 2, 5);
      g.fillRect(r.x + r.width - annotationWidth, r.y, annotationWidth, r.height);

      g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
      if (!superSmall) {
        g.drawRect(r.x + r.width - annotationWidth, r.y, annotationWidth, r.height);
      }
    }

    g.setPaint(DsmTableConstants.COLOR_GRID_COLOR);
    if (!superSmall) {
      g.draw(r);
    }

    if (superSmall) {
      return;
    }

    // The expand icon is scaled to the row height and centered in the first box, and its center
    // and far edges anchor the connector lines.
    Icon icon = myDsmTable.myIconCache.getIcon(AllIcons.Nodes.ExpandNode, height);
    int iconX = x + (myDsmTable.myBoxSize - icon.getIconWidth()) / 2;
    int iconY = y + (height - icon.getIconHeight()) / 2;
    int iconXc = iconX + icon.getIconWidth() / 2;
    int iconYc = iconY + icon.getIconHeight() / 2;
    int iconX2 = iconX + icon.getIconWidth();
    int iconY2 = iconY + icon.getIconHeight();

    if (!small) {
      if (paintIcon) {
        icon.paintIcon(myDsmTable, g, iconX, iconY);
      } else {
        // Without an icon, a vertical connector crosses the box, starting at the center for the
        // first sibling and stopping at the center for the last, with a stub to the right; the
        // first sibling also gets a left stub.
        UIUtil.drawDottedLine(g, iconXc, isFirst ? iconYc + 1 : iconY, iconXc, isLast ? iconYc : iconY2, bg, fg);
        UIUtil.drawDottedLine(g, iconXc + 2, iconYc, iconX2, iconYc, bg, fg);
        if (isFirst) {
          UIUtil.drawDottedLine(g, iconX, iconYc, iconXc - 1, iconYc, bg, fg);
        }
      }
    }

    final String s = node.getShortName();

    final Point textStart = myDsmTable.myCache.rowTextStart.get(node);

    g.setPaint(myDsmTable.getHeaderFg(node));

    UISettings.setupAntialiasing(g);
    g.drawString(s, textStart.x, textStart.y);

    // The node icon sits just left of the text start, with a two-pixel gap.
    paintRowIcon(node, textStart.x - height - 2, y, height, myDsmTable, g);

    // Unless this is the last sibling, the vertical connector continues from below the icon to the
    // end of the first box to reach the next sibling.
    if (!isLast) {
      UIUtil.drawDottedLine(g, iconXc, iconY2 + 1, iconXc, iconY + myDsmTable.myBoxSize, bg, fg);
    }
  }

  /**
   * Draws the node's own icon, if it has one, scaled to height and centered vertically within one
   * box; the rotated expanded-node header uses it too.
   */
  static <N> void paintRowIcon(final TreeNode<N> node, int x, int y, int height, final DsmTableImpl<N> dsmTable, final Graphics2D g) {
    final Icon nodeIcon = node.getIcon();
    if (nodeIcon != null) {
      final Icon icon = dsmTable.myIconCache.getIcon(nodeIcon, height);
      icon.paintIcon(dsmTable, g, x, y + (dsmTable.myBoxSize - icon.getIconHeight()) / 2);
    }
  }
}
