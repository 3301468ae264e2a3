/*
 * Base list adapter for single-choice pickers. Subclasses say how to read an item's id and name.
 * Each row shows the name, plus a check mark when the id equals the selectedId given at
 * construction.
 */
package net.melsavo.company.education.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.easybuild.android.widgets.ListAdapterBase;

import java.util.List;

import net.melsavo.company.R;

abstract class ChoiceAdapter<T> extends ListAdapterBase<T, ChoiceAdapter.Holder> {

    static class Holder extends ListAdapterBase.ItemHolder {
        TextView name;
        View check;
    }

    private final String selectedId;

    ChoiceAdapter(Context context, int layoutId, List<T> items, String selectedId) {
        super(context, layoutId, items);
        this.selectedId = selectedId;
    }

    abstract String idOf(T item);

    abstract String nameOf(T item);

    @Override
    protected Holder createHolder(View view) {
        Holder holder = new Holder();
        holder.name = (TextView) view.findViewById(R.id.choice_name);
        holder.check = view.findViewById(R.id.choice_check);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        T item = getItem(position);
        holder.name.setText(nameOf(item));
        // INVISIBLE rather than GONE keeps the mark's space so names line up; a null selectedId
        // marks no row.
        holder.check.setVisibility(selectedId != null && selectedId.equals(idOf(item)) ? View.VISIBLE : View.INVISIBLE);
    }
}
