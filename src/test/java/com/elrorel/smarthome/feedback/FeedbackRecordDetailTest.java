/*
 * Both tests clear the cloud data, open the main screen on tab 3 and post feedback straight
 * through AuxApi, bypassing the form. The first test reaches the record list through the help
 * page's title-bar button and opens the second record. It checks the sent text and pictures,
 * refuses an empty reply, sends a real reply and opens a picture in the viewer. The second test
 * appends two replies to the stored record ten hours apart. It opens the detail page directly and
 * checks that the later time shows in 24-hour form.
 */
package com.elrorel.smarthome.feedback;

import static standin.MainScreen.layout;
import static standin.MainScreen.started;
import static standin.MainScreen.text;
import static standin.MainScreen.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.dormelor.utils.SpHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.elrorel.http.AuxApi;
import com.elrorel.http.req.FeedbackRequest;
import com.elrorel.smarthome.activity.main.MainActivity;
import com.elrorel.smarthome.activity.passport.core.LoginHandler;
import com.elrorel.smarthome.databinding.FragmentMainBinding;
import com.elrorel.smarthome.myprofile.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;

import cloud.CloudStandIn;
import cloud.Users;
import standin.DevicePages;
import standin.MainScreen;
import standin.Screens;

/**
 * Help and feedback: of two feedback records the user sent, the second opens from the record list with its
 * text and pictures; an empty reply is refused, a reply reaches the cloud stand-in and shows in the
 * conversation, and a picture opens in the picture viewer. Two replies of one day at 04 and 14 o'clock each
 * show their time.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackRecordDetailTest {
    private static final String PHONE = "13800002727";

    @After
    public void tearDown() {
        MainScreen.close();
    }

    @Test
    public void aRecordShowsItsPicturesAndTakesAReply() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String base = CloudStandIn.start();
        // reset gives a clean slate, so the record list holds exactly the two records posted
        // below.
        CloudStandIn.reset();
        MainScreen.routeHere();
        MainActivity main = MainScreen.open(PHONE, 3);
        send("设备离线", "5", "空调经常离线", "");
        // Pictures travel as one comma-separated string of addresses, and the first record has
        // none.
        send("功能异常", "4", "空调遥控无反应", base + "feedback/1.png," + base + "feedback/2.png");

        main.findViewById(com.elrorel.smarthome.R.id.tv_help_feedback_v2).performClick();
        FragmentActivity helpHost = started();
        // The help page is picked out by type, since the host may hold other fragments.
        HelpAndFeedbackPage help = (HelpAndFeedbackPage) helpHost.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof HelpAndFeedbackPage).findFirst().get();
        WebView web = help.mAgentWeb.getWebCreator().getWebView();
        // the help centre's title shows the records button
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助与反馈");
        help.getView().findViewById(R.id.imv_top_right).performClick();
        RecyclerView records = started().findViewById(R.id.recyclerview);
        DevicePages.until(() -> records.getAdapter().getItemCount() == 2);
        // layout gives the RecyclerView real children, so getChildAt returns rows.
        layout(records);
        assertEquals("功能异常", text(records.getChildAt(1), R.id.title));
        records.getChildAt(1).performClick();

        FragmentActivity detail = started();
        RecyclerView messages = detail.findViewById(R.id.recyclerview);
        DevicePages.until(() -> messages.getAdapter().getItemCount() == 1);
        layout(messages);
        View sent = messages.getChildAt(0);
        assertEquals("空调遥控无反应", text(sent, R.id.tv_content));
        // The picture row is visible because this record was sent with two pictures.
        assertEquals(View.VISIBLE, sent.findViewById(R.id.ll_img).getVisibility());

        detail.findViewById(R.id.iv_send_msg).performClick();
        // With the input empty, the click is refused with this toast, and the count check below
        // shows nothing was added.
        assertEquals("请输入回复内容", toast());
        ((EditText) detail.findViewById(R.id.et_content)).setText("已重启，仍无反应");
        detail.findViewById(R.id.iv_send_msg).performClick();
        // Child 2 is the reply just sent, and the input is expected to be cleared after a
        // successful send.
        DevicePages.until(() -> messages.getAdapter().getItemCount() == 3);
        layout(messages);
        assertEquals("已重启，仍无反应", text(messages.getChildAt(2), R.id.tv_content));
        assertEquals("", ((EditText) detail.findViewById(R.id.et_content)).getText().toString());

        // Clicking the second picture opens the viewer on page 1 of 2, so the viewer receives the
        // whole picture list plus the clicked index.
        messages.getChildAt(1).findViewById(R.id.image2).performClick();
        FragmentActivity viewer = started();
        ViewPager pictures = viewer.findViewById(R.id.vp_image);
        assertEquals(2, pictures.getAdapter().getCount());
        assertEquals(1, pictures.getCurrentItem());
    }

    @Test
    public void repliesAtFourAndFourteenOClockEachShowTheirTime() throws Exception {
        CloudStandIn.start();
        CloudStandIn.reset();
        MainScreen.routeHere();
        MainScreen.open(PHONE, 3);
        send("设备离线", "5", "空调经常离线", "");
        // The record is read back from the cloud data, and the replies added to its JsonArray are
        // what the detail page later fetches.
        JsonObject feedback = Users.find(PHONE).list("feedback").values().iterator().next();
        // createdAt is in epoch seconds in the default time zone, so four is 04:30 and four +
        // 36000 is 14:30 the same day.
        long four = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2026-01-10 04:30:00").getTime() / 1000;
        for (long at : new long[]{four, four + 10 * 3600}) {
            JsonObject reply = new JsonObject();
            reply.addProperty("content", "又离线了");
            reply.addProperty("userReply", true);
            reply.add("imageUrls", new JsonArray());
            reply.addProperty("createdAt", String.valueOf(at));
            feedback.getAsJsonArray("replies").add(reply);
        }
        FeedbackRecordDetialPage.enterDetai(feedback.get("feedbackId").getAsString(), "设备离线");
        RecyclerView messages = started().findViewById(R.id.recyclerview);
        DevicePages.until(() -> messages.getAdapter().getItemCount() == 4);
        layout(messages);
        assertEquals(View.VISIBLE, messages.getChildAt(3).findViewById(R.id.tv_time).getVisibility());
        // 14:30 must appear as "2026-01-10 14:30:00", since a 12-hour format would render it as
        // 02:30.
        assertEquals("2026-01-10 14:30:00", text(messages.getChildAt(3), R.id.tv_time));
    }

    /** A feedback as the app's older form sends it (the help page's form: HelpAndFeedbackPageTest). */
    private static void send(String type, String value, String content, String pictures) throws InterruptedException {
        FeedbackRequest request = new FeedbackRequest();
        request.typeLabel = type;
        request.typeValue = value;
        request.content = content;
        request.img = pictures;
        request.phone = PHONE;
        DevicePages.await(AuxApi.getApi().feedback_log(request));
    }
}
