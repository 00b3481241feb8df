// Host stand-in: the element types of the script language's tree that the parser stand-ins build.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

/**
 * Holds only the stub parsers' types; the host's interface defines many more.
 */
public interface JSElementTypes {
  IElementType REFERENCE_EXPRESSION = new IElementType("REFERENCE_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType CALL_EXPRESSION = new IElementType("CALL_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType ARGUMENT_LIST = new IElementType("ARGUMENT_LIST", JavascriptLanguage.INSTANCE);
  IElementType ASSIGNMENT_EXPRESSION = new IElementType("ASSIGNMENT_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType COMPUTED_NAME = new IElementType("COMPUTED_NAME", JavascriptLanguage.INSTANCE);
  IElementType EXPRESSION_STATEMENT = new IElementType("EXPRESSION_STATEMENT", JavascriptLanguage.INSTANCE);
  IElementType BLOCK_STATEMENT = new IElementType("BLOCK_STATEMENT", JavascriptLanguage.INSTANCE);
  IElementType ES6_IMPORT_DECLARATION = new IElementType("ES6_IMPORT_DECLARATION", JavascriptLanguage.INSTANCE);
}
