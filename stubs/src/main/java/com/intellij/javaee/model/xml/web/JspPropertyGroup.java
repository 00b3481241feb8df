// Host stand-in: a <jsp-property-group> of a web application descriptor: the pages it applies to and their settings.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.GenericDomValue;

import java.util.List;

public interface JspPropertyGroup extends DomElement {
  List<GenericDomValue<String>> getUrlPatterns();

  GenericDomValue<String> getPageEncoding();

  List<GenericDomValue<String>> getIncludePreludes();

  List<GenericDomValue<String>> getIncludeCodas();
}
