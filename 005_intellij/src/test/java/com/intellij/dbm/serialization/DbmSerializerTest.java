package com.intellij.dbm.serialization;

import com.intellij.dbm.common.DbmDatabase;
import com.intellij.dbm.common.DbmModel;
import com.intellij.dbm.common.DbmSchema;
import com.intellij.dbm.common.ModelComparison;
import com.intellij.dbm.h2.H2Model;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Path;

import static com.intellij.dbm.testing.TestDatabases.*;
import static org.junit.jupiter.api.Assertions.*;

class DbmSerializerTest {
  @TempDir Path dir;

  private final DbmSerializer mySerializer = new DbmSerializer();

  private String write(DbmModel<?, ?> model) {
    StringWriter text = new StringWriter();
    mySerializer.serialize(model, new PrettyPrintWriter(text));
    return text.toString();
  }

  private DbmModel<?, ?> read(String text) {
    return mySerializer.deserialize(new DomDriver().createReader(new StringReader(text)));
  }

  @Test
  void modelToXmlAndBackGivesAnEqualModel() throws Exception {
    DbmModel<?, ?> model = introspect(h2(dir));
    String text = write(model);
    assertTrue(text.startsWith("<database-model serializer=\"dbm\" rdbms=\"H2\" format-version=\"3.1\">"), text);

    DbmModel<?, ?> back = read(text);
    assertSame(H2Model.class, back.getClass());
    assertEquals(text, write(back));
    assertTrue(ModelComparison.compare(model.getRoot(), back.getRoot()).areEqual());
    assertEquals("CUSTOMERS", schema(back, "PUBLIC").getTables().get("orders").getForeignKeys().first().getRefTableName());
  }

  private static String oldFile(String version) {
    return "<database-model serializer=\"dbm\" rdbms=\"H2\" format-version=\"" + version + "\">\n" +
           "  <database id=\"1\" name=\"DB\"/>\n" +
           "  <schema id=\"2\" parent=\"1\" name=\"PUBLIC\"/>\n" +
           "  <schema id=\"3\" parent=\"1\" name=\"EMPTY\"/>\n" +
           "  <table id=\"4\" parent=\"2\" name=\"T\"/>\n" +
           "  <column id=\"5\" parent=\"4\" name=\"C\">\n" +
           "    <data-type>INTEGER</data-type>\n" +
           "  </column>\n" +
           "</database-model>";
  }

  @Test
  void olderFormatsAreUpgradedOnRead() {
    DbmModel<?, ?> old = read(oldFile("2.5"));
    DbmSchema schema = schema(old, "PUBLIC");
    assertEquals("C", schema.getTables().get("T").getColumns().first().getName());
    assertTrue(schema.isVisible(), "before 2.6, namespaces with objects become visible");
    assertFalse(schema(old, "EMPTY").isVisible());
    assertTrue(write(old).contains("<table id=\"5\" parent=\"3\" name=\"T\"/>"), "written anew under a root");

    assertFalse(schema(read(oldFile("2.6")), "PUBLIC").isVisible(), "from 2.6 on, visibility is as saved");
    assertTrue(read(oldFile("2.3")).getRootNamespaces().isEmpty(), "a version below the oldest one is not read");
    assertTrue(read(oldFile("3.2")).getRootNamespaces().isEmpty(), "nor one above the current one");
  }

  @Test
  void badPropertiesAndNulCharacters() {
    String unknown = oldFile("3.1").replace("<database id=\"1\" name=\"DB\"/>", "<root id=\"9\"/><database id=\"1\" parent=\"9\" name=\"DB\"><colour>red</colour></database>");
    ImportException e = assertThrows(ImportException.class, () -> read(unknown));
    assertTrue(e.getMessage().contains("colour"), e.getMessage());

    H2Model model = new H2Model();
    model.startModifications();
    DbmDatabase database = model.databases().create("DB");
    database.setVisible(true);
    database.getSchemas().create("A\u0000B");
    model.finishModifications();
    String text = write(model);
    assertFalse(text.contains("\u0000"));
    assertEquals("A\u0000B", ((H2Model)read(text)).databases().first().getSchemas().first().getName());
  }
}
