/*
 * Shows each searched Contact as a row with an avatar, a nickname and an add button, and reports
 * add clicks to an optional OnAddListener. getView reuses recycled rows but rebinds every field
 * and the click handler on each call, so a reused row shows only the current contact.
 */
package net.melsavo.company.im.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.friend.Contact;
import net.melsavo.company.widgets.CircleAsyncImageView;

public class SearchUserAdapter extends ArrayAdapter<Contact> {

    public interface OnAddListener {
        void onAdd(Contact contact);
    }

    private final int layoutId;
    /**
     * This can stay null or be set after rows exist, because it is read at click time.
     */
    private OnAddListener onAddListener;

    public SearchUserAdapter(Context context, int layoutId, List<Contact> contacts) {
        super(context, layoutId, contacts);
        this.layoutId = layoutId;
    }

    public void setOnAddListener(OnAddListener onAddListener) {
        this.onAddListener = onAddListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getContext(), layoutId, null);
        }
        final Contact contact = getItem(position);
        CircleAsyncImageView avatar = (CircleAsyncImageView) convertView.findViewById(R.id.im_search_user_avatar);
        avatar.setLoadingImageResource(R.drawable.im_avatar_default);
        avatar.loadImage(contact.getAvatar());
        ((TextView) convertView.findViewById(R.id.im_search_user_name)).setText(contact.getNickname());
        // A new handler is created on each bind and captures this position's contact, so a row
        // reused from position 3 for position 7 adds contact 7.
        convertView.findViewById(R.id.im_search_user_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onAddListener != null) {
                    onAddListener.onAdd(contact);
                }
            }
        });
        return convertView;
    }
}
