/*
 * Notifies a listener that a dynamic was deleted so it can react.
 */
package com.galsario.galsario.callback3;

/**
 * Carries only the id of the deleted dynamic.
 */
public interface OnDynamicDeletedListener {

    void onDynamicDeleted(int dynamicId);
}
