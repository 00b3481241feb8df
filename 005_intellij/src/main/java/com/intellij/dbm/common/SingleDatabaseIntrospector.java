/*
 * Picks the schemas an introspection pass covers and hands them to the subclass's list-based
 * introspectAuto. Given namespaces must belong to this model and be schemas. With none given,
 * namespaces and session state are read first, then every visible schema is taken.
 * postIntrospectionProcess runs on both paths.
 */
package com.intellij.dbm.common;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.core.DBFacade;
import org.jetbrains.dekaf.core.DBTransaction;

public abstract class SingleDatabaseIntrospector
  <S extends DbmSchema, M extends DbmSingleDatabaseModel<S>>
  extends BaseIntrospector<S, M> {

  public SingleDatabaseIntrospector(@NotNull DBFacade facade) {
    super(facade);
  }


  @Override
  protected void introspectAuto(@NotNull DBTransaction tran, DbmNamespace[] namespaces) {
    List<S> schemas = new ArrayList<S>();
    if (namespaces != null && namespaces.length != 0) {
      for (DbmNamespace namespace : namespaces) {
        assert namespace.getModel() == myModel;
        assert namespace instanceof DbmSchema;
        @SuppressWarnings({"unchecked", "UnnecessaryLocalVariable"})
        S schema = (S)namespace;
        schemas.add(schema);
      }
    } else {
      //introspect all at the namespace level
      introspectNamespaces(tran);
      introspectSessionState(tran);
      // Hidden schemas are skipped, so if none is visible the list stays empty.
      for (S schema  : myModel.schemas()) {
        if (!schema.isVisible()) continue;
        schemas.add(schema);
      }
    }
    // The list overload is only called with at least one schema. postIntrospectionProcess still
    // runs when the list is empty.
    if (!schemas.isEmpty()) {
      introspectAuto(tran, schemas);
    }
    postIntrospectionProcess();
  }

  protected abstract void introspectAuto(@NotNull DBTransaction tran, @NotNull List<S> schemas);

}
