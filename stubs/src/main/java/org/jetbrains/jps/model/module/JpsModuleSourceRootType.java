// Host stand-in: a kind of source root of a module.
package org.jetbrains.jps.model.module;

public interface JpsModuleSourceRootType {
  boolean isForTests();
}
