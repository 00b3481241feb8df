// Host stand-in: the element types of the script language's tree that have index stubs.
package com.intellij.lang.javascript;

import com.intellij.psi.tree.IElementType;

public interface JSStubElementTypes {
  /**
   * These are plain element types without stubs here, unlike the platform's, which are stub
   * element types.
   */
  IElementType ATTRIBUTE_LIST = new IElementType("ATTRIBUTE_LIST", JavascriptLanguage.INSTANCE);
  IElementType LITERAL_EXPRESSION = new IElementType("LITERAL_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType PROPERTY = new IElementType("PROPERTY", JavascriptLanguage.INSTANCE);
  IElementType VAR_STATEMENT = new IElementType("VAR_STATEMENT", JavascriptLanguage.INSTANCE);
  IElementType VARIABLE = new IElementType("VARIABLE", JavascriptLanguage.INSTANCE);
  IElementType FIELD = new IElementType("FIELD", JavascriptLanguage.INSTANCE);
  IElementType FUNCTION_DECLARATION = new IElementType("FUNCTION_DECLARATION", JavascriptLanguage.INSTANCE);
  IElementType PARAMETER_LIST = new IElementType("PARAMETER_LIST", JavascriptLanguage.INSTANCE);
  IElementType FORMAL_PARAMETER = new IElementType("FORMAL_PARAMETER", JavascriptLanguage.INSTANCE);
  IElementType CALL_SIGNATURE = new IElementType("CALL_SIGNATURE", JavascriptLanguage.INSTANCE);
  IElementType FUNCTION_SIGNATURE = new IElementType("FUNCTION_SIGNATURE", JavascriptLanguage.INSTANCE);
  IElementType DEFAULT_EXTENDS_LIST = new IElementType("EXTENDS_LIST", JavascriptLanguage.INSTANCE);
  IElementType IMPLEMENTS_LIST = new IElementType("IMPLEMENTS_LIST", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_CLASS = new IElementType("TYPESCRIPT_CLASS", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_CLASS_EXPRESSION = new IElementType("TYPESCRIPT_CLASS_EXPRESSION", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_ENUM = new IElementType("TYPESCRIPT_ENUM", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_FUNCTION = new IElementType("TYPESCRIPT_FUNCTION", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_INTERFACE = new IElementType("TYPESCRIPT_INTERFACE", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_MODULE = new IElementType("TYPESCRIPT_MODULE", JavascriptLanguage.INSTANCE);
  IElementType TYPESCRIPT_TYPE_ALIAS = new IElementType("TYPESCRIPT_TYPE_ALIAS", JavascriptLanguage.INSTANCE);
}
