// Host stand-in: writes and reads an object's public String, int and boolean fields as <option name value/> children.
package com.intellij.openapi.util;

import org.jdom.Element;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class DefaultJDOMExternalizer {
  public static void writeExternal(Object data, Element parentNode) throws WriteExternalException {
    for (Field field : data.getClass().getFields()) {
      if (!isStored(field)) continue;
      try {
        Object value = field.get(data);
        if (value != null) parentNode.addContent(new Element("option").setAttribute("name", field.getName()).setAttribute("value", value.toString()));
      }
      catch (IllegalAccessException e) {
        throw new WriteExternalException(e.getMessage());
      }
    }
  }

  public static void readExternal(Object data, Element parentNode) throws InvalidDataException {
    for (Object o : parentNode.getChildren("option")) {
      Element option = (Element)o;
      String value = option.getAttributeValue("value");
      if (value == null) continue;
      try {
        Field field = data.getClass().getField(option.getAttributeValue("name"));
        if (!isStored(field)) continue;
        Class<?> type = field.getType();
        if (type == String.class) field.set(data, value);
        else if (type == int.class) field.setInt(data, Integer.parseInt(value));
        else if (type == boolean.class) field.setBoolean(data, Boolean.parseBoolean(value));
      }
      catch (NoSuchFieldException ignored) {
      }
      catch (IllegalAccessException | NumberFormatException e) {
        throw new InvalidDataException(e);
      }
    }
  }

  /**
   * Only String, int and boolean fields count here; the host's externalizer also stores fields of
   * the other primitive types.
   */
  private static boolean isStored(Field field) {
    int modifiers = field.getModifiers();
    Class<?> type = field.getType();
    return !Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && !Modifier.isTransient(modifiers)
           && (type == String.class || type == int.class || type == boolean.class);
  }
}
