/*
 * Declares the element types for TypeScript syntax trees: the root types for TypeScript and
 * TypeScript-JSX files and one stub element type per indexed node kind. Most of these nodes are
 * declarations and type expressions. It also groups some of them into token sets that callers use
 * to test a node's kind. Every member is implicitly static and final, so each constant is built
 * once when the interface is initialised and then shared. The order of declaration matters:
 * TYPES_ARRAY refers to constants above it, and TYPESCRIPT_TYPES is built from TYPES_ARRAY. A
 * grouping placed above the constants it names would not compile as a forward reference.
 */
package com.intellij.lang.typescript;

import com.intellij.lang.javascript.JSStubElementTypes;
import com.intellij.lang.javascript.JavaScriptSupportLoader;
import com.intellij.lang.javascript.psi.JSParameter;
import com.intellij.lang.javascript.psi.JSParameterList;
import com.intellij.lang.javascript.psi.JSStubElementType;
import com.intellij.lang.javascript.psi.JSVariable;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptArrayType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptBooleanLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptExportAssignment;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptFunctionType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptGlobalModuleExportDeclaration;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImplicitModule;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptImportStatement;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptIndexSignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptNumberLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptObjectType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptPropertySignature;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptSingleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptStringLiteralType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptThisType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTupleType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeArgumentList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameter;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeParameterList;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypePredicate;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptTypeofType;
import com.intellij.lang.javascript.psi.ecma6.TypeScriptUnionOrIntersectionType;
import com.intellij.lang.javascript.psi.stubs.JSParameterListStub;
import com.intellij.lang.javascript.psi.stubs.JSParameterStub;
import com.intellij.lang.javascript.psi.stubs.JSVariableStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptArrayTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptEntityNameStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExportAssignmentStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptExternalModuleReferenceStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptFunctionTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptGlobalModuleExportDeclarationStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImplicitModuleStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptImportStatementStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptIndexSignatureStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptLiteralTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptObjectTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptPropertySignatureStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptSingleTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptThisTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTupleTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeArgumentListStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterListStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeParameterStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypePredicateStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptTypeofTypeStub;
import com.intellij.lang.javascript.psi.stubs.TypeScriptUnionOrIntersectionTypeStub;
import com.intellij.lang.javascript.types.JSFileElementType;
import com.intellij.lang.javascript.types.TypeScriptArrayTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptBooleanLiteralTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptEntityNameElementType;
import com.intellij.lang.javascript.types.TypeScriptExportAssignmentElementType;
import com.intellij.lang.javascript.types.TypeScriptExternalModuleReferenceElementType;
import com.intellij.lang.javascript.types.TypeScriptFieldElementType;
import com.intellij.lang.javascript.types.TypeScriptFunctionTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptGlobalModuleExportDeclarationElementType;
import com.intellij.lang.javascript.types.TypeScriptImplicitModuleElementType;
import com.intellij.lang.javascript.types.TypeScriptImportStatementElementType;
import com.intellij.lang.javascript.types.TypeScriptIndexSignatureElementType;
import com.intellij.lang.javascript.types.TypeScriptNumberLiteralTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptObjectTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptParameterElementType;
import com.intellij.lang.javascript.types.TypeScriptParameterListElementType;
import com.intellij.lang.javascript.types.TypeScriptPropertySignatureElementType;
import com.intellij.lang.javascript.types.TypeScriptSingleTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptStringLiteralTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptThisTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptTupleTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeArgumentListElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeParameterElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeParameterListElementType;
import com.intellij.lang.javascript.types.TypeScriptTypePredicateElementType;
import com.intellij.lang.javascript.types.TypeScriptTypeofTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptUnionOrIntersectionTypeElementType;
import com.intellij.lang.javascript.types.TypeScriptVariableElementType;
import com.intellij.lang.typescript.psi.TypeScriptEntityName;
import com.intellij.lang.typescript.psi.TypeScriptExternalModuleReference;
import com.intellij.psi.tree.TokenSet;

public interface TypeScriptElementTypes {
  /**
   * Two distinct file roots, one for the TypeScript language and one for its JSX variant. Trees of
   * .ts and .tsx files can therefore be told apart at the top node.
   */
  JSFileElementType TS_FILE = JSFileElementType.create(JavaScriptSupportLoader.TYPESCRIPT);
  JSFileElementType TSX_FILE = JSFileElementType.create(JavaScriptSupportLoader.TYPESCRIPT_JSX);

  /**
   * Each stub element type pairs a stub class, the first type argument, with the PSI interface it
   * stands for, the second. Variables and fields share the same JSVariableStub<JSVariable> shape,
   * and only the separate element type instances tell them apart.
   */
  JSStubElementType<JSVariableStub<JSVariable>, JSVariable> TYPESCRIPT_VARIABLE = new TypeScriptVariableElementType();
  JSStubElementType<JSVariableStub<JSVariable>, JSVariable> TYPESCRIPT_FIELD = new TypeScriptFieldElementType();
  /**
   * Parameters use the shared JavaScript parameter stub and PSI types, so code written for
   * JavaScript parameters can work on these nodes too.
   */
  JSStubElementType<JSParameterStub, JSParameter> TYPESCRIPT_PARAMETER = new TypeScriptParameterElementType();
  JSStubElementType<TypeScriptImportStatementStub, TypeScriptImportStatement> IMPORT_STATEMENT = new TypeScriptImportStatementElementType();

  /**
   * The constants from here on cover type syntax, such as object and tuple types and type
   * parameter and argument lists. They also cover signatures, entity names and module references.
   */
  JSStubElementType<TypeScriptObjectTypeStub, TypeScriptObjectType> OBJECT_TYPE = new TypeScriptObjectTypeElementType();
  JSStubElementType<TypeScriptTupleTypeStub, TypeScriptTupleType> TUPLE_TYPE = new TypeScriptTupleTypeElementType();
  JSStubElementType<TypeScriptThisTypeStub, TypeScriptThisType> THIS_TYPE = new TypeScriptThisTypeElementType();
  JSStubElementType<TypeScriptUnionOrIntersectionTypeStub, TypeScriptUnionOrIntersectionType> UNION_OR_INTERSECTION_TYPE = new TypeScriptUnionOrIntersectionTypeElementType();
  JSStubElementType<TypeScriptPropertySignatureStub, TypeScriptPropertySignature> PROPERTY_SIGNATURE = new TypeScriptPropertySignatureElementType();
  JSStubElementType<TypeScriptTypeParameterListStub, TypeScriptTypeParameterList> TYPE_PARAMETER_LIST = new TypeScriptTypeParameterListElementType();
  JSStubElementType<TypeScriptTypeParameterStub, TypeScriptTypeParameter> TYPE_PARAMETER = new TypeScriptTypeParameterElementType();
  JSStubElementType<TypeScriptSingleTypeStub, TypeScriptSingleType> SINGLE_TYPE = new TypeScriptSingleTypeElementType();
  JSStubElementType<TypeScriptTypeArgumentListStub, TypeScriptTypeArgumentList> TYPE_ARGUMENT_LIST = new TypeScriptTypeArgumentListElementType();
  JSStubElementType<TypeScriptImplicitModuleStub, TypeScriptImplicitModule> IMPLICIT_MODULE = new TypeScriptImplicitModuleElementType();
  JSStubElementType<TypeScriptExportAssignmentStub, TypeScriptExportAssignment> EXPORT_ASSIGNMENT = new TypeScriptExportAssignmentElementType();
  JSStubElementType<TypeScriptIndexSignatureStub, TypeScriptIndexSignature> INDEX_SIGNATURE = new TypeScriptIndexSignatureElementType();
  JSStubElementType<TypeScriptTypePredicateStub, TypeScriptTypePredicate> TYPE_PREDICATE = new TypeScriptTypePredicateElementType();
  JSStubElementType<TypeScriptArrayTypeStub, TypeScriptArrayType> ARRAY_TYPE = new TypeScriptArrayTypeElementType();
  /**
   * The string, number and boolean literal types all reuse one generic TypeScriptLiteralTypeStub,
   * parameterised by the PSI type it produces. This keeps a single stub class for the three kinds
   * while the element types stay distinct.
   */
  JSStubElementType<TypeScriptLiteralTypeStub<TypeScriptStringLiteralType>, TypeScriptStringLiteralType> STRING_LITERAL_TYPE = new TypeScriptStringLiteralTypeElementType();
  JSStubElementType<TypeScriptLiteralTypeStub<TypeScriptNumberLiteralType>, TypeScriptNumberLiteralType> NUMBER_LITERAL_TYPE = new TypeScriptNumberLiteralTypeElementType();
  JSStubElementType<TypeScriptLiteralTypeStub<TypeScriptBooleanLiteralType>, TypeScriptBooleanLiteralType> BOOLEAN_LITERAL_TYPE = new TypeScriptBooleanLiteralTypeElementType();
  JSStubElementType<TypeScriptTypeofTypeStub, TypeScriptTypeofType> TYPEOF_TYPE = new TypeScriptTypeofTypeElementType();
  JSStubElementType<TypeScriptFunctionTypeStub, TypeScriptFunctionType> FUNCTION_TYPE = new TypeScriptFunctionTypeElementType();
  JSStubElementType<TypeScriptExternalModuleReferenceStub, TypeScriptExternalModuleReference> EXTERNAL_MODULE_REFERENCE = new TypeScriptExternalModuleReferenceElementType();
  JSStubElementType<TypeScriptEntityNameStub, TypeScriptEntityName> ENTITY_NAME = new TypeScriptEntityNameElementType();
  /**
   * The TypeScript parameter list reuses the JavaScript parameter list stub and PSI types, in the
   * same way as TYPESCRIPT_PARAMETER.
   */
  JSStubElementType<JSParameterListStub, JSParameterList> TYPESCRIPT_PARAMETER_LIST = new TypeScriptParameterListElementType();
  JSStubElementType<TypeScriptGlobalModuleExportDeclarationStub, TypeScriptGlobalModuleExportDeclaration>
    TYPESCRIPT_GLOBAL_MODULE_EXPORT = new TypeScriptGlobalModuleExportDeclarationElementType();

  /**
   * The array is declared with the raw JSStubElementType, because Java cannot create arrays of a
   * parameterised type. The twelve entries are the kinds that form a type expression: function,
   * object, single, array, the three literal types, typeof, tuple, this, union-or-intersection and
   * type predicate. Type parameters, argument lists, signatures and entity names are left out, so
   * they are not treated as types.
   */
  @SuppressWarnings("unchecked") JSStubElementType[] TYPES_ARRAY = new JSStubElementType[]{
    FUNCTION_TYPE, OBJECT_TYPE, SINGLE_TYPE, ARRAY_TYPE,
    STRING_LITERAL_TYPE, NUMBER_LITERAL_TYPE, BOOLEAN_LITERAL_TYPE, TYPEOF_TYPE,
    TUPLE_TYPE, THIS_TYPE, UNION_OR_INTERSECTION_TYPE, TYPE_PREDICATE};

  /**
   * Groups the kinds that may appear as members inside an object type. TypeScript's index and
   * property signatures are mixed with the call and function signatures declared among the
   * JavaScript stub types.
   */
  TokenSet TYPE_MEMBERS = TokenSet.create(INDEX_SIGNATURE, PROPERTY_SIGNATURE, JSStubElementTypes.CALL_SIGNATURE, JSStubElementTypes.FUNCTION_SIGNATURE);

  /**
   * Passes TYPES_ARRAY as the varargs list, so this set has exactly the twelve type-expression
   * kinds listed above. A new type kind must be added to the array to become a member here.
   */
  TokenSet TYPESCRIPT_TYPES = TokenSet.create(TYPES_ARRAY);
}
