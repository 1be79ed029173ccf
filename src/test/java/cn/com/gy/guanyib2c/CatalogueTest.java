package cn.com.gy.guanyib2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.seach.ItemListSlidingActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachEditActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachHistoryActivity;
import cn.com.gy.guanyib2c.activity.seach.SeachHotActivity;
import cn.com.gy.guanyib2c.model.seach.GoodsInfo;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
	private ShopDevice device;

	@Before
	public void setUp() throws Exception {
		device = new ShopDevice();
	}

	@After
	public void tearDown() {
		device.close();
	}

	@Test
	public void categoryTabOpensASubCategoryAndAWholeCategory() {
		MainActivity main = device.start();
		((RadioButton) main.findViewById(R.id.main_search)).performClick();
		device.settle();
		main.findViewById(R.id.tools).findViewById(1).performClick();
		device.settle();
		View digital = holding(main.findViewById(R.id.goods_pager), "全部数码 >");
		GridView subs = (GridView) digital.findViewById(R.id.pro_type_gridView);
		assertEquals(2, subs.getCount());
		shadowOf(subs).performItemClick(1);
		assertEquals("[索尼 降噪耳机]", goods(device.follow(main, ItemListSlidingActivity.class)).toString());

		holding(main.findViewById(R.id.goods_pager), "全部服装 >").findViewById(R.id.pro_type_all_tv).performClick();
		assertEquals("[纯棉男士T恤, 女士羊毛衫, 男士休闲裤]", goods(device.follow(main, ItemListSlidingActivity.class)).toString());
	}

	@Test
	public void keywordSearchKeepsHistoryAndHotWordsOpenTheirCategory() {
		MainActivity main = device.start();
		((RadioButton) main.findViewById(R.id.main_search)).performClick();
		device.settle();
		main.findViewById(R.id.seach_seach_edit).performClick();
		SeachEditActivity edit = device.follow(main, SeachEditActivity.class);
		edit.findViewById(R.id.seach_edit_btnSearch).performClick();
		assertEquals("请输入商品名称！", ShadowToast.getTextOfLatestToast());

		((EditText) edit.findViewById(R.id.seach_edit_edit)).setText("男士");
		edit.findViewById(R.id.seach_edit_btnSearch).performClick();
		assertEquals("[纯棉男士T恤, 男士休闲裤]", goods(device.follow(edit, ItemListSlidingActivity.class)).toString());
		((EditText) edit.findViewById(R.id.seach_edit_edit)).setText("耳机");
		edit.findViewById(R.id.seach_edit_btnSearch).performClick();
		device.settle();

		main.findViewById(R.id.seach_seach_edit).performClick();
		edit = device.follow(main, SeachEditActivity.class);
		// Robolectric's TabActivity keeps the tabs' intents without showing them: the device shows each tab as the phone would
		TabHost tabs = edit.getTabHost();
		Activity history = device.launch(SeachHistoryActivity.class, tab(tabs, "historyTab"));
		ListView words = (ListView) history.findViewById(R.id.seach_history_listView);
		assertEquals("耳机", words.getItemAtPosition(0));
		assertEquals("男士", words.getItemAtPosition(1));
		shadowOf(words).performItemClick(1);
		assertEquals("[纯棉男士T恤, 男士休闲裤]", goods(device.follow(history, ItemListSlidingActivity.class)).toString());

		Activity hot = device.launch(SeachHotActivity.class, tab(tabs, "hotTab"));
		text(hot.getWindow().getDecorView(), "数码").performClick();
		assertEquals("[华为 Mate 手机, 索尼 降噪耳机]", goods(device.follow(hot, ItemListSlidingActivity.class)).toString());
	}

	private static Intent tab(TabHost tabs, String tag) {
		return ((ShadowTabHost.ShadowTabSpec) Shadow.extract(((ShadowTabHost) Shadow.extract(tabs)).getSpecByTag(tag))).getContentAsIntent();
	}

	/** The goods names a goods list shows, in order. */
	private static List<String> goods(ItemListSlidingActivity list) {
		ListView view = (ListView) list.findViewById(R.id.item_list_fragment_xListView);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < view.getCount(); i++) {
			if (view.getItemAtPosition(i) instanceof GoodsInfo) {
				names.add(((GoodsInfo) view.getItemAtPosition(i)).getG_name());
			}
		}
		return names;
	}

	/** The child of a pager whose screen shows the text. */
	private static View holding(View pager, String text) {
		ViewGroup group = (ViewGroup) pager;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (ShopDevice.screen(group.getChildAt(i)).contains(text + "\n")) {
				return group.getChildAt(i);
			}
		}
		throw new AssertionError("no page shows " + text);
	}

	/** The shown view whose text is exactly the text. */
	private static View text(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = text(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
