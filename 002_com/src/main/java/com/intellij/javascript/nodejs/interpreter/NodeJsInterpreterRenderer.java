/*
 * Renders Node.js interpreters in a list or combo box by refilling one reused panel on every call.
 * The panel holds a name on the left, followed by a grayed "(Project)" tag when the predicate
 * matches, and a smaller version label on the right. When an interpreter has no cached version,
 * rendering starts an asynchronous fetch. When the fetch finishes, the UI thread repaints only the
 * cell that still shows that interpreter, so the next render can display the result.
 */
package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.application.ModalityState;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.Ref;
import com.intellij.ui.IdeBorderFactory;
import com.intellij.ui.SimpleColoredComponent;
import com.intellij.ui.SimpleTextAttributes;
import com.intellij.util.containers.Predicate;
import com.intellij.util.text.SemVer;
import com.intellij.util.ui.JBInsets;
import com.intellij.util.ui.JBUI;
import com.intellij.util.ui.UIUtil;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListCellRenderer;
import javax.swing.ListModel;

import org.jetbrains.annotations.NotNull;

public class NodeJsInterpreterRenderer implements ListCellRenderer<NodeJsInterpreter> {
  private static final Logger LOG = Logger.getInstance(NodeJsInterpreterRenderer.class);

  private final SimpleColoredComponent myNameComp;
  private final SimpleColoredComponent myVersionComp;
  private final JPanel myPanel;
  /**
   * Decides which interpreter gets the "(Project)" suffix; it is consulted on every render.
   */
  private final Predicate<NodeJsInterpreter> myIsProjectInterpreter;

  /**
   * Compact mode uses one-pixel side insets and drops the components' own borders; otherwise the
   * standard list cell padding applies.
   */
  public NodeJsInterpreterRenderer(boolean compact,
                                   @NotNull Predicate<NodeJsInterpreter> isProjectInterpreter) {
    myNameComp = new SimpleColoredComponent();
    myVersionComp = new SimpleColoredComponent();
    myPanel = new JPanel(new GridBagLayout());
    myIsProjectInterpreter = isProjectInterpreter;

    myNameComp.setOpaque(false);
    myVersionComp.setOpaque(false);

    JBInsets insets = compact ? new JBInsets(0, 1, 0, 1) : new JBInsets(2, UIUtil.getListCellHPadding(), 2, UIUtil.getListCellHPadding());
    myPanel.setBorder(IdeBorderFactory.createEmptyBorder(insets));
    myNameComp.setIpad(JBUI.emptyInsets());
    myVersionComp.setIpad(JBUI.insets(0, 10, 0, 0));

    if (compact) {
      myNameComp.setMyBorder(null);
      myVersionComp.setMyBorder(null);
    }

    JPanel nameContainer = wrapInLeftRightJustifyingContainer(myNameComp);

    // The name column takes all horizontal slack (weightx 1.0, HORIZONTAL fill), while the version
    // column keeps its preferred width, so versions line up at the right edge.
    myPanel.add(nameContainer, new GridBagConstraints(
      0, 0,
      1, 1,
      1.0, 0.0,
      GridBagConstraints.BASELINE, GridBagConstraints.HORIZONTAL,
      JBUI.emptyInsets(),
      0,
      0
    ));
    myPanel.add(myVersionComp, new GridBagConstraints(
      1, 0,
      1, 1,
      0.0, 0.0,
      GridBagConstraints.BASELINE, GridBagConstraints.NONE,
      JBUI.emptyInsets(),
      0,
      0
    ));
  }

  @NotNull
  private static JPanel wrapInLeftRightJustifyingContainer(@NotNull SimpleColoredComponent component) {
    // Overriding getBaseline passes the wrapped component's baseline through, which lets the
    // BASELINE anchor align the name with the smaller version text.
    JPanel container = new JPanel(new LeftRightJustifyingLayoutManager()) {
      @Override
      public int getBaseline(int width, int height) {
        return component.getBaseline(width, height);
      }
    };
    container.setBorder(IdeBorderFactory.createEmptyBorder());
    container.setOpaque(false);
    container.add(component);
    return container;
  }

  @Override
  public Component getListCellRendererComponent(JList<? extends NodeJsInterpreter> list,
                                                NodeJsInterpreter value,
                                                int index,
                                                boolean isSelected,
                                                boolean cellHasFocus) {
    // The same components serve every cell, so earlier fragments must be cleared or text would
    // pile up across rows.
    myNameComp.clear();
    myVersionComp.clear();

    Font baseFont = list.getFont();
    myNameComp.setFont(baseFont);
    myVersionComp.setFont(UIUtil.getFont(UIUtil.FontSize.SMALL, baseFont));

    // Only toggles when the state differs, and the true flag applies the change to child
    // components as well.
    if (myPanel.isEnabled() != list.isEnabled()) {
      UIUtil.setEnabled(myPanel, list.isEnabled(), true);
    }

    myPanel.setBackground(isSelected ? list.getSelectionBackground() : list.getBackground());

    // Returns the cleared panel with the background for this cell.
    if (value == null) {
      return myPanel;
    }

    Color foreground = isSelected ? list.getSelectionForeground() : list.getForeground();
    myNameComp.setForeground(foreground);
    myVersionComp.setForeground(foreground);

    customize(list, value, index, isSelected);

    return myPanel;
  }

  private void customize(@NotNull JList<? extends NodeJsInterpreter> list,
                         @NotNull NodeJsInterpreter interpreter,
                         int index,
                         boolean isSelected) {
    // A null Ref means no version lookup has happened yet and triggers a fetch below. A Ref
    // holding null means no version is known, which is when local interpreters are checked for
    // validity.
    Ref<SemVer> versionRef = interpreter.getCachedVersion();
    boolean valid = true;
    //noinspection ConstantConditions
    if (versionRef != null && versionRef.isNull()) {
      NodeJsLocalInterpreter localInterpreter = NodeJsLocalInterpreter.tryCast(interpreter);
      // Non-local interpreters always count as valid here; only a local one reporting isValid()
      // false gets error attributes.
      valid = localInterpreter == null || localInterpreter.isValid();
    }
    myNameComp.append(interpreter.getPresentableName(), valid
                                                        ? SimpleTextAttributes.REGULAR_ATTRIBUTES
                                                        : SimpleTextAttributes.ERROR_ATTRIBUTES);
    if (myIsProjectInterpreter.apply(interpreter)) {
      SimpleTextAttributes attrs = isSelected
                                   ? SimpleTextAttributes.REGULAR_ATTRIBUTES
                                   : SimpleTextAttributes.GRAYED_ATTRIBUTES;
      myNameComp.append("  (Project)", attrs);
    }
    if (versionRef == null) {
      // The modality is captured now so the later repaint can still run while the modal dialog
      // that was current at render time is showing.
      ModalityState modalityState = ModalityState.current();
      interpreter.fetchVersion(version -> {
        // Local interpreters are repainted even when the fetch yields no version.
        if (version != null || NodeJsLocalInterpreter.tryCast(interpreter) != null) {
          ApplicationManager.getApplication().invokeLater(() -> scheduleRepaint(list, interpreter, index), modalityState);
        }
      });
    }
    else {
      SemVer version = versionRef.get();
      if (version != null) {
        addVersion(version, isSelected);
      }
    }
  }

  /**
   * Runs later, after the list may have changed, so it checks that the cell still shows the same
   * interpreter instance before repainting.
   */
  private static void scheduleRepaint(@NotNull JList<? extends NodeJsInterpreter> list,
                                      @NotNull NodeJsInterpreter interpreter,
                                      int index) {
    if (!list.isVisible()) {
      return;
    }
    ListModel<? extends NodeJsInterpreter> listModel = list.getModel();
    // An index of -1 is the combo box's selected-item display rather than a popup row, so the
    // model itself is asked to repaint it.
    if (index == -1) {
      if (listModel instanceof NodeJsInterpreterField.NodeJsInterpreterComboBoxModel) {
        ((NodeJsInterpreterField.NodeJsInterpreterComboBoxModel)listModel).repaintSelectedElementIfMatches(interpreter);
      }
      else {
        LOG.warn("Expected ListModel class: " + NodeJsInterpreterField.NodeJsInterpreterComboBoxModel.class +
                 ", actual: " + listModel.getClass());
      }
    }
    else if (0 <= index && index < listModel.getSize()) {
      NodeJsInterpreter value = listModel.getElementAt(index);
      if (value == interpreter) {
        list.repaint(list.getCellBounds(index, index));
      }
    }
  }

  private void addVersion(@NotNull SemVer version, boolean isSelected) {
    // Selected rows use regular attributes so gray text does not fade against the selection
    // background.
    SimpleTextAttributes attrs = isSelected ? SimpleTextAttributes.REGULAR_ATTRIBUTES : SimpleTextAttributes.GRAY_ATTRIBUTES;
    myVersionComp.append(version.getRawVersion(), attrs);
  }

  /**
   * Splits the extra height between top and bottom using integer division, so an odd delta drops a
   * pixel: 5 adds 2 above and 2 below. The current border is replaced by an empty border built
   * from the present insets.
   */
  void addHeight(int deltaHeight) {
    Insets insets = myPanel.getInsets();
    myPanel.setBorder(
      BorderFactory.createEmptyBorder(insets.top + deltaHeight / 2, insets.left, insets.bottom + deltaHeight / 2, insets.right));
  }
}
