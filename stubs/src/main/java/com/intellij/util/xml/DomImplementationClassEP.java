// Host stand-in: a plugin.xml registration of the abstract class implementing a typed-model interface (extension
// point dom.implementation).
package com.intellij.util.xml;

import com.intellij.util.xmlb.annotations.Attribute;

public class DomImplementationClassEP {
  @Attribute("interfaceClass")
  public String interfaceName;

  @Attribute("implementationClass")
  public String implementationName;
}
