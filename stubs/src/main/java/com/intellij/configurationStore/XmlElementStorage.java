// Host stand-in: a settings file of the configuration store, <application><component name="…">…</component></application>,
// read from and written to the options folder or, when the stream provider applies to the file, to the provider. A
// state without content is not written; a file left without states is deleted.
package com.intellij.configurationStore;

import com.intellij.openapi.components.StateStorage;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.util.JDOMUtil;
import com.intellij.openapi.util.io.FileUtil;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class XmlElementStorage implements StateStorage {
  private static final Logger LOG = Logger.getInstance(XmlElementStorage.class);

  private final String myFileSpec;
  private final File myFile;
  private final StateStorageManagerImpl myManager;
  private Map<String, Element> myStates;
  private boolean myDirty;

  XmlElementStorage(@NotNull String fileSpec, @NotNull File file, @NotNull StateStorageManagerImpl manager) {
    myFileSpec = fileSpec;
    myFile = file;
    myManager = manager;
  }

  /** A copy of the component's stored state, or null. */
  @Nullable
  synchronized Element getState(@NotNull String componentName) {
    Element state = states().get(componentName);
    return state == null ? null : (Element)state.clone();
  }

  synchronized void setState(@NotNull String componentName, @Nullable Element state) {
    Element newState = state == null ? null : normalize(state, componentName);
    if (newState != null && newState.getChildren().isEmpty() && newState.getTextTrim().isEmpty() && newState.getAttributes().size() == 1) {
      newState = null;
    }
    if (text(states().get(componentName)).equals(text(newState))) return;
    if (newState == null) states().remove(componentName);
    else states().put(componentName, newState);
    myDirty = true;
  }

  /** Writes the file when a state changed since it was read or written. */
  synchronized void save() throws IOException {
    if (!myDirty) return;
    myDirty = false;
    StreamProvider provider = myManager.getStreamProvider(myFileSpec);
    if (myStates.isEmpty()) {
      if (provider != null) provider.delete(myFileSpec);
      else FileUtil.delete(myFile);
      return;
    }
    Element root = new Element("application");
    for (Element state : myStates.values()) root.addContent((Element)state.clone());
    String content = new XMLOutputter(Format.getPrettyFormat()).outputString(root);
    if (provider != null) provider.write(myFileSpec, content);
    else FileUtil.writeToFile(myFile, content);
  }

  /**
   * Reads the file again: none when it is deleted, else from the stream provider when useStreamProvider and it applies,
   * else from the options folder. The names of the components whose state differs from the one read before are added
   * to componentNames.
   */
  public synchronized void updatedFrom(@NotNull Set<String> componentNames, boolean deleted, boolean useStreamProvider) {
    Map<String, Element> oldStates = states();
    Map<String, Element> newStates = deleted ? new TreeMap<>() : read(useStreamProvider);
    Set<String> names = new TreeSet<>(oldStates.keySet());
    names.addAll(newStates.keySet());
    for (String name : names) {
      if (!text(oldStates.get(name)).equals(text(newStates.get(name)))) componentNames.add(name);
    }
    myStates = newStates;
    myDirty = false;
  }

  @NotNull
  private Map<String, Element> states() {
    if (myStates == null) myStates = read(true);
    return myStates;
  }

  @NotNull
  private Map<String, Element> read(boolean useStreamProvider) {
    Map<String, Element> states = new TreeMap<>();
    StreamProvider provider = useStreamProvider ? myManager.getStreamProvider(myFileSpec) : null;
    try {
      String content = provider != null ? provider.read(myFileSpec) : myFile.isFile() ? FileUtil.loadFile(myFile) : null;
      if (content == null) return states;
      for (Object o : JDOMUtil.loadDocument(content).getRootElement().getChildren("component")) {
        Element component = (Element)o;
        String name = component.getAttributeValue("name");
        if (name != null) states.put(name, normalize(component, name));
      }
    }
    catch (IOException | JDOMException e) {
      LOG.warn("Cannot read " + myFileSpec + ": " + e);
    }
    return states;
  }

  @NotNull
  private static Element normalize(@NotNull Element state, @NotNull String componentName) {
    Element copy = (Element)state.clone();
    copy.detach();
    copy.setName("component");
    copy.setAttribute("name", componentName);
    return copy;
  }

  @NotNull
  private static String text(@Nullable Element state) {
    return state == null ? "" : new XMLOutputter(Format.getCompactFormat()).outputString(state);
  }
}
