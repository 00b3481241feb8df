// Host stand-in: the index of the words (identifiers) in files.
package com.intellij.psi.impl.cache.impl.id;

import com.intellij.util.indexing.ID;

public class IdIndex {
  public static final ID<IdIndexEntry, Integer> NAME = ID.create("IdIndex");
}
