/*
 * Fills a JSDocCommentCachedData from the tag matches a JSDoc processor reports, mapping each tag
 * kind in onPatternMatch onto setters of the cached data. Tags that only name the documented
 * symbol (@name, @external, @alias, @callback, @member, @event, @module, @exports) and @memberof
 * are held in two fields rather than applied at once. postProcess must run after the last match:
 * it splits those held namepaths into explicit name, namespace and context. The builder asks for
 * no plain comment data, and onCommentLine does nothing with the lines it gets.
 */
package com.intellij.lang.javascript.psi.jsdoc.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.javascript.documentation.JSDocumentationProcessor;
import com.intellij.lang.javascript.documentation.JSDocumentationUtils;
import com.intellij.lang.javascript.psi.JSNamespace;
import com.intellij.lang.javascript.psi.JSNamespaceImpl;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.lang.javascript.psi.JSQualifiedNameImpl;
import com.intellij.lang.javascript.psi.ecmal4.JSAttributeList;
import com.intellij.lang.javascript.psi.jsdoc.JSDocComment;
import com.intellij.lang.javascript.psi.types.JSContext;
import com.intellij.lang.javascript.psi.types.JSNamedType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class JSDocCommentCachedDataBuilder implements JSDocumentationProcessor {
  @NotNull private final JSDocCommentCachedData myCachedData;
  @NotNull private final ASTNode myNode;
  private String myNameTag;
  private String myMemberOfTag;

  public JSDocCommentCachedDataBuilder(@NotNull JSDocCommentCachedData cachedData, @NotNull ASTNode node) {
    myCachedData = cachedData;
    myNode = node;
  }

  @Override
  public boolean needsPlainCommentData() {
    return false;
  }

  @Override
  public boolean onCommentLine(
    @NotNull String line
  ) {
    return false;
  }

  @Override
  public boolean onPatternMatch(
    @NotNull MetaDocType type,
    @Nullable String matchName,
    @Nullable String matchValue,
    @Nullable String remainingLineContent,
    @NotNull String line,
    @NotNull String patternMatched
  ) {
    // A typedef needs a non-empty value to be recorded, and it also marks the comment as an
    // interface.
    if (type == MetaDocType.TYPEDEF && StringUtil.isNotEmpty(matchValue)) {
      myCachedData.addTypedef(matchName, matchValue);
      myCachedData.setIsInterface();
    }
    else if (type == MetaDocType.TYPE) {
      myCachedData.setType(matchName);
    }
    else if (type == MetaDocType.ALIAS) {
      myNameTag = matchName;
      myCachedData.setAlias(matchName);
    }
    else if (type == MetaDocType.NAME || type == MetaDocType.EXTERNAL) {
      myNameTag = matchName;
    }
    else if (type == MetaDocType.CALLBACK) {
      myNameTag = matchName;
      myCachedData.setIsInterface();
      myCachedData.setSeemsToBeFunction();
      // A callback is stored as a typedef of "Function" under its own name, besides becoming the
      // name tag.
      myCachedData.addTypedef(matchName, "Function");
    }
    else if (type == MetaDocType.MEMBER_OF) {
      myMemberOfTag = matchName;
    }
    else if (type == MetaDocType.CLASS) {
      if (matchName != null) {
        myCachedData.setClassName(JSQualifiedNameImpl.fromQualifiedName(matchName));
      }
      myCachedData.setIsClassExplicitly();
    }
    else if (type == MetaDocType.NAMESPACE) {
      myCachedData.setHasNamespaceTag();
      if (matchName != null) {
        final JSQualifiedNameImpl qName = JSQualifiedNameImpl.fromQualifiedName(matchName);
        myCachedData.setExplicitName(qName.getName());
        myCachedData.setNamespace(qName.getParent());
      }
    }
    else if (type == MetaDocType.PROPERTY) {
      if (matchName != null) {
        final JSQualifiedNameImpl prop = JSQualifiedNameImpl.fromQualifiedName(matchName);
        myCachedData.addProperty(prop, matchValue);
      }
    }
    else if (type == MetaDocType.OPTIONAL_PARAMETERS) {
      if (matchName != null) {
        final JSQualifiedNameImpl prop = JSQualifiedNameImpl.fromQualifiedName(matchName);
        myCachedData.setOptional(prop);
      }
    }
    else if (type == MetaDocType.TEMPLATE) {
      if (matchName != null) {
        List<String> generics = StringUtil.split(matchName, ",");
        for (String generic : generics) {
          myCachedData.addGenericParameter(generic.trim());
        }
      }
    }
    else if (type == MetaDocType.PRIVATE) {
      myCachedData.setAccessType(JSAttributeList.AccessType.PRIVATE);
      if (matchName != null) {
        myCachedData.setType(matchName);
      }
    }
    else if (type == MetaDocType.PROTECTED) {
      myCachedData.setAccessType(JSAttributeList.AccessType.PROTECTED);
      if (matchName != null) {
        myCachedData.setType(matchName);
      }
    }
    else if (type == MetaDocType.PUBLIC) {
      myCachedData.setAccessType(JSAttributeList.AccessType.PUBLIC);
      if (matchName != null) {
        myCachedData.setType(matchName);
      }
    }
    else if (type == MetaDocType.STATIC) {
      myCachedData.setContext(JSContext.STATIC);
    }
    else if (type == MetaDocType.EXTENDS || type == MetaDocType.IMPLEMENTS) {
      if (matchName != null) {
        myCachedData.addBaseType(matchName);
      }
      myCachedData.setIsClassExplicitly();
    }
    else if (type == MetaDocType.MIXES) {
      if (matchName != null) {
        myCachedData.addBaseType(matchName);
        // Registers both the mixed-in type and the name produced by appendStaticSuffix as base
        // types.
        myCachedData.addBaseType(JSNamedType.appendStaticSuffix(matchName));
      }
      myCachedData.setIsClassExplicitly();
    }
    else if (type == MetaDocType.ENUM) {
      // A missing or empty enum type falls back to "number": "@enum" gives "number", while a
      // non-empty matchName is used as it is.
      myCachedData.setEnumType(matchName == null || matchName.isEmpty() ? "number" : matchName);
      myCachedData.setIsClassExplicitly();
    }
    else if (type == MetaDocType.CONFIG) {
      myCachedData.setExplicitName(matchName);
      final PsiElement comment = myNode.getPsi();
      // Looks up the @class or @lends tag on the comment's parent to find the class that owns this
      // option.
      String className = JSDocumentationUtils.findDocForAnchor(comment.getParent(), MetaDocType.CLASS, MetaDocType.LENDS);
      if (className != null) {
        final JSQualifiedName name = JSNamespaceImpl.fromNamepath(className, true).getQualifiedName();
        if (name != null) {
          className = name.getQualifiedName();
        }
        // The option is placed under the owner's "options" namespace: a class namepath normalized
        // to "a.B" gives namespace "a.B.options".
        myCachedData.setNamespace(
          JSQualifiedNameImpl.fromQualifiedName(className + "." + "options")
        );
      }
    }
    else if (type == MetaDocType.LENDS) {
      if (matchName != null) {
        applyNamepath(matchName);
      }
      myCachedData.setIsClassExplicitly();
      myCachedData.setHasLendsTag();
    }
    else if (type == MetaDocType.INTERFACE) {
      myCachedData.setIsInterface();
      if (matchName != null) {
        applyNamepath(matchName);
      }
    }
    else if (type == MetaDocType.MIXIN) {
      if (matchName != null) {
        applyNamepath(matchName);
      }
    }
    else if (type == MetaDocType.CONSTRUCTOR) {
      myCachedData.setIsClassExplicitly();
    }
    else if (type == MetaDocType.DEPRECATED) {
      myCachedData.setHasDeprecatedTag();
    }
    else if (type == MetaDocType.CONSTRUCTS) {
      myCachedData.setHasConstructsTag();
    }
    else if (type == MetaDocType.RETURN) {
      myCachedData.setReturnType(matchName);
    }
    else if (type == MetaDocType.BROWSER) {
      // The rest of the line is compared case-insensitively; any value other than ie, gecko or
      // opera leaves the browser family unset.
      if ("ie".equalsIgnoreCase(remainingLineContent)) {
        myCachedData.setBrowserFamily(JSDocComment.BrowserFamily.IE);
      }
      else if ("gecko".equalsIgnoreCase(remainingLineContent)) {
        myCachedData.setBrowserFamily(JSDocComment.BrowserFamily.GECKO);
      }
      else if ("opera".equalsIgnoreCase(remainingLineContent)) {
        myCachedData.setBrowserFamily(JSDocComment.BrowserFamily.OPERA);
      }
    }
    else if (type == MetaDocType.GLOBAL) {
      // Clears the namespace, though postProcess sets it again whenever a name or @memberof tag
      // was seen.
      myCachedData.setNamespace(null);
    }
    else if (type == MetaDocType.MEMBER) {
      if (matchName != null) {
        myNameTag = matchName;
      }
      myCachedData.setType(matchValue);
    }
    else if (type == MetaDocType.PARAMETER || type == MetaDocType.FIELD) {
      if (matchName != null) {
        final JSQualifiedNameImpl name = JSQualifiedNameImpl.fromQualifiedName(matchName);
        myCachedData.addParameter(name, matchValue);
      }
    }
    else if (type == MetaDocType.DEFAULT) {
      if (matchName != null) {
        myCachedData.addDefaultValue(JSQualifiedNameImpl.fromQualifiedName(matchName), remainingLineContent);
      }
    }
    else if (type == MetaDocType.THIS) {
      myCachedData.setThisType(matchName);
    }
    else if (type == MetaDocType.ABSTRACT) {
      myCachedData.setHasAbstractTag();
    }
    else if (type == MetaDocType.FINAL) {
      myCachedData.setHasConstTag();
    }
    else if (type == MetaDocType.EVENT) {
      if (matchName != null) {
        myNameTag = JSDocumentationUtils.appendPrefixToName(matchName, "event:");
      }
    }
    else if (type == MetaDocType.MODULE || type == MetaDocType.EXPORTS) {
      // A @module tag that follows a name-setting tag keeps that earlier name instead of replacing
      // it; @exports always replaces it when it has a name.
      boolean looksLikeAngularRequiredModuleTag = type == MetaDocType.MODULE && myNameTag != null;
      if (matchName != null && !looksLikeAngularRequiredModuleTag) {
        myNameTag = JSDocumentationUtils.appendPrefixToName(matchName, "module:");
      }
    }

    // Parameter, function and return tags also mark the comment as function-like, on top of their
    // own branch.
    if (type == MetaDocType.PARAMETER || type == MetaDocType.FUNCTION || type == MetaDocType.RETURN) {
      myCachedData.setSeemsToBeFunction();
    }

    // Every match is reported as handled, whatever its type.
    return true;
  }

  /**
   * Splits a namepath into its last segment (explicit name), its parent (namespace) and the
   * context that the namespace reports; the assert requires the namepath to yield a qualified
   * name.
   */
  private void applyNamepath(@NotNull String matchName) {
    final JSNamespace namespace = JSNamespaceImpl.fromNamepath(matchName, true);
    JSQualifiedName qName = namespace.getQualifiedName();
    assert qName != null;
    myCachedData.setExplicitName(qName.getName());
    myCachedData.setNamespace(qName.getParent());
    myCachedData.setContext(namespace.getJSContext());
  }

  @Override
  public void postProcess() {
    if (myNameTag != null || myMemberOfTag != null) {
      // Static is the default when neither the name's separator nor @memberof says otherwise.
      JSContext context = JSContext.STATIC;
      JSQualifiedName namespace = null;
      if (myNameTag != null) {
        JSQualifiedName qName = JSQualifiedNameImpl.fromNamepath(myNameTag);
        String name = qName.getName();
        myCachedData.setExplicitName(name);
        namespace = qName.getParent();
        // The character just before the last segment picks the context: for "a.B#m" the length is
        // 5 and the name "m" is 1, so index 3 holds '#' and gives INSTANCE, '~' gives UNKNOWN, and
        // a name with no prefix stays STATIC.
        if (myNameTag.length() > name.length()) {
          char lastSeparator = myNameTag.charAt(myNameTag.length() - name.length() - 1);
          if (lastSeparator == '#') {
            context = JSContext.INSTANCE;
          }
          else if (lastSeparator == '~') {
            context = JSContext.UNKNOWN;
          }
        }
      }

      if (myMemberOfTag != null) {
        String memberOf = myMemberOfTag;
        // A trailing '#' in @memberof means instance membership and is stripped before parsing:
        // "a.B#" gives INSTANCE and namespace "a.B".
        if (memberOf.endsWith("#")) {
          context = JSContext.INSTANCE;
          memberOf = memberOf.substring(0, memberOf.length() - 1);
        }
        namespace = JSQualifiedNameImpl.fromNamepath(memberOf);
      }

      myCachedData.setNamespace(namespace);
      // The computed context is applied only while the stored one is still UNKNOWN, so a context
      // already set by @static or applyNamepath is kept.
      if (myCachedData.getContext() == JSContext.UNKNOWN) {
        myCachedData.setContext(context);
      }
    }
  }
}
