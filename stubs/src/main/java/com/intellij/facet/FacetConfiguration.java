// Host stand-in: the settings of a facet.
package com.intellij.facet;

public interface FacetConfiguration {
}
