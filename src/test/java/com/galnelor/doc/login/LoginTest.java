/*
 * Drives the login flow end to end under Robolectric against the test server from AppTestBase. It
 * covers the splash screen's first-run agreement dialog, the splash's timed hand-off to either the
 * SMS login screen or the main screen, and logging in by SMS code or by password. Each test builds
 * its activities with Robolectric, acts on their views, then waits for the asynchronous server
 * answers before asserting on both the UI and the shared AccountManager state. The splash tests
 * rely on passSplashDelay to move the main looper's clock forward, because the splash's next
 * screen is posted with a delay rather than started at once.
 */
package com.galnelor.doc.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galnelor.doc.AppTestBase;
import com.galnelor.doc.R;
import com.galnelor.doc.common.MyApplication;
import com.galnelor.doc.manager.AccountManager;
import com.galnelor.doc.ui.common.WebViewActivity;
import com.galnelor.doc.ui.fragment.MyFragment;
import com.galnelor.doc.ui.home.MainActivity;
import com.galnelor.doc.ui.login.LoginActivity;
import com.galnelor.doc.ui.login.VerifyLoginActivity;
import com.galnelor.doc.ui.splash.SplashActivity;
import com.push.standin.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * Singleton shared with the app code under test, so the tests can read the token, login flag
     * and doctor data that the screens wrote into it.
     */
    private final AccountManager account = AccountManager.getInstance();

    /**
     * Returns TextView so tests can call setText on EditText fields through their supertype
     * without a cast.
     */
    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    /** The splash waits 1.8 s before it moves on. */
    private void passSplashDelay() {
        // Runs the main looper's tasks whose delay falls within 1800 ms; without this the splash
        // never starts its next activity in a test.
        shadowOf(Looper.getMainLooper()).idleFor(1800, TimeUnit.MILLISECONDS);
    }

    private VerifyLoginActivity verifyScreen() {
        // Starts the SMS login screen directly, skipping the splash, for tests that only exercise
        // its form.
        return Robolectric.buildActivity(VerifyLoginActivity.class).setup().get();
    }

    @Test
    public void firstRunAgreesAndReachesSmsLogin() {
        // setup() takes the splash through create, start and resume, so its agreement dialog comes
        // up with no further action from the test.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView content = dialog.findViewById(R.id.tv_content);
        Spanned text = (Spanned) content.getText();
        assertTrue(text.toString().contains("《隐私政策》"));
        // The dialog text is a Spanned with a ClickableSpan on each link phrase; slicing between
        // each span's start and end picks out the one covering exactly the agreement phrase, and
        // only that span is clicked.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if ("《用户服务协议》".equals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString())) {
                span.onClick(content);
            }
        }
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        WebViewActivity web = next(splash, WebViewActivity.class);
        assertEquals("《用户服务协议》", text(web, R.id.tv_title));
        // The expected page URL is the test server's base URL plus the agreement path.
        assertEquals(server().baseUrl() + "page/agreement?type=appYhxy",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

        // The dialog is still used after the web screen was started; pressing OK must set the
        // agreement flag and close it.
        dialog.findViewById(R.id.tv_ok).performClick();
        assertTrue(account.isPrivateAgreement());
        assertFalse(dialog.isShowing());
        // The splash moves on only after its delay, so the looper has to be advanced before the
        // next activity can be read.
        passSplashDelay();
        VerifyLoginActivity verify = next(splash, VerifyLoginActivity.class);
        assertTrue(splash.isFinishing());

        // The login screen fills its agreement link text asynchronously, so the test waits for it
        // before clicking; the link then starts a web screen whose title and url extras are
        // checked.
        waitFor(() -> "《医生入驻协议》".equals(text(verify, R.id.tv_user_agreement)));
        click(verify, R.id.tv_user_agreement);
        waitFor(() -> shadowOf(verify).peekNextStartedActivity() != null);
        Intent intent = shadowOf(verify).getNextStartedActivity();
        assertEquals("《医生入驻协议》", intent.getStringExtra("title"));
        assertTrue(intent.getStringExtra("url").endsWith("page/agreement?type=appYShrZhxy"));
    }

    @Test
    public void loggedInStartRefreshesTokenAndOpensMain() {
        // The splash should swap the stored token for a new one that the server issued for the
        // same doctor, which the docFlowOf check confirms.
        login();
        String old = account.getToken();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A changed token is the sign that the refresh call has returned.
        waitFor(() -> !old.equals(account.getToken()));
        assertEquals("D001", server().docFlowOf(account.getToken()));
        passSplashDelay();
        MainActivity main = next(splash, MainActivity.class);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_content) instanceof MyFragment);
    }

    @Test
    public void unknownTokenLogsOutToLoginScreen() {
        login();
        // Replaces the stored token with one the test server has no record of, so the splash's
        // refresh is refused.
        account.saveToken(MyApplication.getApplication(), "token-the-server-never-issued");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A refusal clears the account, so isLogin turns false and the token becomes null; the SMS
        // login screen is started before the delay is passed.
        waitFor(() -> !account.isLogin(splash));
        assertNull(account.getToken());
        next(splash, VerifyLoginActivity.class);
        passSplashDelay();
        // Passing the delay afterwards must start nothing more, which shows that the delayed route
        // to the main screen was not also taken.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void smsLoginWithTheServersCode() {
        VerifyLoginActivity verify = verifyScreen();
        view(verify, R.id.et_phone).setText("13800000001");
        click(verify, R.id.btn_send_verify);
        // Sending disables the button and turns its label into a countdown of digits followed by
        // the retry text.
        waitFor(() -> !verify.findViewById(R.id.btn_send_verify).isEnabled());
        assertTrue(text(verify, R.id.btn_send_verify).matches("\\d+秒后重新获取"));
        // The code that the server generated is read straight from its data, so the test can type
        // it without a real SMS.
        String code = server().data().getAsJsonObject("smsCodes").getAsJsonObject("13800000001").get("code").getAsString();
        assertTrue(code.matches("\\d{6}"));

        ((CheckBox) verify.findViewById(R.id.cb_agree)).setChecked(true);
        // Picks a six-digit code that surely differs from the real one: if the server's code is
        // 000000 it types 000001, otherwise it types 000000.
        view(verify, R.id.et_verify).setText(code.equals("000000") ? "000001" : "000000");
        click(verify, R.id.btn_login);
        // A wrong code yields the error toast and leaves the account logged out.
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(account.isLogin(verify));

        view(verify, R.id.et_verify).setText(code);
        click(verify, R.id.btn_login);
        // Success stores the doctor flow in AccountManager, sets PushService.account to the same
        // id, and replaces this screen with MainActivity.
        waitFor(() -> account.isLogin(verify));
        assertEquals("D001", account.getDocFlow());
        assertEquals("D001", server().docFlowOf(account.getToken()));
        assertEquals("D001", PushService.account);
        assertTrue(verify.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(verify).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginClosesBothLoginScreens() {
        VerifyLoginActivity verify = verifyScreen();
        // The password option opens LoginActivity on top of the SMS screen; a successful login
        // must finish both, so going back cannot return to a login form.
        click(verify, R.id.btn_password_login);
        LoginActivity login = next(verify, LoginActivity.class);
        assertEquals("密码登录", text(login, R.id.tv_title));
        // This phone and password log in as doctor D002 on the test server.
        view(login, R.id.et_phone).setText("13800000002");
        ((CheckBox) login.findViewById(R.id.cb_agree)).setChecked(true);
        view(login, R.id.et_pwd).setText("654321");
        click(login, R.id.btn_login);
        waitFor(() -> account.isLogin(login));
        assertEquals("D002", account.getUserInfo().getDoctorFlow());
        assertTrue(login.isFinishing());
        assertTrue(verify.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void emptyPhoneIsRefused() {
        // The toast is checked right after the click with no waiting, so the empty phone is
        // refused synchronously.
        click(verifyScreen(), R.id.btn_login);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
    }
}
