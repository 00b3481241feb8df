// Host stand-in: helpers of bean configuration files.
package com.intellij.spring.dom;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.DomFileElement;
import com.intellij.util.xml.DomUtil;
import org.jetbrains.annotations.NotNull;

public class SpringDomUtils {
  /** Whether the file's root holds an element of the class. */
  public static boolean hasElement(@NotNull DomFileElement<?> fileElement, @NotNull Class<? extends DomElement> aClass) {
    return !DomUtil.getDefinedChildrenOfType(fileElement.getRootElement(), aClass, true, false).isEmpty();
  }
}
