// Host stand-in: a <session-factory> of a mapping configuration: a persistence unit with its mappings.
package com.intellij.hibernate.model.xml.config;

import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;

public interface SessionFactory extends PersistencePackage, PersistenceMappings {
}
