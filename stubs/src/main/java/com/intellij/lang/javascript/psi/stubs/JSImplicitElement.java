// Host stand-in: an element that the index adds without a declaration in the text (a framework's property, a
// component): its name, namespace, kind, type and a user string that frameworks register.
package com.intellij.lang.javascript.psi.stubs;

import com.intellij.lang.javascript.psi.JSElement;
import com.intellij.lang.javascript.psi.JSQualifiedName;
import com.intellij.psi.PsiNamedElement;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public interface JSImplicitElement extends JSElement, PsiNamedElement, com.intellij.lang.javascript.psi.JSPsiElementBase {
  /** What the element stands for. */
  enum Type {
    Class, Function, Property, Variable, Tag
  }

  /** Flags of the element. */
  enum Property {
    MinorImportance, Static, Constructor
  }

  /** The user strings that frameworks use; only registered ones may be stored. */
  final class UserStringsRegistry {
    private final Set<String> myStrings = ConcurrentHashMap.newKeySet();

    public void registerUserString(@NotNull String userString) {
      myStrings.add(userString);
    }

    public boolean isRegistered(@Nullable String userString) {
      return userString == null || myStrings.contains(userString);
    }
  }

  UserStringsRegistry ourUserStringsRegistry = new UserStringsRegistry();

  @Nullable
  JSQualifiedName getNamespace();

  @NotNull
  Type getType();

  @Nullable
  String getTypeString();

  @Nullable
  String getUserString();
}
