// Host stand-in: the sixth edition's function rules: decorators and async members.
package com.intellij.lang.ecmascript6.parsing;

import com.intellij.lang.javascript.parsing.FunctionParser;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

public class ES6FunctionParser<P extends ES6Parser> extends FunctionParser<P> {
  /** Set while the member being parsed had the async modifier. */
  public static final Key<Boolean> HAD_ASYNC_MODIFIER_KEY = Key.create("es6.had.async.modifier");

  public ES6FunctionParser(@NotNull P parser) {
    super(parser);
  }

  /** Decorators (@a) before a member; the stand-in's token set has none, so there is nothing to take. */
  public void tryParseES7Decorators() {
  }
}
