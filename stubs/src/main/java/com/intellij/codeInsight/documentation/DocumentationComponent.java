// Host stand-in: shows the documentation of an element.
package com.intellij.codeInsight.documentation;

import com.intellij.openapi.Disposable;
import com.intellij.psi.PsiElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import java.awt.BorderLayout;

public class DocumentationComponent extends JPanel implements Disposable {
  private final DocumentationManager myManager;
  private final JEditorPane myEditorPane = new JEditorPane("text/html", "");
  private PsiElement myElement;

  public DocumentationComponent(@NotNull DocumentationManager manager) {
    super(new BorderLayout());
    myManager = manager;
    myEditorPane.setEditable(false);
    add(myEditorPane, BorderLayout.CENTER);
  }

  public void setData(@Nullable PsiElement element, @NotNull String text) {
    myElement = element;
    myEditorPane.setText(text);
  }

  @Nullable
  public PsiElement getElement() {
    return myElement;
  }

  @NotNull
  public String getText() {
    return myEditorPane.getText();
  }

  @Override
  public void dispose() {
    myElement = null;
  }
}
