/*
 * Robolectric tests that drive the account screens end to end: logging in and registering,
 * changing the password, the member centre and its entries, and the settings screen. Each test
 * works through the `ShopDevice` rule, reaching screens by clicking and following the intent each
 * click starts, then checks three things: the shown views and toasts, the records in
 * `device.server.shop`, and the files the app writes under its folder on external storage.
 * `Constants.member_info` is the shared logged-in state, and a null `getM_id()` after a refusal or
 * log-out shows that no member is held. The private helpers at the end reach the member centre and
 * settings, type text, read text and files, and answer confirmation screens.
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.pgyersdk.update.PgyUpdateManager;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.bottom.CallServiceBottomActivity;
import cn.com.gy.guanyib2c.activity.bottom.CleanCacheBottomActivity;
import cn.com.gy.guanyib2c.activity.bottom.ExitSystemBottomActivity;
import cn.com.gy.guanyib2c.activity.center.AddressActivity;
import cn.com.gy.guanyib2c.activity.center.AfterSaleListActivity;
import cn.com.gy.guanyib2c.activity.center.CenterMyCouponActivity;
import cn.com.gy.guanyib2c.activity.center.CenterMyOrderActivity;
import cn.com.gy.guanyib2c.activity.center.CenterSetActivity;
import cn.com.gy.guanyib2c.activity.center.CollectActivity;
import cn.com.gy.guanyib2c.activity.center.UpdatePasswordActivity;
import cn.com.gy.guanyib2c.activity.home.MemberMessageActivity;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.login.RegisterActivity;
import cn.com.gy.guanyib2c.activity.login.RegisterIdentifyActivity;
import cn.com.gy.guanyib2c.model.login.Member;
import cn.com.gy.guanyib2c.util.Constants;
import shopserver.Shop;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	@Rule
	public final ShopDevice device = new ShopDevice();

	@Test
	public void logInFromTheMemberCentreLoadsTheMembersData() throws Exception {
		Shop shop = device.server.shop;
		// Two cart lines are put on the server for member id 1 so that `getCarGoodsInfo()` after
		// login can be checked to hold exactly 2 items.
		shop.cart("1").add(Shop.record("pdt_id", "10101", "pdt_nums", "2"));
		shop.cart("1").add(Shop.record("pdt_id", "20201", "pdt_nums", "1"));
		// A second address is added next to the seeded one, so the member should come back with 2
		// addresses and this one at index 1.
		shop.addresses.add(Shop.record("ra_id", "2", "m_id", "1", "ra_name", "张三", "ra_mobile_phone", "13800000001",
				"ra_detail", "南京路1号", "ra_is_default", "0", "ra_status", "1", "province", "上海", "city", "上海市", "district", "黄浦区"));
		MainActivity main = centerTab();
		assertEquals(View.VISIBLE, main.findViewById(R.id.center_login_button).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.center_member_info_lay).getVisibility());

		main.findViewById(R.id.center_login_button).performClick();
		LoginActivity login = device.follow(main, LoginActivity.class);
		type(login, R.id.login_edt_userName, "zhangsan");
		type(login, R.id.login_edt_password, "123456");
		login.findViewById(R.id.login).performClick();
		device.settle();

		// A successful login finishes the login screen, so `isFinishing()` separates success from
		// the refusals tested below.
		assertTrue(login.isFinishing());
		Member member = Constants.member_info;
		assertEquals("1", member.getM_id());
		assertEquals("张三", member.getM_real_name());
		assertEquals("500", member.getPoints());
		assertEquals("200.00", member.getAmount());
		assertEquals(2, member.getMemberAddress().size());
		assertEquals("南京路1号", member.getMemberAddress().get(1).getRa_detail());
		assertEquals(2, member.getCarGoodsInfo().size());
		// The whole view tree is flattened to text, and each value is checked with a trailing
		// newline so that it matches a full line rather than a fragment of a longer number.
		String screen = ShopDevice.screen(main.getWindow().getDecorView());
		assertTrue(screen, screen.contains("zhangsan\n") && screen.contains("500\n") && screen.contains("200.00\n"));
		assertEquals(View.GONE, main.findViewById(R.id.center_login_button).getVisibility());
		// After login the history file holds the name and the password joined by "@;@"; the
		// password change below leaves only the name.
		assertEquals("zhangsan@;@123456", sdFile("loginNameHistory.txt"));
	}

	@Test
	public void logInRefusesWhatTheCodeAndTheServerCheck() {
		// Each `device.login` here expects a different refusal toast: the empty-field checks
		// first, then the wrong password, then a disabled member.
		device.login("", "123456");
		assertEquals("请填写用户名！", ShadowToast.getTextOfLatestToast());
		device.login("zhangsan", "");
		assertEquals("请填写密码！", ShadowToast.getTextOfLatestToast());

		LoginActivity login = device.login("zhangsan", "654321");
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(login.isFinishing());
		assertNull(Constants.member_info.getM_id());

		// Setting `m_status` to "0" on the second seeded member (index 1) disables it, so its
		// correct password is refused with the stopped-user toast.
		device.server.shop.members.get(1).put("m_status", "0");
		device.login("13800000002", "abc123");
		assertEquals("该用户已停用，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertNull(Constants.member_info.getM_id());
	}

	@Test
	public void registerChecksTheMobileThenTheNewMemberLogsIn() {
		MainActivity main = centerTab();
		main.findViewById(R.id.center_login_button).performClick();
		LoginActivity login = device.follow(main, LoginActivity.class);
		login.findViewById(R.id.login_toRegister).performClick();
		RegisterActivity register = device.follow(login, RegisterActivity.class);
		type(register, R.id.regis_mobile, "13900000009");
		type(register, R.id.regis_inPassword1, "wang888");
		type(register, R.id.regis_inPassword2, "wang888");
		register.findViewById(R.id.register_next).performClick();
		device.settle();
		assertTrue(register.isFinishing());

		RegisterIdentifyActivity identify = device.follow(register, RegisterIdentifyActivity.class);
		assertEquals("13900000009", text(identify, R.id.regis_identfy_mobile));
		identify.findViewById(R.id.registerIdentify_protocol).performClick();
		Dialog protocol = ShadowDialog.getLatestDialog();
		assertTrue(protocol.isShowing());
		WebView web = (WebView) protocol.findViewById(R.id.register_webview);
		// The agreement dialog loads its page into a WebView, and the shadow's last loaded URL
		// proves which page was requested.
		assertEquals("http://www.shop.example/Home/User/agreement", shadowOf(web).getLastLoadedUrl());
		protocol.findViewById(R.id.register_esc_dialog_back).performClick();
		assertFalse(protocol.isShowing());

		type(identify, R.id.regis_identfy_name, "wangwu");
		type(identify, R.id.regis_identfy_mailbox, "wangwu@example.com");
		identify.findViewById(R.id.register_rightnow).performClick();
		device.settle();
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(identify.isFinishing());
		// Two members are seeded, so a successful registration makes 3, and the new one at index 2
		// carries the entered mobile.
		assertEquals(3, device.server.shop.members.size());
		assertEquals("13900000009", device.server.shop.members.get(2).get("m_mobile"));

		// The new member logs in with the name from the second step and the password from the
		// first, starting with 0 points.
		assertTrue(device.login("wangwu", "wang888").isFinishing());
		assertEquals("wangwu", Constants.member_info.getM_name());
		assertEquals("0", Constants.member_info.getPoints());
	}

	@Test
	public void registerRefusesWhatTheCodeAndTheServerCheck() {
		RegisterActivity register = device.launch(RegisterActivity.class, new Intent());
		// A seven-digit mobile fails the format check locally; the later checks run in order:
		// password mismatch, then the server's duplicate-mobile refusal.
		type(register, R.id.regis_mobile, "1380000");
		register.findViewById(R.id.register_next).performClick();
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.regis_mobile, "13800000001");
		type(register, R.id.regis_inPassword1, "abc");
		type(register, R.id.regis_inPassword2, "abd");
		register.findViewById(R.id.register_next).performClick();
		assertEquals("两次输入的密码不一致！", ShadowToast.getTextOfLatestToast());
		type(register, R.id.regis_inPassword2, "abc");
		register.findViewById(R.id.register_next).performClick();
		device.settle();
		assertEquals("该手机号码已注册！", ShadowToast.getTextOfLatestToast());
		// No next activity is started when the server refuses the mobile, so the flow stops on the
		// first step.
		assertNull(shadowOf(register).getNextStartedActivity());

		// The identity screen is launched directly with the extras the first step would pass,
		// which skips the earlier checks.
		Intent intent = new Intent().putExtra("mobile", "13900000009").putExtra("password", "abc");
		RegisterIdentifyActivity identify = device.launch(RegisterIdentifyActivity.class, intent);
		type(identify, R.id.regis_identfy_name, "zhangsan");
		identify.findViewById(R.id.register_rightnow).performClick();
		assertEquals("请输入邮箱！", ShadowToast.getTextOfLatestToast());
		type(identify, R.id.regis_identfy_mailbox, "z@example.com");
		identify.findViewById(R.id.registerIdentify_gou).performClick();
		identify.findViewById(R.id.register_rightnow).performClick();
		assertEquals("请阅读并接受服务协议！", ShadowToast.getTextOfLatestToast());
		identify.findViewById(R.id.registerIdentify_gou).performClick();
		identify.findViewById(R.id.register_rightnow).performClick();
		device.settle();
		assertEquals("该用户名已存在！", ShadowToast.getTextOfLatestToast());
		assertFalse(identify.isFinishing());
		// Both seeded members and no new one: the name clash is refused by the server before any
		// record is added.
		assertEquals(2, device.server.shop.members.size());
	}

	@Test
	public void changePasswordFromTheSettingsThenLogInWithTheNewOne() throws Exception {
		device.login("zhangsan", "123456");
		CenterSetActivity set = settings();
		set.findViewById(R.id.update_password_version_lay).performClick();
		UpdatePasswordActivity update = device.follow(set, UpdatePasswordActivity.class);
		type(update, R.id.oldPassword, "123456");
		type(update, R.id.newPassword, "zs2026");
		type(update, R.id.confirm_password, "zs2026");
		update.findViewById(R.id.updatePassword_confirm).performClick();
		device.settle();

		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(update.isFinishing());
		// A successful change logs the member out, keeps only the name in the history file, and
		// sends the user to the main screen with "isShowIndex" set to "4".
		assertNull(Constants.member_info.getM_id());
		assertEquals("zhangsan", sdFile("loginNameHistory.txt"));
		Intent next = shadowOf(update).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("4", next.getStringExtra("isShowIndex"));

		device.login("zhangsan", "123456");
		// The old password now fails and the new one works, which shows the server record was
		// changed.
		assertEquals("用户名或密码错误！", ShadowToast.getTextOfLatestToast());
		assertTrue(device.login("zhangsan", "zs2026").isFinishing());
		assertEquals("1", Constants.member_info.getM_id());
	}

	@Test
	public void changePasswordRefusesWhatTheCodeAndTheServerCheck() {
		device.login("lisi", "abc123");
		UpdatePasswordActivity update = device.launch(UpdatePasswordActivity.class, new Intent());
		update.findViewById(R.id.updatePassword_confirm).performClick();
		assertEquals("请输入原始密码！", ShadowToast.getTextOfLatestToast());
		// "abc124" is one character off the real password, so it passes every local check and only
		// the server refuses it.
		type(update, R.id.oldPassword, "abc124");
		type(update, R.id.newPassword, "new1");
		type(update, R.id.confirm_password, "new2");
		update.findViewById(R.id.updatePassword_confirm).performClick();
		assertEquals("新密码与确认密码不一致！", ShadowToast.getTextOfLatestToast());
		type(update, R.id.confirm_password, "new1");
		update.findViewById(R.id.updatePassword_confirm).performClick();
		device.settle();
		assertEquals("原始密码错误！", ShadowToast.getTextOfLatestToast());
		assertFalse(update.isFinishing());
		// After the refusal the server still stores the MD5 of the original password.
		assertEquals(Shop.md5("abc123"), device.server.shop.members.get(1).get("m_password"));
	}

	@Test
	public void memberCentreShowsTheMemberAndOpensEachEntry() throws Exception {
		// Logged out, the order entry leads to login, while the settings entry opens as usual.
		MainActivity main = centerTab();
		// logged out: an entry offers the login, settings open all the same
		main.findViewById(R.id.center_myorder).performClick();
		device.follow(main, LoginActivity.class);
		main.findViewById(R.id.center_set).performClick();
		device.follow(main, CenterSetActivity.class);

		device.login("zhangsan", "123456");
		// Points and balance change on the server after login, so the centre still shows the old
		// 500 until the pull-to-refresh below asks again.
		device.server.shop.members.get(0).put("total_point", "620");
		device.server.shop.members.get(0).put("m_balance", "88.5");
		main = centerTab();
		String screen = ShopDevice.screen(main.getWindow().getDecorView());
		assertTrue(screen, screen.contains("zhangsan\n") && screen.contains("500\n"));
		// pull to refresh asks for points and balance again
		refresh(main);
		assertEquals("620", text(main, R.id.center_member_info_points));
		// The balance "88.5" comes back shown with two decimals as "88.50".
		assertEquals("88.50", text(main, R.id.center_member_info_amount));

		// The two arrays are parallel: each entry id at index i must start the activity class at
		// the same index.
		int[] entries = { R.id.center_myorder, R.id.center_after_sale, R.id.center_address, R.id.center_coupon,
				R.id.center_collect, R.id.center_message, R.id.center_set };
		Class<?>[] screens = { CenterMyOrderActivity.class, AfterSaleListActivity.class, AddressActivity.class,
				CenterMyCouponActivity.class, CollectActivity.class, MemberMessageActivity.class, CenterSetActivity.class };
		for (int i = 0; i < entries.length; i++) {
			main.findViewById(entries[i]).performClick();
			Intent next = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
		}

		// head picture: the dialog's grid, then confirm
		main.findViewById(R.id.center_imag_head).performClick();
		Dialog head = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) head.findViewById(R.id.img_gridview);
		assertEquals(Constants.myCenterheadImages.size(), grid.getAdapter().getCount());
		// Clicking grid item 0 opens a confirm dialog, and its positive button closes the picker
		// and saves the choice.
		grid.performItemClick(null, 0, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		device.settle();
		assertFalse(head.isShowing());
		// The chosen head picture is saved as its drawable resource id written out in decimal.
		assertEquals(String.valueOf(R.drawable.touxianga), sdFile("myCenterImage.txt"));
	}

	@Test
	public void settingsClearCacheFeedbackCallServiceAndLogOut() throws Exception {
		device.login("zhangsan", "123456");
		CenterSetActivity set = settings();
		assertEquals(View.VISIBLE, set.findViewById(R.id.center_set_exit).getVisibility());

		// clear the cache: the search history is emptied
		writeSdFile("seachHistory.txt", "T恤,耳机");
		Activity clean = answer(set, R.id.delete_cache_lay, CleanCacheBottomActivity.class, R.id.bottom_btn_ok);
		assertEquals(Activity.RESULT_OK, shadowOf(clean).getResultCode());
		assertEquals("清理成功！", ShadowToast.getTextOfLatestToast());
		// Confirming the clean-cache screen empties the search history file without deleting it,
		// so it reads back as "".
		assertEquals("", sdFile("seachHistory.txt"));

		// shake feedback on, kept on the SD card and read back at the next start, then off
		set.findViewById(R.id.feedback_image).performClick();
		assertEquals("true", Constants.feedBack);
		assertEquals("true", sdFile("feedback.txt"));
		// Clearing the in-memory flag makes the next settings screen read the saved value; the
		// following tap turns it off, writing "false", which shows the file value "true" was read
		// back.
		Constants.feedBack = null;
		settings().findViewById(R.id.feedback_image).performClick();
		assertEquals("false", sdFile("feedback.txt"));

		// call service: the shop's phone from the common info
		Activity call = answer(set, R.id.link_esc_lay, CallServiceBottomActivity.class, R.id.call_service_btn_ok);
		assertTrue(ShopDevice.screen(call.getWindow().getDecorView()).contains("400-800-1234"));
		Intent dial = shadowOf(set).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, dial.getAction());
		assertEquals("tel:4008001234", dial.getDataString());

		// log out: the member is gone, the main screen comes back offering the login
		answer(set, R.id.center_set_exit, ExitSystemBottomActivity.class, R.id.bottom_btn_ok);
		assertNull(Constants.member_info.getM_id());
		assertEquals("zhangsan", sdFile("loginNameHistory.txt"));
		// After log-out the settings screen starts the main screen, and the login button is
		// offered again while settings hides its exit row.
		MainActivity main = device.follow(set, MainActivity.class);
		((RadioButton) main.findViewById(R.id.main_center)).performClick();
		device.settle();
		assertEquals(View.VISIBLE, main.findViewById(R.id.center_login_button).getVisibility());
		assertEquals(View.GONE, settings().findViewById(R.id.center_set_exit).getVisibility());
	}

	@Test
	public void settingsCancelsAndVersionCheck() throws Exception {
		CenterSetActivity set = settings();
		// a cancelled confirmation does nothing
		writeSdFile("seachHistory.txt", "T恤");
		// Cancel returns RESULT_CANCELED and the search history file keeps its text.
		Activity clean = answer(set, R.id.delete_cache_lay, CleanCacheBottomActivity.class, R.id.bottom_btn_cancel);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(clean).getResultCode());
		assertEquals("T恤", sdFile("seachHistory.txt"));

		// a newer version on record: the update dialog names it
		PgyUpdateManager.setVersionRecord("{\"code\":0,\"message\":\"\",\"data\":{\"versionName\":\"1.0.2\","
				+ "\"downloadURL\":\"http://www.shop.example/app.apk\",\"releaseNote\":\"修复若干问题\"}}");
		set.findViewById(R.id.update_version_lay).performClick();
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(update.isShowing());
		String text = ShopDevice.screen(update.getWindow().getDecorView());
		// A record naming "1.0.2" is newer than the running "1.0", so the dialog shows both
		// versions and the release note, and the download URL is kept in `Constants`.
		assertTrue(text, text.contains("当前版本号：（V1.0），检测到新版本：（V1.0.2），是否更新！") && text.contains("修复若干问题"));
		assertEquals("http://www.shop.example/app.apk", Constants.versionDowloadUrl);
		update.findViewById(R.id.version_dialog_back).performClick();
		assertFalse(update.isShowing());

		// the same version on record, and none at all: already the newest
		PgyUpdateManager.setVersionRecord("{\"code\":0,\"data\":{\"versionName\":\"1.0\"}}");
		set.findViewById(R.id.update_version_lay).performClick();
		assertEquals("已是最新的版本了！", ShadowToast.getTextOfLatestToast());
		// The latest dialog is still the one closed above, so "not showing" proves that no new
		// update dialog was opened.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The toasts are reset between cases so that each "newest" assertion can only pass on a
		// toast from its own click.
		ShadowToast.reset();
		// an older version with more parts is not newer
		PgyUpdateManager.setVersionRecord("{\"code\":0,\"data\":{\"versionName\":\"0.9.9\"}}");
		set.findViewById(R.id.update_version_lay).performClick();
		assertEquals("已是最新的版本了！", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		ShadowToast.reset();
		// With no version record at all the result is also "already the newest".
		PgyUpdateManager.setVersionRecord(null);
		set.findViewById(R.id.update_version_lay).performClick();
		assertEquals("已是最新的版本了！", ShadowToast.getTextOfLatestToast());
	}

	/** Starts the app and opens the fifth tab, the member centre. */
	private MainActivity centerTab() {
		MainActivity main = device.start();
		((RadioButton) main.findViewById(R.id.main_center)).performClick();
		device.settle();
		return main;
	}

	/** The settings screen, reached from the member centre's gear. */
	private CenterSetActivity settings() {
		MainActivity main = centerTab();
		main.findViewById(R.id.center_set).performClick();
		return device.follow(main, CenterSetActivity.class);
	}

	/** Taps a settings row, answers the bottom screen it opens with a button, and hands its result back. */
	private Activity answer(Activity from, int row, Class<? extends Activity> bottom, int button) {
		from.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(bottom.getName(), started.intent.getComponent().getClassName());
		Activity screen = device.launch(bottom, started.intent);
		screen.findViewById(button).performClick();
		assertTrue(screen.isFinishing());
		// The bottom screen's result code and data are handed back to the calling screen by hand;
		// without this its result handling (clearing, dialing, logging out) would never run.
		shadowOf(from).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		device.settle();
		return screen;
	}

	private void refresh(MainActivity main) throws Exception {
		View swipe = main.findViewById(R.id.center_swipe_container);
		// The refresh listener is read by reflection from the support library field `mListener`,
		// so this helper breaks if that private field is renamed.
		java.lang.reflect.Field listener = swipe.getClass().getDeclaredField("mListener");
		listener.setAccessible(true);
		((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		device.settle();
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static File sd(String name) {
		// Every file checked by these tests lives in the "cn.com.gy.anohuigo" folder on external
		// storage.
		return new File(Environment.getExternalStorageDirectory(), "cn.com.gy.anohuigo/" + name);
	}

	private static String sdFile(String name) throws Exception {
		return new String(Files.readAllBytes(sd(name).toPath()), "UTF-8");
	}

	private static void writeSdFile(String name, String text) throws Exception {
		// The parent folder is created first because `Files.write` fails when the folder does not
		// exist.
		sd(name).getParentFile().mkdirs();
		Files.write(sd(name).toPath(), text.getBytes("UTF-8"));
	}
}
