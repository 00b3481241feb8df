// Host stand-in: a facet of a module that holds persistence units, with the data source of each unit.
package com.intellij.persistence.facet;

import com.intellij.openapi.module.Module;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.model.PersistencePackage;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public interface PersistenceFacet {
  Module getModule();

  @NotNull
  List<PersistencePackage> getPersistenceUnits();

  /** The entity mappings the unit sees. */
  @Nullable
  PersistenceMappings getEntityMappings(@NotNull PersistencePackage unit);

  /** The unique id of the unit's data source; null when none is assigned. */
  @Nullable
  String getDataSourceId(@NotNull PersistencePackage unit);

  void setDataSourceId(@NotNull PersistencePackage unit, @Nullable String dataSourceId);
}
