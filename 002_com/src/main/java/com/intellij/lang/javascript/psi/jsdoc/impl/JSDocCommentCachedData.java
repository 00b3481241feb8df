/*
 * Holds the values gathered from one JSDoc comment: typedefs, types, names, namespace, context,
 * tag flags, properties, parameters and their defaults. Collections stay null until their first
 * add, so a comment that lacks a tag costs no allocation. Flag setters only ever turn a flag on.
 * Some setters update related state: setClassName also sets the namespace, and setIsInterface also
 * marks the class as explicit. getLendsTagValue combines the explicit name, namespace and context
 * into one string.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.util.Pair;
import com.intellij.util.SmartList;

import gnu.trove.THashMap;
import gnu.trove.THashSet;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class JSDocCommentCachedData {

  /**
   * Entries keep insertion order, and the name may be null while the type may not.
   */
  private List<Pair<String,String>> myTypedefs; // Pair<name, type>
  private String myType;
  private String myExplicitName;
  private JSQualifiedName myNamespace;
  /**
   * Set by every setNamespace call, including a call with null, so it records that a namespace was
   * given rather than that one exists.
   */
  private boolean myNamespaceExplicitlyDeclared;
  @NotNull private JSContext myContext = JSContext.UNKNOWN;

  private boolean mySeemsToBeFunction;

  private JSQualifiedName myClassName;
  /**
   * Lazily created, and null again after clearProperties; callers of getProperties must handle
   * null.
   */
  private Map<JSQualifiedName,String> myProperties;
  private Set<JSQualifiedName> myOptionals;

  private List<String> myGenericParameters;
  private JSAttributeList.AccessType myAccessType;
  private Collection<String> myBaseTypes;
  private String myEnumType;
  private boolean myIsInterface;
  private boolean myIsClassExplicitly;
  private boolean myHasDeprecatedTag;
  private boolean myHasConstructsTag;
  private String myReturnType;
  private boolean myHasNamespaceTag;
  private boolean myHasLendsTag;
  private JSDocComment.BrowserFamily myBrowser = JSDocComment.BrowserFamily.ANY;
  /**
   * Unlike myProperties, this list keeps duplicate names and their order.
   */
  private List<Pair<JSQualifiedName,String>> myParameters; // Pair<ParamName,Type>
  private Map<JSQualifiedName, String> myDefaultValues;
  private String myThisType;
  private String myAlias;
  private boolean myHasAbstractTag;
  private boolean myHasConstTag;

  public void addTypedef(@Nullable String name, @NotNull String type) {
    if (myTypedefs == null) myTypedefs = new SmartList<Pair<String, String>>();
    myTypedefs.add(Pair.create(name, type));
  }

  @NotNull
  public List<Pair<String, String>> getTypedefs() {
    // Returns a shared empty list when nothing was added, so callers must not add to the result.
    return myTypedefs != null ? myTypedefs : Collections.<Pair<String,String>>emptyList();
  }

  @Nullable
  public String getType() {
    return myType;
  }

  public void setType(String type) {
    myType = type;
  }

  @Nullable
  public String getExplicitName() {
    return myExplicitName;
  }

  public void setExplicitName(String explicitName) {
    myExplicitName = explicitName;
  }

  @NotNull
  public JSContext getContext() {
    return myContext;
  }

  public void setContext(@NotNull JSContext context) {
    myContext = context;
  }

  public boolean seemsToBeFunction() {
    return mySeemsToBeFunction;
  }

  public void setSeemsToBeFunction() {
    mySeemsToBeFunction = true;
  }

  @Nullable
  public JSQualifiedName getClassName() {
    return myClassName;
  }

  /**
   * The argument must not be null, since getParent is called on it; a class named a.b.C also sets
   * namespace a.b and marks it explicit.
   */
  public void setClassName(JSQualifiedName className) {
    myClassName = className;
    final JSQualifiedName ns = className.getParent();
    if (ns != null) {
      setNamespace(ns);
    }
  }

  @Nullable
  public JSQualifiedName getNamespace() {
    return myNamespace;
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return myNamespaceExplicitlyDeclared;
  }

  /**
   * Replaces any namespace taken earlier from setClassName.
   */
  public void setNamespace(@Nullable JSQualifiedName namespace) {
    myNamespace = namespace;
    myNamespaceExplicitlyDeclared = true;
  }

  /**
   * A repeated name replaces the earlier type, so the last one wins.
   */
  public void addProperty(@NotNull JSQualifiedName name, @Nullable String type) {
    if (myProperties == null) myProperties = new THashMap<JSQualifiedName, String>();
    myProperties.put(name, type);
  }

  /**
   * Unlike getTypedefs and getOptionals, this returns null rather than an empty map when nothing
   * was added.
   */
  @Nullable
  public Map<JSQualifiedName,String> getProperties() {
    return myProperties;
  }

  /**
   * Drops the map, not just its entries, so later reads return null until addProperty runs again.
   */
  public void clearProperties() {
    myProperties = null;
  }

  public void setOptional(@NotNull JSQualifiedName name) {
    if (myOptionals == null) myOptionals = new THashSet<JSQualifiedName>();
    myOptionals.add(name);
  }

  @NotNull
  public Set<JSQualifiedName> getOptionals() {
    return myOptionals != null ? myOptionals : Collections.<JSQualifiedName>emptySet();
  }

  public void addGenericParameter(@NotNull String genericParameter) {
    if (myGenericParameters == null ) myGenericParameters = new SmartList<String>();
    myGenericParameters.add(genericParameter);
  }

  @NotNull
  public List<String> getGenericParameters() {
    return myGenericParameters == null ? Collections.<String>emptyList() : myGenericParameters;
  }

  @Nullable
  public JSAttributeList.AccessType getAccessType() {
    return myAccessType;
  }

  public void setAccessType(JSAttributeList.AccessType accessType) {
    myAccessType = accessType;
  }

  /**
   * Returns null, not an empty collection, when no base type was added.
   */
  @Nullable
  public Collection<String> getBaseTypes() {
    return myBaseTypes;
  }

  public void addBaseType(String baseType) {
    if (myBaseTypes == null) myBaseTypes = new SmartList<String>();
    myBaseTypes.add(baseType);
  }

  @Nullable
  public String getEnumType() {
    return myEnumType;
  }

  public void setEnumType(String enumType) {
    myEnumType = enumType;
  }

  /**
   * An interface always counts as an explicit class, so isClassExplicitly returns true after this
   * call.
   */
  public void setIsInterface() {
    myIsInterface = true;
    setIsClassExplicitly();
  }

  public boolean isInterface() {
    return myIsInterface;
  }

  public boolean isClassExplicitly() {
    return myIsClassExplicitly;
  }

  public void setIsClassExplicitly() {
    myIsClassExplicitly = true;
  }

  public boolean hasDeprecatedTag() {
    return myHasDeprecatedTag;
  }

  public void setHasDeprecatedTag() {
    myHasDeprecatedTag = true;
  }

  public boolean hasConstructsTag() {
    return myHasConstructsTag;
  }

  public void setHasConstructsTag() {
    myHasConstructsTag = true;
  }

  @Nullable
  public String getReturnType() {
    return myReturnType;
  }

  public void setReturnType(String returnType) {
    myReturnType = returnType;
  }

  public boolean hasNamespaceTag() {
    return myHasNamespaceTag;
  }

  public void setHasNamespaceTag() {
    myHasNamespaceTag = true;
  }

  public boolean hasLendsTag() {
    return myHasLendsTag;
  }

  public void setHasLendsTag() {
    myHasLendsTag = true;
  }

  /**
   * Built from the explicit name, not from a stored lends value. With name Foo, namespace a.b and
   * context INSTANCE the result is a.b.Foo#; with no namespace and another context it is just Foo.
   */
  @Nullable
  public String getLendsTagValue() {
    // Returns null when the tag is missing, even if an explicit name was set.
    if (!hasLendsTag()) return null;
    String value = getExplicitName();
    // A lends tag with no explicit name yields null, not an empty string.
    if (value == null) return null;
    if (getNamespace() != null) {
      value = getNamespace().getQualifiedName() + '.' + value;
    }
    if (getContext() == JSContext.INSTANCE) value = value + '#';
    return value;
  }

  public void setBrowserFamily(@NotNull final JSDocComment.BrowserFamily browserFamily) {
    myBrowser = browserFamily;
  }

  @NotNull
  public JSDocComment.BrowserFamily getBrowserFamily() {
    return myBrowser;
  }

  public void addParameter(@NotNull JSQualifiedName name, @Nullable String type) {
    if (myParameters == null) myParameters = new SmartList<Pair<JSQualifiedName, String>>();
    myParameters.add(Pair.create(name, type));
  }

  /**
   * Returns null when no parameter was added, so callers must check before iterating.
   */
  @Nullable
  public List<Pair<JSQualifiedName, String>> getParameters() {
    return myParameters;
  }

  /**
   * A later value for the same name overwrites the earlier one.
   */
  public void addDefaultValue(@NotNull JSQualifiedName name, String remainingLineContent) {
    if (myDefaultValues == null) myDefaultValues = new THashMap<JSQualifiedName, String>();
    myDefaultValues.put(name, remainingLineContent);
  }

  @Nullable
  public String getDefaultValue(@NotNull JSQualifiedName name) {
    // Returns null both when no default was stored for the name and when no defaults exist at all.
    return myDefaultValues != null ? myDefaultValues.get(name) : null;
  }

  @Nullable
  public String getThisType() {
    return myThisType;
  }

  public void setThisType(String thisType) {
    myThisType = thisType;
  }

  @Nullable
  public String getAlias() {
    return myAlias;
  }

  public void setAlias(String alias) {
    myAlias = alias;
  }

  public boolean hasAbstractTag() {
    return myHasAbstractTag;
  }

  public void setHasAbstractTag() {
    myHasAbstractTag = true;
  }

  public boolean hasConstTag() {
    return myHasConstTag;
  }

  public void setHasConstTag() {
    myHasConstTag = true;
  }
}
