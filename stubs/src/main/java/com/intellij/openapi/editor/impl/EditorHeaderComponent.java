// Host stand-in: the header bar above an editor (its toolbar, coloured like the editor's object).
package com.intellij.openapi.editor.impl;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class EditorHeaderComponent extends JPanel {
  public EditorHeaderComponent() {
    super(new BorderLayout());
  }
}
