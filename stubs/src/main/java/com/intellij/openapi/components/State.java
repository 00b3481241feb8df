// Host stand-in: names a persistent component's state and the files it is stored in.
package com.intellij.openapi.components;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface State {
  String name();

  Storage[] storages() default {};

  /** A folder of the settings folder that goes with the state (its schemes), "" when none. */
  String additionalExportFile() default "";
}
