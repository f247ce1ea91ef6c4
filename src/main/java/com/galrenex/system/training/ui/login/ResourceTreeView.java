/*
 * Screen callbacks for the resource list: the entries, an error text, or the state with no
 * entries.
 */
package com.galrenex.system.training.ui.login;

import com.cysator.riverchief.framework.base.BaseView;

import java.util.List;

public interface ResourceTreeView extends BaseView {

    void showResourceTree(List<String> upmResourceTrees);

    void showResourceError(String error);
    void showEmptyResources();

}
