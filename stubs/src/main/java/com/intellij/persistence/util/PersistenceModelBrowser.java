// Host stand-in: browses the persistence model that a facet and a unit see.
package com.intellij.persistence.util;

import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PersistenceModelBrowser {
  private final PersistenceFacet myFacet;
  private final PersistencePackage myUnit;

  public PersistenceModelBrowser(@NotNull PersistenceFacet facet, @Nullable PersistencePackage unit) {
    myFacet = facet;
    myUnit = unit;
  }

  @NotNull
  public PersistenceFacet getFacet() {
    return myFacet;
  }

  @Nullable
  public PersistencePackage getUnit() {
    return myUnit;
  }
}
