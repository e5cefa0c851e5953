/*
 * Robolectric tests that drive the account screens by taps and typed text, using AppTest's helpers
 * and test server, and check toasts, finished and started screens and saved preferences. They
 * cover log-in, two-step sign-up, an unreachable server, profile editing, password change and
 * settings; here RegistActivity_ is the log-in form and LoginActivity_ the sign-up form.
 */
package com.tornelor.al;

import android.app.ProgressDialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.tornelor.al.activity.AboutMeActivity_;
import com.tornelor.al.activity.AddInforActivity_;
import com.tornelor.al.activity.ChangeInformationActivity_;
import com.tornelor.al.activity.ChangePasswordActivity_;
import com.tornelor.al.activity.CurseDetailPayActivity_;
import com.tornelor.al.activity.HomeActivity_;
import com.tornelor.al.activity.Information_;
import com.tornelor.al.activity.LoginActivity_;
import com.tornelor.al.activity.RegistActivity_;
import com.tornelor.al.activity.SettingActivity_;
import com.tornelor.al.activity.UrlFragmentActivity;
import com.tornelor.al.utils.Futil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    /**
     * Casts the found view to EditText, so only ids of text fields may be passed.
     */
    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) find(screen, id)).setText(text);
    }

    /**
     * Tapping my_lly on the home screen while logged out opens the log-in form.
     */
    private RegistActivity_ openLogin() {
        HomeActivity_ home = home();
        click(home, R.id.my_lly);
        return next(RegistActivity_.class);
    }

    /** The sign-up form, filled with password abc123 and the given second password, then 下一步. */
    private LoginActivity_ signUp(RegistActivity_ login, String phone, String password2) {
        // going_login leads from the log-in form to the sign-up form; the code is always 6789 and
        // the first password abc123.
        click(login, R.id.going_login);
        LoginActivity_ form = next(LoginActivity_.class);
        type(form, R.id.phone, phone);
        type(form, R.id.code, "6789");
        type(form, R.id.password1, "abc123");
        type(form, R.id.password2, password2);
        click(form, R.id.next_button);
        return form;
    }

    /**
     * Logs in first so the tab shows its settings rows, then waits until rel_setting can be found.
     */
    private HomeActivity_ openMyTab() {
        logIn();
        HomeActivity_ home = home();
        click(home, R.id.my_lly);
        waitFor(() -> find(home, R.id.rel_setting) != null);
        return home;
    }

    @Test
    public void logInStoresSessionAndRemembersTheForm() {
        RegistActivity_ login = openLogin();
        type(login, R.id.user, "13800000000");
        type(login, R.id.password, "wrong");
        click(login, R.id.next_button);
        // A wrong password gets the server's message and the form stays open.
        waitForToast("密码错误");
        assertFalse(login.isFinishing());

        type(login, R.id.password, "123456");
        // rel_remeber is ticked before the second attempt, which is what lets a fresh form refill
        // both fields below.
        click(login, R.id.rel_remeber);
        click(login, R.id.next_button);
        waitFor(login::isFinishing);
        // member_id is what Futil.AddHashMap sends with every later request.
        assertEquals("1", Futil.getValue(app, "member_id", 2));

        // A screen built straight from its class loads the profile with the saved login alone.
        Information_ information = Robolectric.buildActivity(Information_.class).setup().get();
        waitFor(() -> "张三".equals(text(information, R.id.name)));

        RegistActivity_ again = Robolectric.buildActivity(RegistActivity_.class).setup().get();
        assertEquals("13800000000", text(again, R.id.user));
        assertEquals("123456", text(again, R.id.password));
    }

    @Test
    public void signUpRegistersLogsInAndClosesBothForms() {
        RegistActivity_ login = openLogin();
        LoginActivity_ form = signUp(login, "13900000000", "abc123");
        AddInforActivity_ details = next(AddInforActivity_.class);
        type(details, R.id.truename, "李四");
        type(details, R.id.qq, "20002");
        click(details, R.id.next_button);
        waitFor(details::isFinishing);
        // The sign-up form is closed through LoginActivity's static reference, and the log-in form
        // closes too.
        assertTrue(form.isFinishing());
        assertTrue(login.isFinishing());
        assertFalse(Futil.getValue(app, "member_id", 2).isEmpty());
        assertNotNull(server.login("13900000000", "abc123"));
    }

    @Test
    public void signUpRefusesMismatchedPasswordsAndATakenPhone() {
        LoginActivity_ form = signUp(openLogin(), "13800000000", "abc124");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // No started activity shows next_button returned before reaching AddInforActivity_.
        assertNull(shadowOf(app).getNextStartedActivity());

        type(form, R.id.password2, "abc123");
        click(form, R.id.next_button);
        AddInforActivity_ details = next(AddInforActivity_.class);
        // Submitted with name and QQ left empty; the phone is already registered, and that refusal
        // is the toast awaited.
        click(details, R.id.next_button);
        waitForToast("该手机号已注册");
        assertFalse(details.isFinishing());
        // An empty value means nothing was saved, since Futil.getValue returns "" for an unset
        // key.
        assertEquals("", Futil.getValue(app, "member_id", 2));
    }

    @Test
    public void unreachableServerShowsTheNetworkMessage() {
        // Futil.url sends every request to this local port, where the connection fails, so each
        // path ends in the network toast.
        System.setProperty("api.server", "http://127.0.0.1:1");
        RegistActivity_ login = openLogin();
        type(login, R.id.user, "13800000000");
        type(login, R.id.password, "123456");
        click(login, R.id.next_button);
        waitForToast("请检查网络连接");
        assertFalse(login.isFinishing());

        // Cleared so the second wait needs a new toast, not the one already shown.
        ShadowToast.reset();
        // The course detail screen needs an idx extra; button2 then makes its own request to the
        // same unreachable server.
        CurseDetailPayActivity_ detail = Robolectric.buildActivity(CurseDetailPayActivity_.class,
                new Intent(app, CurseDetailPayActivity_.class).putExtra("idx", "1")).setup().get();
        click(detail, R.id.button2);
        waitForToast("请检查网络连接");
    }

    @Test
    public void informationShowsProfileAndChangesIt() {
        HomeActivity_ home = openMyTab();
        click(home, R.id.rel_informaition);
        Information_ information = next(Information_.class);
        waitFor(() -> "10001".equals(text(information, R.id.qq)));
        // The profile shows the QQ and ID number the server holds for this account.
        assertEquals("110101199001011234", text(information, R.id.id));

        click(information, R.id.qqq);
        ChangeInformationActivity_ change = next(ChangeInformationActivity_.class);
        assertEquals("10001", text(change, R.id.edittext));
        type(change, R.id.edittext, "30003");
        click(change, R.id.next_button);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());

        // A fresh profile screen shows 30003, so the change reached the server, not just the old
        // screen.
        Information_ again = Robolectric.buildActivity(Information_.class).setup().get();
        waitFor(() -> "30003".equals(text(again, R.id.qq)));
    }

    @Test
    public void changePasswordChecksFieldsAndOldPassword() {
        HomeActivity_ home = openMyTab();
        click(home, R.id.rel_setting);
        click(next(SettingActivity_.class), R.id.rel_changepassword);
        ChangePasswordActivity_ change = next(ChangePasswordActivity_.class);
        click(change, R.id.next_button);
        waitForToast("密码不能为空");

        type(change, R.id.old_password, "000000");
        type(change, R.id.password1, "654321");
        type(change, R.id.password2, "654321");
        click(change, R.id.next_button);
        waitForToast("原密码错误");
        assertFalse(change.isFinishing());

        // Only the old password is retyped; both new fields still hold 654321.
        type(change, R.id.old_password, "123456");
        click(change, R.id.next_button);
        waitForToast("修改成功");
        assertTrue(change.isFinishing());
        // The server accepts the new password, so the change was stored.
        assertNotNull(server.login("13800000000", "654321"));
    }

    @Test
    public void settingsCleanLearnAboutAndLogOut() {
        HomeActivity_ home = openMyTab();
        click(home, R.id.rel_setting);
        SettingActivity_ settings = next(SettingActivity_.class);

        click(settings, R.id.rel_clean);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        waitForToast("清除成功");

        click(settings, R.id.rel_learn);
        UrlFragmentActivity learn = next(UrlFragmentActivity.class);
        assertEquals("学习方法", text(learn, R.id.title));
        WebView page = find(learn, R.id.webView);
        assertEquals("http://app.exam-app.example/app/share_url_learn.html", shadowOf(page).getLastLoadedUrl());

        click(settings, R.id.rel_aboutwe);
        AboutMeActivity_ about = next(AboutMeActivity_.class);
        assertEquals("关于我们", text(about, R.id.title));

        click(settings, R.id.rel_changepassword);
        next(ChangePasswordActivity_.class);

        click(settings, R.id.exit_tv);
        // Logging out clears both saved values to the same "" an unset key reads as.
        assertEquals("", Futil.getValue(app, "session_key", 2));
        assertEquals("", Futil.getValue(app, "member_id", 2));
        assertTrue(home.isFinishing());
        // Log-out starts the log-in form and then a home screen, and finishes the settings screen.
        next(RegistActivity_.class);
        next(HomeActivity_.class);
        assertTrue(settings.isFinishing());
    }
}
