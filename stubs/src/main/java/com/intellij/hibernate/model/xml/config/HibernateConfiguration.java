// Host stand-in: the typed model of an object-relational mapping configuration (hibernate.cfg.xml), read by
// DomManager.
package com.intellij.hibernate.model.xml.config;

import com.intellij.util.xml.DomElement;
import com.intellij.util.xml.SubTagList;

import java.util.List;

public interface HibernateConfiguration extends DomElement {
  @SubTagList("session-factory")
  List<SessionFactory> getSessionFactories();
}
