/*
 * Collects the parts of a DbmObjectMem and turns them into one with build. A builder can also
 * start from an existing DbmObjectMem, so properties can be removed through excludeProperty before
 * building again.
 */
package com.intellij.dbm.serialization;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class DbmObjectMemBuilder {
  @Nullable Integer id;
  @Nullable Integer parentId;
  @Nullable String kind;
  @Nullable String name;
  @NotNull List<NameAndValue<String>> properties;

  DbmObjectMemBuilder() {
    this.properties = new ArrayList<NameAndValue<String>>();
  }

  DbmObjectMemBuilder(Integer id, Integer parentId, String kind, String name) {
    this.id = id;
    this.parentId = parentId;
    this.kind = kind;
    this.name = name;
    this.properties = new ArrayList<NameAndValue<String>>();
  }

  DbmObjectMemBuilder(DbmObjectMem mem) {
    this.id = mem.id;
    this.parentId = mem.parentId;
    this.kind = mem.kind;
    this.name = mem.name;
    // The property list is copied into a new ArrayList, so excludeProperty here leaves the source
    // object's list unchanged.
    this.properties = new ArrayList<NameAndValue<String>>(mem.properties);
  }

  @NotNull DbmObjectMem build() {
    // These asserts run only with assertions enabled; otherwise a null id or kind goes on to the
    // constructor unchecked here.
    assert id != null : "Id must be specified";
    assert kind != null : "Kind must be specified";
    List<NameAndValue<String>> p;
    // Empty and one-element lists are replaced by compact immutable lists. With two or more
    // properties the builder's own list is passed on, so later changes made through this builder
    // show up in the built object.
    switch (properties.size()) {
      case 0:
        p = Collections.emptyList();
        break;
      case 1:
        p = Collections.singletonList(properties.get(0));
        break;
      default:
        p = this.properties;
        break;
    }
    return new DbmObjectMem(id, parentId, kind, name, p);
  }

  @Nullable
  public String excludeProperty(@NotNull String propertyName) {
    for (Iterator<NameAndValue<String>> it = properties.iterator(); it.hasNext(); ) {
      NameAndValue<String> p = it.next();
      if (p.name.equals(propertyName)) {
        it.remove();
        return p.value;
      }
    }
    return null;
  }
}
