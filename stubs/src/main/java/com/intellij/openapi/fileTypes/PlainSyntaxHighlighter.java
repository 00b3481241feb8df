// Host stand-in: the highlighter of plain text: the whole text is one token, with no attributes.
package com.intellij.openapi.fileTypes;

import com.intellij.lang.Language;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

public class PlainSyntaxHighlighter implements SyntaxHighlighter {
  /** The token of plain text. */
  public static final IElementType PLAIN_TEXT = new IElementType("PLAIN_TEXT", Language.ANY);

  @NotNull
  @Override
  public Lexer getHighlightingLexer() {
    return new Lexer() {
      private CharSequence myBuffer = "";
      private int myStart;
      private int myEnd;
      private boolean myDone;

      @Override
      public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
        myBuffer = buffer;
        myStart = startOffset;
        myEnd = endOffset;
        myDone = startOffset >= endOffset;
      }

      @Override
      public int getState() {
        return 0;
      }

      @Override
      public IElementType getTokenType() {
        return myDone ? null : PLAIN_TEXT;
      }

      @Override
      public int getTokenStart() {
        return myStart;
      }

      @Override
      public int getTokenEnd() {
        return myEnd;
      }

      @Override
      public void advance() {
        myDone = true;
        myStart = myEnd;
      }

      @NotNull
      @Override
      public CharSequence getBufferSequence() {
        return myBuffer;
      }

      @Override
      public int getBufferEnd() {
        return myEnd;
      }
    };
  }

  @NotNull
  @Override
  public TextAttributesKey[] getTokenHighlights(IElementType tokenType) {
    // Always no keys, unlike the platform's plain highlighter, which gives the plain text colour
    // key.
    return new TextAttributesKey[0];
  }
}
