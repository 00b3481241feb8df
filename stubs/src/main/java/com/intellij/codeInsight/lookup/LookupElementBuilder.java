// Host stand-in: a completion variant: its text, and whether it is shown bold and with which icon.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Objects;

public final class LookupElementBuilder {
  private final String myLookupString;
  private final Object myObject;
  private final boolean myBold;
  private final Icon myIcon;

  private LookupElementBuilder(String lookupString, Object object, boolean bold, Icon icon) {
    myLookupString = lookupString;
    myObject = object;
    myBold = bold;
    myIcon = icon;
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, lookupString, false, null);
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull PsiNamedElement element) {
    return new LookupElementBuilder(String.valueOf(element.getName()), element, false, null);
  }

  @NotNull
  public LookupElementBuilder bold() {
    return new LookupElementBuilder(myLookupString, myObject, true, myIcon);
  }

  @NotNull
  public LookupElementBuilder withIcon(@Nullable Icon icon) {
    return new LookupElementBuilder(myLookupString, myObject, myBold, icon);
  }

  @NotNull
  public String getLookupString() {
    return myLookupString;
  }

  @NotNull
  public Object getObject() {
    return myObject;
  }

  public boolean isBold() {
    return myBold;
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof LookupElementBuilder && ((LookupElementBuilder)o).myLookupString.equals(myLookupString)
           && ((LookupElementBuilder)o).myBold == myBold && Objects.equals(((LookupElementBuilder)o).myObject, myObject);
  }

  @Override
  public int hashCode() {
    return myLookupString.hashCode();
  }

  @Override
  public String toString() {
    return myLookupString;
  }
}
