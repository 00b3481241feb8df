/*
 * An immutable record that binds one Rdbms to the classes RdbmsServiceFactory instantiates by
 * reflection. The model and scripting service classes need a public no-argument constructor; the
 * introspector class needs a public constructor taking a DBFacade.
 */
package com.intellij.dbm.factories;

import com.intellij.database.introspection.DBIntrospector;
import com.intellij.dbm.common.DBScriptingService;
import com.intellij.dbm.common.DbmModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;

/**
 * The classes that serve one RDBMS: its model, its introspector and its scripting service.
 */
public final class RdbmsDefinition {
  @NotNull public final Rdbms rdbms;
  @NotNull public final Class<? extends DbmModel> modelClass;
  @NotNull public final Class<? extends DBIntrospector> introspectorClass;
  @NotNull public final Class<? extends DBScriptingService> scriptingServiceClass;

  public RdbmsDefinition(@NotNull Rdbms rdbms,
                         @NotNull Class<? extends DbmModel> modelClass,
                         @NotNull Class<? extends DBIntrospector> introspectorClass,
                         @NotNull Class<? extends DBScriptingService> scriptingServiceClass) {
    this.rdbms = rdbms;
    this.modelClass = modelClass;
    this.introspectorClass = introspectorClass;
    this.scriptingServiceClass = scriptingServiceClass;
  }

  @Override
  public String toString() {
    // Leaves out the scripting service class: the RDBMS code, then the simple names of the model
    // and introspector classes.
    return rdbms.code + ": " + modelClass.getSimpleName() + ", " + introspectorClass.getSimpleName();
  }
}
