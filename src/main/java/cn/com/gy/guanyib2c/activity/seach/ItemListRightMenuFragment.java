/*
 * Builds the right-hand slide-out menu of the item list screen: it inflates the layout, shows the
 * member name, sets the login/logout label and the avatar, and wires a click handler on each menu
 * entry. The name and login/logout TextViews are stored in static fields of Constants, so other
 * code shares the same widget references. The label text set during setup later decides what the
 * login/logout click does. Setup runs once per onCreateView. Any exception in it is logged and
 * reported to the crash manager, and widgets after the failing step are left without listeners.
 */
package cn.com.gy.guanyib2c.activity.seach;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.login.LoginActivity;
import cn.com.gy.guanyib2c.activity.login.MainActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;

import com.pgyersdk.crash.PgyCrashManager;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class ItemListRightMenuFragment extends Fragment {
	private final String TAG = this.getClass().getSimpleName();// LOG所需
	private View mView;// 根View

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with a null parent, so the root's XML layout params are not
		// resolved against a container. The framework attaches the returned view itself.
		mView = inflater.inflate(R.layout.seach_item_list_right_menu_fragment,
				null);
		initUI();
		return mView;
	}

	private ImageView head_view;
	private TextView right_menu_go_home;// 返回首页
	private TextView right_menu_go_seachHistory;// 搜索历史
	private TextView right_menu_go_seachCategory;// 分类
	private TextView right_menu_go_shoppingCart;// 购物车
	private TextView right_menu_go_myCenter;// 我的管家

	/**
	 * 初始化界面
	 */
	public void initUI() {
		try {
			// 退出登录
			Constants.right_menu_exit_system = (TextView) mView
					.findViewById(R.id.right_menu_exit_system);

			// 初始化右部的姓名栏中的名字
			Constants.right_menu_name_textview = (TextView) mView
					.findViewById(R.id.right_menu_name_textview);

			// A member counts as logged in only when both member_info and its m_id are non-empty.
			// The label texts set here are what the login/logout click handler matches on.
			if (GyUtils.isNotEmpty(Constants.member_info)
					&& GyUtils.isNotEmpty(Constants.member_info.getM_id())) {
				Constants.right_menu_name_textview
						.setText(Constants.member_info.getM_name());
				Constants.right_menu_exit_system.setText("    注销");
			} else {
				Constants.right_menu_exit_system.setText("    登陆/注册");
			}

			// 从SDcard中读取用户头像图片
			List<String> listSdCard = GyUtils.getSdCard("myCenterImage.txt");
			head_view = (ImageView) mView.findViewById(R.id.head_view);

			// The first line of myCenterImage.txt is looked up as a key in myCenterheadImages. An
			// empty or missing list, or an empty first line, gives the default drawable. A line
			// that matches no key sets no image, so the layout's own image stays.
			if (!GyUtils.isEmpty(listSdCard)
					&& listSdCard.size() != 0) {
				String str = listSdCard.get(0);
				if (GyUtils.isNotEmpty(str)) {
					Set<String> keys = Constants.myCenterheadImages.keySet();
					Iterator<String> it = keys.iterator();
					while (it.hasNext()) {
						String key = (String) it.next();
						if (str.equals(key)) {
							head_view.setImageResource(Constants.myCenterheadImages.get(key));
						}
					}
				} else {
					head_view.setImageResource(R.drawable.touxianga);
				}
			} else {
				head_view.setImageResource(R.drawable.touxianga);
			}

			// 返回首页
			right_menu_go_home = (TextView) mView
					.findViewById(R.id.right_menu_go_home);
			right_menu_go_home.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each navigation entry calls finishAllActivity before starting MainActivity.
					// Each one passes a different string value in the isShowIndex extra.
					MainApplication.finishAllActivity(true,false);
					Intent toHome = new Intent(getActivity(),MainActivity.class);
					toHome.putExtra("isShowIndex", "0");
					startActivity(toHome);
				}
			});

			// 搜索历史
			right_menu_go_seachHistory = (TextView) mView
					.findViewById(R.id.right_menu_go_seachHistory);
			right_menu_go_seachHistory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Here the intent is built before finishAllActivity runs, and that call uses
					// different flags (false,false) from the other entries.
					Intent toSeach = new Intent(getActivity(),SeachEditActivity.class);
					MainApplication.finishAllActivity(false,false);
					startActivity(toSeach);
				}
			});

			// 分类
			right_menu_go_seachCategory = (TextView) mView
					.findViewById(R.id.right_menu_go_seachCategory);
			right_menu_go_seachCategory.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainApplication.finishAllActivity(true,false);
					Intent goCategory = new Intent(getActivity(), MainActivity.class);
					goCategory.putExtra("isShowIndex", "1");
					startActivity(goCategory);
				}
			});

			// 购物车
			right_menu_go_shoppingCart = (TextView) mView
					.findViewById(R.id.right_menu_go_shoppingCart);
			right_menu_go_shoppingCart.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainApplication.finishAllActivity(true,false);
					Intent goCart = new Intent(getActivity(),
							MainActivity.class);
					goCart.putExtra("isShowIndex", "3");
					startActivity(goCart);
				}
			});

			// 我的管家
			right_menu_go_myCenter = (TextView) mView
					.findViewById(R.id.right_menu_go_myCenter);
			right_menu_go_myCenter.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					MainApplication.finishAllActivity(true,false);
					Intent goMyCenter = new Intent(getActivity(),
							MainActivity.class);
					goMyCenter.putExtra("isShowIndex", "4");
					startActivity(goMyCenter);
				}
			});

			// 注销/登陆
			Constants.right_menu_exit_system
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							try {
								String title = Constants.right_menu_exit_system
										.getText().toString();
								// The branch is chosen by the label's current text. Because
								// contains is used, the leading spaces added in initUI do not
								// matter.
								if(GyUtils.isNotEmpty(title) && title.contains("注销")){
									List<String> listData = GyUtils.getSdCard(
											"loginNameHistory.txt", "@;@");// 从SD卡中获取登录历史数据
									String where = null;
									// The first login-history entry is kept only if it is
									// non-empty and not the literal text "null". Otherwise where
									// stays null, and null is what gets written.
									if (GyUtils.isNotEmpty(listData)
											&& listData.size() > 0
											&& GyUtils.isNotEmpty(listData
													.get(0))
											&& !"null"
													.equals(listData.get(0))) {
										where = listData.get(0);
									}
									// 向SD卡中写入登录历史数据
									MainApplication.thisApplication
											.writeOptToSDCard(where,
													"loginNameHistory.txt",
													true);
									// After logout, MainActivity is started with no isShowIndex
									// extra, unlike the navigation entries.
									MainApplication.finishAllActivity(true,true);
									Intent goMainActivity = new Intent(getActivity(),MainActivity.class);
									startActivity(goMainActivity);
								}else if(GyUtils.isNotEmpty(title) && title.contains("登陆/注册")){
									// Login opens LoginActivity on top of the current stack
									// without finishing any activity.
									Intent goLogin = new Intent(getActivity(),LoginActivity.class);
									startActivity(goLogin);
									// 界面切换动画，类似从右边滑动
									getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
								}
							} catch (Exception e) {
								// A failure in either branch still ends with
								// finishAllActivity(true,true), the same call the logout path
								// makes.
								e.printStackTrace();
								MainApplication.finishAllActivity(true,true);
							}
						}
					});
		} catch (Exception e) {
			Log.e(TAG, "initUI()：" + e.getMessage());
			PgyCrashManager.reportCaughtException(getActivity(), e);
		}
	}
}
