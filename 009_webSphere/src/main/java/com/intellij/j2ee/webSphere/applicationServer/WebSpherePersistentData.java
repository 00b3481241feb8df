/*
 * Persists WebSphere server settings by storing the home path inside a "state" child element,
 * while still reading the older flat format. readExternal picks the format by whether that child
 * exists. writeExternal copies HOME into the state bean before serializing it.
 */
package com.intellij.j2ee.webSphere.applicationServer;

import com.intellij.javaee.oss.server.JavaeePersistentData;
import com.intellij.openapi.util.InvalidDataException;
import com.intellij.openapi.util.WriteExternalException;
import com.intellij.util.xmlb.SkipDefaultValuesSerializationFilters;
import com.intellij.util.xmlb.XmlSerializer;
import com.intellij.util.xmlb.annotations.Tag;

import org.jdom.Element;
import org.jetbrains.annotations.NonNls;

public class WebSpherePersistentData extends JavaeePersistentData {
  /**
   * Read only when migrating from the old serialization format; HOME holds the actual value.
   */
  public String WEBSPHERE_APPSERVER_HOME = "";

  @NonNls private static final String STATE_ELEMENT = "state";

  private WebSpherePersistentState myState = new WebSpherePersistentState();
  
  @Override
  public void readExternal(final Element element) throws InvalidDataException {
    final Element content = element.getChild(STATE_ELEMENT);
    // A missing state child means the legacy layout. Base-class reading fills the public fields,
    // including WEBSPHERE_APPSERVER_HOME, which is then copied into HOME.
    if (content == null) {
      // old serialization format
      super.readExternal(element);
      myState = new WebSpherePersistentState();
      HOME = WEBSPHERE_APPSERVER_HOME;
    }
    else {
      myState = (WebSpherePersistentState)XmlSerializer.deserialize(content, WebSpherePersistentState.class);
      // If deserialization yields null, HOME keeps the value it had before.
      if (myState != null) {
        HOME = myState.getHome();
      }
    }
  }

  @Override
  public void writeExternal(final Element element) throws WriteExternalException {
    myState.setHome(HOME);
    // Fields at their default values are skipped, so an empty home produces a state element with
    // no home entry.
    final Element content = XmlSerializer.serialize(myState, new SkipDefaultValuesSerializationFilters());
    element.addContent(content);
  }
  
  @Tag(WebSpherePersistentData.STATE_ELEMENT)
  public static class WebSpherePersistentState {
    private String myHome = "";

    public String getHome() {
      return myHome;
    }

    public void setHome(String home) {
      myHome = home;
    }
  }
}
