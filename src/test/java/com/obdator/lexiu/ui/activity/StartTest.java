/*
 * Covers start-up, WeChat and phone login, the user page, logout and the update check and
 * download, all against the stub server and its store. Login flows are followed screen by screen:
 * next takes the started intent and start runs it, with the SMS code read back from the store.
 * Screens behind a login use loggedInMain, which puts a user and token into the store and the App
 * directly. Update tests change the store's versionId and files and put them back in finally,
 * since other tests read the same values.
 */
package com.obdator.lexiu.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.config.AppConfig;
import com.obdator.lexiu.service.UpdateService;
import com.obdator.lexiu.stubserver.Store;
import com.obdator.lexiu.ui.dialog.BaseDialogFragment;
import com.obdator.lexiu.ui.dialog.CityConfirmDialog;
import com.obdator.lexiu.ui.dialog.UpdateProgressDialog;
import com.obdator.lexiu.ui.fragment.UserFragment;
import com.obdator.lexiu.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, the logins, my page and settings, against the stub server. */
public class StartTest extends AppTestBase {

    /**
     * Destroys each screen still alive in lifecycle order, skipping those that already destroyed
     * themselves.
     */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Clears what a test set on WXAPIFactory, such as the auth code, before the next test.
        WXAPIFactory.reset();
    }

    /**
     * Matches the latest toast exactly; an older toast with the same text also satisfies it.
     */
    private void toast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Types the phone, asks for the code, types the code the stub sent (plus extra) and submits. */
    private void phoneAndCode(Activity screen, String phone, String extra) throws Exception {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        screen.findViewById(R.id.txt_send_code).performClick();
        // Waiting for "发送成功" means the stub has stored a code for the phone before it is read
        // back.
        toast("发送成功");
        ((EditText) screen.findViewById(R.id.et_code)).setText(server.store.sms.get(phone) + extra);
        // The extra text is appended to the right code, so a non-empty extra such as "9" makes it
        // wrong.
        screen.findViewById(R.id.btn_submit).performClick();
    }

    /**
     * Skips the login screens: the user is made in the store with no WeChat id, logged in there,
     * and the token, phone and nick name go into App.
     */
    private MainActivity loggedInMain(String phone, String nickName) {
        Store.User user = server.store.newUser(phone, null);
        // The token the store issues is the one the server accepts for this user, so later
        // requests act for them.
        App.getInstance().setToken(server.store.login(user));
        App.getInstance().setPhone(phone);
        App.getInstance().setNickName(nickName);
        // Started with no intent, as a launch would.
        return start(MainActivity.class, null);
    }

    /**
     * Always uses the phone 13900000005, so each test that opens settings gets the same user.
     */
    private SettingActivity openSettings() throws Exception {
        MainActivity main = loggedInMain("13900000005", "王五");
        main.findViewById(R.id.action_user).performClick();
        main.findViewById(R.id.layout_setting).performClick();
        return start(SettingActivity.class, next(SettingActivity.class));
    }

    @Test
    public void wechatNewUserBindsPhoneAndReachesMain() throws Exception {
        // The auth code WeChat will answer with; the store keys that user by "wx-" plus this code,
        // as the later lookup shows.
        WXAPIFactory.setAuthCode("wxnew1");
        start(SplashActivity.class, null);
        WeixinLoginActivity login = start(WeixinLoginActivity.class, next(WeixinLoginActivity.class));
        login.findViewById(R.id.btn_weixin_login).performClick();
        // The WeChat answer screen decides between binding a phone and going to main.
        start(WXEntryActivity.class, next(WXEntryActivity.class));
        BindPhoneActivity bind = start(BindPhoneActivity.class, next(BindPhoneActivity.class));
        // A new WeChat user with no phone is sent to bind one, with this prompt.
        assertEquals("请先绑定手机号", ShadowToast.getTextOfLatestToast());

        phoneAndCode(bind, "13900000001", "");
        start(MainActivity.class, next(MainActivity.class));
        assertTrue(App.getInstance().isLoggedIn());
        // The phone is attached to the same WeChat user rather than to a new account.
        assertEquals("13900000001", server.store.userByOpenId("wx-wxnew1").phone);
        // The login screen finishes once main opens, so back does not return to it.
        assertTrue(login.isFinishing());
    }

    @Test
    public void splashLeftAndResumedOpensTheNextScreenOnceAndNotInTheBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // The splash is set up, then left before its wait ends.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        controllers.add(splash);
        // After a second in the background it is brought back and given three more seconds.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.restart().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Exactly one screen is started after the splash comes back: the WeChat login.
        assertEquals(WeixinLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A second start would show up here; none happened.
        assertNull(shadowOf(app).getNextStartedActivity());

        // A splash that is stopped and never resumed starts nothing in three seconds.
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        controllers.add(left);
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void wechatBoundUserGoesStraightToMain() throws Exception {
        // Made already bound with a nick name, so the answer screen has no reason to ask for a
        // phone.
        Store.User user = server.store.newUser("13900000002", "wx-wxbound1");
        user.bound = true;
        user.nickName = "老王";
        WXAPIFactory.setAuthCode("wxbound1");
        WeixinLoginActivity login = start(WeixinLoginActivity.class, null);
        login.findViewById(R.id.btn_weixin_login).performClick();
        start(WXEntryActivity.class, next(WXEntryActivity.class));
        start(MainActivity.class, next(MainActivity.class));
        assertTrue(login.isFinishing());
        // Name and phone in App come from the store's user, not from anything typed.
        assertEquals("老王", App.getInstance().getUserName());
        assertEquals("13900000002", App.getInstance().getUserPhone());
    }

    @Test
    public void phoneLoginReachesMain() throws Exception {
        start(WeixinLoginActivity.class, null).findViewById(R.id.btn_phone_login).performClick();
        // The phone button opens LoginActivity, where the code flow runs.
        phoneAndCode(start(LoginActivity.class, next(LoginActivity.class)), "13900000003", "");
        start(MainActivity.class, next(MainActivity.class));
        assertTrue(App.getInstance().isLoggedIn());
        assertEquals("13900000003", App.getInstance().getUserPhone());
    }

    @Test
    public void wrongSmsCodeIsRefusedOnScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class, null);
        // Appending "9" makes the code wrong.
        phoneAndCode(login, "13900000004", "9");
        toast("验证码错误");
        assertFalse(App.getInstance().isLoggedIn());
        // A wrong code starts no screen and leaves the user logged out.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void myPageShowsTheSession() {
        MainActivity main = loggedInMain("13912345678", "张三");
        main.findViewById(R.id.action_user).performClick();
        // The user page is found among the support fragments once the user tab is clicked; if none
        // is a UserFragment, page stays null and the asserts throw.
        View page = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) page = f.getView();
        }
        assertEquals("张三", ((TextView) page.findViewById(R.id.txt_name)).getText().toString());
        // Only the middle four digits are masked: 13912345678 shows as 139 + **** + 5678.
        assertEquals("139****5678", ((TextView) page.findViewById(R.id.txt_phone)).getText().toString());
    }

    @Test
    public void logoutReturnsToTheLoginScreen() throws Exception {
        SettingActivity settings = openSettings();
        // Read before logout, so the check below can look for the token the server held.
        String token = App.getInstance().getToken();
        settings.findViewById(R.id.txt_logout).performClick();
        start(WeixinLoginActivity.class, next(WeixinLoginActivity.class));
        assertFalse(App.getInstance().isLoggedIn());
        // Logout also ends the session on the server: the store no longer has the token.
        assertFalse(server.store.tokens.containsKey(token));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void updateCheckAnswersUpToDate() throws Exception {
        // Version 17 is answered as up to date.
        server.store.settings.put("versionId", 17);
        openSettings().findViewById(R.id.layout_udpate).performClick();
        toast("已经是最新版本了");
    }

    @Test
    public void updateAndCityDialogsShowTheirContent() throws Exception {
        SettingActivity settings = openSettings();
        // Both dialogs are built with their title and content, then shown one at a time on the
        // settings screen.
        BaseDialogFragment[] dialogs = {new UpdateProgressDialog().setTitleAndContent("新版本更新", "修复了已知问题"),
                new CityConfirmDialog().setTitleAndContent("提示", "当前城市未开通")};
        for (BaseDialogFragment dialog : dialogs) {
            dialog.showDialog(settings.getSupportFragmentManager());
            // Runs the show transaction now, so getView() is not null.
            settings.getSupportFragmentManager().executePendingTransactions();
            TextView content = (TextView) dialog.getView().findViewById(R.id.dialog_content);
            // A dialog without a dialog_content view is compared as null against its CONTENT
            // argument, so the assert fails instead of throwing.
            assertEquals(dialog.getArguments().getString("CONTENT"), content == null ? null : content.getText().toString());
            dialog.dismiss();
        }
    }

    /** The settings screen's update check, answered by a newer version: its update dialog. */
    private DialogFragment updateDialog() throws Exception {
        SettingActivity settings = openSettings();
        settings.findViewById(R.id.layout_udpate).performClick();
        // The dialog appears only after the version request is answered, so it is looked for by
        // tag until found.
        waitFor(() -> settings.getSupportFragmentManager().findFragmentByTag("UpdateProgressDialog") != null);
        return (DialogFragment) settings.getSupportFragmentManager().findFragmentByTag("UpdateProgressDialog");
    }

    @Test
    public void newerVersionOpensTheUpdateDialogThatDownloadsAndInstalls() throws Exception {
        // Version 18 counts as newer, so the check opens the update dialog; the finally puts back
        // 17.
        server.store.settings.put("versionId", 18);
        Application app = RuntimeEnvironment.getApplication();
        try {
            DialogFragment dialog = updateDialog();
            assertTrue(dialog.getDialog().isShowing());

            // each test has its own external storage, but the app's folder was fixed by the first test
            ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.DIR_PATH).getParentFile().toPath());
            // an installer, so that the install intent has somewhere to go
            ComponentName installer = new ComponentName("installer", "installer.Install");
            // The filter matches the install intent (ACTION_VIEW, default category, APK MIME
            // type), so it resolves to this activity.
            IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
            apk.addCategory(Intent.CATEGORY_DEFAULT);
            apk.addDataType("application/vnd.android.package-archive");
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(installer);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(installer, apk);

            // an older, larger download is still there
            File apkFile = new File(AppConfig.getApkPath("1.7"));
            // Creates the folder on this test's storage, then writes a 100 KiB file where the
            // download will land.
            apkFile.getParentFile().mkdirs();
            Files.write(apkFile.toPath(), new byte[100 * 1024]);

            dialog.getView().findViewById(R.id.dialog_confirm_btn).performClick();
            // The confirm click only asks for the service; the test builds it from that intent and
            // delivers one start.
            Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            // Done when the dialog is gone and an activity start, the install, is queued.
            waitFor(() -> !dialog.isAdded() && shadowOf(app).peekNextStartedActivity() != null);
            // The file ends at 64 KiB, so the download replaced the older 100 KiB file rather than
            // adding to it or keeping it.
            assertEquals(64 * 1024, new File(AppConfig.getApkPath("1.7")).length());
            // The install uri comes through the app's FileProvider authority, not as a plain file
            // uri.
            assertEquals("com.obdator.fileprovider", shadowOf(app).getNextStartedActivity().getData().getAuthority());
        } finally {
            // Put back even when an assert fails, so other tests still see an up-to-date version.
            server.store.settings.put("versionId", 17);
        }
    }

    @Test
    public void aFailedUpdateDownloadClosesTheDialogAndSaysSo() throws Exception {
        server.store.settings.put("versionId", 18);
        // Taking the APK out of the store makes the download fail; the finally puts the same bytes
        // back.
        byte[] apk = server.store.files.remove("app.apk");
        Application app = RuntimeEnvironment.getApplication();
        try {
            DialogFragment dialog = updateDialog();
            dialog.getView().findViewById(R.id.dialog_confirm_btn).performClick();
            // The service is started with the intent the confirm click sent.
            Robolectric.buildService(UpdateService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
            toast("下载失败");
            // On failure the dialog is dismissed as well as the toast shown.
            assertFalse(dialog.isAdded());

            // the system starts the service again, with no intent, after its process was killed
            Robolectric.buildService(UpdateService.class).create().get().onStartCommand(null, 0, 2);
        } finally {
            // Store files and version are restored for later tests whatever happened above.
            server.store.files.put("app.apk", apk);
            server.store.settings.put("versionId", 17);
        }
    }
}
