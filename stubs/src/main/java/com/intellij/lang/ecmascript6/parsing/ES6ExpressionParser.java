// Host stand-in: the sixth edition's expression rules (those of the script language here).
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.javascript.parsing.ExpressionParser;
import org.jetbrains.annotations.NotNull;

public class ES6ExpressionParser<P extends ES6Parser> extends ExpressionParser<P> {
  public ES6ExpressionParser(@NotNull P parser) {
    super(parser);
  }
}
