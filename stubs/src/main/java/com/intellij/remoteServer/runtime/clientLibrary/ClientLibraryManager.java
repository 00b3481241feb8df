// Host stand-in: gets the jars of a client library from its descriptor: each <artifact groupId artifactId version/>
// is taken from the local Maven repository (-Dmaven.repo.local, else ~/.m2/repository); nothing is downloaded.
package com.intellij.remoteServer.runtime.clientLibrary;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ClientLibraryManager {
  private static final ClientLibraryManager ourInstance = new ClientLibraryManager();

  public static ClientLibraryManager getInstance() {
    return ourInstance;
  }

  @NotNull
  public List<File> download(@NotNull ClientLibraryDescription description) throws IOException {
    Element root;
    try {
      root = new SAXBuilder().build(description.getDescriptionUrl()).getRootElement();
    }
    catch (JDOMException e) {
      throw new IOException("Cannot read the descriptor of client library " + description.getId(), e);
    }
    String repository = System.getProperty("maven.repo.local", System.getProperty("user.home") + "/.m2/repository");
    List<File> result = new ArrayList<>();
    for (Object o : root.getChildren("artifact")) {
      Element artifact = (Element)o;
      String artifactId = artifact.getAttributeValue("artifactId");
      String version = artifact.getAttributeValue("version");
      File jar = new File(repository, artifact.getAttributeValue("groupId").replace('.', '/') + "/" + artifactId + "/" + version + "/" +
                                      artifactId + "-" + version + ".jar");
      if (!jar.isFile()) throw new IOException("Client library " + description.getId() + ": " + jar + " not found");
      result.add(jar);
    }
    return result;
  }
}
