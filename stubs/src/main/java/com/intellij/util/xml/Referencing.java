// Host stand-in: names the converter that gives a value of the typed XML model its references.
package com.intellij.util.xml;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Referencing {
  Class<? extends CustomReferenceConverter> value();
}
