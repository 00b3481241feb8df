/*
 * Builds a vertical panel once in the constructor, and every control writes straight into the
 * inspection's fields. The checkbox sets suggestEscapeXml on each click. The list model mirrors
 * inspection.safeTags entry by entry, and Remove deletes the same index from both.
 */
package com.intellij.codeInspection.jsp.unescapedEl;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.jetbrains.annotations.NotNull;

/**
 * The options of the unescaped expression inspection: whether fn:escapeXml() is suggested, and the safe places,
 * which can be removed.
 */
public class JspUnescapedElOptionsPanel {
  private final JspUnescapedElInspection myInspection;
  private final JPanel myPanel = new JPanel();
  /**
   * Holds one presentation string per safeTags entry, in the same order, so list index i stands
   * for safeTags entry i; Remove depends on this.
   */
  private final DefaultListModel<String> mySafeTags = new DefaultListModel<>();
  private final JList<String> mySafeTagList = new JList<>(mySafeTags);

  public JspUnescapedElOptionsPanel(@NotNull JspUnescapedElInspection inspection) {
    myInspection = inspection;
    myPanel.setLayout(new BoxLayout(myPanel, BoxLayout.Y_AXIS));
    final JCheckBox escapeXml = new JCheckBox("Suggest fn:escapeXml()", inspection.suggestEscapeXml);
    escapeXml.addActionListener(e -> myInspection.suggestEscapeXml = escapeXml.isSelected());
    myPanel.add(escapeXml);
    myPanel.add(new JLabel("Safe places:"));
    for (SafeTagInfo info : inspection.safeTags) mySafeTags.addElement(presentation(info));
    myPanel.add(new JScrollPane(mySafeTagList));
    final JButton remove = new JButton("Remove");
    remove.addActionListener(e -> {
      final int index = mySafeTagList.getSelectedIndex();
      // getSelectedIndex gives -1 when nothing is selected, and then nothing is removed.
      if (index < 0) return;
      // The inspection's entry and the shown row are removed at the same index, which keeps the
      // two lists aligned.
      myInspection.safeTags.remove(index);
      mySafeTags.remove(index);
    });
    myPanel.add(remove);
  }

  /** {namespace} tag attribute, for example {http://java.sun.com/jsp/jstl/core} out value. */
  @NotNull
  static String presentation(@NotNull SafeTagInfo info) {
    // A missing name shows as " *" and a missing attribute adds nothing; for example, namespace N
    // with no name or attribute gives "{N} *".
    return "{" + info.namespace + "}" + (info.name == null ? " *" : " " + info.name) + (info.attribute == null ? "" : " " + info.attribute);
  }

  @NotNull
  public JComponent getOptionsPanel() {
    return myPanel;
  }
}
