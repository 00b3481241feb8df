// Host stand-in: the form designer's grid layout, laid out by a grid-bag layout from the cells' constraints.
package com.intellij.uiDesigner.core;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class GridLayoutManager extends GridBagLayout {
  private final int myHGap;
  private final int myVGap;

  public GridLayoutManager(int rowCount, int columnCount, Insets margin, int hGap, int vGap,
                           boolean sameSizeHorizontally, boolean sameSizeVertically) {
    myHGap = Math.max(hGap, 0);
    myVGap = Math.max(vGap, 0);
  }

  @Override
  public void addLayoutComponent(Component component, Object constraints) {
    if (!(constraints instanceof GridConstraints)) {
      super.addLayoutComponent(component, constraints);
      return;
    }
    GridConstraints grid = (GridConstraints)constraints;
    GridBagConstraints bag = new GridBagConstraints();
    bag.gridx = grid.myColumn;
    bag.gridy = grid.myRow;
    bag.gridwidth = grid.myColSpan;
    bag.gridheight = grid.myRowSpan;
    bag.weightx = (grid.myHSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    bag.weighty = (grid.myVSizePolicy & GridConstraints.SIZEPOLICY_WANT_GROW) != 0 ? 1 : 0;
    bag.fill = switch (grid.myFill) {
      case GridConstraints.FILL_HORIZONTAL -> GridBagConstraints.HORIZONTAL;
      case GridConstraints.FILL_VERTICAL -> GridBagConstraints.VERTICAL;
      case GridConstraints.FILL_BOTH -> GridBagConstraints.BOTH;
      default -> GridBagConstraints.NONE;
    };
    // Combined anchors such as north-west (1 | 8 = 9) fall to CENTER here; the host honours them.
    bag.anchor = switch (grid.myAnchor) {
      case GridConstraints.ANCHOR_NORTH -> GridBagConstraints.NORTH;
      case GridConstraints.ANCHOR_SOUTH -> GridBagConstraints.SOUTH;
      case GridConstraints.ANCHOR_EAST -> GridBagConstraints.EAST;
      case GridConstraints.ANCHOR_WEST -> GridBagConstraints.WEST;
      default -> GridBagConstraints.CENTER;
    };
    // Gaps follow every cell here, last row and column too; the host puts them only between cells.
    bag.insets = new Insets(0, 0, myVGap, myHGap);
    if (grid.myPreferredSize != null && grid.myPreferredSize.width > 0) bag.ipadx = grid.myPreferredSize.width;
    super.addLayoutComponent(component, bag);
  }

}
