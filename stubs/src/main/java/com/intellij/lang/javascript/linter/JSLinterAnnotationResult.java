// Host stand-in: what a linter run gives: the problems found, or a problem of the whole file.
package com.intellij.lang.javascript.linter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Collections;
import java.util.List;

public class JSLinterAnnotationResult<T> {
  private final JSLinterInput<T> myInput;
  private final List<JSLinterError> myErrors;
  private final JSLinterFileLevelAnnotation myFileLevelError;

  private JSLinterAnnotationResult(@NotNull JSLinterInput<T> input, @NotNull List<JSLinterError> errors,
                                   @Nullable JSLinterFileLevelAnnotation fileLevelError) {
    myInput = input;
    myErrors = Collections.unmodifiableList(errors);
    myFileLevelError = fileLevelError;
  }

  @NotNull
  public static <T> JSLinterAnnotationResult<T> createLinterResult(@NotNull JSLinterInput<T> input, @NotNull List<JSLinterError> errors,
                                                                   @Nullable JSLinterFileLevelAnnotation fileLevelError) {
    return new JSLinterAnnotationResult<>(input, errors, fileLevelError);
  }

  @NotNull
  public JSLinterInput<T> getInput() {
    return myInput;
  }

  @NotNull
  public List<JSLinterError> getErrors() {
    return myErrors;
  }

  @Nullable
  public JSLinterFileLevelAnnotation getFileLevelError() {
    return myFileLevelError;
  }
}
