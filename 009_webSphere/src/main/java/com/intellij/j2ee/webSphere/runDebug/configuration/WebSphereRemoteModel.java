/*
 * Holds the settings of a remote WebSphere run configuration, along with an optional tree of
 * profile, cells, nodes and servers that the IntelliJ XmlSerializer maps to XML through the tag
 * and attribute annotations. readExternal and writeExternal let the parent class handle its own
 * settings first, then read or append a "profile" child element. parseProfile fills the same tree
 * from an XML string instead. The two factory overrides give the parent class handlers for full
 * and Liberty servers that are built from this model.
 */
package com.intellij.j2ee.webSphere.runDebug.configuration;

import com.intellij.execution.configurations.RuntimeConfigurationException;
import com.intellij.j2ee.webSphere.configuration.WebSphereVersion;
import com.intellij.javaee.run.configuration.CommonModel;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;

public class WebSphereRemoteModel extends WebSphereModel {

  private static final Logger LOG = Logger.getInstance("#" + WebSphereRemoteModel.class.getName());

  /**
   * Stays null until a profile element is read or parseProfile succeeds; while it is null,
   * writeExternal adds no profile element.
   */
  private Profile myProfile;

  @Tag("profile")
  public static class Profile {
    private List<Cell> myCells = new ArrayList<Cell>();

    /**
     * Because surroundWithTag is false, each cell element sits directly inside the cells tag with
     * no extra collection wrapper.
     */
    @Tag("cells")
    @AbstractCollection(surroundWithTag = false)
    public List<Cell> getCells() {
      return myCells;
    }

    public void setCells(List<Cell> cells) {
      myCells = cells;
    }
  }

  @Tag("cell")
  public static class Cell {

    /**
     * Names default to "" so that the skip-default-values filter used in writeExternal leaves out
     * empty name attributes.
     */
    private String myName = "";

    private List<Node> myNodes = new ArrayList<Node>();

    @Attribute("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @Tag("nodes")
    @AbstractCollection(surroundWithTag = false)
    public List<Node> getNodes() {
      return myNodes;
    }

    public void setNodes(List<Node> nodes) {
      myNodes = nodes;
    }
  }

  @Tag("node")
  public static class Node {

    private String myName = "";

    private List<Server> myServers = new ArrayList<Server>();

    @Attribute("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }

    @Tag("servers")
    @AbstractCollection(surroundWithTag = false)
    public List<Server> getServers() {
      return myServers;
    }

    public void setServers(List<Server> servers) {
      myServers = servers;
    }
  }

  @Tag("server")
  public static class Server {
    private String myName = "";

    @Attribute("name")
    public String getName() {
      return myName;
    }

    public void setName(String name) {
      myName = name;
    }
  }

  public Profile getProfile() {
    return myProfile;
  }

  public void setProfile(Profile profile) {
    myProfile = profile;
  }

  public SettingsEditor<CommonModel> getEditor() {
    // A new editor is built on each call, tied to the project of the common model.
    return new WebSphereRemoteRunConfigurationEditor(this.getCommonModel().getProject());
  }

  @Override
  protected WebSphereFullHandler createFullHandler(WebSphereVersion version) throws RuntimeConfigurationException {
    return new WebSphereFullRemoteHandler(this, version);
  }

  @Override
  protected WebSphereLibertyHandler createLibertyHandler() throws RuntimeConfigurationException {
    return new WebSphereLibertyRemoteHandler(this);
  }

  @Override
  public void readExternal(Element element) throws InvalidDataException {
    super.readExternal(element);
    // If there is no profile child, myProfile keeps its current value rather than being reset to
    // null.
    Element dataElement = element.getChild("profile");
    if (dataElement != null) {
      myProfile = (Profile)XmlSerializer.deserialize(dataElement, Profile.class);
    }
  }

  @Override
  public void writeExternal(Element element) throws WriteExternalException {
    super.writeExternal(element);

    if (myProfile != null) {
      // The serialized element is added to the configuration element after the parent's content,
      // which is where readExternal looks it up again.
      Element dataElement = XmlSerializer.serialize(myProfile, new SkipDefaultValuesSerializationFilters());
      element.addContent(dataElement);
    }
  }

  public void parseProfile(String profile) {
    // If parsing fails, the exception is only logged at info level and the previous profile is
    // kept, so callers get no signal of the failure.
    try {
      Document document = JDOMUtil.loadDocument(profile);
      myProfile = (Profile)XmlSerializer.deserialize(document, Profile.class);
    }
    catch (IOException e) {
      LOG.info(e);
    }
    catch (JDOMException e) {
      LOG.info(e);
    }
  }
}
