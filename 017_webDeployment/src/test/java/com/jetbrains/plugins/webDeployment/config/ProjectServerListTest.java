/*
 * Checks that a server added to the project-level list is written on save and read back by a new
 * project opened on the same folder. The read server keeps its id and URL and is marked
 * project-level. The list's state is reached directly through the service, not through the
 * licensed list.
 */
package com.jetbrains.plugins.webDeployment.config;

import com.intellij.openapi.components.ServiceManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.impl.ProjectImpl;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

/** The project's own server list (behind the licence check of the list the jobs use) is kept in .idea/webServers.xml. */
class ProjectServerListTest {
  @Test
  void aSavedServerComesBackWhenTheProjectOpensAgain(@TempDir Path dir) {
    Project saved = new ProjectImpl(dir);
    WebServerConfig server = new WebServerConfig(WebServerConfig.getNextId(), "production");
    server.setUrl("http://example.test");
    ServiceManager.getService(saved, WebServersConfigManagerBaseImpl.Project.class).myState.servers.add(server);
    // Saving writes the list to the project folder, which the second ProjectImpl on the same
    // folder then reads.
    saved.save();

    Project opened = new ProjectImpl(dir);
    WebServerConfig read = ServiceManager.getService(opened, WebServersConfigManagerBaseImpl.Project.class).myState.servers.get(0);
    assertEquals(server.getId(), read.getId());
    assertEquals("http://example.test", read.getUrl());
    assertTrue(read.isProjectLevel());
  }
}
