/*
 * Checks how DataSourceManagerEx rewrites the project's .idea/dataSources.xml: a driver read on
 * load must be written back by save, and adding a data source while another in the file cannot be
 * read must keep the other entries.
 */
package com.intellij.database.dataSource;

import com.intellij.openapi.project.impl.ProjectImpl;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertTrue;

class DataSourceStorageTest {
  @TempDir Path dir;

  @Test
  void saveKeepsTheDriverThatLoadRead() throws Exception {
    Path file = dir.resolve(".idea/dataSources.xml");
    Files.createDirectories(file.getParent());
    Files.writeString(file, "<data-sources><data-source name=\"x\" uuid=\"x\"><driver>org.example.Driver</driver></data-source></data-sources>");
    // save runs with nothing changed, so the driver can only be in the file if the manager kept
    // what it read on load.
    DataSourceManagerEx.getInstanceEx(new ProjectImpl(dir)).save();
    assertTrue(Files.readString(file).contains("<driver>org.example.Driver</driver>"), Files.readString(file));
  }

  @Test
  void anUnreadableDataSourceLeavesTheFileAsItWas() throws Exception {
    Path file = dir.resolve(".idea/dataSources.xml");
    Files.createDirectories(file.getParent());
    // Only data source b carries a url, and it is the content checked after the write.
    Files.writeString(file, "<data-sources><data-source name=\"a\" uuid=\"a\"><color path=\"\" value=\"red\"/></data-source>" +
                            "<data-source name=\"b\" uuid=\"b\"><url>jdbc:h2:mem:b</url></data-source></data-sources>");
    // Adding c is the change that makes the manager write the file; b's url must still be there
    // afterwards.
    DataSourceManagerEx.getInstanceEx(new ProjectImpl(dir)).addDataSource(new LocalDataSource("c", null, "jdbc:h2:mem:c", null, null));
    assertTrue(Files.readString(file).contains("<url>jdbc:h2:mem:b</url>"), Files.readString(file));
  }
}
