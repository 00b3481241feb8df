// Host stand-in: a document holding its text.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public class DocumentImpl implements Document {
  private String myText;

  public DocumentImpl(@NotNull CharSequence text) {
    myText = text.toString();
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  @Override
  public void setText(@NotNull CharSequence text) {
    myText = text.toString();
  }
}
