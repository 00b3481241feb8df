/*
 * Tests OracleRecompileOperation by running it through the DDL generator on objects of an
 * in-memory Oracle model. The statements helper wraps the object in a schema editor DeObject and
 * may set the invalid-only option. It then lets the operation add to a graph builder and generates
 * statements with the generic dialect. The tests cover packages with a body when valid and when
 * invalid, triggers filtered by validity, functions, views and materialized views, and which
 * objects the operation supports.
 */
package com.intellij.database.schemaEditor;

import com.intellij.database.dialects.GenericDialect;
import com.intellij.database.model.DasRoutine;
import com.intellij.database.schemaEditor.generation.DdlBuildingContext;
import com.intellij.database.schemaEditor.generation.DdlGenerator;
import com.intellij.database.schemaEditor.generation.DdlGraphBuilder;
import com.intellij.database.schemaEditor.model.DeModel;
import com.intellij.database.schemaEditor.model.DeObject;
import com.intellij.database.schemaEditor.model.DeWrapperImpl;
import com.intellij.database.schemaEditor.operations.ConfigurableDdlGenerator;
import com.intellij.database.schemaEditor.operations.oracle.OracleRecompileOperation;
import com.intellij.database.schemaEditor.operations.oracle.OracleRecompileOperationStuff;
import com.intellij.dbm.common.DbmMatView;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.DbmSingleRoutine;
import com.intellij.dbm.oracle.OraModel;
import com.intellij.dbm.oracle.OraPackage;
import com.intellij.dbm.oracle.OraSchema;
import com.intellij.dbm.oracle.OraTable;
import com.intellij.openapi.util.UserDataHolderBase;
import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Set;

import static org.junit.jupiter.api.Assertions.*;

class OracleRecompileOperationTest {
  /**
   * A null invalidOnly leaves the option unset; otherwise its value goes in as the INVALID_ONLY
   * option.
   */
  private static List<String> statements(DbmObject object, Boolean invalidOnly) {
    DeObject target = new DeWrapperImpl<DbmObject>(object.getName(), new DeModel(), null);
    // The wrapper gets only the name; setEditedObject attaches the model object that the operation
    // reads.
    target.setEditedObject(object);
    UserDataHolderBase data = new UserDataHolderBase();
    if (invalidOnly != null) data.putUserData(ConfigurableDdlGenerator.OPTION_VALUES, Set.of(OracleRecompileOperationStuff.INVALID_ONLY_OPTION.withValue(invalidOnly)));
    OracleRecompileOperation operation = OracleRecompileOperation.INSTANCE;
    DdlGenerator generator = new DdlGenerator(operation);
    DdlGraphBuilder graph = new DdlGraphBuilder();
    // The operation adds its nodes to the graph, and generate then turns that graph into
    // statements.
    operation.addToBuilder(generator, graph, target, data);
    return generator.generate(graph, new DdlBuildingContext(GenericDialect.INSTANCE)).getStatements();
  }

  @Test
  void recompilesAnObjectWithItsBodyAndTriggers() {
    OraSchema schema = new OraModel().schemas().getOrCreate("HR");
    OraPackage pkg = schema.getPackages().getOrCreate("PKG");
    pkg.getOrCreateBody();
    // A valid package with a body gives two statements, the package first and then its body.
    assertEquals(List.of("alter package HR.PKG compile reuse settings", "alter package HR.PKG compile body reuse settings"), statements(pkg, null));
    pkg.setInvalid(true);
    // Once the package is invalid, only the package statement is given.
    assertEquals(List.of("alter package HR.PKG compile reuse settings"), statements(pkg, null), "no body of an invalid package");

    OraTable table = schema.getTables().getOrCreate("T");
    table.getTriggers().getOrCreate("TRG").setInvalid(true);
    table.getTriggers().getOrCreate("OK");
    // TRG is the invalid trigger and OK is not, so invalid-only true gives one statement and false
    // gives two.
    assertEquals(List.of("alter trigger HR.TRG compile reuse settings"), statements(table, true), "the invalid triggers only");
    assertEquals(2, statements(table, false).size());

    DbmSingleRoutine function = schema.getRoutines().getOrCreate("F");
    function.setRoutineKind(DasRoutine.Kind.FUNCTION);
    assertEquals(List.of("alter function HR.F compile reuse settings"), statements(function, false));
    // Views get compile without reuse settings.
    assertEquals(List.of("alter view HR.V compile"), statements(schema.getViews().getOrCreate("V"), null));

    assertTrue(OracleRecompileOperation.isSupported(table));
    // A sequence is not supported, while a table is.
    assertFalse(OracleRecompileOperation.isSupported(schema.getSequences().getOrCreate("S")));
  }

  @Test
  void recompilesAMaterializedView() {
    DbmMatView view = new OraModel().schemas().getOrCreate("HR").getMatViews().getOrCreate("MV");
    assertTrue(OracleRecompileOperation.isSupported(view));
    // A materialized view, like a view, compiles without reuse settings.
    assertEquals(List.of("alter materialized view HR.MV compile"), statements(view, false));
  }
}
