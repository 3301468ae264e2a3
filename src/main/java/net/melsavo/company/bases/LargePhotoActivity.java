/*
 * Shows a swipeable full-screen pager of photos: remote URLs from the launching intent, or local
 * photo items taken from a camera file, the shared selection, or device albums. onCreate reads the
 * intent extras and builds the photo list. In local mode it also sets up the header, bottom bar,
 * finish button and check box, then attaches a fragment pager whose page count follows the same
 * local/remote switch. Selection lives in the static PhotoSelection.selectedPhotos list, which the
 * add, remove and confirm methods change and updateButtons reflects. Listener objects built from
 * this activity handle page changes, check toggles, the save sheet and deletion.
 */
package net.melsavo.company.bases;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.photo.PhotoAlbum;
import net.melsavo.company.photo.PhotoItem;
import net.melsavo.company.photo.PhotoManager;
import net.melsavo.company.photo.PhotoSelection;
import net.melsavo.company.util.DialogUtils;
import net.melsavo.company.util.ImageUtils;
import net.melsavo.company.widgets.ActionSheet;
import cn.easybuild.android.log.Logger;

public class LargePhotoActivity extends BaseActivity {

    public static final String ALBUM_INDEX_KEY = "album_index";
    public static final String URLS_KEY = "urls";
    public static final String LOADING_URLS_KEY = "loading_urls";
    public static final String INIT_POSITION_KEY = "init_position";
    public static final String LEFT_COUNT_KEY = "left_count";
    public static final String IS_LOCAL_KEY = "is_local";
    public static final String IS_FROM_CAMERA_KEY = "is_from_camera";
    public static final String IS_SHOW_SELECTION_KEY = "is_show_selection";
    public static final String IS_EDIT_SELECTION_KEY = "is_edit_selection";

    ViewPager viewPager;
    PhotoPagerAdapter adapter;
    private ArrayList<String> urls;
    private ArrayList<String> loadingUrls;
    int currentPosition;
    Bitmap currentBitmap;
    ActionSheet actionSheet;
    boolean isLocal;
    boolean isEditSelection;
    private View headerView;
    private View bottomView;
    TextView titleView;
    private Button finishButton;
    CheckBox checkBox;
    private int leftCount;
    private int albumIndex;
    private boolean fromCamera;
    List<PhotoItem> photos = new ArrayList<PhotoItem>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.large_photo_layout);

        isLocal = getIntent().getBooleanExtra(IS_LOCAL_KEY, false);
        urls = getIntent().getStringArrayListExtra(URLS_KEY);
        loadingUrls = getIntent().getStringArrayListExtra(LOADING_URLS_KEY);
        // Only remote mode is checked for an empty list, because local mode pages over photos
        // instead of urls.
        if (!isLocal && urls.size() == 0) {
            finish();
            return;
        }
        // The start index defaults to 0 and later indexes photos or urls directly, so it must be
        // inside the list that mode uses.
        currentPosition = getIntent().getIntExtra(INIT_POSITION_KEY, 0);
        if (isLocal) {
            fromCamera = getIntent().getBooleanExtra(IS_FROM_CAMERA_KEY, false);
            isEditSelection = getIntent().getBooleanExtra(IS_EDIT_SELECTION_KEY, false);
            if (fromCamera) {
                // decode the camera photo and write it back to its file
                Bitmap bitmap = ImageUtils.decodeBitmap(urls.get(0), 1080, 1920);
                ImageUtils.writeBitmap(urls.get(0), bitmap);
                PhotoItem photoItem = new PhotoItem();
                photoItem.path = urls.get(0);
                Logger.debug("LargePhotoActivity", "path = " + photoItem.path);
                photos.add(photoItem);
            } else {
                PhotoManager pManager = PhotoManager.getInstance();
                // The manager is initialised with the application context before getAlbums is
                // asked for album data.
                pManager.init(getApplicationContext());

                // An index of -1 takes every album; any other value keeps only the album at that
                // position, e.g. 2 adds just the third album's photos.
                albumIndex = getIntent().getIntExtra(ALBUM_INDEX_KEY, -1);
                boolean isShowSelection = getIntent().getBooleanExtra(IS_SHOW_SELECTION_KEY, false);
                if (isShowSelection) {
                    // addAll copies the current entries, so later removals from the selection do
                    // not shrink the pages being shown.
                    photos.addAll(PhotoSelection.selectedPhotos);
                } else {
                    List<PhotoAlbum> albumList = pManager.getAlbums(false);
                    for (int i = 0; i < albumList.size(); i++) {
                        PhotoAlbum photoAlbum = albumList.get(i);
                        if (albumIndex == -1 || albumIndex == i)
                            photos.addAll(photoAlbum.photos);
                    }
                }
            }

            // leftCount caps the selection size in addCurrentPhoto and appears in the button
            // label. With the default 0, every add is refused.
            leftCount = getIntent().getIntExtra(LEFT_COUNT_KEY, 0);

            headerView = findViewById(R.id.header_view);
            headerView.setVisibility(View.VISIBLE);

            titleView = findTextView(R.id.title_value);
            // The title is 1-based, e.g. currentPosition 0 with 5 photos shows "1/5".
            titleView.setText(String.format("%d/%d", currentPosition + 1, photos.size()));

            bottomView = findViewById(R.id.bottom_view);
            bottomView.setVisibility(View.VISIBLE);

            finishButton = (Button) findViewById(R.id.finish_btn);
            // updateButtons dereferences finishButton, so it must run after the assignment above.
            updateButtons();
            checkBox = (CheckBox) findViewById(R.id.checkbox);
            // Edit mode swaps the selection controls for the delete button, and the check box gets
            // no listener.
            if (isEditSelection) {
                bottomView.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                findViewById(R.id.delete_btn).setVisibility(View.VISIBLE);
            } else if (!fromCamera) {
                checkBox.setOnCheckedChangeListener(checkedChangeListener);
                // Guards the lookup, since the start index can be past the end, e.g. when the list
                // is empty.
                if (currentPosition < photos.size()) {
                    checkBox.setChecked(PhotoSelection.selectedPhotos.contains(photos.get(currentPosition)));
                }
            }
            if (fromCamera) {
                checkBox.setVisibility(View.INVISIBLE);
            }
        }

        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.setPageMargin(10);
        viewPager.setOnPageChangeListener(pageChangeListener);
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // Set after the adapter is attached so the pager has pages to move to.
        viewPager.setCurrentItem(currentPosition);

        // Only remote mode gets an action sheet; its single save-to-album item is handled by
        // actionSheetListener.
        if (!isLocal) {
            List<String> strings = new ArrayList<String>();
            strings.add(getString(R.string.save_to_album));
            actionSheet = new ActionSheet(this);
            actionSheet.setItems(strings);
            actionSheet.setActionSheetListener(actionSheetListener);
            actionSheet.build();
        }
    }

    public void goBack(View v) {
        finish();
    }

    public void confirmSelection(View v) {
        // In camera mode the whole selection is replaced by the one captured photo; other modes
        // return the selection already built through the check box.
        if (fromCamera) {
            PhotoSelection.selectedPhotos.clear();
            PhotoSelection.selectedPhotos.add(photos.get(0));
        }
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Refuses once the selection has reached leftCount, e.g. leftCount 3 with 3 selected only
     * shows the toast. An already-selected photo is not added twice, and the buttons refresh only
     * after a real add.
     */
    final void addCurrentPhoto() {
        if (PhotoSelection.selectedPhotos.size() >= leftCount) {
            showToast(getString(R.string.error_max_photo_count, leftCount));
        } else {
            PhotoItem photoItem = photos.get(currentPosition);
            if (!PhotoSelection.selectedPhotos.contains(photoItem)) {
                PhotoSelection.selectedPhotos.add(photoItem);
                updateButtons();
            }
        }
    }

    /**
     * Removes the current photo if present, and refreshes the buttons either way.
     */
    final void removeCurrentPhoto() {
        PhotoItem photoItem = photos.get(currentPosition);
        if (PhotoSelection.selectedPhotos.contains(photoItem)) {
            PhotoSelection.selectedPhotos.remove(photoItem);
        }
        updateButtons();
    }

    /**
     * An empty selection or camera mode shows the plain finish label. Otherwise the label is
     * formatted with the count and leftCount, e.g. 2 and 9. The button is enabled when something
     * is selected or in camera mode.
     */
    private void updateButtons() {
        if (PhotoSelection.selectedPhotos.size() == 0 || fromCamera) {
            finishButton.setText(R.string.finish_btn);
        } else {
            String formatString = getString(R.string.photo_confirm_btn_value, PhotoSelection.selectedPhotos.size(), leftCount);
            finishButton.setText(formatString);
        }
        finishButton.setEnabled(PhotoSelection.selectedPhotos.size() > 0 || fromCamera);
    }

    /**
     * These listener fields are set when the instance is constructed, so they already exist when
     * onCreate attaches them.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new PhotoCheckListener(this);

    private ActionSheet.ActionSheetListener actionSheetListener = new PhotoActionSheetListener(this);

    final void saveCurrentPhoto() {
        // 保存图片
        String fileName = String.valueOf(new Date().getTime()).toUpperCase()
                + ".jpg";
        // The file name comes from the current time in milliseconds. currentBitmap must have been
        // set by the page listener, and the toast shows only when the save reports success.
        if(ImageUtils.saveToAlbum(this, currentBitmap, fileName)) {
            showToast(R.string.save_to_album_successful);
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new PhotoPageChangeListener(this);
    private LargePhotoFragment.PhotoPageListener photoPageListener = new PhotoFragmentCallback(this);

    /**
     * Asks for confirmation with an empty title; DeletePhotoListener carries out the deletion.
     */
    public void deletePhoto(View v) {
        DialogUtils.showConfirmDialog(this, "", getString(R.string.delete_photo_check),
                new DeletePhotoListener(this), true);
    }

    /**
     * Builds one LargePhotoFragment per page from the activity's mode fields and lists, so those
     * must be filled before the adapter is created.
     */
    class PhotoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

        private FragmentManager fragmentManager;

        // fragments created in edit mode, removed again on refresh
        private List<LargePhotoFragment> pendingFragments = new ArrayList<LargePhotoFragment>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragmentManager = fm;
        }

        @Override
        public Fragment getItem(int position) {
            LargePhotoFragment photoFragment = new LargePhotoFragment();
            if (isEditSelection) {
                // Edit-mode fragments are tracked so refreshFragments can remove them before the
                // list changes.
                pendingFragments.add(photoFragment);
            }
            // A loading URL is optional and is applied only to positions that the loading list
            // covers.
            if (loadingUrls != null && position < loadingUrls.size()) {
                photoFragment.setLoadingUrl(loadingUrls.get(position));
            }
            photoFragment.setUrl(isLocal ? photos.get(position).getPath() : urls.get(position));
            photoFragment.setPosition(position);
            photoFragment.setLocal(isLocal);
            photoFragment.setPhotoPageListener(photoPageListener);
            return photoFragment;
        }

        @Override
        public int getCount() {
            if (isLocal) {
                return photos.size();
            } else {
                return urls.size();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop every page and rebuild it, so a
            // deletion re-indexes all the remaining pages.
            return POSITION_NONE;
        }

        /**
         * FragmentPagerAdapter reattaches fragments it finds by tag. Removing the tracked ones,
         * and running the transaction at once, forces getItem to build fresh pages from the
         * changed photo list before notifyDataSetChanged runs.
         */
        public void refreshFragments() {
            if (pendingFragments.size() > 0) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                for (LargePhotoFragment photoFragment : pendingFragments) {
                    transaction.remove(photoFragment);
                }
                transaction.commit();
                fragmentManager.executePendingTransactions();
                pendingFragments.clear();
            }

            notifyDataSetChanged();
        }

    }

}
