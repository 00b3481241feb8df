// Host stand-in: builds a type of the type model from its text. It reads a (dotted) name, type arguments
// (A<B, C> or A.<B>), array suffixes (T[]), and for a parameter a leading "..." (rest) and a trailing "=" (optional);
// other text (unions, function and object types) gives the any type.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public class JSTypeParser {
  private final String myText;
  private final JSTypeSource mySource;
  private int myPos;

  public JSTypeParser(@NotNull String text, @NotNull JSTypeSource source) {
    myText = text;
    mySource = source;
  }

  /** The type, or null when the text starts with no type; with allowCommentAfterType, text after the type is ignored. */
  @Nullable
  public JSType parse(boolean allowCommentAfterType) {
    myPos = 0;
    JSType type = parseType();
    skipSpaces();
    if (type == null) return null;
    return myPos == myText.length() || allowCommentAfterType ? type : new JSAnyType(mySource);
  }

  @Nullable
  public JSParameterTypeDecorator parseParameterType(boolean allowCommentAfterType) {
    String text = myText.trim();
    boolean rest = text.startsWith("...");
    if (rest) text = text.substring(3);
    boolean optional = text.endsWith("=");
    if (optional) text = text.substring(0, text.length() - 1);
    JSType type = text.isEmpty() ? null : new JSTypeParser(text, mySource).parse(allowCommentAfterType);
    return new JSParameterTypeDecoratorImpl(type, optional, rest, mySource.isExplicitlyDeclared());
  }

  @Nullable
  private JSType parseType() {
    skipSpaces();
    int start = myPos;
    while (myPos < myText.length() && (Character.isJavaIdentifierPart(myText.charAt(myPos)) || myText.charAt(myPos) == '*' ||
                                       myText.charAt(myPos) == '.' && !myText.startsWith(".<", myPos))) {
      myPos++;
    }
    if (myPos == start) return null;
    JSType type = JSNamedType.createType(myText.substring(start, myPos), mySource, JSContext.INSTANCE);
    skipSpaces();
    if (myText.startsWith("<", myPos) || myText.startsWith(".<", myPos)) {
      myPos += myText.charAt(myPos) == '.' ? 2 : 1;
      List<JSType> arguments = new ArrayList<>();
      while (true) {
        JSType argument = parseType();
        if (argument == null) return new JSAnyType(mySource);
        arguments.add(argument);
        skipSpaces();
        if (myText.startsWith(",", myPos)) myPos++;
        else break;
      }
      if (!myText.startsWith(">", myPos)) return new JSAnyType(mySource);
      myPos++;
      type = new JSGenericTypeImpl(mySource, type, arguments);
    }
    while (myText.startsWith("[]", myPos)) {
      myPos += 2;
      type = new JSArrayTypeImpl(type, mySource);
    }
    return type;
  }

  private void skipSpaces() {
    while (myPos < myText.length() && Character.isWhitespace(myText.charAt(myPos))) myPos++;
  }
}
