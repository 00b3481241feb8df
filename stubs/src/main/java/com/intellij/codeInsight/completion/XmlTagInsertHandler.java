// Host stand-in: completes a tag name into a tag: after the inserted name it writes the end of the start tag and
// the end tag, unless a '>' or a space follows already.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.openapi.editor.Document;

public class XmlTagInsertHandler implements InsertHandler<LookupElement> {
  public static final XmlTagInsertHandler INSTANCE = new XmlTagInsertHandler();

  @Override
  public void handleInsert(InsertionContext context, LookupElement item) {
    Document document = context.getDocument();
    int tail = context.getTailOffset();
    CharSequence text = document.getCharsSequence();
    if (tail < text.length() && (text.charAt(tail) == '>' || text.charAt(tail) == ' ')) return;
    document.insertString(tail, "></" + item.getLookupString() + ">");
    context.getEditor().getCaretModel().moveToOffset(tail + 1);
  }
}
