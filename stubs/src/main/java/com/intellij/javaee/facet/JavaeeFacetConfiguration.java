// Host stand-in: the settings of a Java EE facet.
package com.intellij.javaee.facet;

import com.intellij.facet.FacetConfiguration;

public interface JavaeeFacetConfiguration extends FacetConfiguration {
}
