// Host stand-in: the root of a bean configuration file.
package com.intellij.spring.model.xml.beans;

import com.intellij.util.xml.DomElement;

import java.util.List;

public interface Beans extends DomElement {
  List<SpringBean> getBeans();
}
