// Host stand-in: keeps the state of a project's persistent components in the files their @State names, in the
// project's .idea folder: <project version="4"><component name="…">state</component></project>, written and read
// with XmlSerializer (a state that is an org.jdom.Element: its content, read back as the element itself). A component's
// state is loaded when the component is made and written when the project is saved.
package com.intellij.openapi.components.impl;

import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.components.StoragePathMacros;
import com.intellij.openapi.project.Project;
import com.intellij.util.xmlb.XmlSerializer;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ComponentStoreImpl {
  /** Loads the stored state of a project's persistent component, if it has one. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  public static void loadState(@Nullable Object container, @NotNull Object component) {
    File file = storageFile(container, component);
    if (file == null || !file.isFile()) return;
    try {
      Element element = findComponent(new SAXBuilder().build(file).getRootElement(), component.getClass().getAnnotation(State.class).name());
      if (element == null) return;
      Class<?> stateClass = stateClass(component.getClass());
      ((PersistentStateComponent)component).loadState(stateClass == Element.class ? element : XmlSerializer.deserialize(element, stateClass));
    }
    catch (Exception e) {
      throw new IllegalStateException("Cannot read " + file, e);
    }
  }

  /** Writes the state of a project's persistent component into its storage file. */
  public static void saveState(@NotNull Project project, @NotNull Object component) throws IOException {
    File file = storageFile(project, component);
    if (file == null) return;
    Object state = ((PersistentStateComponent<?>)component).getState();
    String name = component.getClass().getAnnotation(State.class).name();
    try {
      Element root = file.isFile() ? (Element)new SAXBuilder().build(file).getRootElement().detach() : new Element("project").setAttribute("version", "4");
      Element element = findComponent(root, name);
      if (element != null) root.removeContent(element);
      if (state != null) {
        element = new Element("component").setAttribute("name", name);
        if (state instanceof Element) element.addContent(((Element)state).cloneContent());
        else XmlSerializer.serializeInto(state, element);
        root.addContent(element);
      }
      File parent = file.getParentFile();
      if (!parent.isDirectory() && !parent.mkdirs()) throw new IOException("Cannot create " + parent);
      try (OutputStream out = new FileOutputStream(file)) {
        new XMLOutputter(Format.getPrettyFormat()).output(new Document(root), out);
      }
    }
    catch (org.jdom.JDOMException e) {
      throw new IOException("Cannot read " + file, e);
    }
  }

  @Nullable
  private static File storageFile(@Nullable Object container, @NotNull Object component) {
    State state = component.getClass().getAnnotation(State.class);
    // Only a project's components get a file, so application and module states are never loaded or
    // saved here, though the platform stores them too.
    if (!(container instanceof Project) || !(component instanceof PersistentStateComponent) || state == null || state.storages().length == 0) {
      return null;
    }
    // Only the first @Storage is used; the platform also looks at the others, such as deprecated
    // ones that old state is read from.
    Storage storage = state.storages()[0];
    // Only $WORKSPACE_FILE$ is replaced, so any other macro in the name stays as literal text,
    // where the platform would expand it.
    String name = (storage.value().isEmpty() ? storage.file() : storage.value()).replace("$WORKSPACE_FILE$", StoragePathMacros.WORKSPACE_FILE);
    return new File(((Project)container).getBasePath(), Project.DIRECTORY_STORE_FOLDER + "/" + name);
  }

  @Nullable
  private static Element findComponent(Element root, String name) {
    for (Object o : root.getChildren("component")) {
      if (name.equals(((Element)o).getAttributeValue("name"))) return (Element)o;
    }
    return null;
  }

  private static Class<?> stateClass(Class<?> aClass) {
    // the type variables of each superclass, bound by the class below it
    Map<Type, Type> bindings = new HashMap<>();
    for (Class<?> c = aClass; c != null; c = c.getSuperclass()) {
      if (c.getGenericSuperclass() instanceof ParameterizedType) {
        Type[] arguments = ((ParameterizedType)c.getGenericSuperclass()).getActualTypeArguments();
        for (int i = 0; i < arguments.length; i++) bindings.put(c.getSuperclass().getTypeParameters()[i], arguments[i]);
      }
      for (Type type : c.getGenericInterfaces()) {
        if (type instanceof ParameterizedType && ((ParameterizedType)type).getRawType() == PersistentStateComponent.class) {
          Type argument = ((ParameterizedType)type).getActualTypeArguments()[0];
          while (bindings.containsKey(argument)) argument = bindings.get(argument);
          return (Class<?>)(argument instanceof ParameterizedType ? ((ParameterizedType)argument).getRawType() : argument);
        }
      }
    }
    throw new IllegalStateException("No state class of " + aClass);
  }
}
