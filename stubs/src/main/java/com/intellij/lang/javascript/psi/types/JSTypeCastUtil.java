// Host stand-in: assignability helpers of the type model.
package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.util.ProcessingContext;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class JSTypeCastUtil {
  private JSTypeCastUtil() {
  }

  /** A union accepts another union when it accepts each of the other's members. */
  public static boolean checkAssignableComposite(@NotNull JSType composite, @NotNull JSType elementComposite,
                                                 @Nullable ProcessingContext context, boolean allowResolve) {
    if (!(elementComposite instanceof JSUnionOrIntersectionType)) return composite.isDirectlyAssignableType(elementComposite, context);
    for (JSType type : ((JSUnionOrIntersectionType)elementComposite).getTypes()) {
      if (!composite.isDirectlyAssignableType(type, context)) return false;
    }
    return true;
  }

  /** Anything can be assigned to the any type. */
  public static boolean isAlwaysAssignableType(@Nullable JSType type) {
    return type instanceof JSAnyType;
  }
}
