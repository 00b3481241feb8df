// Stand-in of the annotations library's Nullable, written from the project's uses:
// marks a value that may be null, with an optional reason.
package org.jetbrains.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.FIELD, ElementType.PARAMETER, ElementType.LOCAL_VARIABLE,
         ElementType.TYPE_USE})
public @interface Nullable {
  String value() default "";
}
