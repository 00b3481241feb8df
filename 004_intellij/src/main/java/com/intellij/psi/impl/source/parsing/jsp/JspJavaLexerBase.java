package com.intellij.psi.impl.source.parsing.jsp;

import com.intellij.lexer.LexerBase;
import com.intellij.pom.java.LanguageLevel;
import com.intellij.psi.jsp.JspElementTypeEx;
import com.intellij.psi.jsp.JspTokenType;
import com.intellij.psi.tree.IElementType;

import org.jetbrains.annotations.NotNull;

/**
 * Splits a page into the tokens of its Java view: template text, the delimiters of declarations, expressions and
 * scriptlets (the template text and declaration and expression delimiters as leaves of the page's language), and the
 * Java code between them (one token; the Java code itself is not lexed here). Subclasses give the delimiters of
 * their syntax.
 */
abstract class JspJavaLexerBase extends LexerBase {
  /** The start delimiters of declarations, expressions and scriptlets, and their end delimiters, in this order. */
  private final String[] myStarts;
  private final String[] myEnds;
  private static final IElementType[] START_TYPES = {JspElementTypeEx.JSP_DECLARATION_START_WRAPPER, JspElementTypeEx.JSP_EXPRESSION_START_WRAPPER,
    JspTokenType.JSP_SCRIPTLET_START};
  private static final IElementType[] END_TYPES = {JspElementTypeEx.JSP_DECLARATION_END_WRAPPER, JspElementTypeEx.JSP_EXPRESSION_END_WRAPPER,
    JspTokenType.JSP_SCRIPTLET_END};

  private final LanguageLevel myLanguageLevel;
  private CharSequence myBuffer;
  /** The buffer's text up to the end offset, so that no delimiter found in it runs past the end. */
  private String myText;
  private int myEnd;
  private int myStart;
  private int myTokenEnd;
  /** -1 in template text; else the kind of code being read (0 declaration, 1 expression, 2 scriptlet). */
  private int myState = -1;
  private int myNextState = -1;
  private IElementType myType;

  JspJavaLexerBase(@NotNull String[] starts, @NotNull String[] ends, @NotNull LanguageLevel languageLevel) {
    myStarts = starts;
    myEnds = ends;
    myLanguageLevel = languageLevel;
  }

  @NotNull
  public LanguageLevel getLanguageLevel() {
    return myLanguageLevel;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myText = buffer.subSequence(0, endOffset).toString();
    myEnd = endOffset;
    myTokenEnd = startOffset;
    myNextState = initialState - 1;
    advance();
  }

  @Override
  public int getState() {
    return myState + 1;
  }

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

  @Override
  public void advance() {
    myStart = myTokenEnd;
    myState = myNextState;
    if (myStart >= myEnd) {
      myType = null;
      return;
    }
    if (myState < 0) {
      final int text = skipText(myText, myStart);
      if (text > myStart) {
        token(JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER, text, -1);
        return;
      }
      for (int kind = 0; kind < myStarts.length; kind++) {
        if (myText.startsWith(myStarts[kind], myStart)) {
          token(START_TYPES[kind], myStart + myStarts[kind].length(), kind);
          return;
        }
      }
      int next = myEnd;
      for (String start : myStarts) {
        final int index = myText.indexOf(start, myStart + 1);
        if (index >= 0) next = Math.min(next, index);
      }
      token(JspElementTypeEx.JSP_TEMPLATE_DATA_WRAPPER, next, -1);
      return;
    }
    if (myText.startsWith(myEnds[myState], myStart)) {
      token(END_TYPES[myState], myStart + myEnds[myState].length(), -1);
      return;
    }
    final int end = myText.indexOf(myEnds[myState], myStart);
    token(JspTokenType.JAVA_CODE, end < 0 ? myEnd : end, myState);
  }

  /** The end of the text at the offset that opens like code but holds none, or the offset when there is none. */
  int skipText(@NotNull String text, int offset) {
    return offset;
  }

  private void token(IElementType type, int end, int nextState) {
    myType = type;
    myTokenEnd = end;
    myNextState = nextState;
  }
}
