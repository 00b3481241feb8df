/*
 * Offers TypeScript keyword completions on top of the ES6 rules, choosing them from the parent and
 * grandparent PSI elements of the element at the caret. process runs the inherited rules first,
 * then tests a fixed series of positions in order; each matching position feeds keywords to the
 * consumer at a given priority. Most matches return false, which ends keyword processing there,
 * while unmatched positions fall through and return true. The two overrides add keywords offered
 * regardless of position and keywords valid after export.
 */
package com.intellij.lang.typescript.completion;

import com.intellij.lang.ecmascript6.psi.ES6Property;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.completion.ES6CompletionKeywordsContributor;
import com.intellij.lang.javascript.completion.JSLookupPriority;
import com.intellij.lang.javascript.completion.KeywordCompletionConsumer;
import com.intellij.lang.javascript.psi.JSBinaryExpression;
import com.intellij.lang.javascript.psi.JSExpressionStatement;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSReferenceExpression;
import com.intellij.lang.javascript.psi.JSVarStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptClass;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptInterface;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.ecmal4.JSReferenceList;
import com.intellij.lang.javascript.psi.impl.JSPsiImplUtils;
import com.intellij.lang.javascript.psi.resolve.JSResolveUtil;
import com.intellij.lang.typescript.psi.TypeScriptPsiUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.util.PsiTreeUtil;

public class TypeScriptCompletionKeywordsContributor extends ES6CompletionKeywordsContributor {

  @Override
  public boolean process(KeywordCompletionConsumer consumer, PsiElement context) {
    // When the ES6 rules already end processing, no TypeScript keywords are added at all.
    if (!super.process(consumer, context)) {
      return false;
    }

    PsiElement parent = context.getParent();
    // In a type position, primitive type names are offered only for an unqualified reference
    // outside a reference list: `x: str` gets "string" and the others, `a.st` gets nothing; the
    // branch ends processing either way.
    if (parent instanceof JSReferenceExpression && JSResolveUtil.isExprInStrictTypeContext((JSReferenceExpression)parent)) {
      if (PsiTreeUtil.getParentOfType(context, JSReferenceList.class) == null &&
          ((JSReferenceExpression)parent).getQualifier() == null) {
        consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, "string", "boolean", "number", "void", "any");
      }
      return false;
    }

    // A reference directly inside an import statement gets no keywords.
    if (parent instanceof TypeScriptImportStatement) {
      return false;
    }

    // Only constructor parameters get accessibility modifiers; parameters of other functions fall
    // through to the checks below.
    if (parent instanceof JSParameter) {
      JSFunction function = PsiTreeUtil.getParentOfType(parent, JSFunction.class);
      if (function != null && function.isConstructor()) {
        consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, "private", "public", "protected");
        return false;
      }
    }

    // Most remaining rules depend on what holds the parent, such as an expression statement, a var
    // statement or an import.
    PsiElement grandParent = parent.getParent();
    if (grandParent instanceof JSExpressionStatement || grandParent instanceof JSAttributeList) {
      if (grandParent instanceof JSExpressionStatement) {
        PsiElement grandParentParent = grandParent.getParent();
        // Declaration keywords are offered only for a statement directly at file or module level,
        // not inside nested blocks.
        if (grandParentParent instanceof PsiFile || grandParentParent instanceof TypeScriptModule) {
          consumer.consume(JSLookupPriority.KEYWORDS_PRIORITY, true,
                           "class", "enum", "interface", "declare", "abstract", "async", "export", "type", "module", "namespace",
                           "import");
        }

        // A class without an opening brace yet, or an interface without a body, means the caret
        // follows its header: `class A |` gets "extends" and "implements", `interface I |` only
        // "extends", and nothing else is offered.
        PsiElement prev = JSPsiImplUtils.findPrevCodeElement(grandParent);
        if (prev instanceof TypeScriptClass && prev.getNode().findChildByType(JSTokenTypes.LBRACE) == null ||
            prev instanceof TypeScriptInterface && ((TypeScriptInterface)prev).getBody() == null) {
          consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, "extends");
          if (prev instanceof TypeScriptClass) {
            consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, "implements");
          }
          return false;
        }
      }

      // Statement or attribute-list positions get modifiers and declaration keywords at normal
      // priority.
      consumer.consume(JSLookupPriority.KEYWORDS_PRIORITY, true, "public", "private", "protected", "function", "let", "const", "var");

      // Inside an ambient declaration this returns false and processing stops; elsewhere true lets
      // further keywords follow.
      return !TypeScriptPsiUtil.isAmbientDeclaration(grandParent.getParent());
    }

    if (grandParent instanceof TypeScriptImportStatement && parent instanceof JSReferenceExpression) {
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, "require");
      return false;
    }

    // A var statement directly in a class is a member position, so constructor and member
    // modifiers are offered instead of general keywords.
    if (grandParent instanceof JSVarStatement && grandParent.getParent() instanceof TypeScriptClass) {
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, false, "constructor");
      consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, "public", "private", "protected", "static", "abstract", "readonly",
                       "async", "get", "set");
      return false;
    }

    // A reference that forms an ES6 property gets no keywords.
    if (parent instanceof JSReferenceExpression && grandParent instanceof ES6Property) {
      return false;
    }

    // Here "extends" is only added at low priority and processing continues with true.
    if (grandParent instanceof JSBinaryExpression || grandParent instanceof TypeScriptTypeParameterList) {
      consumer.consume(JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, false, "extends");
    }

    return true;
  }

  @Override
  public void appendSpecificKeywords(KeywordCompletionConsumer consumer) {
    // Added without any position check.
    consumer.consume(JSLookupPriority.NON_CONTEXT_KEYWORDS_PRIORITY, false, "super", "require");
  }

  @Override
  protected void appendKeywordsAfterExport(KeywordCompletionConsumer consumer) {
    super.appendKeywordsAfterExport(consumer);
    // TypeScript declaration keywords are added after the inherited ES6 ones that may follow
    // export.
    consumer.consume(JSLookupPriority.SMART_KEYWORDS_PRIORITY, true, "namespace", "module", "enum", "type", "interface");
  }
}
