/*
 * Robolectric tests for FeedBackActivity and AbousUsActivity. submit fills both fields and taps
 * commit, and each outcome is read from the latest toast through MoreActivityTest.toastText, from
 * the thanks dialog, or from the posts ReplacementServer recorded. FeedBackActivity.submitEnabled
 * is a static guard that outlives a single screen, so setUp sets it true before each test.
 */
package com.norlanix.more;

import static com.norlanix.more.MoreActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlanix.TestSupport;
import com.norlanix.mi.R;
import com.norlanix.mi.more.AbousUsActivity;
import com.norlanix.mi.more.FeedBackActivity;
import com.norlanix.mi.more.MoreActivity;
import com.norlanix.stubserver.ReplacementServer;
import com.norlanix.util.PrefsHelper;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Feedback and about screens. */
@RunWith(RobolectricTestRunner.class)
public class FeedBackAboutTest {

    @Before
    public void setUp() {
        TestSupport.freshStart();
        // Static, so one test's pending request could leave it false for the next; resetting it
        // lets the first submit go through.
        FeedBackActivity.submitEnabled = true;
    }

    static void submit(FeedBackActivity screen, String proposal, String contact) {
        ((EditText) screen.findViewById(R.id.userproposal_feedback)).setText(proposal);
        ((EditText) screen.findViewById(R.id.usercontact_feedback)).setText(contact);
        screen.findViewById(R.id.btn_commit_feedback).performClick();
    }

    @Test
    public void feedbackChecksTextContactAndNetworkFirst() {
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
        // Posts already recorded before this test, so later checks count relative to it.
        int posted = ReplacementServer.feedbacks().size();
        // Whitespace-only text counts as empty and is rejected before the contact is looked at.
        submit(screen, "   ", "qq 1");
        assertEquals("请填写意见!", toastText());
        submit(screen, "好玩", " ");
        assertEquals("请输入您的联系方式! ", toastText());
        // 31 characters is over the limit: a toast is shown and the contact field is cleared.
        submit(screen, "好玩", "1234567890123456789012345678901");
        assertEquals("您输入的联系方式太长了，请重新输入! ", toastText());
        assertEquals("", ((EditText) screen.findViewById(R.id.usercontact_feedback)).getText().toString());
        // 30 characters are fine: the request goes out and the guard lets the next one through.
        submit(screen, "好玩", "123456789012345678901234567890");
        // Waits both for the stub to record the post and for the guard to reopen, since the
        // request ends off the main thread.
        TestSupport.waitFor(() -> ReplacementServer.feedbacks().size() == posted + 1 && FeedBackActivity.submitEnabled);

        // Offline, the network check rejects the submit before posting, so the count stays at
        // posted + 1.
        TestSupport.offline();
        FeedBackActivity offline = Robolectric.setupActivity(FeedBackActivity.class);
        submit(offline, "好玩", "qq 1");
        assertEquals("没有网络,无法提交意见!", toastText());
        assertEquals(posted + 1, ReplacementServer.feedbacks().size());
    }

    @Test
    public void goodFeedbackIsPostedAndTheFormCleared() {
        // The id stored in preferences is what the post sends as imei_id.
        PrefsHelper.putInt(TestSupport.app(), "pref.server_imei_id", 7);
        FeedBackActivity screen = Robolectric.setupActivity(FeedBackActivity.class);
        // Surrounding spaces are trimmed: the posted info is the trimmed text after a
        // parenthesised prefix that starts with V.
        submit(screen, "  图片很好看 ", "me@mail.example");
        TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("感谢您的宝贵意见!", shadowOf(thanks).getMessage().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.userproposal_feedback)).getText().toString());
        assertEquals("", ((EditText) screen.findViewById(R.id.usercontact_feedback)).getText().toString());
        List<Map<String, String>> posts = ReplacementServer.feedbacks();
        Map<String, String> post = posts.get(posts.size() - 1);
        assertEquals("7", post.get("imei_id"));
        assertTrue(post.get("info"), post.get("info").matches("\\(V.*\\)图片很好看"));
        assertEquals("me@mail.example", post.get("email"));

        // Confirming the thanks dialog starts MoreActivity and finishes the feedback screen.
        MoreActivityTest.press(thanks, AlertDialog.BUTTON_POSITIVE);
        assertEquals(MoreActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aboutShowsTheTextAndTheSmsButtonOpensTheComposer() {
        AbousUsActivity about = Robolectric.setupActivity(AbousUsActivity.class);
        // The about text starts with two tabs.
        assertTrue(((TextView) about.findViewById(R.id.textview_about_us)).getText().toString().startsWith("\t\t最有趣"));
        Button sms = (Button) about.findViewById(R.id.btn_sendsms_aboutus);
        sms.performClick();
        Intent composer = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, composer.getAction());
        assertEquals("vnd.android-dir/mms-sms", composer.getType());
        // The SMS body ends with the share sentence and the link.
        assertTrue(composer.getStringExtra("sms_body").endsWith("下载【最有趣】把快乐载回去。http://www.funapp.example"));
        assertTrue(sms.isEnabled());

        // No SMS app on the device: no crash, and the button can be pressed again.
        shadowOf(about.getApplication()).checkActivities(true);
        // With checkActivities on, starting an activity that nothing resolves throws; the button
        // staying enabled shows the click handler recovers.
        sms.performClick();
        assertTrue(sms.isEnabled());
    }
}
