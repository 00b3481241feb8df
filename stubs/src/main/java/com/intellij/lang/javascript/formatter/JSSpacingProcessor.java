// Host stand-in: the spacing rules of the script language's formatter between two neighbour nodes of a parent: the
// types of the two nodes and whether blank lines go around a method. The host stand-in has no formatter, so the rules
// of a visit set no spacing.
package com.intellij.lang.javascript.formatter;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.psi.codeStyle.CodeStyleSettings;
import com.intellij.psi.tree.IElementType;

public class JSSpacingProcessor {
  protected final ASTNode myParent;
  protected final ASTNode myChild1;
  protected final ASTNode myChild2;
  protected final CodeStyleSettings mySettings;
  protected final Language myDialect;
  protected final JSCodeStyleSettings myCustomSettings;
  protected final IElementType type1;
  protected final IElementType type2;

  public JSSpacingProcessor(ASTNode parent, ASTNode child1, ASTNode child2, CodeStyleSettings settings, Language dialect,
                            JSCodeStyleSettings customSettings) {
    myParent = parent;
    myChild1 = child1;
    myChild2 = child2;
    mySettings = settings;
    myDialect = dialect;
    myCustomSettings = customSettings;
    type1 = child1 == null ? null : child1.getElementType();
    type2 = child2 == null ? null : child2.getElementType();
  }

  /** Whether blank lines go around a method: next to a function. */
  protected boolean shouldPlaceExtraLinesAroundMethod() {
    return type1 == JSStubElementTypes.TYPESCRIPT_FUNCTION || type2 == JSStubElementTypes.TYPESCRIPT_FUNCTION;
  }

  public void visitGlobalModuleExport(ASTNode node) {
  }

  public void visitTypeMember(ASTNode node) {
  }

  protected void decoratorSpacing() {
  }

  protected void appendSpacingForTypes() {
  }
}
