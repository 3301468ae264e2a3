// Stand-in for the in-house framework cn.easybuild.android (no registry serves it): a list adapter
// over a List<T> that inflates one row layout and keeps a holder as the row's tag.
package cn.easybuild.android.widgets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ListAdapterBase<T, H extends ListAdapterBase.ItemHolder> extends BaseAdapter {

    public static class ItemHolder {
    }

    private final Context context;
    private final int itemLayoutId;
    private final List<T> items;

    public ListAdapterBase(Context context, int itemLayoutId, List<T> items) {
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.items = items;
    }

    public Context getContext() {
        return context;
    }

    protected abstract H createHolder(View convertView);

    protected abstract void bindHolder(H holder, int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
            holder = createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (H) convertView.getTag();
        }
        bindHolder(holder, position);
        return convertView;
    }
}
