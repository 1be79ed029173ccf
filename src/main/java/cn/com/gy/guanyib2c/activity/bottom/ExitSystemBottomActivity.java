/*
 * Logout confirmation that keeps all of the parent's OK/cancel handling and only swaps in its own
 * layout.
 */
package cn.com.gy.guanyib2c.activity.bottom;

import cn.com.gy.anohuigo.R;

/**
 * 退出登录确认
 * 确定时返回RESULT_OK，由调用方（设置页）退出登录
 */
public class ExitSystemBottomActivity extends CleanCacheBottomActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.exit_system_bottom;
	}
}
