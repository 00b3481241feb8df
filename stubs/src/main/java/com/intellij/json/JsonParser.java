// Host stand-in: parses JSON tokens into objects, properties, arrays and literals; what does not fit becomes an error
// element.
package com.intellij.json;

import com.intellij.lang.ASTNode;
import com.intellij.lang.PsiBuilder;
import com.intellij.lang.PsiParser;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;

public class JsonParser implements PsiParser {
  @NotNull
  @Override
  public ASTNode parse(@NotNull IElementType root, @NotNull PsiBuilder builder) {
    PsiBuilder.Marker file = builder.mark();
    if (!builder.eof()) parseValue(builder);
    if (!builder.eof()) {
      PsiBuilder.Marker rest = builder.mark();
      while (!builder.eof()) builder.advanceLexer();
      rest.error("Unexpected text after the value");
    }
    file.done(root);
    return builder.getTreeBuilt();
  }

  private static boolean parseValue(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (type == JsonElementTypes.L_CURLY) return parseContainer(builder, JsonElementTypes.R_CURLY, JsonElementTypes.OBJECT);
    if (type == JsonElementTypes.L_BRACKET) return parseContainer(builder, JsonElementTypes.R_BRACKET, JsonElementTypes.ARRAY);
    IElementType literal = type == JsonElementTypes.DOUBLE_QUOTED_STRING || type == JsonElementTypes.SINGLE_QUOTED_STRING
                           ? JsonElementTypes.STRING_LITERAL
                           : type == JsonElementTypes.NUMBER ? JsonElementTypes.NUMBER_LITERAL
                           : type == JsonElementTypes.TRUE || type == JsonElementTypes.FALSE ? JsonElementTypes.BOOLEAN_LITERAL
                           : type == JsonElementTypes.NULL ? JsonElementTypes.NULL_LITERAL
                           : type == JsonElementTypes.IDENTIFIER ? JsonElementTypes.REFERENCE_EXPRESSION : null;
    if (literal == null) {
      builder.error("Value expected");
      return false;
    }
    PsiBuilder.Marker marker = builder.mark();
    builder.advanceLexer();
    marker.done(literal);
    return true;
  }

  private static boolean parseContainer(PsiBuilder builder, IElementType end, IElementType type) {
    PsiBuilder.Marker container = builder.mark();
    builder.advanceLexer();
    while (!builder.eof() && builder.getTokenType() != end) {
      int start = builder.getCurrentOffset();
      boolean parsed = type == JsonElementTypes.OBJECT ? parseProperty(builder) : parseValue(builder);
      if (builder.getTokenType() == JsonElementTypes.COMMA) {
        builder.advanceLexer();
      }
      else if (builder.getTokenType() != end) {
        builder.error("',' or '" + end + "' expected");
        if (!parsed || builder.getCurrentOffset() == start) builder.advanceLexer();
      }
    }
    if (builder.getTokenType() == end) builder.advanceLexer();
    else builder.error("'" + end + "' expected");
    container.done(type);
    return true;
  }

  private static boolean parseProperty(PsiBuilder builder) {
    IElementType type = builder.getTokenType();
    if (type != JsonElementTypes.DOUBLE_QUOTED_STRING && type != JsonElementTypes.SINGLE_QUOTED_STRING && type != JsonElementTypes.IDENTIFIER) {
      builder.error("Property name expected");
      return false;
    }
    PsiBuilder.Marker property = builder.mark();
    parseValue(builder);
    if (builder.getTokenType() == JsonElementTypes.COLON) {
      builder.advanceLexer();
      parseValue(builder);
    }
    else {
      builder.error("':' expected");
    }
    property.done(JsonElementTypes.PROPERTY);
    return true;
  }
}
