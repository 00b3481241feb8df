// Host stand-in: a completion variant: its text, and whether it is shown bold and with which icon.
package com.intellij.codeInsight.lookup;

import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;
import java.util.Objects;

public final class LookupElementBuilder extends LookupElement {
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
  public static LookupElementBuilder create(@NotNull Object lookupObject, @NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, lookupObject, false, null);
  }

  private LookupElementRenderer<LookupElement> myRenderer;
  private com.intellij.codeInsight.completion.InsertHandler<LookupElement> myInsertHandler;

  /** A copy shown by the renderer instead of its own fields. */
  @NotNull
  public LookupElementBuilder withRenderer(@Nullable LookupElementRenderer<LookupElement> renderer) {
    LookupElementBuilder result = withTypeText(myTypeText, myTypeGrayed);
    result.myRenderer = renderer;
    result.myInsertHandler = myInsertHandler;
    return result;
  }

  @NotNull
  public LookupElementBuilder withInsertHandler(@Nullable com.intellij.codeInsight.completion.InsertHandler<LookupElement> insertHandler) {
    LookupElementBuilder result = withTypeText(myTypeText, myTypeGrayed);
    result.myRenderer = myRenderer;
    result.myInsertHandler = insertHandler;
    return result;
  }

  @Override
  public void renderElement(LookupElementPresentation presentation) {
    if (myRenderer != null) {
      myRenderer.renderElement(this, presentation);
      return;
    }
    presentation.setItemText(myLookupString);
    presentation.setItemTextBold(myBold);
    presentation.setIcon(myIcon);
    presentation.setTypeText(myTypeText);
  }

  @Override
  public void handleInsert(@NotNull com.intellij.codeInsight.completion.InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  private String myTypeText;
  private boolean myTypeGrayed;

  /** The type shown at the right of the variant; grayed when asked. */
  @NotNull
  public LookupElementBuilder withTypeText(@Nullable String typeText, boolean grayed) {
    LookupElementBuilder result = new LookupElementBuilder(myLookupString, myObject, myBold, myIcon);
    result.myTypeText = typeText;
    result.myTypeGrayed = grayed;
    return result;
  }

  @Nullable
  public String getTypeText() {
    return myTypeText;
  }

  @NotNull
  public LookupElementBuilder bold() {
    return new LookupElementBuilder(myLookupString, myObject, true, myIcon).withTypeText(myTypeText, myTypeGrayed);
  }

  @NotNull
  public LookupElementBuilder withIcon(@Nullable Icon icon) {
    return new LookupElementBuilder(myLookupString, myObject, myBold, icon).withTypeText(myTypeText, myTypeGrayed);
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
