// Host stand-in: shows elements of the typed XML model in lists: the element's name and its file.
package com.intellij.spring.gutter;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.xml.DomElement;
import org.jetbrains.annotations.NotNull;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import java.awt.Component;

public class DomElementListCellRenderer extends DefaultListCellRenderer {
  private final String myUnknown;

  public DomElementListCellRenderer(@NotNull String unknownElementText) {
    myUnknown = unknownElementText;
  }

  @Override
  public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean selected, boolean focused) {
    String text = myUnknown;
    if (value instanceof DomElement) text = String.valueOf(((DomElement)value).getPresentation().getElementName());
    else if (value instanceof PsiElement) {
      PsiFile file = ((PsiElement)value).getContainingFile();
      text = ((PsiElement)value).getText() + (file == null ? "" : " (" + file.getName() + ")");
    }
    return super.getListCellRendererComponent(list, text, index, selected, focused);
  }
}
