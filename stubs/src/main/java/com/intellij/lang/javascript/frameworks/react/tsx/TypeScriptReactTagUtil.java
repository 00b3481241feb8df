// Host stand-in: the tags of the typed dialect's tag form. The intrinsic tags and the library's component classes come
// from the typed dialect's declaration files in the index; the stand-in holds none, so no tag resolves and a
// property has no attributes beyond itself. A props type gives the attributes of its properties.
package com.intellij.lang.javascript.frameworks.react.tsx;

import com.intellij.lang.javascript.psi.JSRecordType;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlTag;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TypeScriptReactTagUtil {
  private TypeScriptReactTagUtil() {
  }

  /** Where the library's declarations are looked for: the project (its node_modules lie in its content). */
  @Nullable
  public static GlobalSearchScope getReactLibraryScope(@Nullable Project project) {
    return project == null ? null : GlobalSearchScope.projectScope(project);
  }

  /** The intrinsic element declaration of the tag (JSX.IntrinsicElements); none without declaration files. */
  @Nullable
  public static TypeScriptPropertySignature resolveTag(@NotNull XmlTag tag) {
    return null;
  }

  /** The attribute of the name that the type of the property declares. */
  @Nullable
  public static XmlAttributeDescriptor getXmlAttributeDescriptor(@NotNull String name, @Nullable TypeScriptPropertySignature property) {
    return property != null && name.equals(property.getName()) ? new AnyXmlAttributeDescriptor(name) : null;
  }

  @NotNull
  public static XmlAttributeDescriptor[] getXmlAttributeDescriptors(@Nullable TypeScriptPropertySignature property) {
    return property == null || property.getName() == null ? XmlAttributeDescriptor.EMPTY
                                                          : new XmlAttributeDescriptor[]{new AnyXmlAttributeDescriptor(property.getName())};
  }

  /** The attribute of the name when the props type declares a property of that name. */
  @Nullable
  public static XmlAttributeDescriptor getXmlAttributeDescriptor(@NotNull String name, @Nullable JSType type) {
    JSRecordType record = type == null ? null : type.asRecordType();
    return record != null && record.hasProperty(name) ? new AnyXmlAttributeDescriptor(name) : null;
  }

  /** The attributes of the properties the props type declares. */
  @NotNull
  public static XmlAttributeDescriptor[] getXmlAttributeDescriptors(@Nullable JSType type) {
    JSRecordType record = type == null ? null : type.asRecordType();
    if (record == null) return XmlAttributeDescriptor.EMPTY;
    java.util.List<XmlAttributeDescriptor> result = new java.util.ArrayList<>();
    for (JSRecordType.TypeMember member : record.getTypeMembers()) {
      if (member instanceof JSRecordType.PropertySignature) {
        result.add(new AnyXmlAttributeDescriptor(((JSRecordType.PropertySignature)member).getMemberName()));
      }
    }
    return result.toArray(XmlAttributeDescriptor.EMPTY);
  }
}
