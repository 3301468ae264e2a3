/*
 * Shows a list's items as a grid by wrapping the base adapter in one that builds horizontal rows
 * of cells. The row adapter follows the item adapter's change events, works out how many rows are
 * needed, and fills each row with item views or blank fillers. Clicks go to each cell and not to
 * the row, and reach onItemClick with the cell's item.
 */
package net.melsavo.company.gift.activity;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import net.melsavo.company.bases.BaseListActivity;

public abstract class BaseGridListActivity<T> extends BaseListActivity<T> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the list's adapter with the row adapter, so the base adapter must already exist
        // after super.onCreate.
        listView.getRefreshableView().setAdapter(new RowAdapter(getAdapter()));
    }

    public void reload() {
        refresh();
    }

    /**
     * Subclasses override this to change the column count; values below 1 are treated as 1.
     */
    protected int getColumnCount() {
        return 2;
    }

    /**
     * Returns a dimension resource id, not pixels; 0 means no margin.
     */
    protected int getItemMargin() {
        return 0;
    }

    private class RowAdapter extends BaseAdapter {

        private final BaseAdapter cells;
        /**
         * Both values are read once when the adapter is built, so later changes to the overrides
         * have no effect.
         */
        private final int columns = Math.max(1, getColumnCount());
        private final int margin = getItemMargin() != 0 ? getResources().getDimensionPixelSize(getItemMargin()) : 0;

        RowAdapter(BaseAdapter cells) {
            this.cells = cells;
            // Forwarding the item adapter's events keeps the row count and views in step with data
            // changes.
            cells.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
        }

        @Override
        public int getCount() {
            // Ceiling division: 5 items in 2 columns give (5 + 1) / 2 = 3 rows, the last holding
            // one item and one filler.
            return (cells.getCount() + columns - 1) / columns;
        }

        @Override
        public Object getItem(int row) {
            return null;
        }

        @Override
        public long getItemId(int row) {
            return row;
        }

        @Override
        public boolean isEnabled(int row) {
            // Rows are disabled so the list ignores row clicks; each cell carries its own
            // listener.
            return false;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        @SuppressWarnings("unchecked")
        public View getView(int row, View convertView, ViewGroup parent) {
            // A reused row keeps its children only long enough to offer them back to the item
            // adapter.
            LinearLayout rowView = convertView instanceof LinearLayout ? (LinearLayout) convertView : new LinearLayout(parent.getContext());
            View[] old = new View[columns];
            for (int c = 0; c < columns && c < rowView.getChildCount(); c++) {
                // Only children with a tag are offered for reuse, so blank filler views, which
                // have none, are never passed to the item adapter.
                old[c] = rowView.getChildAt(c).getTag() != null ? rowView.getChildAt(c) : null;
            }
            rowView.removeAllViews();
            for (int c = 0; c < columns; c++) {
                // Row 2 in a two-column grid covers indexes 4 and 5.
                final int index = row * columns + c;
                View cell;
                if (index < cells.getCount()) {
                    cell = cells.getView(index, old[c], rowView);
                    // The index is captured per cell, so each click resolves its own item when it
                    // happens.
                    cell.setOnClickListener(v -> onItemClick((T) cells.getItem(index)));
                } else {
                    // A blank filler keeps the last row's cells the same width as full rows.
                    cell = new View(parent.getContext());
                }
                // Zero width with weight 1 splits the row evenly among the columns.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(margin, margin, margin, margin);
                rowView.addView(cell, params);
            }
            return rowView;
        }
    }
}
