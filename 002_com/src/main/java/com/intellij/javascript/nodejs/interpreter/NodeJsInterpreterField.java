package com.intellij.javascript.nodejs.interpreter;

import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreter;
import com.intellij.javascript.nodejs.interpreter.local.NodeJsLocalInterpreterManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.ComboBox;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A combo box of the local interpreters of the script runtime, read and written as a NodeJsInterpreterRef. The
 * project's interpreter is marked "(Project)".
 */
public class NodeJsInterpreterField extends JPanel {
  private final Project myProject;
  private final NodeJsInterpreterComboBoxModel myModel = new NodeJsInterpreterComboBoxModel();
  private final ComboBox<NodeJsInterpreter> myComboBox;
  private NodeJsInterpreterRef myRef = NodeJsInterpreterRef.createProjectRef();
  private NodeJsInterpreter myShownForRef;

  public NodeJsInterpreterField(@NotNull Project project, boolean allowRemoteInterpreters) {
    super(new BorderLayout());
    myProject = project;
    myComboBox = new ComboBox<>(myModel);
    myComboBox.setRenderer(new NodeJsInterpreterRenderer(false, interpreter -> interpreter != null && interpreter.equals(getProjectInterpreter())));
    for (NodeJsLocalInterpreter interpreter : NodeJsLocalInterpreterManager.getInstance().getInterpreters()) {
      myModel.addElement(interpreter);
    }
    add(myComboBox, BorderLayout.CENTER);
  }

  @Nullable
  private NodeJsInterpreter getProjectInterpreter() {
    return NodeJsInterpreterRef.createProjectRef().resolve(myProject);
  }

  /**
   * Shows the interpreter the reference resolves to; the reference itself is kept until another interpreter is
   * chosen.
   */
  public void setInterpreterRef(@NotNull NodeJsInterpreterRef ref) {
    myRef = ref;
    NodeJsInterpreter interpreter = ref.resolve(myProject);
    if (interpreter != null && myModel.getIndexOf(interpreter) < 0) {
      myModel.addElement(interpreter);
    }
    myModel.setSelectedItem(interpreter);
    myShownForRef = interpreter;
  }

  @NotNull
  public NodeJsInterpreterRef getInterpreterRef() {
    NodeJsInterpreter selected = (NodeJsInterpreter)myModel.getSelectedItem();
    if (selected == null || selected == myShownForRef) {
      return myRef;
    }
    return NodeJsInterpreterRef.create(selected);
  }

  /**
   * Widens the field so that the selected interpreter's name is shown whole.
   */
  public void setPreferredWidthToFitText() {
    Dimension preferred = myComboBox.getPreferredSize();
    NodeJsInterpreter selected = (NodeJsInterpreter)myModel.getSelectedItem();
    if (selected != null) {
      int textWidth = myComboBox.getFontMetrics(myComboBox.getFont()).stringWidth(selected.getPresentableName());
      preferred = new Dimension(Math.max(preferred.width, textWidth + 60), preferred.height);
    }
    setPreferredSize(preferred);
  }

  /**
   * The combo box's model; it can repaint the selected value shown in the closed combo box.
   */
  public class NodeJsInterpreterComboBoxModel extends DefaultComboBoxModel<NodeJsInterpreter> {
    public void repaintSelectedElementIfMatches(@NotNull NodeJsInterpreter interpreter) {
      if (getSelectedItem() == interpreter) {
        myComboBox.repaint();
      }
    }
  }
}
