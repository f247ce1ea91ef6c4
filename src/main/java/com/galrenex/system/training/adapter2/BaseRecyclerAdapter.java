/*
 * Base list adapter that lays a RecyclerView out as header views, then data rows inflated from one
 * layout, then footer views, with an optional empty view standing in for the data when the list is
 * empty. getItemCount and getItemViewType map each adapter position into one of these regions:
 * header and footer types are the SparseArray keys, the empty view uses type 99, and data rows use
 * getDataItemViewType. onCreateViewHolder wraps the stored header, footer or empty View as it is
 * and hands inflated data rows to createItemHolder. onBindViewHolder binds only data rows through
 * convert, and in a GridLayoutManager every other row spans the full width.
 */
package com.galrenex.system.training.adapter2;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T,VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter {
    protected LayoutInflater inflater;
    protected List<T> items;
    /**
     * Keyed by view type, with keyAt(i) giving the type of the i-th header; onCreateViewHolder
     * checks 99, then headers, then footers, so a key equal to 99 or to a footer key resolves to
     * the earlier match.
     */
    protected SparseArray<View> headerViews;
    protected SparseArray<View> footerViews;

    protected OnItemClickListener<T> itemClickListener;
    /**
     * Shown as one row when items is empty; null means an empty list shows only headers and
     * footers.
     */
    protected View emptyView;
    protected int layoutResId;
    /**
     * True keeps headers and footers around the empty view; false makes the empty view the only
     * row.
     */
    protected boolean showEmpty;


    public BaseRecyclerAdapter(Context context,int layoutResId){
        inflater=LayoutInflater.from(context);
        this.layoutResId=layoutResId;
        this.items=new ArrayList<>();
        headerViews=new SparseArray<>();
        footerViews=new SparseArray<>();
    }

    /**
     * 获取数据集合
     */
    public List<T> getItems(){
        return items;
    }

    /**
     * 获取头部个数
     */
    public int getHeaderCount(){
        return headerViews.size();
    }

    /**
     * 获取item数量
     */
    @Override
    public int getItemCount(){
        // Example with 2 headers and 1 footer: an empty list with an empty view gives 4 rows if
        // showEmpty, else 1; with 3 items it gives 6.
        if(emptyView!=null && items.isEmpty())
            return showEmpty?(1+headerViews.size()+footerViews.size()):1;
        else
            return headerViews.size()+items.size()+footerViews.size();
    }

    /**
     * 获取指定位置的Item类型
     */
    @Override
    public int getItemViewType(int position){
        // Empty view alone, so every position maps to that single row.
        if(emptyView!=null &&!showEmpty && items.isEmpty()){
            return 99;
        }
        //头部
        if(position<headerViews.size()){
            return headerViews.keyAt(position);
        }else{
            //中间数据部分
            position-=headerViews.size();
            // With no items, the slot right after the headers is the empty view if there is one,
            // shifting footers by one; e.g. 2 headers, empty view, position 3 becomes 1, then
            // footer index 0.
            if(items.isEmpty()){
                if(emptyView==null){
                    return footerViews.keyAt(position);
                }else if(position!=0){
                    return footerViews.keyAt(position-1);
                }else{
                    return 99;
                }
            }else{
                if(position<items.size()){
                    // Subclasses receive the full adapter position, headers included, not the
                    // index into items.
                    return getDataItemViewType(position+headerViews.size());
                }else{
                    // Example: 1 header, 4 items, position 6 becomes 5 after headers, then footer
                    // index 1.
                    position-=items.size();
                    return footerViews.keyAt(position);
                }
            }
        }
    }

    /**
     * 数据项的视图类型，默认为0
     * @param position 适配器中的位置（含头部）
     */
    protected int getDataItemViewType(int position){
        return 0;
    }

    /**
     * 创建新的ViewHolder
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType){

        // The same header, footer or empty View instance is wrapped each time, so each should
        // appear in the list only once.
        if(viewType==99)
            return new RecyclerView.ViewHolder(emptyView) {};
        else{
            //判断是否是头部型
            View view=headerViews.get(viewType);
            if(view!=null)
                return new RecyclerView.ViewHolder(view) {};
            //判断是否是尾部型
            view=footerViews.get(viewType);
            if(view!=null)
                return new RecyclerView.ViewHolder(view) {};
            // attachToRoot is false so the RecyclerView, not the inflater, adds the row to parent.
            view=inflater.inflate(layoutResId,parent,false);
            return createItemHolder(view,viewType);
        }

    }

    /**
     * 创建子视图的ViewHolder
     */
    protected abstract VH createItemHolder(View itemView,int viewType);

    /** A data row lies after the headers and before the footers; the empty view is none. */
    private boolean isDataRow(int position){
        return position>=headerViews.size() && position<headerViews.size()+items.size();
    }

    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position){
        // Only data rows are bound; headers, footers and the empty view keep their own content.
        if(isDataRow(position)){
            // Index into items; position itself still counts the headers.
            int dataPosition=position-headerViews.size();
            T item=items.get(dataPosition);
            if(itemClickListener!=null){
                // A new listener replaces the one left from the row's previous item on every bind.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(item,position);
                    }
                });
            }
            // convert gets the index into items, while onItemClick gets the adapter position.
            convert((VH) holder,items.get(dataPosition),dataPosition);

        }
    }

    public void setOnClickListener(View.OnClickListener onClickListener){

    }

    /**
     * 绑定ViewHolder
     */
    protected abstract void convert(VH holder, T item, int position);

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager=recyclerView.getLayoutManager();
        // Only grid layouts get a lookup, and it replaces any lookup already set on the manager.
        if(layoutManager instanceof GridLayoutManager){
            GridLayoutManager gridLayoutManager=(GridLayoutManager)layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data rows take one span; headers, footers and the empty view take the whole
                    // width.
                    return isDataRow(position)?1:gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    /**
     * 设置RecyclerView的列表项点击监听器
     */
    public void setOnItemClickListener(OnItemClickListener<T> listener){
        // Rows already bound keep their old click handler until they are bound again.
        this.itemClickListener=listener;
    }
    /**
     * RecyclerView的列表项单击侦听器。
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T item,int position);
    }


}
