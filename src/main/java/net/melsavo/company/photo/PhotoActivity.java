/*
 * Shows a three-column grid of local photos for picking up to nine in all, counting those the
 * caller already holds. Picks go into the shared static list PhotoSelection.selectedPhotos, which
 * the grid adapter also reads; the list is cleared on entry and on back. An album panel slides up
 * over the grid and swaps which photos the grid shows. The first album is a combined "all photos"
 * album with a camera tile in front. Preview and camera capture both open LargePhotoActivity under
 * the same request code, and an OK result confirms the selection.
 */
package net.melsavo.company.photo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import cn.easybuild.android.log.Logger;
import cn.easybuild.android.util.DisplayUtil;
import cn.easybuild.android.util.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.LargePhotoActivity;
import net.melsavo.company.share.activity.PublishTimelineActivity;
import net.melsavo.company.bases.BaseActivity;

public class PhotoActivity extends BaseActivity {
    /**
     * Used for both preview and camera results, so onActivityResult treats them the same way.
     */
    private final int requestCode = 1;
    private PhotoManager albumManager;
    private Button finishButton;
    private Button previewButton;
    ArrayList<PhotoItem> photos;
    private GridView gridView;
    View albumView;
    PhotoGridAdapter adapter;
    List<PhotoAlbum> albums;
    /**
     * Selecting is refused once the shared list plus selectedCount reaches 9, e.g. with
     * selectedCount 3 only six more photos can be picked; deselecting is always allowed.
     */
    private PhotoGridAdapter.SelectionListener selectionListener = new PhotoGridAdapter.SelectionListener() {
        @Override
        public void onSelectionChanged(PhotoItem photo, boolean isSelected) {
            if (isSelected) { // select
                if (PhotoSelection.selectedPhotos.size() + selectedCount < 9) {
                    selectPhoto(photo);
                }
            } else { // deselect
                deselectPhoto(photo);
            }
            adapter.notifyDataSetChanged();
        }
    };

    private int spacing;

    private int itemWidth;
    /**
     * Number of photos the caller already holds, read from SELECTED_COUNT_KEY; it counts against
     * the limit of nine.
     */
    int selectedCount = 0;

    AlbumAdapter albumAdapter;
    private ListView albumList;
    Button albumButton;

    /**
     * Stays -1 until an album is picked from the panel, and is passed to the preview as
     * album_index.
     */
    int albumIndex = -1;

    public static final String SELECTED_COUNT_KEY = "selected_count";

    public static final String IS_FIRST_IN_KEY = "is_first_in";

    /**
     * When true, confirming opens PublishTimelineActivity; otherwise the activity simply finishes.
     * It defaults to true if the extra is missing.
     */
    private boolean isFirstIn;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.photo_grid_view_layout);

        PhotoSelection.selectedPhotos.clear();

        isFirstIn = getIntent().getBooleanExtra(IS_FIRST_IN_KEY, true);
        selectedCount = getIntent().getIntExtra(SELECTED_COUNT_KEY, 0);

        finishButton = (Button) findViewById(R.id.finish_btn);
        previewButton = (Button) findViewById(R.id.preview_btn);

        slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.album_up_anim);
        slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.album_down_anim);
        // slideDownListener is a field initializer, so it already exists when onCreate runs.
        slideDownAnim.setAnimationListener(slideDownListener);

        int screenWidth = DisplayUtil.getScreenSize(this).width;

        // Examples: width 1080 gives spacing 3 and items 358 (3×358+6=1080); 1081 gives spacing 2
        // and items 359; 1082 gives spacing 1 and items 360.
        int mod = screenWidth % 3;

        // spacing chosen so that three columns fill the screen width exactly
        if (mod == 0) {
            spacing = 3;
            itemWidth = (screenWidth - 2 * spacing) / 3;
        } else if (mod == 1) {
            spacing = 2;
            itemWidth = (screenWidth - 2 * spacing) / 3;
        } else {
            spacing = 1;
            itemWidth = (screenWidth - 2 * spacing) / 3;
        }

        photos = new ArrayList<PhotoItem>();

        gridView = (GridView) findViewById(R.id.grid_view);
        gridView.setHorizontalSpacing(spacing);
        gridView.setVerticalSpacing(spacing);
        adapter = new PhotoGridAdapter(this, photos, PhotoSelection.selectedPhotos);
        adapter.setSelectionListener(selectionListener);
        adapter.setItemWidth(itemWidth);
        gridView.setAdapter(adapter);

        albumManager = PhotoManager.getInstance();
        albumManager.init(getApplicationContext());
        albums = albumManager.getAlbums(true);

        for (PhotoAlbum pa : albums) {
            // Every album's photos are gathered into one list, which becomes the combined album.
            photos.addAll(pa.photos);
        }
        PhotoAlbum allPhotos = new PhotoAlbum();
        allPhotos.name = getString(R.string.all_photo_label);
        allPhotos.count = photos.size();
        // The combined album keeps its own copy, made before the camera tile is added to photos,
        // so its photo list never holds the tile.
        allPhotos.photos = new ArrayList<PhotoItem>(photos);

        // Inserted at position 0, so position 0 in the album list is always the combined album.
        albums.add(0, allPhotos);
        shownAlbum = allPhotos;
        cameraPlaceholder = new PhotoItem();
        cameraPlaceholder.isCameraItem = true;
        photos.add(0, cameraPlaceholder);

        albumButton = findButton(R.id.album_btn);
        albumView = findViewById(R.id.album_view);
        albumList = (ListView) findViewById(R.id.list_view);
        albumAdapter = new AlbumAdapter(this, R.layout.album_adapter, albums);
        albumAdapter.setSelectedAlbum(allPhotos);
        albumList.setAdapter(albumAdapter);
        albumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PhotoAlbum pa = albums.get(position);

                // The button label includes the photo count only after an album is picked; at
                // startup it shows just the name.
                String albumButtonText = pa.name + " (" + pa.photos.size() + ")";

                albumButton.setText(albumButtonText);

                // Picking the shown album again skips the reload.
                if (pa != shownAlbum) {
                    shownAlbum = pa;
                    photos.clear();
                    photos.addAll(pa.photos);
                    if (position == 0) {
                        // The camera tile is put back only for the combined album at position 0,
                        // since album photo lists never contain it.
                        photos.add(0, cameraPlaceholder);
                    }
                    adapter.notifyDataSetChanged();
                    albumAdapter.setSelectedAlbum(pa);
                    albumAdapter.notifyDataSetChanged();
                }
                albumIndex = position;

                hideAlbumView(null);
            }
        });
        IntentFilter filter = new IntentFilter("data.broadcast.action");
        // The receiver does nothing on receipt; registering here is paired with unregistering in
        // onDestroy.
        registerReceiver(dataReceiver, filter);

        albumButton.setText(shownAlbum.name);
    }

    private BroadcastReceiver dataReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(dataReceiver);
        super.onDestroy();
    }

    PhotoItem cameraPlaceholder;
    PhotoAlbum shownAlbum;

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the grid and buttons on return, since the shared selection may have changed in
        // LargePhotoActivity.
        adapter.notifyDataSetChanged();
        updateButtons();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == this.requestCode) {
            if (resultCode == RESULT_OK) {
                // An OK result from preview or capture confirms at once, keeping the shared
                // selection for the next screen.
                confirmSelection(null);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected boolean isPhotoPicker() {
        return true;
    }

    public void confirmSelection(View v) {
        // The selection stays in PhotoSelection.selectedPhotos in both branches; only the next
        // screen differs.
        if (isFirstIn) {
            Intent intent = new Intent(this, PublishTimelineActivity.class);
            intent.putExtra("topic_id", getIntent().getStringExtra("topic_id"));
            startActivity(intent);
            finish();
        } else {
            finish();
        }

    }

    public void goBack(View v) {
        // Cancelling drops every pick, so nothing reaches a later screen.
        PhotoSelection.selectedPhotos.clear();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack(null);
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void previewPhoto(View v) {
        // The preview starts at the first selected photo with selection toggles shown.
        openLargePreview(0, true);
    }

    private void openLargePreview(int pos, boolean showSelection) {
        Intent intent = new Intent(this, LargePhotoActivity.class);
        intent.putExtra("is_local", true);
        intent.putExtra("init_position", pos);
        // left_count tells the preview how many picks remain, e.g. 6 when selectedCount is 3.
        intent.putExtra("left_count", 9-selectedCount);
        intent.putExtra("album_index", albumIndex);
        intent.putExtra("is_show_selection", showSelection);

        startActivityForResult(intent, requestCode);
    }

    /**
     * With no picks both buttons are disabled and show plain labels; otherwise they show the pick
     * count and the limit of 9 minus selectedCount.
     */
    private void updateButtons() {
        if (PhotoSelection.selectedPhotos.size() == 0) {
            finishButton.setEnabled(false);
            finishButton.setText(R.string.finish_btn);
            previewButton.setText(R.string.preview);
            previewButton.setEnabled(false);
        } else {
            finishButton.setEnabled(true);
            finishButton.setText(getString(R.string.photo_confirm_btn_value, PhotoSelection.selectedPhotos.size(), 9-selectedCount));
            previewButton.setText(getString(R.string.photo_preview_btn_value, PhotoSelection.selectedPhotos.size()));
            previewButton.setEnabled(true);
        }
    }

    /**
     * Returns whether the photo was in the list; the buttons are updated only when something was
     * removed.
     */
    private boolean deselectPhoto(PhotoItem photo) {
        if (PhotoSelection.selectedPhotos.contains(photo)) {
            PhotoSelection.selectedPhotos.remove(photo);
            updateButtons();
            return true;
        }
        return false;
    }

    private void selectPhoto(PhotoItem photo) {
        // Duplicate selections are ignored, so the same photo never counts twice toward the limit.
        if (!PhotoSelection.selectedPhotos.contains(photo)) {
            PhotoSelection.selectedPhotos.add(photo);
            updateButtons();
        }
    }

    private Animation slideUpAnim;
    private Animation slideDownAnim;
    private boolean albumViewShown;

    private Animation.AnimationListener slideDownListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationEnd(Animation animation) {
            albumView.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {
        }
    };

    private void showAlbum() {
        albumView.setVisibility(View.VISIBLE);
        // Fill-after keeps the panel at its slid-up end position once the animation stops.
        slideUpAnim.setFillAfter(true);
        albumView.startAnimation(slideUpAnim);
    }

    private void hideAlbum() {
        // Fill-after is off because slideDownListener hides the view when the slide ends.
        slideDownAnim.setFillAfter(false);
        albumView.startAnimation(slideDownAnim);
    }

    public void showAlbumView(View v) {
        // The album button toggles the panel, and albumViewShown tracks which way it should slide
        // next.
        if (albumViewShown == true) {
            hideAlbumView(v);
        } else {
            albumViewShown = true;
            showAlbum();
        }

    }

    public void hideAlbumView(View v) {
        albumViewShown = false;
        hideAlbum();
    }

    @Override
    protected void onPhotoCaptured() {
        ArrayList<String> urls = new ArrayList<String>();
        // fallbackPhotoPath is used when no capture path was recorded. The path is added to urls
        // even if both are empty; the size is logged only for a non-empty path.
        if (StringUtils.isEmpty(cameraPhotoPath)) {
            cameraPhotoPath = fallbackPhotoPath;
        }
        if (StringUtils.isNotEmpty(cameraPhotoPath)) {
            Logger.debug("PhotoActivity", "size = " + new File(cameraPhotoPath).length());
        }
        urls.add(cameraPhotoPath);
        Intent intent = new Intent(this, LargePhotoActivity.class);
        // The capture is shown alone for confirmation; an OK result comes back with the same
        // request code and confirms the selection.
        intent.putExtra("is_from_camera", true);

        intent.putExtra("is_local", true);
        intent.putExtra("urls", urls);
        startActivityForResult(intent, requestCode);
    }
}
