// Host stand-in: reads an XML file through a typed model. The model's interfaces are read by the naming rule: a getter
// getFooBar() stands for the attribute (GenericAttributeValue) or the sub-tag (GenericDomValue, DomElement) foo-bar, or
// the name its @Attribute / @SubTagList annotation gives; a getter of a list stands for every sub-tag of the singular
// name (getFooBars() → foo-bar); the root class names the root tag the same way.
package com.intellij.util.xml;

import com.intellij.openapi.project.Project;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlFile;
import com.intellij.psi.xml.XmlTag;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DomManager {
  private static final com.intellij.openapi.util.Key<DomManager> KEY = com.intellij.openapi.util.Key.create("DomManager");
  private static final DomManager ourNoProject = new DomManager(null);
  private final Project myProject;

  private DomManager(@Nullable Project project) {
    myProject = project;
  }

  @NotNull
  public static DomManager getDomManager(@Nullable Project project) {
    // A null project gives one shared manager without a project; in IntelliJ the manager is a
    // project service and a project is required.
    if (project == null) return ourNoProject;
    synchronized (KEY) {
      DomManager manager = project.getUserData(KEY);
      if (manager == null) project.putUserData(KEY, manager = new DomManager(project));
      return manager;
    }
  }

  @Nullable
  public Project getProject() {
    return myProject;
  }

  /**
   * The element of a tag of a file that a registered description (dom.fileDescription) reads: from the root element,
   * down the getters whose names match the tags on the way; null for any other tag.
   */
  @Nullable
  public DomElement getDomElement(@Nullable XmlTag tag) {
    if (tag == null) return null;
    List<XmlTag> path = new ArrayList<>();
    for (XmlTag t = tag; t != null; t = t.getParentTag()) path.add(0, t);
    XmlTag root = path.get(0);
    Type type = null;
    for (DomFileDescription<?> description : DomFileDescription.EP_NAME.getExtensionList()) {
      // Root tags are matched by local name only; IntelliJ also weighs namespaces and each
      // description's own file checks.
      if (description.getRootTagName().equals(root.getLocalName())) type = description.getRootElementClass();
    }
    for (int i = 1; i < path.size() && type != null; i++) type = childType(type, path.get(i).getLocalName());
    return type == null ? null : (DomElement)element(type, tag, null);
  }

  /** The type of the sub-tag of the name, by the getters of the element's type. */
  @Nullable
  private static Type childType(Type parentType, String tagName) {
    Class<?> parent = (Class<?>)(parentType instanceof ParameterizedType ? ((ParameterizedType)parentType).getRawType() : parentType);
    for (Method method : parent.getMethods()) {
      if (!method.getName().startsWith("get") || method.getParameterCount() > 0 || method.isDefault()) continue;
      String xmlName = xmlName(method.getName().substring(3));
      Class<?> returnType = method.getReturnType();
      if (List.class.isAssignableFrom(returnType)) {
        SubTagList annotation = method.getAnnotation(SubTagList.class);
        // Only the last letter is cut, so getEntries looks for entrie; IntelliJ unpluralizes
        // English plurals (entry).
        String name = annotation != null && !annotation.value().isEmpty() ? annotation.value() : xmlName.substring(0, xmlName.length() - 1);
        if (name.equals(tagName)) return ((ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[0];
      }
      else if (DomElement.class.isAssignableFrom(returnType) && !GenericAttributeValue.class.isAssignableFrom(returnType) && xmlName.equals(tagName)) {
        return method.getGenericReturnType();
      }
    }
    return null;
  }

  /** The attribute a getter stands for. */
  @NotNull
  public static String attributeName(@NotNull Method getter) {
    Attribute annotation = getter.getAnnotation(Attribute.class);
    return annotation != null && !annotation.value().isEmpty() ? annotation.value() : xmlName(getter.getName().substring(3));
  }

  /** The file seen through the root class; null when its root tag is not the one the class names. */
  @Nullable
  @SuppressWarnings("unchecked")
  public <T extends DomElement> DomFileElement<T> getFileElement(@NotNull XmlFile file, @NotNull Class<T> rootClass) {
    XmlTag root = file.getRootTag();
    // The root tag must equal the class's simple name in xmlName form, with no registered
    // description needed, unlike IntelliJ, which reads only files a description claims.
    if (root == null || !root.getLocalName().equals(xmlName(rootClass.getSimpleName()))) return null;
    T element = (T)element(rootClass, root, null);
    return () -> element;
  }

  /** FooBar → foo-bar. */
  @NotNull
  static String xmlName(@NotNull String javaName) {
    StringBuilder name = new StringBuilder();
    for (int i = 0; i < javaName.length(); i++) {
      char c = javaName.charAt(i);
      if (Character.isUpperCase(c) && i > 0) name.append('-');
      name.append(Character.toLowerCase(c));
    }
    return name.toString();
  }

  private static Object element(Type type, @Nullable XmlTag tag, @Nullable XmlAttribute attribute) {
    Class<?> aClass = (Class<?>)(type instanceof ParameterizedType ? ((ParameterizedType)type).getRawType() : type);
    return element(type, tag, attribute, null);
  }

  private static Object element(Type type, @Nullable XmlTag tag, @Nullable XmlAttribute attribute, @Nullable Method getter) {
    Class<?> aClass = (Class<?>)(type instanceof ParameterizedType ? ((ParameterizedType)type).getRawType() : type);
    // Each call builds a new proxy, so reading one tag twice gives two unequal elements; IntelliJ
    // hands back one cached element per tag.
    return Proxy.newProxyInstance(aClass.getClassLoader(), new Class<?>[]{aClass}, new Handler(type, aClass, tag, attribute, getter));
  }

  private static final class Handler implements InvocationHandler {
    private final Type myType;
    private final Class<?> myClass;
    private final XmlTag myTag;
    private final XmlAttribute myAttribute;
    private final Method myGetter;

    Handler(Type type, Class<?> aClass, @Nullable XmlTag tag, @Nullable XmlAttribute attribute, @Nullable Method getter) {
      myType = type;
      myClass = aClass;
      myTag = tag;
      myAttribute = attribute;
      myGetter = getter;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
      String name = method.getName();
      switch (name) {
        case "equals": return proxy == args[0];
        case "hashCode": return System.identityHashCode(proxy);
        case "toString": return myClass.getSimpleName() + ":" + (myAttribute != null ? myAttribute.getName() : myTag == null ? null : myTag.getName());
        case "getXmlTag": return myTag;
        case "getXmlAttribute": return myAttribute;
        case "getXmlAttributeValue": return myAttribute == null ? null : myAttribute.getValueElement();
        // Always true here; IntelliJ answers false once the XML behind the element is gone.
        case "isValid": return true;
      }
      boolean attributeValue = GenericAttributeValue.class.isAssignableFrom(myClass);
      if (name.equals("getValue") && (attributeValue || GenericDomValue.class.isAssignableFrom(myClass))) {
        String text = attributeValue ? (myAttribute == null ? null : myAttribute.getValue()) : myTag == null ? null : myTag.getValue().getText().trim();
        Type valueType = myType instanceof ParameterizedType ? ((ParameterizedType)myType).getActualTypeArguments()[0] : String.class;
        Convert convert = myGetter == null ? null : myGetter.getAnnotation(Convert.class);
        if (convert != null && text != null) {
          return ((Converter<?>)convert.value().getDeclaredConstructor().newInstance()).fromString(text, new ConvertContext((DomElement)proxy));
        }
        if (text == null || valueType == String.class) return text;
        if (valueType == com.intellij.psi.PsiClass.class || valueType == com.intellij.psi.PsiType.class) {
          com.intellij.psi.PsiClass aClass = DomJavaUtil.findClass(text.trim(), (DomElement)proxy);
          return aClass == null || valueType == com.intellij.psi.PsiClass.class ? aClass : com.intellij.psi.util.PsiTypesUtil.getClassType(aClass);
        }
        // Text that is not a number throws NumberFormatException here; in IntelliJ a value that
        // fails to convert reads as null.
        if (valueType == Integer.class) return Integer.valueOf(text.trim());
        if (valueType == Boolean.class) return Boolean.valueOf(text.trim());
        throw new UnsupportedOperationException("values of " + valueType);
      }
      if (method.isDefault()) return InvocationHandler.invokeDefault(proxy, method, args);
      // Setters, adders and getters with arguments, which IntelliJ's model supports, throw here.
      if (!name.startsWith("get") || method.getParameterCount() > 0) throw new UnsupportedOperationException(method.toString());
      Class<?> returnType = method.getReturnType();
      String xmlName = xmlName(name.substring(3));
      if (GenericAttributeValue.class.isAssignableFrom(returnType)) {
        Attribute annotation = method.getAnnotation(Attribute.class);
        String attributeName = annotation != null && !annotation.value().isEmpty() ? annotation.value() : xmlName;
        return element(method.getGenericReturnType(), myTag, myTag == null ? null : myTag.getAttribute(attributeName), method);
      }
      if (List.class.isAssignableFrom(returnType)) {
        SubTagList annotation = method.getAnnotation(SubTagList.class);
        String tagName = annotation != null && !annotation.value().isEmpty() ? annotation.value() : xmlName.substring(0, xmlName.length() - 1);
        Type elementType = ((ParameterizedType)method.getGenericReturnType()).getActualTypeArguments()[0];
        List<Object> result = new ArrayList<>();
        for (XmlTag sub : subTags(tagName)) result.add(element(elementType, sub, null));
        return result;
      }
      if (DomElement.class.isAssignableFrom(returnType)) {
        List<XmlTag> subs = subTags(xmlName);
        return element(method.getGenericReturnType(), subs.isEmpty() ? null : subs.get(0), null);
      }
      throw new UnsupportedOperationException(method.toString());
    }

    private List<XmlTag> subTags(String tagName) {
      List<XmlTag> result = new ArrayList<>();
      if (myTag == null) return result;
      for (XmlTag sub : myTag.getSubTags()) {
        if (sub.getLocalName().equals(tagName)) result.add(sub);
      }
      return result;
    }
  }
}
