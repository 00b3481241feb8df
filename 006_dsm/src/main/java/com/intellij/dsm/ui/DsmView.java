package com.intellij.dsm.ui;

import com.intellij.dsm.model.DsmModel;
import com.intellij.dsm.settings.DsmViewSettings;

import java.awt.BorderLayout;
import java.awt.event.MouseWheelEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The matrix in a scroll pane, with the row headers beside it.
 */
public class DsmView<N> extends JPanel {
  private final DsmTableImpl<N> myTable;

  public DsmView(DsmModel<N> model, DsmViewSettings settings) {
    super(new BorderLayout());
    myTable = new DsmTableImpl<>(model, settings);
    JScrollPane scrollPane = new JScrollPane(myTable) {
      @Override
      protected void processMouseWheelEvent(MouseWheelEvent e) {
        // Alt with the wheel zooms the table instead of scrolling.
        myTable.processMouseWheelEventFromScrollPane(e);
        if (!e.isAltDown()) {
          super.processMouseWheelEvent(e);
        }
      }
    };
    scrollPane.setRowHeaderView(myTable.getRowHeaderView());
    add(scrollPane, BorderLayout.CENTER);
  }

  public DsmTable<N> getTable() {
    return myTable;
  }
}
