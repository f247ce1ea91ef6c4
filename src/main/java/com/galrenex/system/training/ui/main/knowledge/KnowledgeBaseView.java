package com.galrenex.system.training.ui.main.knowledge;

import com.cysator.riverchief.framework.base.BaseView;
import com.cysator.riverchief.framework.bean.KnowledgeBaseListBean;
import com.cysator.riverchief.framework.bean.KnowledgeTypeListBean;

import java.util.List;

/**
 * Callbacks from KnowledgeBasePresenter, which calls them only while getView() is non-null. For
 * showKnowledgeBases, isRename is the refresh flag and isNoMoreData is current >= pages.
 */
interface KnowledgeBaseView extends BaseView {

    /**
     * 展示知识库分类列表
     *
     * @param typeList 分类列表
     */
    void showKnowledgeTypes(List<KnowledgeTypeListBean.DataBean> typeList);

    /**
     * 展示知识库列表
     *
     * @param isRename        是否是重新查询
     * @param isNoMoreData    是否没有更多数据
     * @param recordsBeanList 知识库列表
     */
    void showKnowledgeBases(boolean isRename, boolean isNoMoreData, List<KnowledgeBaseListBean.DataBean.RecordsBean> recordsBeanList);

    /**
     * 知识库分类列表加载失败
     *
     * @param msg 错误信息
     */
    void showTypesError(String msg);

    /**
     * 知识库列表加载失败
     *
     * @param msg 错误信息
     */
    void showListError(String msg);

}
