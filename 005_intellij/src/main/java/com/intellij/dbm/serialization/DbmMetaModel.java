/*
 * Builds a reflective description of the state properties of each model class once and caches it
 * in a concurrent map. ObjectMetaInfo walks the class chain from the class nearest Object down to
 * the class itself. It wraps each non-static field annotated StateProperty in a PropertyMetaInfo,
 * which opens the field, derives the property name and looks for a public setter. The resulting
 * list keeps fields in class order with base classes first, and the map indexes the same entries
 * by name.
 */
package com.intellij.dbm.serialization;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.intellij.dbm.common.DbmObject;
import com.intellij.dbm.common.PropertyHolder;
import com.intellij.dbm.common.StateProperty;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The saved properties of each model object class: its fields marked {@link StateProperty}, base class fields first.
 * A field "myFooBar" (or "fooBar") is the property "foo-bar".
 */
final class DbmMetaModel {
  private static final ConcurrentMap<Class<?>, ObjectMetaInfo> ourInfos = new ConcurrentHashMap<>();

  private DbmMetaModel() {
  }

  @NotNull
  static ObjectMetaInfo obtainMetaInfo(@NotNull Class<? extends DbmObject> objectClass) {
    // computeIfAbsent on a ConcurrentHashMap stores a single ObjectMetaInfo per class, even when
    // the first requests arrive concurrently.
    return ourInfos.computeIfAbsent(objectClass, ObjectMetaInfo::new);
  }

  static final class ObjectMetaInfo {
    @NotNull private final ImmutableList<PropertyMetaInfo> myProperties;
    @NotNull private final ImmutableMap<String, PropertyMetaInfo> myPropertiesByName;

    private ObjectMetaInfo(@NotNull Class<?> objectClass) {
      List<Class<?>> classes = new ArrayList<>();
      // Inserting at index 0 reverses the superclass walk, so for OraSequence the list ends with
      // DbmSequence followed by OraSequence.
      for (Class<?> c = objectClass; c != null && c != Object.class; c = c.getSuperclass()) classes.add(0, c);
      ImmutableList.Builder<PropertyMetaInfo> properties = ImmutableList.builder();
      ImmutableMap.Builder<String, PropertyMetaInfo> byName = ImmutableMap.builder();
      for (Class<?> c : classes) {
        for (Field field : c.getDeclaredFields()) {
          if (!field.isAnnotationPresent(StateProperty.class) || Modifier.isStatic(field.getModifiers())) continue;
          // objectClass rather than c is passed, so the setter is searched on the concrete class;
          // getMethod also finds inherited public setters there.
          PropertyMetaInfo info = new PropertyMetaInfo(objectClass, field);
          properties.add(info);
          // ImmutableMap.Builder throws at build() on duplicate keys, so two fields in the chain
          // that yield the same property name make construction fail.
          byName.put(info.name, info);
        }
      }
      myProperties = properties.build();
      myPropertiesByName = byName.build();
    }

    @NotNull
    ImmutableList<PropertyMetaInfo> getProperties() {
      return myProperties;
    }

    @NotNull
    ImmutableMap<String, PropertyMetaInfo> getPropertiesByName() {
      return myPropertiesByName;
    }
  }

  static final class PropertyMetaInfo {
    @NotNull final String name;
    @NotNull final Field propertyField;
    @NotNull final Type valueType;
    /** The public "setFooBar" method taking the field's type, when there is one. */
    @Nullable final Method setter;
    /** Whether the field holds a {@link PropertyHolder} that exports and imports the value itself. */
    final boolean isHolder;

    private PropertyMetaInfo(@NotNull Class<?> objectClass, @NotNull Field field) {
      field.setAccessible(true);
      propertyField = field;
      valueType = field.getType();
      isHolder = PropertyHolder.class.isAssignableFrom(field.getType());
      String base = field.getName();
      // The prefix is dropped only when a capital follows it: myCacheSize becomes CacheSize, while
      // mystery stays mystery.
      if (base.length() > 2 && base.startsWith("my") && Character.isUpperCase(base.charAt(2))) base = base.substring(2);
      name = toPropertyName(base);
      // Holders get no setter. Otherwise CacheSize or cacheSize gives setCacheSize, matched on the
      // field's exact type, so an int field finds setCacheSize(int).
      setter = isHolder ? null : findSetter(objectClass, "set" + Character.toUpperCase(base.charAt(0)) + base.substring(1), field.getType());
    }

    private static String toPropertyName(String camelName) {
      StringBuilder b = new StringBuilder();
      for (int i = 0; i < camelName.length(); i++) {
        char c = camelName.charAt(i);
        // A dash goes before every capital except the first character: CacheSize gives cache-size
        // and fireMode gives fire-mode.
        if (Character.isUpperCase(c) && i > 0) b.append('-');
        b.append(Character.toLowerCase(c));
      }
      return b.toString().toLowerCase(Locale.ROOT);
    }

    @Nullable
    private static Method findSetter(Class<?> objectClass, String setterName, Class<?> type) {
      try {
        return objectClass.getMethod(setterName, type);
      }
      catch (NoSuchMethodException e) {
        // A missing setter yields null rather than an exception.
        return null;
      }
    }
  }
}
