// Stand-in of the annotations library's Contract, written from the project's uses: states how a method's result
// follows from its arguments and whether it is pure.
package org.jetbrains.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.METHOD)
public @interface Contract {
  String value() default "";

  boolean pure() default false;
}
