// Host stand-in: the sixth edition's statement rules: imports and exports on top of the script language's.
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.JSElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.parsing.StatementParser;
import org.jetbrains.annotations.NotNull;

public class ES6StatementParser<P extends ES6Parser> extends StatementParser<P> {
  protected ES6StatementParser(@NotNull P parser) {
    super(parser);
  }

  @Override
  protected void doParseStatement(boolean canHaveClasses) {
    if (builder.getTokenType() == JSTokenTypes.IMPORT_KEYWORD) parseES6ImportStatement();
    else if (builder.getTokenType() != JSTokenTypes.EXPORT_KEYWORD || !tryParseES6ExportStatement()) super.doParseStatement(canHaveClasses);
  }

  protected boolean isAcceptES6ExportImports() {
    return true;
  }

  /** import … from "module"; the stand-in takes the tokens up to the ';' as one declaration. */
  protected void parseES6ImportStatement() {
    PsiBuilder.Marker declaration = builder.mark();
    while (!builder.eof() && builder.getTokenType() != JSTokenTypes.SEMICOLON) builder.advanceLexer();
    checkForSemicolon();
    declaration.done(JSElementTypes.ES6_IMPORT_DECLARATION);
  }

  /** export default …; other exports are declarations with the export modifier. */
  protected boolean tryParseES6ExportStatement() {
    if (builder.lookAhead(1) != JSTokenTypes.DEFAULT_KEYWORD) return false;
    PsiBuilder.Marker export = builder.mark();
    builder.advanceLexer();
    builder.advanceLexer();
    parseES6ExportDefaultAssignmentBody();
    export.drop();
    return true;
  }

  protected void parseES6ExportDefaultAssignmentBody() {
    parseStatement();
  }

  protected boolean isNamespaceExport() {
    return true;
  }

  protected boolean isExportDefaultBinding() {
    return true;
  }
}
