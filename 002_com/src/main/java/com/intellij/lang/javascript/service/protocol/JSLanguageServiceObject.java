package com.intellij.lang.javascript.service.protocol;

/**
 * An object that is sent to a service as the JSON of its fields.
 */
public interface JSLanguageServiceObject {
}
