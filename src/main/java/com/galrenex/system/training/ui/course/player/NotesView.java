/*
 * Callbacks through which NotesPresenter hands the screen a loaded note, a saved note's id, or a
 * failure message.
 */
package com.galrenex.system.training.ui.course.player;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.NotesBean;

public interface NotesView extends BaseView {
    void onNotesLoaded(NotesBean.DataBean dataBean);

    void onNotesSubmitted(String id);

    void onNotesLoadFailed(String msg);

    void onNotesSubmitFailed(String msg);
}
