package com.intellij.lang.javascript.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.ecmascript6.parsing.ES6ExpressionParser;
import com.intellij.lang.ecmascript6.parsing.ES6FunctionParser;
import com.intellij.lang.ecmascript6.parsing.ES6Parser;

import org.jetbrains.annotations.NotNull;

/**
 * Parser of the typed dialect: the sixth edition's expression and function rules with the typed dialect's own statement
 * and type rules.
 */
public class TypeScriptParser extends ES6Parser<ES6ExpressionParser, TypeScriptStatementParser, ES6FunctionParser, TypeScriptPsiTypeParser> {
  public TypeScriptParser(@NotNull PsiBuilder builder) {
    super(builder);
    myExpressionParser = new ES6ExpressionParser<>(this);
    myStatementParser = new TypeScriptStatementParser(this);
    myFunctionParser = new ES6FunctionParser<>(this);
    myTypeParser = new TypeScriptPsiTypeParser<>(this);
  }
}
