// Host stand-in: where a search looks.
package com.intellij.psi.search;

public abstract class SearchScope {
}
