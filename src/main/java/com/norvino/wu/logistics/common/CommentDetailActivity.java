/*
 * Shows a read-only view of one comment passed in the Intent under "comment" as a
 * ShipperCommentBean.DataBean: the contact, route, dates, vehicle type, star rating and text, plus
 * an avatar loaded from the image server and cropped round. onCreate binds the views with
 * ButterKnife before initBundle fills them.
 */
package com.norvino.wu.logistics.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvino.wu.logistics.BuildConfig;
import com.norvino.wu.logistics.R;
import com.norvino.wu.logistics.bean.ShipperCommentBean;
import com.norvino.wu.logistics.utils.ImageUtils;

public class CommentDetailActivity extends AppCompatActivity {
    @Bind(R.id.name_tv)
    TextView mNameTv;
    @Bind(R.id.start_tv)
    TextView mStartTv;
    @Bind(R.id.end_tv)
    TextView mEndTv;
    @Bind(R.id.port_time_tv)
    TextView mTimeTv;
    @Bind(R.id.port_tv)
    TextView mPortTv;
    @Bind(R.id.customer_no_tv)
    TextView mNoTv;
    @Bind(R.id.container_type_tv)
    TextView mContainerTv;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.logo_iv)
    ImageView mLogoIv;
    @Bind(R.id.ratingbar)
    RatingBar mRatingBar;
    @Bind(R.id.comment_detail_tv)
    TextView mCommentDetailTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_detail);
        // Must follow setContentView, because the @Bind fields are looked up in the inflated
        // layout.
        ButterKnife.bind(this);

        initViews();
        initBundle();
    }

    private void initViews() {
        titleTv.setText("评价");
    }

    private void initBundle() {
        // Expects the launching code to put the bean under the key "comment".
        ShipperCommentBean.DataBean bean = getIntent().getParcelableExtra("comment");
        mNameTv.setText("联系人:" + bean.CHEZHUMING);
        mStartTv.setText(bean.FAHUOCHENGSHI);
        mEndTv.setText(bean.MUDIGANG);
        mNoTv.setText(bean.TOKEN);
        mTimeTv.setText(bean.KAIGANGSHIJIAN);
        // The port view shows MUDIGANG, the same value as the end view.
        mPortTv.setText(bean.MUDIGANG);
        mContainerTv.setText(bean.CHEXINGMING);
        // The URL is SERVER + "/Bground" followed by SIJITOUXIANG, e.g. a value of "/a.png" gives
        // SERVER/Bground/a.png.
        String url = BuildConfig.IMG_URL_PREFIX + bean.SIJITOUXIANG;
        ImageLoader.getInstance().displayImage(url, mLogoIv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            // Replaces the bitmap the loader just displayed with a rounded copy from ImageUtils.
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView) view).setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
        // PINGFEN is used directly as the number of filled stars.
        mRatingBar.setRating(bean.PINGFEN);
        mCommentDetailTv.setText(bean.PINGLUN);
    }

    @OnClick(R.id.back_iv)
    void back(){
        onBackPressed();
    }
}
