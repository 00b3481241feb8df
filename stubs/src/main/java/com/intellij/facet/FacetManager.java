// Host stand-in: the facets of a module, kept in memory; they change through a modifiable model's commit().
package com.intellij.facet;

import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.Key;
import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FacetManager {
  private static final Key<FacetManager> KEY = Key.create("FacetManager");
  private volatile List<Facet> myFacets = new ArrayList<>();

  @NotNull
  public static FacetManager getInstance(@NotNull Module module) {
    synchronized (KEY) {
      FacetManager manager = module.getUserData(KEY);
      if (manager == null) module.putUserData(KEY, manager = new FacetManager());
      return manager;
    }
  }

  @NotNull
  public Facet[] getAllFacets() {
    return myFacets.toArray(new Facet[0]);
  }

  @NotNull
  public <F extends Facet> Collection<F> getFacetsByType(FacetTypeId<F> typeId) {
    return byType(myFacets, typeId);
  }

  @NotNull
  public ModifiableFacetModel createModifiableModel() {
    return new Model(new ArrayList<>(myFacets));
  }

  @SuppressWarnings("unchecked")
  private static <F extends Facet> Collection<F> byType(List<Facet> facets, FacetTypeId<F> typeId) {
    List<F> result = new ArrayList<>();
    for (Facet facet : facets) {
      if (typeId.equals(facet.getTypeId())) result.add((F)facet);
    }
    return result;
  }

  private final class Model implements ModifiableFacetModel {
    private final List<Facet> myFacets;

    Model(List<Facet> facets) {
      myFacets = facets;
    }

    @NotNull
    @Override
    public <F extends Facet> Collection<F> getFacetsByType(FacetTypeId<F> typeId) {
      return byType(myFacets, typeId);
    }

    @Override
    public void addFacet(Facet facet) {
      myFacets.add(facet);
    }

    @Override
    public void removeFacet(Facet facet) {
      myFacets.remove(facet);
    }

    @Override
    public void commit() {
      // Replaces the manager's list with a copy of this model's list and fires no facet events,
      // unlike the platform's commit, which notifies facet listeners of facets added and removed.
      FacetManager.this.myFacets = new ArrayList<>(myFacets);
    }
  }
}
