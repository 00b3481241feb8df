/*
 * An application service, reached through instance(). For a given Rdbms it takes the
 * RdbmsDefinition from RdbmsRegistry and creates the registered class by reflection. Models and
 * scripting services are built with public no-argument constructors; introspectors with a public
 * constructor taking the DBFacade. Any reflective failure surfaces as an IllegalStateException
 * naming the class.
 */
package com.intellij.dbm.factories;

import com.intellij.database.introspection.DBIntrospector;
import com.intellij.dbm.common.DBScriptingService;
import com.intellij.dbm.common.DbmModel;
import com.intellij.openapi.components.ServiceManager;

import java.lang.reflect.InvocationTargetException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.dekaf.Rdbms;
import org.jetbrains.dekaf.core.DBFacade;

/**
 * Makes the model, the introspector and the scripting service of an RDBMS, by the classes that the
 * {@link RdbmsRegistry} gives for it. An application service.
 */
public class RdbmsServiceFactory {
  @NotNull
  public static RdbmsServiceFactory instance() {
    return ServiceManager.getService(RdbmsServiceFactory.class);
  }

  @NotNull
  public DbmModel<?, ?> createModel(@NotNull Rdbms rdbms) {
    // The result is whatever DbmModel subclass is registered for the Rdbms.
    return newInstance(RdbmsRegistry.instance().getDefinitionByRdbms(rdbms).modelClass);
  }

  /**
   * The introspector registered for the RDBMS of the facade.
   */
  @NotNull
  public DBIntrospector createIntrospector(@NotNull DBFacade facade) {
    // The Rdbms is taken from the facade itself, so the introspector class is chosen by
    // facade.rdbms().
    return createIntrospector(facade, RdbmsRegistry.instance().getDefinitionByRdbms(facade.rdbms()).introspectorClass);
  }

  @NotNull
  public DBIntrospector createIntrospector(@NotNull DBFacade facade, @NotNull Class<? extends DBIntrospector> introspectorClass) {
    try {
      // getConstructor finds only a public constructor whose sole parameter is DBFacade; without
      // one, the NoSuchMethodException is wrapped below.
      return introspectorClass.getConstructor(DBFacade.class).newInstance(facade);
    }
    catch (InvocationTargetException e) {
      // Unwraps the exception thrown inside the constructor, so the message and cause show the
      // real failure rather than the reflective wrapper.
      throw new IllegalStateException("Failed to create " + introspectorClass.getSimpleName() + ": " + e.getTargetException(), e.getTargetException());
    }
    catch (ReflectiveOperationException e) {
      // Covers the other reflective failures, such as a missing constructor, an abstract class or
      // denied access.
      throw new IllegalStateException("Failed to create " + introspectorClass.getSimpleName() + ": " + e, e);
    }
  }

  @NotNull
  public DBScriptingService createScriptingService(@NotNull Rdbms rdbms) {
    return newInstance(RdbmsRegistry.instance().getDefinitionByRdbms(rdbms).scriptingServiceClass);
  }

  @NotNull
  private static <T> T newInstance(@NotNull Class<? extends T> clazz) {
    try {
      // Needs a public no-argument constructor; errors are wrapped as in createIntrospector.
      return clazz.getConstructor().newInstance();
    }
    catch (InvocationTargetException e) {
      throw new IllegalStateException("Failed to create " + clazz.getSimpleName() + ": " + e.getTargetException(), e.getTargetException());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Failed to create " + clazz.getSimpleName() + ": " + e, e);
    }
  }
}
