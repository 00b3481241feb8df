// Host stand-in: a file the configuration store keeps component states in.
package com.intellij.openapi.components;

public interface StateStorage {
}
