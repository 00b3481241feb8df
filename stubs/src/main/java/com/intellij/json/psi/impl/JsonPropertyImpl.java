// Host stand-in: a property of a tree: the literal naming it, then its value.
package com.intellij.json.psi.impl;

import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.json.psi.JsonProperty;
import com.intellij.json.psi.JsonStringLiteral;
import com.intellij.json.psi.JsonValue;
import com.intellij.lang.ASTNode;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public class JsonPropertyImpl extends ASTWrapperPsiElement implements JsonProperty {
  public JsonPropertyImpl(@NotNull ASTNode node) {
    super(node);
  }

  @NotNull
  @Override
  public String getName() {
    JsonValue name = PsiTreeUtil.getChildOfType(this, JsonValue.class);
    if (name instanceof JsonStringLiteral) return ((JsonStringLiteral)name).getValue();
    return name == null ? "" : String.valueOf(name.getText());
  }

  @Nullable
  @Override
  public JsonValue getValue() {
    List<JsonValue> values = PsiTreeUtil.getChildrenOfTypeAsList(this, JsonValue.class);
    return values.size() < 2 ? null : values.get(1);
  }
}
