// Host stand-in: speed search over a component's elements: typed characters make a prefix, and the first element
// whose text starts with it (from the selected one on, case ignored) is selected; Escape drops the prefix.
package com.intellij.ui;

import org.jetbrains.annotations.NotNull;

import javax.swing.JComponent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

public abstract class SpeedSearchBase<Comp extends JComponent> {
  protected final Comp myComponent;
  private String myPrefix = "";

  public SpeedSearchBase(@NotNull Comp component) {
    myComponent = component;
    component.addKeyListener(new KeyAdapter() {
      @Override
      public void keyTyped(KeyEvent e) {
        char c = e.getKeyChar();
        if (Character.isISOControl(c) || c == KeyEvent.CHAR_UNDEFINED || e.isAltDown() || e.isControlDown() || e.isMetaDown()) return;
        myPrefix += c;
        findAndSelect();
        e.consume();
      }

      @Override
      public void keyPressed(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !myPrefix.isEmpty()) {
          myPrefix = "";
          e.consume();
        }
      }
    });
  }

  private void findAndSelect() {
    Object[] elements = getAllElements();
    if (elements.length == 0) return;
    int start = Math.max(getSelectedIndex(), 0);
    for (int i = 0; i < elements.length; i++) {
      Object element = elements[(start + i) % elements.length];
      String text = getElementText(element);
      if (text != null && text.regionMatches(true, 0, myPrefix, 0, myPrefix.length())) {
        selectElement(element, text);
        return;
      }
    }
  }

  protected abstract int getSelectedIndex();

  @NotNull
  protected abstract Object[] getAllElements();

  protected abstract String getElementText(Object element);

  protected abstract void selectElement(Object element, String selectedText);
}
