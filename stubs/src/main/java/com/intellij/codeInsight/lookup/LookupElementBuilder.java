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
  private boolean myBold;
  private Icon myIcon;
  private String myTypeText;
  private boolean myTypeGrayed;
  private LookupElementRenderer<LookupElement> myRenderer;
  private com.intellij.codeInsight.completion.InsertHandler<LookupElement> myInsertHandler;

  private LookupElementBuilder(String lookupString, Object object) {
    myLookupString = lookupString;
    myObject = object;
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, lookupString);
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull PsiNamedElement element) {
    return new LookupElementBuilder(String.valueOf(element.getName()), element);
  }

  @NotNull
  public static LookupElementBuilder create(@NotNull Object lookupObject, @NotNull String lookupString) {
    return new LookupElementBuilder(lookupString, lookupObject);
  }

  /** A copy of this variant with all it holds, for one of the with… methods to change. */
  @NotNull
  private LookupElementBuilder copy() {
    LookupElementBuilder result = new LookupElementBuilder(myLookupString, myObject);
    result.myBold = myBold;
    result.myIcon = myIcon;
    result.myTypeText = myTypeText;
    result.myTypeGrayed = myTypeGrayed;
    result.myRenderer = myRenderer;
    result.myInsertHandler = myInsertHandler;
    return result;
  }

  /** A copy shown by the renderer instead of its own fields. */
  @NotNull
  public LookupElementBuilder withRenderer(@Nullable LookupElementRenderer<LookupElement> renderer) {
    LookupElementBuilder result = copy();
    result.myRenderer = renderer;
    return result;
  }

  @NotNull
  public LookupElementBuilder withInsertHandler(@Nullable com.intellij.codeInsight.completion.InsertHandler<LookupElement> insertHandler) {
    LookupElementBuilder result = copy();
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
    // myTypeGrayed is kept but never handed to the presentation, so in this stub the type text is
    // never shown grayed, unlike the IntelliJ Platform builder, which passes the grayed flag on
    // when rendering.
    presentation.setTypeText(myTypeText);
  }

  @Override
  public void handleInsert(@NotNull com.intellij.codeInsight.completion.InsertionContext context) {
    if (myInsertHandler != null) myInsertHandler.handleInsert(context, this);
  }

  /** The type shown at the right of the variant; grayed when asked. */
  @NotNull
  public LookupElementBuilder withTypeText(@Nullable String typeText, boolean grayed) {
    LookupElementBuilder result = copy();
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
    LookupElementBuilder result = copy();
    result.myBold = true;
    return result;
  }

  @NotNull
  public LookupElementBuilder withIcon(@Nullable Icon icon) {
    LookupElementBuilder result = copy();
    result.myIcon = icon;
    return result;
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
