// Host stand-in: the sixth edition's parser: its rule sets (made by the dialect's parser).
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.PsiBuilder;
import com.intellij.lang.javascript.parsing.JSPsiTypeParser;
import com.intellij.lang.javascript.parsing.JavaScriptParser;
import org.jetbrains.annotations.NotNull;

public class ES6Parser<E extends ES6ExpressionParser, S extends ES6StatementParser, F extends ES6FunctionParser, T extends JSPsiTypeParser>
  extends JavaScriptParser<E, S, F, T> {
  protected ES6Parser(@NotNull PsiBuilder builder) {
    super(builder);
  }
}
