/*
 * Robolectric tests that drive the member centre's address book and coupon screens against the
 * in-process shop server held by the ShopDevice rule. They check both what the screens show and
 * the records the server stores. Each test starts the app, logs a seeded member in, reaches a
 * screen through open or a direct launch, then types, taps and reads text, settling after taps
 * before reading again. back resumes a list by hand after its form finishes so the list can be
 * checked again. The tests rely on fixture data: member 1 owns one default address and two
 * coupons, member 2 owns neither.
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.center.AddressActivity;
import cn.com.gy.guanyib2c.activity.center.CenterMyCouponActivity;
import cn.com.gy.guanyib2c.activity.center.UpdateAddressActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.model.center.Coupon;
import cn.com.gy.guanyib2c.util.Constants;
import shopserver.Shop;
import shopserver.ShopServer;

/** Jobs 21 (addresses) and 22 (coupons), from the member centre. */
@RunWith(RobolectricTestRunner.class)
public class AddressCouponTest {
	/**
	 * JUnit builds a new test instance, and so a new device, for each test method, so a change one
	 * test makes, such as a claimed coupon, is not seen by the next.
	 */
	@Rule
	public final ShopDevice device = new ShopDevice();

	/** Starts the app, logs in, and opens the member centre's entry `entry`. */
	private <T extends Activity> T open(String name, String password, int entry, Class<T> type) {
		// Order matters: the app is started and the member logged in before the centre tab is
		// chosen; then the entry is tapped and the screen it opens is returned as the requested
		// type.
		MainActivity main = device.start();
		device.login(name, password);
		((RadioButton) main.findViewById(R.id.main_center)).performClick();
		device.settle();
		main.findViewById(entry).performClick();
		device.settle();
		return device.follow(main, type);
	}

	private static String screen(Activity activity) {
		// Reads the text of the whole window through its decor view, so titles and list rows are
		// included; assertions compare against newline-separated pieces.
		return ShopDevice.screen(activity.getWindow().getDecorView());
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private void tap(Activity activity, int id) {
		// Each tap settles afterwards, unlike type, which only sets the text.
		activity.findViewById(id).performClick();
		device.settle();
	}

	/** Picks province, city and district in the address form's region picker. */
	private void pickRegion(UpdateAddressActivity form, String... names) {
		// Tapping the region field opens the picker dialog; each level's list is then looked up in
		// the latest dialog after the previous choice has settled.
		tap(form, R.id.address_add_addressName);
		int[] lists = { R.id.pop_address_list, R.id.pop_address_city_list, R.id.pop_address_district_list };
		// At most three names can be given, one per level; a fourth would index past lists.
		for (int n = 0; n < names.length; n++) {
			ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(lists[n]);
			View found = null;
			// Only rows currently laid out as children are searched, and the last row whose text
			// matches wins; when none matches, the assertion message dumps the list's text.
			for (int i = 0; i < list.getChildCount(); i++) {
				TextView row = (TextView) list.getChildAt(i).findViewById(R.id.seach_history_list_item_tv);
				found = names[n].equals(row.getText().toString()) ? row : found;
			}
			assertTrue(names[n] + " in " + ShopDevice.screen(list), found != null);
			// The row's TextView is clicked directly, not through the list's item click.
			found.performClick();
			device.settle();
		}
	}

	/** Back from a finished screen to `to`, which resumes. */
	private void back(Activity from, Activity to) {
		// The form must already be finishing, which shows the save was accepted. The earlier
		// screen is resumed by hand through Instrumentation, and the later assertions expect the
		// resumed list to show the new data.
		assertTrue(from.isFinishing());
		new Instrumentation().callActivityOnResume(to);
		device.settle();
	}

	private Map<String, Object> address(String ra_id) throws Exception {
		// Looks up a stored address record in the server's address table by its ra_id.
		return Shop.find(device.server.shop.addresses, "ra_id", ra_id, "none");
	}

	@Test
	public void addAnAddressThroughTheRegionPickerThenDeleteTheOldOne() throws Exception {
		AddressActivity list = open("zhangsan", "123456", R.id.center_address, AddressActivity.class);
		// Member 1 starts with one address; the expected text is the four lines its row shows.
		assertTrue(screen(list), screen(list).contains("张三\n13800000001\n上海 上海市 浦东新区\n世纪大道100号"));

		tap(list, R.id.center_address_add);
		UpdateAddressActivity form = device.follow(list, UpdateAddressActivity.class);
		assertTrue(screen(form).contains("新增收货地址"));
		type(form, R.id.addressAdd_ra_name, "李雷");
		pickRegion(form, "江苏省", "苏州市", "姑苏区");
		// The region field shows the three picked names, each followed by a space, hence the
		// trailing space.
		assertEquals("江苏省 苏州市 姑苏区 ", ((TextView) form.findViewById(R.id.address_add_addressName)).getText().toString());
		type(form, R.id.addressAdd_ra_detail, "人民路8号");
		type(form, R.id.addressAdd_ra_mobile_phone, "13900000003");
		type(form, R.id.addressAdd_ra_post_code, "215000");
		tap(form, R.id.center_address_addok);

		// The new record's cr_id, three region names and default flag are joined into one string
		// so that a single assertion checks all five.
		Map<String, Object> added = Shop.where(device.server.shop.addresses, "ra_name", "李雷").get(0);
		assertEquals("321 江苏省 苏州市 姑苏区 0", added.get("cr_id") + " " + added.get("province") + " "
				+ added.get("city") + " " + added.get("district") + " " + added.get("ra_is_default"));
		back(form, list);
		ListView rows = (ListView) list.findViewById(R.id.center_address_list);
		// After the resume the adapter holds two rows, so the list was reloaded with the new
		// address.
		assertEquals(2, rows.getAdapter().getCount());
		assertTrue(screen(list), screen(list).contains("李雷\n13900000003\n江苏省 苏州市 姑苏区\n人民路8号"));

		// Tapping the first row's holder removes the original address. The server keeps the record
		// but sets ra_status to 0, the list drops to one row, and the member's cached address list
		// in Constants shrinks to one.
		rows.getChildAt(0).findViewById(R.id.holder).performClick();
		device.settle();
		assertEquals("0", address("1").get("ra_status"));
		assertEquals(1, rows.getAdapter().getCount());
		assertFalse(screen(list), screen(list).contains("张三"));
		assertEquals(1, Constants.member_info.getMemberAddress().size());
	}

	@Test
	public void editKeepsTheRegionUnlessRepickedAndOnlyOneAddressIsDefault() throws Exception {
		AddressActivity list = open("zhangsan", "123456", R.id.center_address, AddressActivity.class);
		// 修改默认地址：地区不重选则沿用，取消默认
		shadowOf((ListView) list.findViewById(R.id.center_address_list)).performItemClick(0);
		UpdateAddressActivity form = device.follow(list, UpdateAddressActivity.class);
		assertTrue(screen(form), screen(form).contains("修改收货地址\n保存\n张三\n上海 上海市 浦东新区\n世纪大道100号\n13800000001\n200120"));
		type(form, R.id.addressAdd_ra_detail, "世纪大道200号");
		// On an address that is already the default, tapping the default switch turns the default
		// off.
		tap(form, R.id.addressAdd_ra_is_default);
		tap(form, R.id.center_address_addok);
		// cr_id stays 211 because the region was not picked again, and the default flag is now 0.
		assertEquals("世纪大道200号 211 0", address("1").get("ra_detail") + " " + address("1").get("cr_id") + " "
				+ address("1").get("ra_is_default"));
		back(form, list);

		// 新增一个默认地址
		tap(list, R.id.center_address_add);
		form = device.follow(list, UpdateAddressActivity.class);
		type(form, R.id.addressAdd_ra_name, "韩梅梅");
		pickRegion(form, "浙江省", "宁波市", "鄞州区");
		type(form, R.id.addressAdd_ra_detail, "天童路1号");
		type(form, R.id.addressAdd_ra_mobile_phone, "13900000004");
		// The new address can be saved as the default because no other address is the default now.
		tap(form, R.id.addressAdd_ra_is_default);
		tap(form, R.id.center_address_addok);
		back(form, list);
		assertEquals("1", Shop.where(device.server.shop.addresses, "ra_name", "韩梅梅").get(0).get("ra_is_default"));

		// 再把旧地址设为默认：默认地址只能有一个
		shadowOf((ListView) list.findViewById(R.id.center_address_list)).performItemClick(0);
		form = device.follow(list, UpdateAddressActivity.class);
		// Asking for a second default is refused: the toast appears, the form stays open and
		// record 1 keeps ra_is_default 0.
		tap(form, R.id.addressAdd_ra_is_default);
		tap(form, R.id.center_address_addok);
		assertEquals("默认地址只能有一个，请先取消已选择的默认地址！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals("0", address("1").get("ra_is_default"));
	}

	@Test
	public void theAddressFormChecksWhatIsMissingOrMalformed() {
		AddressActivity list = open("lisi", "abc123", R.id.center_address, AddressActivity.class);
		// Member 2 has no addresses, so the empty-list layout is visible.
		assertEquals(View.VISIBLE, list.findViewById(R.id.center_address_list_noData_lay).getVisibility());
		tap(list, R.id.center_address_add);
		UpdateAddressActivity form = device.follow(list, UpdateAddressActivity.class);
		// Saving an empty form reports the first missing field. Each later step fixes one field
		// and expects the next message, so the checks run in the order name, region, detail,
		// phone, post code.
		tap(form, R.id.center_address_addok);
		assertEquals("请输入收货人姓名！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.addressAdd_ra_name, "李四");
		tap(form, R.id.center_address_addok);
		assertEquals("请选择所在地区！", ShadowToast.getTextOfLatestToast());
		pickRegion(form, "上海", "上海市", "徐汇区");
		tap(form, R.id.center_address_addok);
		assertEquals("请输入详细地址！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.addressAdd_ra_detail, "漕溪北路1号");
		// A 7-digit number fails the phone format check.
		type(form, R.id.addressAdd_ra_mobile_phone, "1390000");
		tap(form, R.id.center_address_addok);
		assertEquals("手机号码格式不正确！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.addressAdd_ra_mobile_phone, "13900000005");
		// A 4-digit post code is rejected for not having 6 digits.
		type(form, R.id.addressAdd_ra_post_code, "2000");
		tap(form, R.id.center_address_addok);
		assertEquals("邮政编码格式不正确，请输入6位数的邮政编码！", ShadowToast.getTextOfLatestToast());
		// None of the rejected saves reached the server: member 2 still has no address records.
		assertTrue(Shop.where(device.server.shop.addresses, "m_id", "2").isEmpty());

		// An empty post code is accepted, so that field is optional.
		type(form, R.id.addressAdd_ra_post_code, "");
		tap(form, R.id.center_address_addok);
		back(form, list);
		assertTrue(screen(list), screen(list).contains("李四\n13900000005\n上海 上海市 徐汇区\n漕溪北路1号"));
	}

	@Test
	public void fromCheckoutTheChosenAddressGoesBackToTheOrder() {
		// The member is logged in, but AddressActivity is launched directly with the page-type
		// extra instead of going through the member centre.
		device.start();
		device.login("zhangsan", "123456");
		// OrderActivity 打开地址管理时传入的页面类型
		AddressActivity list = device.launch(AddressActivity.class,
				new Intent().putExtra("activityType", "orderActivity"));
		// In this mode tapping a row finishes the screen instead of opening the form, and the
		// chosen address is handed back through static fields in Constants.
		shadowOf((ListView) list.findViewById(R.id.center_address_list)).performItemClick(0);
		assertTrue(list.isFinishing());
		assertTrue(Constants.is_addAdress_return_order);
		// The five values are joined with spaces: ra_id, name, phone, region text and detail.
		assertEquals("1 张三 13800000001 上海 上海市 浦东新区 世纪大道100号", Constants.addAdress_return_order_ra_id + " "
				+ Constants.addAdress_return_order_name + " " + Constants.addAdress_return_order_telephone + " "
				+ Constants.addAdress_return_order_address + " " + Constants.addAdress_return_order_detailAddress);
	}

	/**
	 * Gives the resource id a coupon row's badge image was created from, or 0 when the row shows
	 * no image, so a used or collected stamp can be told apart from no stamp.
	 */
	private static int image(View row) {
		ImageView image = (ImageView) row.findViewById(R.id.coupon_list_item_image);
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void collectACouponThenItShowsAmongMine() {
		CenterMyCouponActivity coupons = open("zhangsan", "123456", R.id.center_coupon, CenterMyCouponActivity.class);
		ListView mine = (ListView) coupons.findViewById(R.id.myCoupon_listView);
		// Member 1's two cash coupons, each shown with its full validity range, amount and
		// spending threshold.
		assertTrue(screen(coupons), screen(coupons).contains("现金券\n使用期限：2026-01-01 00:00:00-2099-12-31 23:59:59\n￥10.00\n订单满100.00使用\n"
				+ "现金券\n使用期限：2026-01-01 00:00:00-2099-12-31 23:59:59\n￥20.00\n订单满200.00使用"));
		assertEquals(R.drawable.used_sign, image(mine.getChildAt(2)));

		((RadioButton) coupons.findViewById(R.id.btn_shop_coupon)).performClick();
		device.settle();
		ListView offered = (ListView) coupons.findViewById(R.id.center_canGetCoupon_list);
		assertTrue(screen(coupons), screen(coupons).contains("现金券\n有效期：2026-01-01 00:00 至 2099-12-31 23:59\n￥5.00\n无门槛使用\n"
				+ "折扣券\n有效期：2026-01-01 00:00 至 2099-12-31 23:59\n9.0折\n订单满50.00使用"));
		// Collecting needs confirmation: tapping the row's left part opens a dialog, and the claim
		// is only made through its OK button.
		offered.getChildAt(1).findViewById(R.id.coupon_list_item_left_lay_out).performClick();
		device.settle();
		assertEquals("是否领取改券吗？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.public_help_dialog_content)).getText());
		ShadowDialog.getLatestDialog().findViewById(R.id.public_help_dialog_ok).performClick();
		device.settle();
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
		// After the success toast the row shows the already_get stamp, and the server records
		// member 1 on coupon 21.
		assertEquals(R.drawable.already_get, image(offered.getChildAt(1)));
		assertEquals("1", Shop.where(device.server.shop.coupons, "c_id", "21").get(0).get("c_user_id"));

		((RadioButton) coupons.findViewById(R.id.btn_cash_coupon)).performClick();
		device.settle();
		mine = (ListView) coupons.findViewById(R.id.myCoupon_listView);
		// Switching back reloads member 1's coupons. There are three now, and the new unused
		// discount coupon sits after the 10.00 one and before the used cash coupon.
		assertEquals(3, ((HeaderViewListAdapter) mine.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(screen(coupons), screen(coupons).contains("￥10.00\n订单满100.00使用\n折扣券\n"
				+ "使用期限：2026-01-01 00:00:00-2099-12-31 23:59:59\n9.0折\n订单满50.00使用\n现金券"));

		// 加载中换到可领取页再离开：两页的加载都在页面离开后才失败
		for (String method : new String[] { "fx.my.coupons.get", "fx.available.coupons.get" }) {
			// From here both coupon methods are made to throw ShopServer.Fault.
			device.server.on(method, null, params -> { throw new ShopServer.Fault("系统繁忙"); });
		}
		// A second coupon screen is built and set up on its own, then switched to the collectable
		// tab.
		ActivityController<CenterMyCouponActivity> leaving = Robolectric.buildActivity(CenterMyCouponActivity.class).setup();
		((RadioButton) leaving.get().findViewById(R.id.btn_shop_coupon)).performClick();
		// Idling the main looper once lets the loads start before the screen is paused, stopped
		// and destroyed.
		shadowOf(Looper.getMainLooper()).idle();
		leaving.pause().stop().destroy();
		device.settle();
		// The latest toast is still the earlier success, so the failures that came after the
		// screen was gone showed no new message.
		assertEquals("领取成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void myCouponsComeTenAPageUnusedFirst() {
		// Ten more unused coupons for member 1, ids 100 to 109, bring its total to twelve.
		for (int i = 0; i < 10; i++) {
			device.server.shop.coupons.add(Shop.record("c_id", String.valueOf(100 + i), "c_name", "满" + (300 + i) + "减30",
					"c_type", "0", "c_money", "30.00", "c_condition_money", (300 + i) + ".00", "c_start_time",
					"2026-01-01 00:00:00", "c_end_time", "2099-12-31 23:59:59", "c_user_id", "1", "c_is_use", "0"));
		}
		CenterMyCouponActivity coupons = open("zhangsan", "123456", R.id.center_coupon, CenterMyCouponActivity.class);
		ListView mine = (ListView) coupons.findViewById(R.id.myCoupon_listView);
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) mine.getAdapter();
		// Only the first ten load, all of them unused, so the used 20.00 coupon is not on screen
		// yet.
		assertEquals(10, adapter.getWrappedAdapter().getCount());
		assertFalse(screen(coupons).contains("￥20.00"));

		// Each pass taps the footer at the adapter's last position and waits 200 ms. The first
		// pass expects the count to reach 12 and the second the end-of-list toast. Expected
		// strings longer than two characters are compared with the toast, the two-character "12"
		// with the wrapped count.
		for (String expected : new String[] { "12", "没有更多优惠券了！" }) {
			adapter.getView(adapter.getCount() - 1, null, mine).performClick(); // 查看更多
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			device.settle();
			assertEquals(expected, expected.length() > 2 ? ShadowToast.getTextOfLatestToast()
					: String.valueOf(adapter.getWrappedAdapter().getCount()));
		}
		// Position 11 is the last coupon and it is record 2, the used one, which confirms that
		// unused coupons come first.
		Coupon last = (Coupon) adapter.getWrappedAdapter().getItem(11);
		assertEquals("2 1", last.getC_id() + " " + last.getC_is_use());
	}

	@Test
	public void aCouponAlreadyCollectedOrGoneIsRefused() {
		CenterMyCouponActivity coupons = open("lisi", "abc123", R.id.center_coupon, CenterMyCouponActivity.class);
		// Member 2 owns no coupons but still has two on offer.
		assertEquals(View.VISIBLE, coupons.findViewById(R.id.myCoupon_noData_lay).getVisibility());
		((RadioButton) coupons.findViewById(R.id.btn_shop_coupon)).performClick();
		device.settle();
		ListView offered = (ListView) coupons.findViewById(R.id.center_canGetCoupon_list);
		assertEquals(2, offered.getAdapter().getCount());

		// 其间：无门槛券被别人领完，折扣券在别处已领过一张
		Shop.where(device.server.shop.coupons, "c_id", "3").get(0).put("c_user_id", "1");
		// Record 3 now belongs to member 1 and record 22 to member 2. They are changed on the
		// server after the list was shown, so the screen still offers both.
		Shop.where(device.server.shop.coupons, "c_id", "22").get(0).put("c_user_id", "2");
		String[] refusals = { "该优惠券已领完！", "您已领取过该优惠券！" };
		// Row i is refused with refusals[i], and neither row gains a stamp.
		for (int i = 0; i < 2; i++) {
			offered.getChildAt(i).findViewById(R.id.coupon_list_item_left_lay_out).performClick();
			device.settle();
			ShadowDialog.getLatestDialog().findViewById(R.id.public_help_dialog_ok).performClick();
			device.settle();
			assertEquals(refusals[i], ShadowToast.getTextOfLatestToast());
			assertEquals(0, image(offered.getChildAt(i)));
		}
		// Record 21 stays unclaimed even though the discount row was tapped and confirmed.
		assertEquals("", Shop.where(device.server.shop.coupons, "c_id", "21").get(0).get("c_user_id"));
	}
}
