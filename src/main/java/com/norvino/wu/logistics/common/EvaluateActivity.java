/*
 * Lets the user rate an order's driver and leave a written comment. The order arrives as an
 * OrderBean.DataBean under "bean" and its id under "id"; these fill the header and a round avatar.
 * Five rating rows act as a single choice: tapping a row empties the previous bar and fills the
 * tapped one fully. Submit checks the text, posts driver id, shipper id, order id, rating and
 * comment to /addSijiPingLun.action, and on success returns RESULT_OK and finishes.
 */
package com.norvino.wu.logistics.common;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.norvino.wu.logistics.BuildConfig;
import com.norvino.wu.logistics.MyApplication;
import com.norvino.wu.logistics.R;
import com.norvino.wu.logistics.bean.BaseBean;
import com.norvino.wu.logistics.bean.OrderBean;
import com.norvino.wu.logistics.bean.OrderDetailBean;
import com.norvino.wu.logistics.utils.ImageUtils;
import com.norvino.wu.logistics.utils.NetUtils;
import com.norvino.wu.logistics.utils.ResponseDialog;
import com.norvino.wu.logistics.utils.ToastUtils;
import com.norvino.wu.logistics.view.CheckedLinearLayout;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class EvaluateActivity extends AppCompatActivity{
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
    @Bind(R.id.evaluate_et)
    EditText mEvaluateEt;
    /**
     * The five bars, in the order their ids are listed; ButterKnife fills this list in bind.
     */
    @Bind({R.id.ratingbar_1,R.id.ratingbar_2,R.id.ratingbar_3,R.id.ratingbar_4,R.id.ratingbar_5})
    List<RatingBar> ratings;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.logo_iv)
    ImageView mLogoIv;

    /**
     * Order id from the Intent, 0 if absent; it is sent as the yongHuToken field and used for the
     * detail lookup.
     */
    private int id;
    private OrderBean.DataBean dataBean;
    /**
     * The bar currently selected; its rating is what submit sends.
     */
    private RatingBar checkedRatingBar;
    private int mShipperId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluate);
        ButterKnife.bind(this);

        initViews();
        initBundle();
    }

    private void initViews() {
        titleTv.setText("评价");
        // Starts with the last of the five bars selected, so submitting without tapping a row
        // sends whatever rating that bar holds from the layout.
        checkedRatingBar = ratings.get(ratings.size()-1);
    }

    private void initBundle() {
        id = getIntent().getIntExtra("id", 0);
        dataBean = getIntent().getParcelableExtra("bean");
        mShipperId = dataBean.YONGHUID;
        mNameTv.setText("联系人:" + dataBean.CHEZHUMING);
        mStartTv.setText(dataBean.FAHUOCHENGSHI);
        mEndTv.setText(dataBean.MUDIGANG);
        mNoTv.setText(dataBean.TIDANHAO);
        mTimeTv.setText(dataBean.KAIGANGSHIJIAN);
        mPortTv.setText(dataBean.MUDIGANG);
        mContainerTv.setText(dataBean.CHEXINGMING);
        String url = BuildConfig.IMG_URL_PREFIX+dataBean.SIJITOUXIANG;
        ImageLoader.getInstance().displayImage(url, mLogoIv, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                ((ImageView) view).setImageBitmap(ImageUtils.toRoundBitmap(loadedImage));
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {

            }
        });
    }

    @OnClick(R.id.back_iv)
    void back(){
        onBackPressed();
    }

    /**
     * The old bar is emptied and its CheckedLinearLayout parent unchecked before the tapped row is
     * adopted, so only one row stays checked. The tapped row's first child becomes the selection
     * and is filled to its own star count, e.g. a row with a 3-star bar submits "3.0".
     */
    @OnClick({R.id.ratingbar_layout_1,R.id.ratingbar_layout_2,R.id.ratingbar_layout_3,R.id.ratingbar_layout_4,R.id.ratingbar_layout_5})
    void rating(View v){
        if(checkedRatingBar!=null) {
            checkedRatingBar.setRating(0);
        }
        ((CheckedLinearLayout) checkedRatingBar.getParent()).setChecked(false);
        checkedRatingBar = (RatingBar) ((LinearLayout)v).getChildAt(0);
        checkedRatingBar.setRating(checkedRatingBar.getNumStars());
        ((CheckedLinearLayout)v).setChecked(true);
    }

    @OnClick(R.id.submit_btn)
    void submit(){
        // Checks blank text first, using trim so whitespace-only text counts as blank, and only
        // then a missing rating.
        if(mEvaluateEt.getText().toString().trim().isEmpty()){
            ToastUtils.ShowToastMessage("请填写评论",getBaseContext());
        }else if(checkedRatingBar==null){
            ToastUtils.ShowToastMessage("请评分",getBaseContext());
        }else{
            ShipperEvaluateInterface inter = NetUtils.getRestAdapter().create(ShipperEvaluateInterface.class);
            // The shipper id comes from MyApplication.getId(), and the float rating is sent as
            // text, e.g. 5.0f becomes "5.0".
            inter.evaluate(dataBean.SIJIID, MyApplication.application.getId(),id,"" + checkedRatingBar.getRating(),mEvaluateEt.getText().toString())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseBean>() {
                        @Override
                        public void onCompleted() {
                            ResponseDialog.closeLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.ShowToastMessage("评论失败,请稍后再试",getBaseContext());
                        }

                        @Override
                        public void onNext(BaseBean baseBean) {
                            // Both a null body and a res of 0 count as failure. On success
                            // RESULT_OK is set before finish, so the launching activity receives
                            // it.
                            if(baseBean == null || baseBean.getRes()==0){
                                ToastUtils.ShowToastMessage("评论失败,请稍后再试",getBaseContext());
                            }else{
                                ToastUtils.ShowToastMessage("评论成功", getBaseContext());
                                setResult(RESULT_OK);
                                finish();
                            }
                        }
                    });
        }
    }

    /**
     * Requests the order by id and overwrites the header fields on the main thread. The time view
     * ends up showing KAIGANGSHIJIAN because that is set after FABUSHIJIAN.
     */
    private void getOrderDetail(){
        OrderInterface inter = NetUtils.getRestAdapter().create(OrderInterface.class);
        inter.detail(id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderDetailBean>() {
                    @Override
                    public void onCompleted() {
                        ResponseDialog.closeLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.ShowToastMessage("获取详情失败,请稍后再试",getBaseContext());
                    }

                    @Override
                    public void onNext(OrderDetailBean detailBean) {
                        if (detailBean == null) {
                            ToastUtils.ShowToastMessage("获取详情失败,请稍后再试",getBaseContext());
                        } else {
                            mStartTv.setText(detailBean.FAHUOCHENGSHI);
                            mEndTv.setText(detailBean.MUDIGANG);
                            mShipperId = detailBean.YONGHUID;
                            mTimeTv.setText(detailBean.FABUSHIJIAN);
                            mTimeTv.setText(detailBean.KAIGANGSHIJIAN);
                            mPortTv.setText(detailBean.MUDIGANG);
                            mContainerTv.setText(detailBean.CHEXINGMING);
                        }
                    }
                });
    }

    /**
     * Retrofit interfaces whose paths are relative to the rest adapter's base URL; each call sends
     * its arguments as form-encoded fields.
     */
    private interface OrderInterface{
        @FormUrlEncoded
        @POST("/getDingDanById.action")
        Observable<OrderDetailBean> detail(@Field("id") int id);
    }

    private interface ShipperEvaluateInterface{
        @FormUrlEncoded
        @POST("/addSijiPingLun.action")
        Observable<BaseBean> evaluate(@Field("siJiId") String siJiId,@Field("yongHuId") String yongHuId,@Field("yongHuToken") int yongHuToken,@Field("pingFen") String pingFen,@Field("pingLun") String pingLun);
    }

    /**
     * Same fields as ShipperEvaluateInterface, but yongHuId is an int and the target is
     * /addHuoZhuPingLun.action.
     */
    private interface EvaluateInterface{
        @FormUrlEncoded
        @POST("/addHuoZhuPingLun.action")
        Observable<BaseBean> evaluate(@Field("siJiId")  String siJiId,@Field("yongHuId") int yongHuId,@Field("yongHuToken") int yongHuToken,@Field("pingFen") String pingFen,@Field("pingLun") String pingLun);
    }
}
