// Host stand-in: an implicit element and its builder.
package com.intellij.lang.javascript.psi.stubs.impl;

import com.intellij.lang.javascript.psi.JSParameterTypeDecorator;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.stubs.JSImplicitElement;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.openapi.util.Pair;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.impl.PsiElementBase;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class JSImplicitElementImpl extends PsiElementBase implements JSImplicitElement {
  private final String myName;
  private final JSQualifiedName myNamespace;
  private final PsiElement myProvider;
  private final Type myType;
  private final String myTypeString;
  private final String myUserString;
  private final JSContext myContext;
  private final boolean myNamespaceExplicitlyDeclared;
  private final Set<Property> myProperties;
  private final List<Pair<String, JSParameterTypeDecorator>> myParameters;

  public JSImplicitElementImpl(@NotNull Builder builder) {
    myName = builder.myName;
    myNamespace = builder.myNamespace;
    myProvider = builder.myProvider;
    myType = builder.myType;
    myTypeString = builder.myTypeString;
    myUserString = builder.myUserString;
    myContext = builder.myContext;
    myNamespaceExplicitlyDeclared = builder.myNamespaceExplicitlyDeclared;
    myProperties = builder.myProperties;
    myParameters = builder.myParameters;
  }

  @NotNull
  @Override
  public String getName() {
    return myName;
  }

  @Nullable
  @Override
  public JSQualifiedName getNamespace() {
    return myNamespace;
  }

  @NotNull
  public String getQualifiedName() {
    return myNamespace == null ? myName : myNamespace.getQualifiedName() + "." + myName;
  }

  @NotNull
  @Override
  public Type getType() {
    return myType;
  }

  @Nullable
  @Override
  public String getTypeString() {
    return myTypeString;
  }

  @Nullable
  @Override
  public String getUserString() {
    return myUserString;
  }

  @NotNull
  public JSContext getJSContext() {
    return myContext;
  }

  public boolean isNamespaceExplicitlyDeclared() {
    return myNamespaceExplicitlyDeclared;
  }

  @NotNull
  public Set<Property> getProperties() {
    return myProperties;
  }

  @NotNull
  public List<Pair<String, JSParameterTypeDecorator>> getParameters() {
    return myParameters;
  }

  /** The element the implicit element was found in. */
  @Nullable
  @Override
  public PsiElement getParent() {
    return myProvider;
  }

  @Nullable
  @Override
  public PsiFile getContainingFile() {
    return myProvider == null ? null : myProvider.getContainingFile();
  }

  @Override
  public String toString() {
    return "JSImplicitElement " + getQualifiedName() + " (" + myType + (myTypeString == null ? "" : ", " + myTypeString) + ")";
  }

  /** Collects an implicit element's parts. */
  public static class Builder {
    private final String myName;
    private final PsiElement myProvider;
    private JSQualifiedName myNamespace;
    private Type myType = Type.Variable;
    private String myTypeString;
    private String myUserString;
    private JSContext myContext = JSContext.UNKNOWN;
    private boolean myNamespaceExplicitlyDeclared;
    private Set<Property> myProperties = EnumSet.noneOf(Property.class);
    private List<Pair<String, JSParameterTypeDecorator>> myParameters = Collections.emptyList();

    public Builder(@NotNull String name, @Nullable PsiElement provider) {
      myName = name;
      myProvider = provider;
    }

    /** The name's last part, with the parts before it as namespace. */
    public Builder(@NotNull JSQualifiedName qualifiedName, @Nullable PsiElement provider) {
      this(qualifiedName.getName(), provider);
      myNamespace = qualifiedName.getParent();
    }

    public Builder setNamespace(@Nullable JSQualifiedName namespace) {
      myNamespace = namespace;
      return this;
    }

    public Builder setType(@NotNull Type type) {
      myType = type;
      return this;
    }

    public Builder setTypeString(@Nullable String typeString) {
      myTypeString = typeString;
      return this;
    }

    /** A user string a framework registered (see {@link JSImplicitElement#ourUserStringsRegistry}). */
    public Builder setUserString(@Nullable String userString) {
      if (!ourUserStringsRegistry.isRegistered(userString)) throw new IllegalArgumentException("Unregistered user string " + userString);
      myUserString = userString;
      return this;
    }

    public Builder setContext(@NotNull JSContext context) {
      myContext = context;
      return this;
    }

    public Builder setNamespaceExplicitlyDeclared(boolean explicitlyDeclared) {
      myNamespaceExplicitlyDeclared = explicitlyDeclared;
      return this;
    }

    public Builder setProperties(@NotNull Property... properties) {
      myProperties = properties.length == 0 ? EnumSet.noneOf(Property.class) : EnumSet.copyOf(Arrays.asList(properties));
      return this;
    }

    public Builder setParametersFromDecorators(@NotNull List<Pair<String, JSParameterTypeDecorator>> parameters) {
      myParameters = new ArrayList<>(parameters);
      return this;
    }

    @NotNull
    public JSImplicitElementImpl toImplicitElement() {
      return new JSImplicitElementImpl(this);
    }
  }
}
