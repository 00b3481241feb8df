// Host stand-in: the stored settings of a registered application server install.
package com.intellij.javaee.appServerIntegrations;

import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import org.jdom.Element;

public interface ApplicationServerPersistentData {
  void readExternal(Element element) throws InvalidDataException;

  void writeExternal(Element element) throws WriteExternalException;
}
