package com.gallara.util;

/**
 * Something that can be shown as one label/value row of a property list.
 */
public interface PropertyListable {
    /**
     * Returns the row for this object; its label and value may be null.
     */
    ListProperty toListProperty();
}
