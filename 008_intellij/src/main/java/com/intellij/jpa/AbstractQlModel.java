package com.intellij.jpa;

import com.intellij.openapi.project.Project;
import com.intellij.persistence.facet.PersistenceFacet;
import com.intellij.persistence.model.PersistenceMappings;
import com.intellij.persistence.util.PersistenceModelBrowser;
import com.intellij.util.PairProcessor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The persistence model that the names of a query resolve in: the mappings of the persistence units it sees, and
 * whether the query is in the object-relational mapping library's dialect.
 */
public abstract class AbstractQlModel {
  protected final Project myProject;

  protected AbstractQlModel(@NotNull Project project) {
    myProject = project;
  }

  /** Hands each unit's mappings, with a browser of the unit's model, to the processor. */
  protected abstract void processPersistenceMappings(PairProcessor<PersistenceMappings, PersistenceModelBrowser> processor);

  protected abstract boolean isHibernate();

  @NotNull
  protected abstract List<? extends PersistenceFacet> getPersistenceFacets();
}
