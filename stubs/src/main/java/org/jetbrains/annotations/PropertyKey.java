// Stand-in of the annotations library's PropertyKey, written from the project's uses:
// marks a parameter that is a key of the named resource bundle.
package org.jetbrains.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.PARAMETER)
public @interface PropertyKey {
  String resourceBundle();
}
