// Host stand-in: a document holding its text.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import org.jetbrains.annotations.NotNull;

public class DocumentImpl implements Document {
  private String myText;
  private long myModificationStamp;

  public DocumentImpl(@NotNull CharSequence text) {
    myText = text.toString();
  }

  @NotNull
  @Override
  public String getText() {
    return myText;
  }

  /** Sets the text and tells the editor factory's listeners. */
  @Override
  public void setText(@NotNull CharSequence text) {
    com.intellij.openapi.editor.event.DocumentEvent event = new com.intellij.openapi.editor.event.DocumentEvent(this);
    com.intellij.openapi.editor.EditorFactory.getInstance().getEventMulticaster().beforeDocumentChange(event);
    // Setting text here needs no write action, unlike the platform's DocumentImpl, which refuses
    // changes made outside one.
    myText = text.toString();
    myModificationStamp++;
    com.intellij.openapi.editor.EditorFactory.getInstance().getEventMulticaster().documentChanged(event);
  }

  @Override
  public long getModificationStamp() {
    return myModificationStamp;
  }
}
