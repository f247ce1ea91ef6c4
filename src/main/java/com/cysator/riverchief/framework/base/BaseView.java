package com.cysator.riverchief.framework.base;

import com.cysator.riverchief.framework.data.BusEvent;

import java.util.List;

/**
 * Root of the MVP view interfaces. Every callback has an empty default, so a view overrides only
 * the ones it reacts to.
 */
public interface BaseView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    default void onSaveTypes(List<BusEvent.SaveType> saveTypes) {
    }

    default void onUpdateTypes(List<BusEvent.UpdateType> updateTypes) {
    }

    /**
     * Result of BaseHolder.upload: the server's response text.
     */
    default void onUploadSuccess(String response) {
    }

    default void onUploadFailed(String errorMsg) {
    }
}
