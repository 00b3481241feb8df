/*
 * Builds the one-line label shown for TypeScript members and classes in the structure view,
 * replacing the JavaScript presentation where it applies. buildPresentationForElement chooses a
 * format by element kind. Call and construct signatures, property signatures, index signatures and
 * classes each get their own text, and every other element falls back to the inherited formatting.
 * Type annotations are printed through getTypePresentation, which parses the declaration into a
 * JSType and returns its presentable text.
 */
package com.intellij.lang.typescript.structureView;

import com.intellij.lang.javascript.documentation.JSSymbolPresentationUtils;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.ecma6.JSTypeDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptCallSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.types.TypeScriptTypeParser;
import com.intellij.lang.javascript.structureView.JSStructureItemPresentation;
import com.intellij.lang.javascript.structureView.JSStructureViewElement;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

class TypeScriptStructureItemPresentation extends JSStructureItemPresentation {
  public TypeScriptStructureItemPresentation(JSStructureViewElement element) {
    super(element);
  }

  @Override
  protected String buildPresentationForElement(PsiElement el) {
    // Stays null unless one of the four TypeScript branches below matches; the final return uses
    // that null to pick the inherited presentation.
    StringBuilder res = null;
    if (el instanceof TypeScriptCallSignature) {
      res = new StringBuilder();
      // Construct signatures get the prefix "new" and ordinary call signatures get an empty
      // prefix; the function signature text follows directly.
      res.append(((TypeScriptCallSignature)el).isConstructor() ? "new" : "");
      res.append(JSSymbolPresentationUtils.buildFunctionSignaturePresentation((JSFunction)el));
    }
    else if (el instanceof TypeScriptPropertySignature) {
      res = new StringBuilder();
      res.append(JSPsiImplUtils.getNameOrComputedPropertyName((TypeScriptPropertySignature)el));
      JSTypeDeclaration typeDeclaration = ((TypeScriptPropertySignature)el).getTypeDeclaration();
      // Object-literal type annotations are left out, so such a property shows only its name; any
      // other annotation adds ":" and the presentable type.
      if (typeDeclaration != null && !(typeDeclaration instanceof TypeScriptObjectType)) {
        res.append(":");
        res.append(getTypePresentation(typeDeclaration));
      }
    }
    else if (el instanceof TypeScriptIndexSignature) {
      // Builds "[name:keyType]:valueType" and skips each piece that is null, so an index signature
      // with no value type ends at "]". The key and value types are printed by
      // getTypePresentation.
      res = new StringBuilder("[");
      final TypeScriptIndexSignature indexSignature = (TypeScriptIndexSignature)el;
      final PsiElement nameId = indexSignature.getParameterNameElement();
      if (nameId != null) res.append(nameId.getText());
      final TypeScriptType eType = indexSignature.getParameterType();
      if (eType != null) {
        res.append(":").append(getTypePresentation(eType));
      }
      res.append("]");
      final TypeScriptType indexType = indexSignature.getType();
      if (indexType != null) {
        res.append(":").append(getTypePresentation(indexType));
      }
    }
    else if (el instanceof TypeScriptClass) {
      String name = ((TypeScriptClass)el).getName();

      // A class with no name takes its label from getAnonymousName.
      if (name == null) {
        name = getAnonymousName(el);
      }

      res = new StringBuilder(name);

      TypeScriptClass tsClass = (TypeScriptClass)el;
      TypeScriptTypeParameterList typeParameterList = tsClass.getTypeParameterList();

      if (typeParameterList != null) {
        res.append("<");
        // Type parameter names are joined with ", " inside angle brackets, for example Map<K, V>;
        // a parameter whose name is null adds an empty string.
        res.append(StringUtil.join(typeParameterList.getTypeParameters(), typeParameter -> StringUtil.notNullize(typeParameter.getName()), ", "));
        res.append(">");
      }
    }
    return res != null ? res.toString() : super.buildPresentationForElement(el);
  }

  @NotNull
  private static String getTypePresentation(JSTypeDeclaration typeDeclaration) {
    return TypeScriptTypeParser.buildTypeFromTypeScript(typeDeclaration).getTypeText(JSType.TypeTextFormat.PRESENTABLE);
  }
}
