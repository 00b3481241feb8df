package com.intellij.lang.javascript.psi.types;

import com.intellij.lang.javascript.psi.JSType;
import com.intellij.lang.javascript.psi.JSTypeUtils;
import org.junit.jupiter.api.Test;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/** The type model's own rules: unions of types, function type text, assignment without coercion. */
class TypesTest {
  private static JSType type(String text) {
    return JSTypeUtils.createType(text, JSTypeSource.EMPTY_TS);
  }

  @Test
  void theCommonTypeKeepsEachTypeOnceAndAnyAbsorbsTheRest() {
    JSType union = JSCompositeTypeImpl.getCommonType(type("number"), type("string"), null, false);
    assertEquals("number|string", union.getTypeText(JSType.TypeTextFormat.CODE));
    assertSame(union, JSCompositeTypeImpl.getCommonType(union, union, null, false));
    JSType again = JSCompositeTypeImpl.getCommonType(union, type("string"), null, false);
    assertEquals("number|string", again.getTypeText(JSType.TypeTextFormat.CODE), "string is there already");
    assertEquals("any", JSCompositeTypeImpl.getCommonType(union, type("any"), null, false).getTypeText(JSType.TypeTextFormat.CODE));
    assertEquals("number", JSCompositeTypeImpl.getCommonType(type("number"), type("null"), null, false).getTypeText(JSType.TypeTextFormat.CODE),
                 "null adds nothing");
  }

  @Test
  void aFunctionTypeWritesItsParametersAndResult() {
    JSType function = new JSFunctionTypeImpl(JSTypeSource.EMPTY_TS, List.of(
      new JSParameterTypeDecoratorImpl(type("number"), false, false, true),
      new JSParameterTypeDecoratorImpl(type("string"), true, false, true)), type("boolean"));
    assertEquals("(p1:number, p2?:string)=>boolean", function.getTypeText(JSType.TypeTextFormat.CODE));
  }

  @Test
  void assignmentWithoutCoercionFollowsTheTarget() {
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("Number"), type("number")));
    assertFalse(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("Number"), type("string")));
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("Object"), type("string")), "any value goes into Object");
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("void"), type("void")));
    assertFalse(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("void"), type("number")));
    assertTrue(JSTypeUtils.typeCanBeAssignedWithoutCoercion(JSCompositeTypeImpl.getCommonType(type("void"), type("Number"), null, false),
                                                            type("number")), "one part of a union is enough");
    assertFalse(JSTypeUtils.typeCanBeAssignedWithoutCoercion(type("String"), type("any")), "any needs coercion");
  }
}
