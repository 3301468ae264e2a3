/*
 * Lays out a timeline's images inside a RelativeLayout. A single image gets one box sized from the
 * screen width and the image's aspect ratio. Two or more images form a three-column grid placed
 * with explicit margins. setTimeline uses the local images when there are any, and the remote ones
 * otherwise. Each cell is a TimelineImageView, a centred placeholder under a SmartImageView. Local
 * files load through PhotoLoader at the cell size, and remote URLs go to the SmartImageView. Every
 * cell is tagged with its index and shares one click listener.
 */
package net.melsavo.company.share.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.loopj.android.image.SmartImageView;

import java.util.List;

import cn.easybuild.android.core.model.ImageSize;
import cn.easybuild.android.log.Logger;
import cn.easybuild.android.util.DisplayUtil;
import cn.easybuild.android.util.StringUtils;
import net.melsavo.company.R;
import net.melsavo.company.photo.PhotoLoader;
import net.melsavo.company.share.ShareImage;
import net.melsavo.company.share.ShareInfo;
import net.melsavo.company.share.Timeline;
import net.melsavo.company.util.UsernameValidator;

/**
 * 显示分享图片的容器
 */
public class TimelineImageContainer extends RelativeLayout {
    /**
     * Stored with package access; the methods here only assign them.
     */
    Timeline timeline;
    OnImageClickListener listener;
    /**
     * One listener for every cell; cells are told apart by their integer tag.
     */
    private View.OnClickListener clickListener = new ImageClickListener(this);

    public TimelineImageContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TimelineImageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimelineImageContainer(Context context) {
        super(context);
    }

    public void setTimeline(Timeline timeline) {
        this.timeline = timeline;
        // Any local image wins, and the remote list is then ignored entirely.
        if(timeline.getLocalImages().size() > 0) {
            Logger.info("", "show local image");
            setImages(timeline.getLocalImages());
        } else {
            Logger.debug("", "images size = " + timeline.getImages().size());
            setImages(timeline.getImages());
        }

    }

    public void setImages(List<ShareInfo> shareInfos) {
        // Old views are cleared first, so binding again does not stack cells; an empty list leaves
        // the container empty.
        removeAllViews();
        ImageSize screenSize = DisplayUtil.getScreenSize(getContext());
        if (shareInfos.size() == 1) {
            TimelineImageView timelineImageView = new TimelineImageView(getContext());
            timelineImageView.setTag(0);

            timelineImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            timelineImageView.setOnClickListener(clickListener);
            // Starts as a square of the single-image size, then shrinks the shorter side by aspect
            // ratio with integer division. For example, a base of 600 with a 1200x800 image gives
            // 600x400, 800x1200 gives 400x600, and a square image stays 600x600.
            int width = UsernameValidator.getSingleImageSize(screenSize.width);
            int height = UsernameValidator.getSingleImageSize(screenSize.width);
            ShareInfo shareInfo = shareInfos.get(0);
            ShareImage image = shareInfo.getImage();
            // With no image object, the box keeps the base square size and shows only the
            // placeholder.
            if (image != null) {


                String imageUrl = image.getUrl();
                if (image.getSize().width > image.getSize().height) {
                    height = width * image.getSize().height / image.getSize().width;
                } else if (image.getSize().height > image.getSize().width) {
                    width = height * image.getSize().width / image.getSize().height;
                }

                PhotoLoader photoLoader = new PhotoLoader();

                if (StringUtils.isNotEmpty(imageUrl)) {
                    // Local files are decoded by PhotoLoader at the computed box size; remote URLs
                    // are fetched by the SmartImageView.
                    if (shareInfo.isLocal()) {
                        if (StringUtils.isNotEmpty(imageUrl)) {
                            photoLoader.loadImage(timelineImageView.image, imageUrl, imageUrl,
                                new SingleImageLoadCallback(this, imageUrl),
                                width, height
                            );
                        }
                    } else {
                        timelineImageView.setImageUrl(imageUrl);
                    }

                }
            }

            addView(
                timelineImageView,
                new LayoutParams(width, height)
            );
        } else if (shareInfos.size() > 1) {
            // Full rows plus one partial row. For example, 7 images give 2+1=3 rows with 1 in the
            // last, 6 give 2 rows with last reset to 3, and 2 give a single row of 2.
            int rowCount = shareInfos.size() / 3;
            int last = shareInfos.size() % 3;
            if (last > 0) {
                rowCount = rowCount + 1;
            }
            if (last == 0) {
                last = 3;
            }
            // imageSize is the side of each square cell, and imageSpacing is the gap used both
            // across and down.
            int imageSize = UsernameValidator.getGridImageSize(screenSize.width);
            int imageSpacing = UsernameValidator.getGridSpacing(screenSize.width);
            PhotoLoader photoLoader = new PhotoLoader();

            // Cells are positioned only by margins: left restarts at 0 each row and steps by size
            // plus spacing, and top steps once per row.
            int top = 0;
            int left;
            for (int i = 0; i < rowCount; i++) {
                int columnCount = 3;
                if (i == rowCount - 1) {
                    columnCount = last;
                }
                left = 0;
                for (int j = 0; j < columnCount; j++) {
                    TimelineImageView timelineImageView = new TimelineImageView(getContext());
                    // The tag equals the index into shareInfos, which is also used to pick this
                    // cell's item.
                    timelineImageView.setTag(i * 3 + j);
                    timelineImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    timelineImageView.setOnClickListener(clickListener);
                    LayoutParams params = new LayoutParams(imageSize, imageSize);
                    ShareInfo shareInfo = shareInfos.get(i * 3 + j);

                    // Grid cells read the URL from the ShareInfo itself, while the single-image
                    // case reads it from getImage().
                    String imageUrl = shareInfo.getUrl();
                    if (StringUtils.isNotEmpty(imageUrl)) {
                        if (shareInfo.isLocal()) {
                            if (StringUtils.isNotEmpty(imageUrl)) {
                                photoLoader.loadImage(timelineImageView.image, imageUrl, imageUrl,
                                    new GridImageLoadCallback(this, imageUrl),
                                    imageSize, imageSize);
                            }
                        } else {
                            timelineImageView.setImageUrl(imageUrl);
                        }

                    }

                    params.setMargins(left, top, 0, 0);
                    addView(timelineImageView, params);
                    left = left + imageSize + imageSpacing;
                }
                top = top + imageSize + imageSpacing;
            }
        }

    }


    public void setTimelineImageContainerListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    public interface OnImageClickListener {
        void onImageClick(Timeline timeline, int position);
    }


    /**
     * Wraps a placeholder and an image view. The image is added second, so it is drawn above the
     * placeholder and fills the cell.
     */
    class TimelineImageView extends RelativeLayout {
        ImageView placeholder;
        private SmartImageView image;

        public TimelineImageView(Context context) {
            super(context);
            initPlaceholder(context);
            setImageView(new SmartImageView(context));
        }

        private void initPlaceholder(Context context) {
            placeholder = new ImageView(context);
            placeholder.setImageResource(R.drawable.default_loading_icon);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.addRule(CENTER_IN_PARENT);
            placeholder.setLayoutParams(params);
            addView(placeholder);

        }


        /**
         * 加载图片完成后的回调
         */
        private SmartImageView.OnImageViewLoadListener imageLoadListener = new SmartImageLoadListener(this);

        /**
         * Field initializers run before the constructor body, so imageLoadListener is already set
         * when the constructor calls this. A previous image view is removed so only one is ever
         * attached.
         */
        private void setImageView(SmartImageView imageView) {
            if (this.image != null) {
                removeView(image);
            }
            this.image = imageView;
            // FIT_XY is only a default; the container then sets FIT_XY for a single image and
            // CENTER_CROP for grid cells.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setOnImageViewLoadListener(imageLoadListener);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.setMargins(0, 0, 0, 0);
            imageView.setLayoutParams(params);
            addView(imageView);
        }

        /**
         * Forwards to the inner image, since the wrapper is a RelativeLayout with no scale type of
         * its own.
         */
        public void setScaleType(ImageView.ScaleType scaleType) {
            image.setScaleType(scaleType);
        }

        public void setImageUrl(String imageUrl) {
            image.setImageUrl(imageUrl);
        }
    }
}
