package com.cysator.riverchief.framework.data;

/**
 * Holds the element types of the save/update lists handed to BaseView.onSaveTypes and
 * BaseView.onUpdateTypes.
 */
public final class BusEvent {

    private BusEvent() {
    }

    public static final class SaveType {
    }

    public static final class UpdateType {
    }
}
