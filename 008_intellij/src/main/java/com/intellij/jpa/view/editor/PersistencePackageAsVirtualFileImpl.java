/*
 * Gives each persistence unit of a facet a light in-memory file named after the unit, and lets
 * that file point back to the unit. findFile() caches the files in a map kept in the facet's user
 * data and keyed by unit name. So repeated calls for the same facet and name return the same file.
 * findElement() looks the unit up again by name on every call.
 */
package com.intellij.jpa.view.editor;

import com.intellij.facet.Facet;
import com.intellij.facet.pointers.FacetPointer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistencePackage;
import com.intellij.persistence.model.PersistencePackagePointer;
import com.intellij.testFramework.LightVirtualFile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A persistence unit seen as a file named after it (what a unit's console is opened for). There is one such file
 * per facet and unit name; it finds the unit again by its name.
 */
public class PersistencePackageAsVirtualFileImpl extends LightVirtualFile implements PersistencePackagePointer {
  /**
   * The key under which each facet holds its map from unit name to file.
   */
  private static final Key<Map<String, PersistencePackageAsVirtualFileImpl>> FILES = Key.create("PersistencePackageAsVirtualFileImpl");

  private final PersistenceFacet myFacet;
  private final String myUnitName;

  private PersistencePackageAsVirtualFileImpl(@NotNull PersistenceFacet facet, @NotNull String unitName) {
    // No file type is given and the content is empty.
    super(unitName, null, "");
    myFacet = facet;
    myUnitName = unitName;
  }

  /** The file of the unit. */
  @NotNull
  public static PersistencePackageAsVirtualFileImpl findFile(@NotNull PersistencePackage unit, @NotNull PersistenceFacet facet) {
    Facet<?> asFacet = (Facet<?>)facet;
    Map<String, PersistencePackageAsVirtualFileImpl> files;
    // The lock stops two threads from each creating a map for the same facet. The map itself is
    // concurrent, so lookups need no lock.
    synchronized (FILES) {
      files = asFacet.getUserData(FILES);
      if (files == null) asFacet.putUserData(FILES, files = new ConcurrentHashMap<>());
    }
    return files.computeIfAbsent(String.valueOf(unit.getName().getValue()), name -> new PersistencePackageAsVirtualFileImpl(facet, name));
  }

  @NotNull
  @Override
  public FacetPointer<?> getFacetPointer() {
    Facet<?> facet = (Facet<?>)myFacet;
    // Creates a new pointer on each call, and it always hands back the facet this file was made
    // for.
    return new FacetPointer<Facet<?>>() {
      @NotNull
      @Override
      public Project getProject() {
        return facet.getModule().getProject();
      }

      @Nullable
      @Override
      public Facet<?> getFacet() {
        return facet;
      }
    };
  }

  @NotNull
  @Override
  public String getElementName() {
    return myUnitName;
  }

  @Nullable
  @Override
  public PersistencePackage findElement() {
    // Returns the first unit whose name matches, or null when none does, as after the unit is
    // renamed or removed.
    for (PersistencePackage unit : myFacet.getPersistenceUnits()) {
      if (myUnitName.equals(unit.getName().getValue())) return unit;
    }
    return null;
  }

  @Nullable
  @Override
  public PersistenceFacet getPersistenceFacet() {
    return myFacet;
  }
}
