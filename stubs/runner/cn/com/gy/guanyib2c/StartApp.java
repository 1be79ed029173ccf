/*
 * The device's part of a run (not a test): starts the stand-in server, launches the manifest's launcher
 * in Robolectric as a phone would, and prints what the main screen shows on each tab.
 * Run it with: mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
package cn.com.gy.guanyib2c;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Rule
	public final ShopDevice device = new ShopDevice();

	@Test
	public void start() throws Exception {
		MainActivity main = device.start();
		RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_rg);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			RadioButton tab = (RadioButton) tabs.getChildAt(i);
			tab.performClick();
			device.settle();
			System.out.println("==== " + tab.getText() + " ====");
			System.out.print(ShopDevice.screen(main.findViewById(R.id.main_tabcontent)));
		}
	}
}
