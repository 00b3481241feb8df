// Host stand-in: an initializer block of a class.
package com.intellij.psi;

public interface PsiClassInitializer extends PsiMember {
}
