package com.cysator.riverchief.framework.base;

/**
 * View that receives the bus save/update callbacks of BaseView.
 */
public interface BusEventView extends BaseView {
}
