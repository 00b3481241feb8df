// Host stand-in: the typed model of a web application descriptor (web.xml), read by DomManager.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericAttributeValue;

import java.util.List;

public interface WebApp extends DomElement {
  GenericAttributeValue<String> getVersion();

  List<JspConfig> getJspConfigs();
}
