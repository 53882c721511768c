/*
 * Generic base for list adapters on BaseQuickAdapter with one item layout; each subclass fills its
 * rows in convert.
 */
package cn.jalnevik.common.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public abstract class CommonAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    public CommonAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected abstract void convert(BaseViewHolder helper, T item);
}
