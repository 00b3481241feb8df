// Host stand-in: the <jsp-config> element of a web application descriptor.
package com.intellij.javaee.model.xml.web;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface JspConfig extends DomElement {
  List<JspPropertyGroup> getJspPropertyGroups();
}
