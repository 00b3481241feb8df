// Host stand-in: base of the stand-in's own hand-written lexers (JSON, server pages): it keeps the text, its end and the
// current token, and has the subclass find each token in turn.
package com.intellij.lexer;

import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class StandInLexer extends LexerBase {
  private CharSequence myBuffer = "";
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  private IElementType myType;

  /** Finds the token that starts at start (before end) and gives it with {@link #token}. */
  protected abstract void lexToken(@NotNull CharSequence buffer, int start, int end);

  /** The current token: its type and where it ends. */
  protected final void token(@NotNull IElementType type, int tokenEnd) {
    myType = type;
    myTokenEnd = tokenEnd;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myTokenEnd = startOffset;
    advance();
  }

  @Override
  public void advance() {
    myStart = myTokenEnd;
    if (myStart >= myEnd) myType = null;
    else lexToken(myBuffer, myStart, myEnd);
  }

  @Override
  public int getState() {
    return 0;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myType;
  }

  @Override
  public int getTokenStart() {
    return myStart;
  }

  @Override
  public int getTokenEnd() {
    return myTokenEnd;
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
}
