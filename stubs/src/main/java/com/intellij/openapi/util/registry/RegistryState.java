// Host stand-in: the application component that keeps the registry's values (the stand-in reads them from system
// properties and the registry keys of plugin.xml).
package com.intellij.openapi.util.registry;

public class RegistryState {
}
