/*
 * Grid adapter over photo items that draws each cell as an itemWidth square, with a check mark
 * showing whether the item is in the selected list. A camera item shows a fixed tile instead and
 * calls BaseActivity.takePhoto on tap. The adapter never edits the selected list itself. Taps are
 * reported through SelectionListener with the wanted new state, and the owner updates the list and
 * refreshes.
 */
package net.melsavo.company.photo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.BaseActivity;

public class PhotoGridAdapter extends BaseAdapter {

    public interface SelectionListener {
        void onSelectionChanged(PhotoItem photo, boolean isSelected);
    }

    private final Context context;
    private final List<PhotoItem> photos;
    /**
     * Checked with contains, so membership follows PhotoItem.equals: same path and same camera
     * flag.
     */
    private final List<PhotoItem> selected;
    private final ImageLoader imageLoader = new ImageLoader();
    private SelectionListener selectionListener;
    /**
     * Used as both the cell size and the decode size. A value of 0 gives zero-sized cells and
     * full-size decoding.
     */
    private int itemWidth;

    public PhotoGridAdapter(Context context, List<PhotoItem> photos, List<PhotoItem> selected) {
        this.context = context;
        this.photos = photos;
        this.selected = selected;
    }

    public void setSelectionListener(SelectionListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_grid_item, parent, false);
            // Set only when a cell is inflated, so recycled cells keep their first size and later
            // setItemWidth calls affect new cells only.
            convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));
        }
        final PhotoItem photo = getItem(position);
        ImageView image = (ImageView) convertView.findViewById(R.id.image_view);
        View check = convertView.findViewById(R.id.check_view);
        // Matches the key given to ImageLoader, so a late decode for an earlier item is not shown
        // in this reused cell.
        image.setTag(photo.path);
        if (photo.isCameraItem) {
            image.setScaleType(ImageView.ScaleType.CENTER);
            image.setImageResource(R.drawable.photo_camera_tile);
            check.setVisibility(View.GONE);
            // The context must be a BaseActivity, or the cast fails when the tile is tapped.
            convertView.setOnClickListener(v -> ((BaseActivity) context).takePhoto());
            return convertView;
        }
        // Captured when the cell is bound. The owner must rebind after changing the selection, or
        // the next tap reports the same state again.
        final boolean isSelected = selected.contains(photo);
        check.setVisibility(View.VISIBLE);
        check.setSelected(isSelected);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Cleared so a reused cell does not show the last photo while this one decodes.
        image.setImageDrawable(null);
        imageLoader.display(image, photo.path, photo.path, null, itemWidth, itemWidth);
        convertView.setOnClickListener(v -> {
            if (selectionListener != null) {
                selectionListener.onSelectionChanged(photo, !isSelected);
            }
        });
        return convertView;
    }
}
