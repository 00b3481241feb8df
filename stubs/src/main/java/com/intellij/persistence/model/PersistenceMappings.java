// Host stand-in: the entity mappings of a persistence unit.
package com.intellij.persistence.model;

import com.intellij.util.xml.DomElement;

public interface PersistenceMappings extends DomElement {
}
