/*
 * Adjusts the JavaScript formatter's spacing for TypeScript, mainly by changing a few spacing
 * decisions and then deferring to the base processor for the rest.
 */
package com.intellij.lang.typescript.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JSTokenTypes;
import com.intellij.lang.javascript.formatter.JSSpacingProcessor;
import com.intellij.lang.javascript.formatter.JavascriptFormattingModelBuilder;
import com.intellij.lang.javascript.psi.JSFunction;
import com.intellij.lang.javascript.psi.ecma6.impl.TypeScriptFunctionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class TypeScriptSpacingProcessor extends JSSpacingProcessor {
  public TypeScriptSpacingProcessor(final ASTNode parent,
                                    final ASTNode child1,
                                    final ASTNode child2,
                                    final CodeStyleSettings settings,
                                    final Language dialect) {
    // Custom settings are looked up from the code style settings for the given dialect before
    // being passed to the base processor.
    super(parent, child1, child2, settings, dialect, JavascriptFormattingModelBuilder.getCustomSettings(settings, dialect));
  }

  @Override
  protected boolean shouldPlaceExtraLinesAroundMethod() {
    // A function followed by another overload declaration of itself does not get the extra blank
    // lines around methods, so overload signatures stay grouped; all other cases use the base
    // rule.
    if (type1 == JSStubElementTypes.TYPESCRIPT_FUNCTION) {
      PsiElement psi = myChild1.getPsi();
      if (psi instanceof JSFunction && TypeScriptFunctionImpl.hasNextOverloadDeclaration((JSFunction)psi)) {
        return false;
      }
    }
    return super.shouldPlaceExtraLinesAroundMethod();
  }

  @Override
  public void visitGlobalModuleExport(ASTNode node) {
    // A decorator attribute list followed by the export keyword gets decorator spacing before the
    // base export handling runs.
    if (type1 == JSStubElementTypes.ATTRIBUTE_LIST && type2 == JSTokenTypes.EXPORT_KEYWORD) {
      decoratorSpacing();
    }
    super.visitGlobalModuleExport(node);
  }

  @Override
  public void visitTypeMember(ASTNode node) {
    // Type spacing is applied first, then the base handling for type members.
    appendSpacingForTypes();
    super.visitTypeMember(node);
  }
}
