/*
 * Describes a JSX tag for the XML layer: its name, the namespace descriptor used for its children,
 * and the attributes it accepts. Attribute lookups split on whether ReactXmlExtension treats the
 * tag name as a component name. Component tags get their props from the TypeScript generic prop
 * type or from JavaScript members named "<Tag>.props". Other tags go through resolve, which tries
 * TypeScript tag definitions first and then, only in non-strict mode, the descriptor that the
 * wrapped namespace descriptor gives for the same tag. The strict flag fixed at construction
 * decides whether that fallback and accept-any-attribute answers are allowed.
 */
package com.intellij.lang.javascript.frameworks.react;

import com.intellij.lang.javascript.DialectDetector;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactComponentUtil;
import com.intellij.lang.javascript.frameworks.react.tsx.TypeScriptReactTagUtil;
import com.intellij.lang.javascript.psi.JSPsiElementBase;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.resolve.JSClassResolver;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.xml.XmlAttribute;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.ArrayUtil;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.xml.XmlAttributeDescriptor;
import com.intellij.xml.XmlElementDescriptor;
import com.intellij.xml.XmlElementsGroup;
import com.intellij.xml.XmlNSDescriptor;
import com.intellij.xml.impl.schema.AnyXmlAttributeDescriptor;

import java.util.Collection;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ReactXmlElementDescriptor implements XmlElementDescriptor {
  @NotNull private final String myName;
  @NotNull private final PsiElement myContext;
  /**
   * When true, resolve stops after the TypeScript lookup, and an attribute with no definition gets
   * null instead of an any-attribute descriptor.
   */
  private final boolean myStrict;
  /**
   * Always assigned a new instance in the constructor, so child lookups through getNSDescriptor
   * have a descriptor to call.
   */
  @Nullable private final ReactXmlElementNSDescriptor myDescriptor;
  /**
   * The namespace descriptor this one wraps; non-strict fallbacks and getDeclaration ask it for
   * the tag's descriptor. When it is null those fallbacks find nothing.
   */
  @Nullable private final XmlNSDescriptor myParentNSDescriptor;


  public ReactXmlElementDescriptor(@NotNull String name,
                                   @NotNull PsiElement context,
                                   @Nullable XmlNSDescriptor descriptor,
                                   boolean strict) {
    myName = name;
    myContext = context;
    myParentNSDescriptor = descriptor;
    myStrict = strict;
    myDescriptor = new ReactXmlElementNSDescriptor(descriptor, myContext, strict);
  }

  @Override
  public String getQualifiedName() {
    return myName;
  }

  @Override
  public String getDefaultName() {
    return myName;
  }

  /**
   * Child elements are whatever the wrapped namespace descriptor offers as roots; the context tag
   * is not used.
   */
  @Override
  public XmlElementDescriptor[] getElementsDescriptors(XmlTag context) {
    XmlNSDescriptor descriptor = getNSDescriptor();
    if (descriptor == null) return XmlElementDescriptor.EMPTY_ARRAY;
    return descriptor.getRootElementsDescriptors(null);
  }

  @Override
  public XmlElementDescriptor getElementDescriptor(XmlTag childTag, XmlTag contextTag) {
    XmlNSDescriptor descriptor = getNSDescriptor();
    return descriptor.getElementDescriptor(childTag);
  }

  @Override
  public XmlAttributeDescriptor[] getAttributesDescriptors(@Nullable XmlTag context) {
    if (context == null) {
      return XmlAttributeDescriptor.EMPTY;
    }

    // Component tags take attributes from their props; all other tags are looked up through
    // resolve.
    if (ReactXmlExtension.isComponentName(context.getName())) {
      return getComponentProps(context);
    }
    else {
      // A TypeScript property supplies every descriptor it defines. Without one, a non-strict
      // descriptor falls back to the parent's list, but a parent descriptor of this class yields
      // EMPTY. Both empty values are EMPTY, so strict and non-strict mode differ only in whether
      // the parent is asked.
      return resolve(context,
                     property -> TypeScriptReactTagUtil.getXmlAttributeDescriptors(property),
                     parentXmlElement -> parentXmlElement == null || parentXmlElement instanceof ReactXmlElementDescriptor
                                         ? XmlAttributeDescriptor.EMPTY
                                         : parentXmlElement.getAttributesDescriptors(context),
                     XmlAttributeDescriptor.EMPTY,
                     XmlAttributeDescriptor.EMPTY);
    }
  }

  @Nullable
  public XmlAttributeDescriptor getAttributeDescriptor(@NonNls final String attributeName, @Nullable XmlTag context) {
    // With no tag there is nothing to resolve against, so any attribute name is accepted.
    if (context == null) {
      return new AnyXmlAttributeDescriptor(attributeName);
    }

    if (ReactXmlExtension.isComponentName(context.getName())) {
      return findComponentProp(attributeName, context);
    }
    else {
      // Shared fallback that lets an unknown attribute be accepted in non-strict mode instead of
      // being reported.
      final AnyXmlAttributeDescriptor notStrictValue = new AnyXmlAttributeDescriptor(attributeName);
      // Strict mode passes null as the empty value, so an attribute that TypeScript does not
      // define has no descriptor. Non-strict mode returns the parent's descriptor when one exists,
      // else notStrictValue.
      return resolve(context,
                     property -> TypeScriptReactTagUtil.getXmlAttributeDescriptor(attributeName, property),
                     parentXmlElement -> {
                                           // A parent descriptor of this same class is not asked
                                           // again; the attribute is simply accepted.
                                           if (parentXmlElement instanceof ReactXmlElementDescriptor) {
                                             return notStrictValue;
                                           }

                                           XmlAttributeDescriptor attributeDescriptor = parentXmlElement.getAttributeDescriptor(attributeName, context);
                                           return attributeDescriptor != null ? attributeDescriptor : notStrictValue;
                                         },
                     null,
                     notStrictValue);
    }
  }

  /**
   * Looks up one prop of a component tag. In TypeScript files the generic prop type is tried
   * first. If it has no such member, or the file is plain JavaScript, the element with qualified
   * name "<Tag>.props.<attr>" is searched in the tag's resolve scope; for example, tag "Button"
   * with attribute "label" searches "Button.props.label". A found declaration is wrapped by
   * ReactAttributeDescriptor.create; otherwise any name is accepted.
   */
  @Nullable
  private static XmlAttributeDescriptor findComponentProp(@NonNls String attributeName, @NotNull XmlTag context) {
    if (DialectDetector.isTypeScript(context)) {
      XmlAttributeDescriptor descriptor = TypeScriptReactTagUtil.getXmlAttributeDescriptor(attributeName,
                                                                                            TypeScriptReactComponentUtil.getGenericPropType(context));
      if (descriptor != null) return descriptor;
    }

    GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);
    String attrName = context.getName() + ".props." + attributeName;

    Collection<JSPsiElementBase> elements = JSClassResolver.getInstance().findElementsByQNameIncludingImplicit(attrName, scope);
    // Only the first match is used when several declarations share the name.
    JSPsiElementBase declaration = ContainerUtil.getFirstItem(elements);
    if (declaration != null) {
      return ReactAttributeDescriptor.create(attributeName, declaration);
    }
    return new AnyXmlAttributeDescriptor(attributeName);
  }

  /**
   * Lists the props of a component tag. TypeScript files take the members of the generic prop type
   * and never fall back. JavaScript files collect the namespace members of "<Tag>.props" (e.g.
   * "Button.props") and wrap each one under its own name. No members gives an empty array.
   */
  private static XmlAttributeDescriptor[] getComponentProps(@NotNull XmlTag context) {
    if (DialectDetector.isTypeScript(context)) {
      JSType type = TypeScriptReactComponentUtil.getGenericPropType(context);
      return TypeScriptReactTagUtil.getXmlAttributeDescriptors(type);
    }

    GlobalSearchScope scope = JSResolveUtil.getResolveScope(context);
    Collection<JSPsiElementBase> members = JSClassResolver.getInstance().findNamespaceMembers(context.getName() + ".props", scope);

    if (!members.isEmpty()) {
      return ContainerUtil.map2Array(members, XmlAttributeDescriptor.class, base -> {
        return ReactAttributeDescriptor.create(base.getName(), base);
      });
    }

    return XmlAttributeDescriptor.EMPTY;
  }

  /**
   * Shared lookup for non-component tags, generic over the answer type T (an array or a single
   * descriptor). Order: the TypeScript tag property; then strictEmptyValue if in strict mode or if
   * TypeScript matched the tag but gave no answer; then the answer derived from the wrapped
   * namespace descriptor's entry for the tag; then notStrictEmptyValue. A null from
   * getTypeScriptInfo counts as no answer. Example: in non-strict mode with no TypeScript property
   * and a parent descriptor present, parentDescriptorInfo's result is returned.
   */
  private <T> T resolve(XmlTag context,
                        Function<TypeScriptPropertySignature, T> getTypeScriptInfo,
                        Function<XmlElementDescriptor, T> parentDescriptorInfo,
                        T strictEmptyValue,
                        T notStrictEmptyValue) {
    TypeScriptPropertySignature property = TypeScriptReactTagUtil.resolveTag(context);
    boolean hasTypeScriptDefinitions = property != null;

    if (property != null) {
      hasTypeScriptDefinitions = true;
      T result = getTypeScriptInfo.fun(property);

      if (result != null) {
        return result;
      }
    }

    if (myStrict) {
      // the rest is only for non strict mode.
      return strictEmptyValue;
    }

    if (hasTypeScriptDefinitions) {
      // if the tag is resolved with TypeScript such situation
      // means TypeScript definitions are not full/correct
      return strictEmptyValue;
    }

    // Only reached in non-strict mode when TypeScript has no definition for the tag.
    XmlElementDescriptor elementDescriptor = getXmlElementDescriptorFromParent(context);

    if (elementDescriptor != null) {
      return parentDescriptorInfo.fun(elementDescriptor);
    }

    return notStrictEmptyValue;
  }

  @Nullable
  @Override
  public XmlAttributeDescriptor getAttributeDescriptor(XmlAttribute attribute) {
    // The attribute's parent tag serves as the lookup context.
    return getAttributeDescriptor(attribute.getName(), attribute.getParent());
  }

  @Override
  public XmlNSDescriptor getNSDescriptor() {
    return myDescriptor;
  }

  @Nullable
  @Override
  public XmlElementsGroup getTopGroup() {
    return null;
  }

  @Override
  public int getContentType() {
    return CONTENT_TYPE_ANY;
  }

  @Nullable
  @Override
  public String getDefaultValue() {
    return null;
  }

  /**
   * In non-strict mode, a non-component tag built for an XmlTag reports the declaration of the
   * wrapped namespace descriptor's element descriptor, provided that descriptor is not of this
   * class and has a declaration. Every other case reports the context element given at
   * construction.
   */
  @Nullable
  @Override
  public PsiElement getDeclaration() {
    if (!myStrict && myContext instanceof XmlTag && !ReactXmlExtension.isComponentName(myName)) {
      XmlElementDescriptor descriptor = getXmlElementDescriptorFromParent((XmlTag) myContext);

      if (descriptor != null &&
          !(descriptor instanceof ReactXmlElementDescriptor)) {
        PsiElement declaration = descriptor.getDeclaration();

        if (declaration != null) {
          return declaration;
        }
      }
    }
    return myContext;
  }

  @Override
  public String getName(PsiElement context) {
    return getName();
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Override
  public void init(PsiElement element) {
  }

  @Override
  public Object[] getDependences() {
    return ArrayUtil.EMPTY_OBJECT_ARRAY;
  }

  /**
   * Returns null when there is no tag or no wrapped namespace descriptor.
   */
  private XmlElementDescriptor getXmlElementDescriptorFromParent(@Nullable XmlTag context) {
    if (context != null && myParentNSDescriptor != null) {
      return myParentNSDescriptor.getElementDescriptor(context);
    }

    return null;
  }


}
