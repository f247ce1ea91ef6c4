package com.galrenex.system.training.ui.message.setting;

import com.cysator.riverchief.framework.base.BaseView;

/**
 * Callbacks from MessageSettingPresenter; the presenter checks getView() before each call, so none
 * arrive after detachView.
 */
public interface MessageSettingView extends BaseView {

    /**
     * 消息接收设置加载失败
     *
     * @param errorMsg 错误消息
     */
    void onLoadFailed(String errorMsg);

    /**
     * 消息接收设置查询成功
     *
     * @param receiveState 是否接收
     * @param id           该用户对于该类型的消息设置的ID，如果记录不存在
     *                     则为空
     */
    void onSettingLoaded(boolean receiveState, Integer id);

    /**
     * 更新消息接收设置失败
     */
    void onUpdateFailed(String errorMsg);

    /**
     * 消息接收更新成功
     */
    void onReceiveSettingUpdated();

    /**
     * 消息记录清除成功
     */
    void onClearSuccess();

    /**
     * 消息记录清除失败
     *
     * @param msg 错误消息
     */
    void onClearFailed(String msg);
}
