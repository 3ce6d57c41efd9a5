/*
 * Robolectric tests of the evaluate and comment detail screens. Each screen is opened from an
 * Intent that passes through a real Parcel, so the beans' parcel code runs too. The screen is then
 * checked through its field texts, its round avatar, its rating rows and the evaluation it posts.
 * The backend serves the avatar and records the posted evaluations, and the main looper is idled
 * until its answer has been applied.
 */
package com.norvino.wu.logistics;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.StateSet;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norvino.wu.logistics.bean.OrderBean;
import com.norvino.wu.logistics.bean.ShipperCommentBean;
import com.norvino.wu.logistics.common.CommentDetailActivity;
import com.norvino.wu.logistics.common.EvaluateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * NATIVE graphics draws real pixels into bitmaps, which the avatar pixel checks need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.start();
    }

    /**
     * Fills the order fields shared by both bean types and returns the same object, typed as it
     * was passed in; YONGHUID stays 0.
     */
    private static <T extends OrderBean.DataBean> T order(T bean) {
        bean.SIJIID = "3";
        bean.CHEZHUMING = "王师傅";
        bean.FAHUOCHENGSHI = "苏州";
        bean.MUDIGANG = "洋山港";
        bean.TIDANHAO = "B-1001";
        bean.KAIGANGSHIJIAN = "2016-03-25";
        bean.CHEXINGMING = "40尺柜";
        bean.SIJITOUXIANG = "/images/driver.png";
        return bean;
    }

    private static <T extends Activity> T open(Class<T> screen, String key, OrderBean.DataBean bean) {
        // The extra "id" 42 is expected back as the posted yongHuToken; the bean goes under the
        // key each screen reads, "bean" or "comment".
        Intent intent = new Intent(MyApplication.application, screen).putExtra("id", 42).putExtra(key, bean);
        // setup drives the screen through create, start and resume, so its views are filled before
        // the test reads them.
        return Robolectric.buildActivity(screen, TestBackend.parcelled(intent)).setup().get();
    }

    private static EvaluateActivity evaluate() {
        return open(EvaluateActivity.class, "bean", order(new OrderBean.DataBean()));
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Runs whatever the click posted to the main looper before the test checks its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Texts of the seven header and order views, joined by single spaces in a fixed order.
     */
    private static String texts(Activity activity) {
        StringBuilder texts = new StringBuilder();
        for (int id : new int[]{R.id.title_tv, R.id.name_tv, R.id.start_tv, R.id.end_tv, R.id.customer_no_tv,
                R.id.port_time_tv, R.id.container_type_tv}) {
            texts.append(((TextView) activity.findViewById(id)).getText()).append(' ');
        }
        return texts.toString().trim();
    }

    /** Waits for the driver's avatar from the backend, and checks that it is drawn round. */
    private static void assertRoundAvatar(Activity activity) throws Exception {
        ImageView logo = activity.findViewById(R.id.logo_iv);
        // The avatar comes from the backend at the SIJITOUXIANG path, so the looper is idled until
        // a bitmap has been set.
        TestBackend.idleUntil(() -> logo.getDrawable() instanceof BitmapDrawable);
        Bitmap avatar = ((BitmapDrawable) logo.getDrawable()).getBitmap();
        // The top-left corner lies outside the circle, so its alpha, the top byte of the ARGB
        // pixel, must be 0; the pixel at (32, 32) must keep exactly the value given, with full
        // alpha.
        assertEquals(0, avatar.getPixel(0, 0) >>> 24);
        assertEquals(0xFF1976D2, avatar.getPixel(32, 32));
    }

    @Test
    public void evaluateShowsTheOrder() throws Exception {
        EvaluateActivity activity = evaluate();
        // In order: the title, CHEZHUMING after a label, FAHUOCHENGSHI, MUDIGANG, TIDANHAO,
        // KAIGANGSHIJIAN and CHEXINGMING.
        assertEquals("评价 联系人:王师傅 苏州 洋山港 B-1001 2016-03-25 40尺柜", texts(activity));
        assertRoundAvatar(activity);
    }

    private static boolean checked(Activity activity, int row) {
        // True when the row's drawable state includes state_checked, which CheckedLinearLayout
        // adds.
        return StateSet.stateSetMatches(new int[]{android.R.attr.state_checked}, activity.findViewById(row).getDrawableState());
    }

    private static float stars(Activity activity, int bar) {
        return ((RatingBar) activity.findViewById(bar)).getRating();
    }

    @Test
    public void tappedRatingRowReplacesTheOneBefore() {
        EvaluateActivity activity = evaluate();
        // Row 5 starts checked with five stars. Tapping row 2 must check it, give its bar 2 stars,
        // and empty and uncheck row 5, so only one row holds a rating at a time.
        assertTrue(checked(activity, R.id.ratingbar_layout_5));
        assertEquals(5f, stars(activity, R.id.ratingbar_5), 0);
        tap(activity, R.id.ratingbar_layout_2);
        assertTrue(checked(activity, R.id.ratingbar_layout_2));
        assertEquals(2f, stars(activity, R.id.ratingbar_2), 0);
        assertEquals(0f, stars(activity, R.id.ratingbar_5), 0);
        assertFalse(checked(activity, R.id.ratingbar_layout_5));

        // The same again with row 4: row 2 loses its check.
        tap(activity, R.id.ratingbar_layout_4);
        assertFalse(checked(activity, R.id.ratingbar_layout_2));
    }

    @Test
    public void submitPostsTheEvaluation() throws Exception {
        EvaluateActivity activity = evaluate();
        // The backend lives across tests, so only the evaluations added after this count belong to
        // this test.
        int posted = TestBackend.backend.evaluations.size();
        tap(activity, R.id.submit_btn);
        // With no comment text, the submission is refused with a toast.
        assertEquals("请填写评论", ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.evaluate_et)).setText("准时送达");
        tap(activity, R.id.ratingbar_layout_4);
        // Without a user id the submission must fail: a failure toast, the screen still open, and
        // nothing recorded.
        MyApplication.application.setId(null);
        // Clears the earlier toast so the wait below stops only on a new one.
        ShadowToast.reset();
        tap(activity, R.id.submit_btn);
        TestBackend.idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("评论失败,请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(posted, TestBackend.backend.evaluations.size());

        // With user id 7 it succeeds. The screen finishes with RESULT_OK, and the backend records
        // SIJIID as siJiId, the app id as yongHuId, the Intent's id 42 as yongHuToken, the tapped
        // row 4 as pingFen "4.0" and the text as pingLun.
        MyApplication.application.setId("7");
        tap(activity, R.id.submit_btn);
        TestBackend.idleUntil(activity::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(Map.of("siJiId", "3", "yongHuId", "7", "yongHuToken", "42", "pingFen", "4.0", "pingLun", "准时送达"),
                TestBackend.backend.evaluations.get(posted));
    }

    @Test
    public void commentDetailShowsTheComment() throws Exception {
        ShipperCommentBean.DataBean comment = order(new ShipperCommentBean.DataBean());
        comment.TOKEN = "T-88";
        comment.PINGFEN = 4;
        comment.PINGLUN = "准时送达";
        Activity activity = open(CommentDetailActivity.class, "comment", comment);
        // Same layout as the evaluate screen, but the comment's TOKEN takes the place that
        // TIDANHAO fills there.
        assertEquals("评价 联系人:王师傅 苏州 洋山港 T-88 2016-03-25 40尺柜", texts(activity));
        assertEquals("准时送达", ((TextView) activity.findViewById(R.id.comment_detail_tv)).getText().toString());
        // PINGFEN 4 shows as four stars.
        assertEquals(4f, stars(activity, R.id.ratingbar), 0);
        assertRoundAvatar(activity);
    }

    @Test
    public void backClosesBothScreens() {
        // Both screens are checked the same way: tapping back_iv must finish each of them.
        for (Activity screen : new Activity[]{evaluate(),
                open(CommentDetailActivity.class, "comment", order(new ShipperCommentBean.DataBean()))}) {
            tap(screen, R.id.back_iv);
            assertTrue(screen.isFinishing());
        }
    }
}
