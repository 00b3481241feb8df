// Host stand-in: the references of the typed dialect: the file extensions of modules.
package com.intellij.lang.javascript.ecmascript6;

public class TypeScriptReferenceContributor {
}
