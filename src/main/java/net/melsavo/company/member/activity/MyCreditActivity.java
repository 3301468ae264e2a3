/*
 * Shows credit figures for the signed-in member or another member, and lets the member replace the
 * credits background image. onCreate reads two CreditInfo extras and starts creditLoadCallback.
 * showCredit fills the views, and it enables the photo click only for the member's own page. The
 * background flow runs from picker to camera or album, through a 9:16 crop, to FileUploader.
 * cameraPhotoPath serves as camera output, crop destination and upload source. Back and the home
 * item both put backgroundResultUrl into the result under CreditRunkActivity.KEY_BG_RESULT_URL.
 */
package net.melsavo.company.member.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.melsavo.company.R;
import net.melsavo.company.bases.ApiHelper;
import net.melsavo.company.bases.BaseActivity;
import net.melsavo.company.member.CreditInfo;
import net.melsavo.company.member.MemberInfo;
import net.melsavo.company.util.FileUtil;
import net.melsavo.company.widgets.ActionSheet;
import net.melsavo.company.widgets.CircleAsyncImageView;
import net.melsavo.company.widgets.FileUploader;

import cn.easybuild.android.log.Logger;
import cn.easybuild.android.task.TaskCallback;
import cn.easybuild.android.util.StringUtils;

import org.json.JSONObject;

/**
 * 我的学分
 */
public class MyCreditActivity extends BaseActivity {

    /**
     * Filled lazily on the first onResume. showCredit dereferences it whenever a CreditInfo extra
     * was passed, so it must be set before showCredit runs.
     */
    private MemberInfo currentUser;
    private CreditInfo myCreditInfo;
    /**
     * Member shown on this page, as passed by the caller. showCredit treats null, or a member with
     * the current user's id, as the user's own page.
     */
    CreditInfo creditInfo;
    private TaskCallback<CreditInfo> creditLoadCallback = new CreditLoadCallback(this);

    private View.OnClickListener photoClickListener = new PhotoLayoutClickListener(this);
    /**
     * Camera and album request codes. onActivityResult matches them alongside Crop.REQUEST_CROP in
     * the same switch.
     */
    private static final int REQUEST_CAMERA = 10;
    private static final int REQUEST_ALBUM = 11;
    /**
     * Single temp file path from the app context. It is written by the camera, overwritten by the
     * crop, and read by uploadBackground.
     */
    private String cameraPhotoPath;
    ActionSheet photoPicker;
    /**
     * Path last resolved from the camera, album or crop result. uploadBackground reads
     * cameraPhotoPath rather than this field.
     */
    private String selectedImagePath;
    SmartImageView backgroundImage;
    String uploadedUrl;
    /**
     * Returned to the caller on back or home. It is package-visible and not assigned anywhere in
     * this class.
     */
    String backgroundResultUrl;


    private ActionSheet.ActionSheetListener pickerListener = new PhotoPickerItemListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_mycredit);
        getActionBar().setDisplayShowHomeEnabled(false);

        setTitleRes(R.string.my_credit_title);

        backgroundImage = (SmartImageView) findViewById(R.id.credit_bg_frontcover_image);

        myCreditInfo = (CreditInfo) getIntent().getSerializableExtra(CreditRunkActivity.KEY_IS_ME);
        creditInfo = (CreditInfo) getIntent().getSerializableExtra(CreditRunkActivity.KEY_IS_CREDITINFO);

        // Started before cameraPhotoPath and the picker are set up. Neither is needed until the
        // user taps the photo area.
        executeTask(creditLoadCallback);
        cameraPhotoPath = getAppContext().getTempImagePath();

        createPhotoPicker();
    }



    /**
     * Looks up the views on each call and fills them from the given info, which can differ from
     * the creditInfo field. Avatar and background load from URLs, and the rank is formatted
     * through the credit_week_runk_value string.
     */
    void showCredit(CreditInfo creditInfo) {
        LinearLayout mycreditphotoLayout = (LinearLayout) findViewById(R.id.credit_my_photo_view);
        TextView bgTipText = (TextView) findViewById(R.id.credit_my_bg_tip_text);
        CircleAsyncImageView myPhotoImage = (CircleAsyncImageView) findViewById(R.id.credit_my_photo);
        TextView myCreditValueText = (TextView) findViewById(R.id.credit_my_week_credit_value);
        TextView myRunkValueText = (TextView) findViewById(R.id.credit_my_runk);
        TextView myAllCreditValueText = (TextView) findViewById(R.id.credit_my_all_credit_value);

        myPhotoImage.setLoadingImageResource(R.drawable.default_avatar);
        myPhotoImage.loadImage(creditInfo.getMember().getAvatarUrl());

        myRunkValueText.setText(getString(R.string.credit_week_runk_value, creditInfo.getWeekRank()));

        // Concatenating with "" turns the number into text for setText.
        myCreditValueText.setText("" + creditInfo.getMember().getWeekCredits());
        myAllCreditValueText.setText("" + creditInfo.getMember().getTotalCredits());
        backgroundImage.setImageUrl(creditInfo.getMember().getCreditsBackgroundUrl());
        backgroundImage.setVisibility(View.VISIBLE);
       backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Another member's page shows that member's name in the title and does not let the user
        // change the background. Every other case shows the tip and enables the click.
        if(this.creditInfo!=null&&!currentUser.getId().equals(this.creditInfo.getMember().getId())){
            setTitleText(getString(R.string.credit_title, this.creditInfo.getMember().getName()));
        }else {
            bgTipText.setVisibility(View.VISIBLE);
            mycreditphotoLayout.setOnClickListener(photoClickListener);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.action_bar_menu_credit_runklist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_runklist) {
            startActivity(new Intent(this, CreditListActivity.class));
        } else if (menuItem.getItemId() == android.R.id.home) {
            Intent intent = getIntent();
            intent.putExtra(CreditRunkActivity.KEY_BG_RESULT_URL, backgroundResultUrl);
            setResult(RESULT_OK, intent);
        }
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * 创建拍根据选择器
     */
    private void createPhotoPicker() {
        // Items are added in display order: photo first, then album.
        List<String> items = new ArrayList<String>();
        items.add(getString(R.string.photo));
        items.add(getString(R.string.album));
        photoPicker = new ActionSheet(this);
        photoPicker.setItems(items);
        photoPicker.setActionSheetListener(pickerListener);
        photoPicker.build();
    }

    /**
     * show photo picker
     */
    public void showPhotoPicker() {
        photoPicker.show();
    }


    public void photoClick(View view) {
        // The camera writes straight to the temp path. prepareFile is called on that path before
        // the camera intent starts.
        selectedImagePath = cameraPhotoPath;
        FileUtil.prepareFile(selectedImagePath);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(selectedImagePath)));
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    public void albumClick(View view) {
        Intent intent;
        // Below API 19, any openable content is accepted. From 19 on, the picker is limited to
        // MediaStore images.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }

        startActivityForResult(intent, REQUEST_ALBUM);
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (currentUser == null) {
            currentUser = getAppContext().getCurrentMember();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result is ignored, including a cancelled crop.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    cropCameraPhoto();
                    break;
                case REQUEST_ALBUM:
                    handlePickedImage(data);
                    break;
                case Crop.REQUEST_CROP:
                    onCropped(Crop.getOutput(data));
                    break;
            }
        }

    }

    /**
     * 拍完照片后裁剪
     */
    protected void cropCameraPhoto() {
        // With an empty temp path nothing happens. A missing file after capture shows a failure
        // toast instead of cropping.
        if (!TextUtils.isEmpty(cameraPhotoPath)) {
            File file = new File(cameraPhotoPath);
            if (file.exists()) {
                startCrop(Uri.fromFile(file));
            } else {
                showToast("拍照失败");
            }
        }
    }


    /**
     * File URIs give their path directly. Other schemes are looked up through the content
     * resolver's DATA column. A null or empty cursor returns without cropping. An exception, such
     * as a null scheme, is printed and the crop still starts.
     */
    protected void handlePickedImage(Intent data) {
        Uri pickedImageUri = data.getData();
        String scheme = pickedImageUri.getScheme();
        try {
            // 如果是标准URI
            if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                selectedImagePath = pickedImageUri.getPath();
            }

            else {
                Cursor cursor = getContentResolver().query(pickedImageUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        selectedImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                    } else {
                        cursor.close();
                        return;
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The crop always starts from the URI returned by the picker, whatever path was resolved
        // above.
        startCrop(pickedImageUri);
    }


    /**
     * 准备Cropping Image
     */
    public void startCrop(Uri source) {
        // The crop output goes to the same temp path that the camera wrote to and that the upload
        // reads from.
        FileUtil.prepareFile(cameraPhotoPath);
        Uri destination = Uri.fromFile(new File(cameraPhotoPath));
        // Sets the crop aspect ratio to 9 wide by 16 tall, a portrait frame.
        new Crop(source).output(destination).withAspect(9, 16).start(this);
    }

    /**
     * Crop图片
     */
    protected void onCropped(Uri resultUri) {
        // Resolves the crop result like handlePickedImage does. A null or empty cursor returns
        // before any upload, while an exception is printed and the upload still happens.
        String scheme = resultUri.getScheme();
        try {
            // 如果是标准URI
            if (scheme.equals(ContentResolver.SCHEME_FILE)) {
                selectedImagePath = resultUri.getPath();
            }
            // 如果是非标准URI，例如："content://..."
            else {
                Cursor cursor = getContentResolver().query(resultUri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        selectedImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                    } else {
                        cursor.close();
                        return;
                    }
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        uploadBackground();
    }

    /**
     * upload backgournd image
     */
    protected void uploadBackground() {
        // Uploads the file at the temp path as the "file" field to the credits-background
        // endpoint, together with the common request parameters. uploadListener receives the
        // response.
        File fileToUpload = new File(cameraPhotoPath);

        // A missing file is only logged. No loading indicator is shown and nothing is uploaded.
        if (!fileToUpload.exists()) {
            Logger.debug("test", "bg IMAGE save failed");
        } else {
            showLoading();
            new FileUploader(uploadListener).upload(ApiHelper.apiUrl("/api/member/credits-background.json"), ApiHelper.getCommonParams(null), cameraPhotoPath,"file");
        }
    }

    private FileUploader.UploadListener uploadListener = new CreditUploadListener(this);
    /**
     * True only when the key exists and its string value is non-empty. For example, {"url":""}
     * gives false and {"url":"x"} gives true.
     */
    boolean hasNonEmptyField(JSONObject data, String field) throws Exception {
        return data.has(field) && StringUtils.isNotEmpty(data.getString(field));
    }

    /**
     * Reuses the launching intent as the result carrier, then closes the screen.
     */
    @Override
    public void onBackPressed() {
        Intent intent = getIntent();
        intent.putExtra(CreditRunkActivity.KEY_BG_RESULT_URL, backgroundResultUrl);
        setResult(RESULT_OK, intent);
        finish();
    }
}
