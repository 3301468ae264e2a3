/*
 * Binds photo albums to list rows that show a cover, the name with a photo count, and a check mark
 * for the selected album. Covers are decoded at 120x120 through an ImageLoader. Each cover is
 * tagged with its path so a recycled row only shows its own image.
 */
package net.melsavo.company.photo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import cn.easybuild.android.widgets.ListAdapterBase;
import net.melsavo.company.R;

public class AlbumAdapter extends ListAdapterBase<PhotoAlbum, AlbumAdapter.Holder> {

    private final ImageLoader imageLoader = new ImageLoader();
    private PhotoAlbum selectedAlbum;

    public AlbumAdapter(Context context, int itemLayoutId, List<PhotoAlbum> items) {
        super(context, itemLayoutId, items);
    }

    public void setSelectedAlbum(PhotoAlbum album) {
        selectedAlbum = album;
    }

    @Override
    protected Holder createHolder(View convertView) {
        Holder holder = new Holder();
        holder.cover = (ImageView) convertView.findViewById(R.id.image_view);
        holder.name = (TextView) convertView.findViewById(R.id.name_value);
        holder.check = convertView.findViewById(R.id.check_view);
        return holder;
    }

    @Override
    protected void bindHolder(Holder holder, int position) {
        PhotoAlbum album = getItem(position);
        // Uses the live list size, so an album named Camera with twelve photos reads "Camera
        // (12)".
        holder.name.setText(album.name + " (" + album.photos.size() + ")");
        // Compared by reference, so the selection must be the very PhotoAlbum object from this
        // list.
        holder.check.setVisibility(album == selectedAlbum ? View.VISIBLE : View.INVISIBLE);
        // Clearing first keeps a recycled row from showing the previous album's cover while the
        // new one loads. Empty albums stay blank.
        holder.cover.setImageDrawable(null);
        if (!album.photos.isEmpty()) {
            String path = album.photos.get(0).path;
            // The tag must equal the key passed to display, because ImageLoader sets the bitmap
            // only on a view whose tag matches.
            holder.cover.setTag(path);
            imageLoader.display(holder.cover, path, path, null, 120, 120);
        }
    }

    static class Holder extends ListAdapterBase.ItemHolder {
        ImageView cover;
        TextView name;
        View check;
    }
}
