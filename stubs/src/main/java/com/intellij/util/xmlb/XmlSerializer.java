// Host stand-in: writes beans to elements of the XML tree library (org.jdom) and reads them back. Public fields and
// getter/setter pairs are the accessors; a simple value is <option name="N" value="V"/>, or a tag/attribute where
// @Tag/@Attribute says so; collections are <list>/<set> of items (no wrapper with @AbstractCollection(surroundWithTag =
// false)), maps <map><entry key value/></map>, nested beans an element named by the class's @Tag or simple name.
package com.intellij.util.xmlb;

import com.intellij.util.xmlb.annotations.AbstractCollection;
import com.intellij.util.xmlb.annotations.Attribute;
import com.intellij.util.xmlb.annotations.Tag;
import com.intellij.util.xmlb.annotations.Transient;
import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.annotation.Annotation;
import java.lang.reflect.*;
import java.util.*;

public class XmlSerializer {
  private static final SerializationFilter ALL = (accessor, bean) -> true;

  @NotNull
  public static Element serialize(@NotNull Object bean) {
    return serialize(bean, ALL);
  }

  @NotNull
  public static Element serialize(@NotNull Object bean, @Nullable SerializationFilter filter) {
    Element element = new Element(beanTagName(bean.getClass()));
    serializeInto(bean, element, filter);
    return element;
  }

  public static void serializeInto(@NotNull Object bean, @NotNull Element element) {
    serializeInto(bean, element, ALL);
  }

  public static void serializeInto(@NotNull Object bean, @NotNull Element element, @Nullable SerializationFilter filter) {
    for (Accessor accessor : getAccessors(bean.getClass())) {
      if (filter != null && !filter.accepts(accessor, bean)) continue;
      Object value = accessor.read(bean);
      if (value == null) continue;
      Attribute attribute = accessor.getAnnotation(Attribute.class);
      Tag tag = accessor.getAnnotation(Tag.class);
      if (attribute != null) {
        element.setAttribute(nameOr(attribute.value(), accessor.getName()), toText(value));
      }
      else if (tag != null) {
        Element child = new Element(nameOr(tag.value(), accessor.getName()));
        if (isSimple(value.getClass())) child.setText(toText(value));
        else writeValue(value, child, accessor, filter);
        element.addContent(child);
      }
      else if (!unwrapped(accessor) || !(value instanceof Collection || value.getClass().isArray())) {
        Element option = new Element("option").setAttribute("name", accessor.getName());
        if (isSimple(value.getClass())) option.setAttribute("value", toText(value));
        else writeValue(value, option, accessor, filter);
        element.addContent(option);
      }
      else {
        writeValue(value, element, accessor, filter);
      }
    }
  }

  /** A collection property written straight into the bean's element (as deserializeInto reads it). */
  private static boolean unwrapped(Accessor accessor) {
    com.intellij.util.xmlb.annotations.Property property = accessor.getAnnotation(com.intellij.util.xmlb.annotations.Property.class);
    return property != null && !property.surroundWithTag();
  }

  private static void writeValue(Object value, Element parent, @Nullable Accessor accessor, SerializationFilter filter) {
    if (value instanceof Collection || value.getClass().isArray()) {
      Collection<?> items = value instanceof Collection ? (Collection<?>)value : Arrays.asList(toObjectArray(value));
      // The elementTag and elementValueAttribute members of @AbstractCollection are ignored in
      // this stub, so simple items are always written as <option value="..."/> and read back the
      // same way; the public serializer uses those members to name the item tag and its value
      // attribute.
      AbstractCollection annotation = accessor == null ? null : accessor.getAnnotation(AbstractCollection.class);
      Element target = parent;
      if (annotation == null || annotation.surroundWithTag()) {
        target = new Element(value instanceof Set ? "set" : value.getClass().isArray() ? "array" : "list");
        parent.addContent(target);
      }
      for (Object item : items) target.addContent(itemElement(item, filter));
    }
    else if (value instanceof Map) {
      Element map = new Element("map");
      for (Map.Entry<?, ?> entry : ((Map<?, ?>)value).entrySet()) {
        Element entryElement = new Element("entry");
        putEntryPart(entryElement, "key", entry.getKey(), filter);
        putEntryPart(entryElement, "value", entry.getValue(), filter);
        map.addContent(entryElement);
      }
      parent.addContent(map);
    }
    else {
      parent.addContent(serialize(value, filter));
    }
  }

  private static void putEntryPart(Element entry, String name, Object value, SerializationFilter filter) {
    if (value == null) return;
    if (isSimple(value.getClass())) entry.setAttribute(name, toText(value));
    else entry.addContent(new Element(name).addContent(serialize(value, filter)));
  }

  private static Element itemElement(Object item, SerializationFilter filter) {
    if (item == null || isSimple(item.getClass())) {
      Element option = new Element("option");
      if (item != null) option.setAttribute("value", toText(item));
      return option;
    }
    return serialize(item, filter);
  }

  @NotNull
  public static <T> T deserialize(@NotNull Element element, @NotNull Class<T> aClass) {
    T bean = aClass.cast(newInstance(aClass));
    deserializeInto(bean, element);
    return bean;
  }

  /** Reads the bean from the document's root element. */
  @NotNull
  public static <T> T deserialize(@NotNull org.jdom.Document document, @NotNull Class<T> aClass) {
    return deserialize(document.getRootElement(), aClass);
  }

  /** Reads a bean from the root element of an XML document. */
  @NotNull
  public static <T> T deserialize(@NotNull java.net.URL url, @NotNull Class<T> aClass) {
    try {
      return deserialize(new org.jdom.input.SAXBuilder().build(url).getRootElement(), aClass);
    }
    catch (org.jdom.JDOMException | java.io.IOException e) {
      throw new XmlSerializationException("Cannot read " + url, e);
    }
  }

  public static void deserializeInto(@NotNull Object bean, @NotNull Element element) {
    for (Accessor accessor : getAccessors(bean.getClass())) {
      Attribute attribute = accessor.getAnnotation(Attribute.class);
      Tag tag = accessor.getAnnotation(Tag.class);
      if (attribute != null) {
        String text = element.getAttributeValue(nameOr(attribute.value(), accessor.getName()));
        if (text != null) accessor.set(bean, fromText(text, accessor.getValueClass()));
        continue;
      }
      if (unwrapped(accessor) && (accessor.getValueClass().isArray() || Collection.class.isAssignableFrom(accessor.getValueClass()))) {
        accessor.set(bean, readValue(element, accessor.getValueClass(), accessor.getGenericType(), accessor, accessor.read(bean)));
        continue;
      }
      Element holder = null;
      if (tag != null) {
        holder = element.getChild(nameOr(tag.value(), accessor.getName()));
      }
      else {
        for (Object o : element.getChildren("option")) {
          if (accessor.getName().equals(((Element)o).getAttributeValue("name"))) holder = (Element)o;
        }
      }
      if (holder == null) continue;
      Class<?> type = accessor.getValueClass();
      if (isSimple(type)) {
        String text = tag != null ? holder.getText() : holder.getAttributeValue("value");
        if (text != null) accessor.set(bean, fromText(text, type));
      }
      else {
        accessor.set(bean, readValue(holder, type, accessor.getGenericType(), accessor, accessor.read(bean)));
      }
    }
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object readValue(Element holder, Class<?> type, Type genericType, @Nullable Accessor accessor, @Nullable Object current) {
    if (Collection.class.isAssignableFrom(type) || type.isArray()) {
      AbstractCollection annotation = accessor == null ? null : accessor.getAnnotation(AbstractCollection.class);
      Element items = holder;
      if (annotation == null || annotation.surroundWithTag()) {
        items = holder.getChildren().isEmpty() ? null : (Element)holder.getChildren().get(0);
      }
      Class<?> itemClass = type.isArray() ? type.getComponentType() : typeArgument(genericType, 0);
      Collection collection;
      if (type.isArray()) collection = new ArrayList();
      else if (current instanceof Collection && !type.isInterface()) collection = (Collection)newInstance(current.getClass());
      else if (Set.class.isAssignableFrom(type)) collection = new LinkedHashSet();
      else collection = new ArrayList();
      if (items != null) {
        for (Object o : items.getChildren()) {
          if (isSimple(itemClass) || beanTagName(itemClass).equals(((Element)o).getName())) collection.add(readItem((Element)o, itemClass));
        }
      }
      if (!type.isArray()) return collection;
      Object array = Array.newInstance(itemClass, collection.size());
      int i = 0;
      for (Object item : collection) Array.set(array, i++, item);
      return array;
    }
    if (Map.class.isAssignableFrom(type)) {
      Map map = current instanceof Map && !type.isInterface() ? (Map)newInstance(current.getClass()) : new LinkedHashMap();
      Element mapElement = holder.getChild("map");
      if (mapElement != null) {
        for (Object o : mapElement.getChildren("entry")) {
          Element entry = (Element)o;
          map.put(readEntryPart(entry, "key", typeArgument(genericType, 0)), readEntryPart(entry, "value", typeArgument(genericType, 1)));
        }
      }
      return map;
    }
    Element beanElement = holder.getChildren().isEmpty() ? null : (Element)holder.getChildren().get(0);
    return beanElement == null ? current : deserialize(beanElement, type);
  }

  private static Object readEntryPart(Element entry, String name, Class<?> type) {
    String text = entry.getAttributeValue(name);
    if (text != null) return fromText(text, type);
    Element child = entry.getChild(name);
    return child == null || child.getChildren().isEmpty() ? null : deserialize((Element)child.getChildren().get(0), type);
  }

  private static Object readItem(Element element, Class<?> itemClass) {
    if (isSimple(itemClass)) {
      String text = element.getAttributeValue("value");
      return text == null ? null : fromText(text, itemClass);
    }
    return deserialize(element, itemClass);
  }

  private static Class<?> typeArgument(Type genericType, int index) {
    if (genericType instanceof ParameterizedType) {
      Type argument = ((ParameterizedType)genericType).getActualTypeArguments()[index];
      if (argument instanceof Class) return (Class<?>)argument;
      if (argument instanceof ParameterizedType) return (Class<?>)((ParameterizedType)argument).getRawType();
    }
    return String.class;
  }

  // ---- accessors

  @NotNull
  public static List<Accessor> getAccessors(@NotNull Class<?> aClass) {
    List<Accessor> result = new ArrayList<>();
    Set<String> names = new HashSet<>();
    // Only public, non-static, non-final, non-transient fields are collected in this stub; the
    // public serializer also collects non-public fields that carry serialization annotations such
    // as @Tag, @Attribute or @Property.
    for (Field field : aClass.getFields()) {
      int modifiers = field.getModifiers();
      if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || Modifier.isTransient(modifiers)) continue;
      if (field.isAnnotationPresent(Transient.class)) continue;
      if (names.add(field.getName())) result.add(new FieldAccessor(field));
    }
    for (Method getter : aClass.getMethods()) {
      if (Modifier.isStatic(getter.getModifiers()) || getter.getParameterCount() != 0 || getter.getDeclaringClass() == Object.class) continue;
      String name = propertyName(getter);
      if (name == null || names.contains(name) || getter.isAnnotationPresent(Transient.class)) continue;
      Method setter;
      try {
        setter = aClass.getMethod("set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), getter.getReturnType());
      }
      catch (NoSuchMethodException e) {
        continue;
      }
      names.add(name);
      result.add(new PropertyAccessor(name, getter, setter));
    }
    result.sort(Comparator.comparing(Accessor::getName));
    return result;
  }

  private static String propertyName(Method getter) {
    String name = getter.getName();
    String rest;
    if (name.startsWith("get") && name.length() > 3) rest = name.substring(3);
    else if (name.startsWith("is") && name.length() > 2 && (getter.getReturnType() == boolean.class || getter.getReturnType() == Boolean.class)) rest = name.substring(2);
    else return null;
    return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
  }

  private static final class FieldAccessor implements Accessor {
    private final Field myField;

    FieldAccessor(Field field) {
      myField = field;
      field.setAccessible(true);
    }

    @Override
    public Object read(@NotNull Object o) {
      try {
        return myField.get(o);
      }
      catch (IllegalAccessException e) {
        throw new XmlSerializationException(e);
      }
    }

    @Override
    public void set(@NotNull Object host, Object value) {
      try {
        myField.set(host, value);
      }
      catch (IllegalAccessException e) {
        throw new XmlSerializationException(e);
      }
    }

    @NotNull
    @Override
    public String getName() {
      return myField.getName();
    }

    @Override
    public Class<?> getValueClass() {
      return myField.getType();
    }

    @Override
    public Type getGenericType() {
      return myField.getGenericType();
    }

    @Override
    public <T extends Annotation> T getAnnotation(@NotNull Class<T> annotationClass) {
      return myField.getAnnotation(annotationClass);
    }
  }

  private static final class PropertyAccessor implements Accessor {
    private final String myName;
    private final Method myGetter;
    private final Method mySetter;

    PropertyAccessor(String name, Method getter, Method setter) {
      myName = name;
      myGetter = getter;
      mySetter = setter;
      getter.setAccessible(true);
      setter.setAccessible(true);
    }

    @Override
    public Object read(@NotNull Object o) {
      try {
        return myGetter.invoke(o);
      }
      catch (ReflectiveOperationException e) {
        throw new XmlSerializationException(e);
      }
    }

    @Override
    public void set(@NotNull Object host, Object value) {
      try {
        mySetter.invoke(host, value);
      }
      catch (ReflectiveOperationException e) {
        throw new XmlSerializationException(e);
      }
    }

    @NotNull
    @Override
    public String getName() {
      return myName;
    }

    @Override
    public Class<?> getValueClass() {
      return myGetter.getReturnType();
    }

    @Override
    public Type getGenericType() {
      return myGetter.getGenericReturnType();
    }

    @Override
    public <T extends Annotation> T getAnnotation(@NotNull Class<T> annotationClass) {
      T annotation = myGetter.getAnnotation(annotationClass);
      return annotation != null ? annotation : mySetter.getAnnotation(annotationClass);
    }
  }

  // ---- values

  private static boolean isSimple(Class<?> type) {
    return type.isPrimitive() || type == String.class || Number.class.isAssignableFrom(type) || type == Boolean.class
           || type == Character.class || type.isEnum();
  }

  private static String toText(Object value) {
    return value instanceof Enum ? ((Enum<?>)value).name() : String.valueOf(value);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  private static Object fromText(String text, Class<?> type) {
    if (type == String.class || type == Object.class) return text;
    if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(text);
    if (type == int.class || type == Integer.class) return Integer.parseInt(text);
    if (type == long.class || type == Long.class) return Long.parseLong(text);
    if (type == short.class || type == Short.class) return Short.parseShort(text);
    if (type == byte.class || type == Byte.class) return Byte.parseByte(text);
    if (type == double.class || type == Double.class) return Double.parseDouble(text);
    if (type == float.class || type == Float.class) return Float.parseFloat(text);
    if (type == char.class || type == Character.class) return text.isEmpty() ? '\0' : text.charAt(0);
    if (type.isEnum()) return Enum.valueOf((Class<? extends Enum>)type, text);
    throw new XmlSerializationException("Cannot read " + type.getName() + " from text");
  }

  private static Object[] toObjectArray(Object array) {
    Object[] result = new Object[Array.getLength(array)];
    for (int i = 0; i < result.length; i++) result[i] = Array.get(array, i);
    return result;
  }

  private static String nameOr(String name, String fallback) {
    return name == null || name.isEmpty() ? fallback : name;
  }

  private static String beanTagName(Class<?> aClass) {
    Tag tag = aClass.getAnnotation(Tag.class);
    return tag != null && !tag.value().isEmpty() ? tag.value() : aClass.getSimpleName();
  }

  @NotNull
  static Object newInstance(@NotNull Class<?> aClass) {
    try {
      Constructor<?> constructor = aClass.getDeclaredConstructor();
      constructor.setAccessible(true);
      return constructor.newInstance();
    }
    catch (ReflectiveOperationException e) {
      throw new XmlSerializationException("Cannot create " + aClass.getName(), e);
    }
  }
}
