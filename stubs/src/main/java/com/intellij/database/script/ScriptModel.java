// Host stand-in: a console's input seen as statements with their parameters.
package com.intellij.database.script;

import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.TextRange;
import com.intellij.util.containers.JBIterable;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ScriptModel<T> {
  @NotNull
  JBIterable<StatementIt<T>> statements();

  /** The model of the input in the range: its statements cut to it, or whole when extendToStatements. */
  @NotNull
  ScriptModel<T> subModel(@NotNull TextRange range, boolean extendToStatements);

  interface StatementIt<T> {
    @NotNull
    TextRange range();

    /** The statement's text: each parameter the condition accepts as it is written, each other one by its value. */
    @NotNull
    String text(@NotNull ParameterStorage storage, @NotNull Condition<ParamIt<?>> accepted);

    /** What the statement gives back, as far as the model knows; null when it does not. */
    @Nullable
    Object resultType(@Nullable Object context);
  }

  interface ParamIt<T> {
    /** The parameter as written. */
    @NotNull
    String name();

    @NotNull
    TextRange range();
  }
}
