/*
 * Checks app start against the local server: launching loads the categories and shop information
 * into Constants and shows the five-tab main screen, and a call made after the server stops
 * returns its error message as the only key of the result.
 */
package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.seach.ItemCategory;
import cn.com.gy.guanyib2c.util.Constants;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Rule
	public final ShopDevice device = new ShopDevice();

	@Test
	public void launcherLoadsTheShopThenShowsTheFiveTabs() {
		MainActivity main = device.start();

		// Three top-level categories are expected, the second having two subcategories.
		assertEquals(3, Constants.listItemCategory.size());
		assertEquals("数码", Constants.listItemCategory.get(1).getCname());
		assertEquals(2, Constants.listItemCategory.get(1).getListCategoryDetail().size());
		assertEquals("400-800-1234", Constants.commonInfo.getGY_SHOP_SERVER_PHONE());
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_rg);
		assertEquals(5, tabs.getChildCount());

		// Checking the search tab renders the category names.
		tabs.check(R.id.main_search);
		device.settle();
		String screen = ShopDevice.screen(main.getWindow().getDecorView());
		assertTrue(screen, screen.contains("服装") && screen.contains("食品"));
	}

	@Test
	public void anErrorReplyReachesTheCallerAsItsSubMsg() {
		// Stopping the server makes the next request fail.
		device.close();
		// Called directly on the test thread; the failure comes back as the map's only key.
		Map<String, List<ItemCategory>> result = new DataServiceImpl().getGoodsCategory();
		assertEquals("[服务器请求超时！]", result.keySet().toString());
	}
}
