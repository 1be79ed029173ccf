/*
 * Binds the shared cart list Constants.listOrderItem to list rows, showing each entry's image,
 * spec, name, price, quantity, optional rule label and selection checks, and attaching listeners
 * for selecting, opening details and changing quantity. Quantity taps pass the new count to
 * ShoppingCarActivity.loadEditGoodsInfoToCarAsyncTask. Selection taps build a "g_id,pdt_id,nums;"
 * string with getSeletedByCar and then either start QueryCarAsyncTask or, when nothing is
 * selected, keep only goods of type "1". Both paths end in dataIsChange, which switches the empty
 * and filled layouts, updates the shared count label, hands price data to the activity and
 * refreshes the list. The adapter keeps no list of its own, so callers change the static list and
 * then call dataIsChange or notifyDataSetChanged.
 */
package cn.com.gy.guanyib2c.activity.shoppingCar.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.activity.seach.ItemInfoSlidingActivity;
import cn.com.gy.guanyib2c.activity.shoppingCar.ShoppingCarActivity;
import cn.com.gy.guanyib2c.activity.sys.MainApplication;
import cn.com.gy.guanyib2c.manager.DataService;
import cn.com.gy.guanyib2c.manager.impl.DataServiceImpl;
import cn.com.gy.guanyib2c.model.shoppingCar.AryPriceData;
import cn.com.gy.guanyib2c.model.shoppingCar.CarGoodsInfo;
import cn.com.gy.guanyib2c.util.Constants;
import cn.com.gy.guanyib2c.util.GyUtils;
import cn.com.gy.guanyib2c.util.PictureManage;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pgyersdk.crash.PgyCrashManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 *
 * @ClassName: ShoppingCarItemAdapter
 * @Description: 购物车中商品展示适配器
 */
public class ShoppingCarItemAdapter extends BaseAdapter {

    /**
     * Tag for the Log calls made in QueryCarAsyncTask.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Used to inflate rows, start the detail screen, show toasts and report caught exceptions.
     */
    private Context mContext;
    //商家中选择的按钮
    private ImageView shopping_car_title_right_image;
    //当前页面的对象
    private ShoppingCarActivity shoppingCarActivity;

    //购物车中没商品的区域
    private LinearLayout shoppingCar_content_lay_empty;

    //购物车中有商品的区域
    private LinearLayout shoppingCar_content_lay_haveGoods;

    //图片异步加载相关信息
    private DisplayImageOptions options;

    /**
     * A single listener instance serves every row, so its record of shown URIs spans the whole
     * list and each image fades in only the first time it loads.
     */
    private ImageLoadingListener animateFirstListener = new ShoppingCarItemAdapter.AnimateFirstDisplayListener();

    /**
     * The header check image and the two layouts belong to the activity; the adapter only changes
     * their image or visibility. The display options are fetched once here and reused for every
     * image request.
     */
    public ShoppingCarItemAdapter(Context context, ImageView shopping_car_title_right_image, ShoppingCarActivity shoppingCarActivity,
                                  LinearLayout shoppingCar_content_lay_empty, LinearLayout shoppingCar_content_lay_haveGoods) {
        this.mContext = context;
        this.shopping_car_title_right_image = shopping_car_title_right_image;
        this.shoppingCarActivity = shoppingCarActivity;

        this.shoppingCar_content_lay_empty = shoppingCar_content_lay_empty;
        this.shoppingCar_content_lay_haveGoods = shoppingCar_content_lay_haveGoods;

        //获图片加载配置对象
        this.options = GyUtils.getDisplayImageOptions();
    }

    /**
     * 获取listview总条数
     */
    public int getCount() {
        // The row count follows the static list directly, and a null list gives zero rows.
        return Constants.listOrderItem != null ? Constants.listOrderItem.size() : 0;
    }

    /**
     * 获取listview项
     */
    public Object getItem(int arg0) {
        // An index at or beyond the list size returns null instead of throwing.
        return Constants.listOrderItem != null && Constants.listOrderItem.size() > arg0 ? Constants.listOrderItem.get(arg0) : null;
    }

    /**
     * 获取listview项id
     */
    public long getItemId(int arg0) {
        // Every row reports id 0, so rows are identified by position only.
        return 0;
    }

    /**
     * 数据展示
     */
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Holder pattern: a row's views are looked up once when it is inflated and cached in its
        // tag, and recycled rows reuse that holder.
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated without a parent and cast to LinearLayout, so the layout's root
            // must be a LinearLayout.
            convertView = (LinearLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                    R.layout.shopping_car_list_item, null);

            //抬头区域及选择按钮
            viewHolder.shopping_car_list_item_shopTitle = (RelativeLayout) convertView.findViewById(R.id.shopping_car_list_item_shopTitle);
            viewHolder.shopping_car_list_item_shopTitle_imageBtn = (ImageView) convertView.findViewById(R.id.shopping_car_list_item_shopTitle_imageBtn);
            viewHolder.shopping_car_list_item_itemInfo_imageBtn = (ImageView) convertView.findViewById(R.id.shopping_car_list_item_itemInfo_imageBtn);
            viewHolder.shopping_car_list_item_shopName = (TextView) convertView.findViewById(R.id.shopping_car_list_item_shopName);

            //商品规格
            viewHolder.shopping_car_standard = (TextView) convertView.findViewById(R.id.shopping_car_standard);

            //商品图片相关信息
            viewHolder.shopping_car_left_image = (ImageView) convertView.findViewById(R.id.shopping_car_left_image);
            viewHolder.shopping_car_itemTextName = (TextView) convertView.findViewById(R.id.shopping_car_itemTextName);
            viewHolder.shopping_car_itemTextPrice = (TextView) convertView.findViewById(R.id.shopping_car_itemTextPrice);
            viewHolder.shopping_car_itemTextPrice_right = (TextView) convertView.findViewById(R.id.shopping_car_itemTextPrice_right);
            viewHolder.shopping_car_itemTextNum = (TextView) convertView.findViewById(R.id.shopping_car_itemTextNum);
            viewHolder.shopping_car_list_item_numJian = (ImageView) convertView.findViewById(R.id.shopping_car_list_item_numJian);
            viewHolder.shopping_car_list_item_numJia = (ImageView) convertView.findViewById(R.id.shopping_car_list_item_numJia);

            //获取购物车中底部线框
            viewHolder.shopping_car_list_item_bottom_image = (ImageView) convertView.findViewById(R.id.shopping_car_list_item_bottom_image);

            //规则编号名称
            viewHolder.shopping_car_rule_name = (TextView) convertView.findViewById(R.id.shopping_car_rule_name);

            // Storing the holder in the tag lets the else branch skip every findViewById call when
            // a row is recycled.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Any exception while binding is reported to the crash manager, and the row is returned
        // with whatever was bound before the failure.
        try {
            if (Constants.listOrderItem != null && Constants.listOrderItem.size() > 0) {

                //底部线框只在最后一条商品展示
                if (Constants.listOrderItem.size() - 1 == position) {
                    viewHolder.shopping_car_list_item_bottom_image.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.shopping_car_list_item_bottom_image.setVisibility(View.GONE);
                }
                CarGoodsInfo item = Constants.listOrderItem.get(position);
                if (item != null) {
                    //判断商品的一图
                    viewHolder.shopping_car_left_image.setImageResource(R.drawable.default_picture);
                    String picture = item.getG_picture();
                    if (GyUtils.isNotEmpty(picture)) {
                        String imageUrlFull = picture;
                        // A picture value without "http" is treated as a key and expanded into a
                        // full address ending with the 100x100 size suffix; a value that already
                        // contains "http" is loaded as it stands.
                        if (!imageUrlFull.contains("http")) {
                            imageUrlFull = "http://www.shop.example/Erpapi/Tool/show?o=" +
                                    picture + Constants.API_PICTURE_URL_END_100x100;
                        }
                        ImageLoader.getInstance().displayImage(imageUrlFull, viewHolder.shopping_car_left_image, options, animateFirstListener);
                    }

                    //商品规格、名称、价格、数量
                    viewHolder.shopping_car_standard.setText(item.getPdt_spec());
                    viewHolder.shopping_car_itemTextName.setText(item.getG_name());
                    // The sale price is formatted by GyUtils.isNumberTow and prefixed with a fixed
                    // character.
                    viewHolder.shopping_car_itemTextPrice.setText("\uffe5" + GyUtils.isNumberTow(item.getPdt_sale_price()));
                    viewHolder.shopping_car_itemTextNum.setText(item.getPdt_nums());

                    //有规则名称时显示
                    if (GyUtils.isNotEmpty(item.getPdt_rule_name())) {
                        String rule_name = item.getPdt_rule_name();
                        // Rule names of two characters or fewer get three spaces on each side, so
                        // "AB" becomes "   AB   " (8 characters) and a short label takes more
                        // width.
                        if (rule_name.length() <= 2) {
                            rule_name = "   " + rule_name + "   ";
                        }
                        viewHolder.shopping_car_rule_name.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_rule_name.setText(rule_name);

                    } else {
                        viewHolder.shopping_car_rule_name.setVisibility(View.GONE);
                    }

                    //判断商品个数是否大于1
                    if (GyUtils.isNotEmpty(item.getPdt_nums())) {
                        // The quantity text must be an integer; above 1 the minus button shows
                        // jian2, otherwise jian1. A non-numeric value throws and is caught by the
                        // outer handler.
                        if (Integer.valueOf(item.getPdt_nums()) > 1) {
                            viewHolder.shopping_car_list_item_numJian.setImageResource(R.drawable.jian2);
                        } else {
                            viewHolder.shopping_car_list_item_numJian.setImageResource(R.drawable.jian1);
                        }
                    }
                    //图片的ID存放商品ID，点击图片进入商品详情
                    viewHolder.shopping_car_left_image.setId(Integer.valueOf(
                            item.getG_id()));
                    viewHolder.shopping_car_left_image.setOnTouchListener(PictureManage.VIEW_TOUCH_DARK);
                    viewHolder.shopping_car_left_image.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent itemInfoActivity = new Intent(mContext, ItemInfoSlidingActivity.class);
                            itemInfoActivity.putExtra("g_id", String.valueOf(view.getId()));
                            mContext.startActivity(itemInfoActivity);
                            // The slide animation is applied right after startActivity so it
                            // applies to this transition.
                            shoppingCarActivity.getActivity().overridePendingTransition(R.anim.slide_left_in,
                                    R.anim.slide_left_out);
                        }
                    });

                    //商品加减监听器
                    viewHolder.shopping_car_list_item_numJian.setTag(item.getPdt_id());
                    viewHolder.shopping_car_list_item_numJian.setOnClickListener(new NumJianListener(viewHolder, item));
                    viewHolder.shopping_car_list_item_numJia.setTag(item.getPdt_id());
                    viewHolder.shopping_car_list_item_numJia.setOnClickListener(new NumJiaListener(viewHolder, item));
                    // The listener holds this bind-time position; rebinding the row replaces it
                    // with a new listener.
                    viewHolder.shopping_car_list_item_itemInfo_imageBtn.setOnClickListener(new itemInfoContentImageBtnListener(position));

                    //服务商品不可选择
                    if ("2".equals(item.getGoodsType())) {
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setVisibility(View.INVISIBLE);
                        viewHolder.shopping_car_list_item_numJian.setVisibility(View.GONE);
                        viewHolder.shopping_car_itemTextNum.setVisibility(View.GONE);
                        viewHolder.shopping_car_list_item_numJia.setVisibility(View.GONE);
                    } else {
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_list_item_numJian.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_itemTextNum.setVisibility(View.VISIBLE);
                        viewHolder.shopping_car_list_item_numJia.setVisibility(View.VISIBLE);
                    }

                    // The item check mirrors isContentSelected on every bind, so toggling the flag
                    // and refreshing is enough to redraw it.
                    if (item.isContentSelected()) {
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setImageResource(R.drawable.gou);
                    } else {
                        viewHolder.shopping_car_list_item_itemInfo_imageBtn.setImageResource(R.drawable.gouhei);
                    }

                    //父选择状态变化
                    if (item.isFirstItem()) {
                        if (item.isTitleSelected()) {
                            viewHolder.shopping_car_list_item_shopTitle_imageBtn.setImageResource(R.drawable.gou);
                        } else {
                            viewHolder.shopping_car_list_item_shopTitle_imageBtn.setImageResource(R.drawable.gouhei);
                        }
                    }
                }
            }
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(mContext, e);
        }

        return convertView;
    }

    /**
     * 图片首次加载完成时淡入显示
     */
    private class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
        /**
         * Synchronized list of URIs that have already faded in; it grows by one entry per distinct
         * URI, and contains is a linear scan.
         */
        private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // The 500 ms fade runs only on the first successful load of a URI; later loads of
                // the same URI appear without animation.
                boolean firstDisplay = !displayedImages.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }

    /**
     * 定义类存放组件
     */
    class ViewHolder {
        //抬头内容区域
        public RelativeLayout shopping_car_list_item_shopTitle;
        public ImageView shopping_car_list_item_shopTitle_imageBtn;
        public TextView shopping_car_list_item_shopName;

        //商品详情相关
        public RelativeLayout shopping_car_list_item_itemInfo;
        /**
         * Per-item selection check, toggled by itemInfoContentImageBtnListener.
         */
        public ImageView shopping_car_list_item_itemInfo_imageBtn;

        //商品图片
        public ImageView shopping_car_left_image;

        private TextView shopping_car_standard;
        public TextView shopping_car_itemTextName;

        public TextView shopping_car_itemTextPrice;
        public TextView shopping_car_itemTextPrice_right;

        public TextView shopping_car_itemTextNum;

        public ImageView shopping_car_list_item_numJian;
        public ImageView shopping_car_list_item_numJia;

        //底部线框
        private ImageView shopping_car_list_item_bottom_image;

        //规则名称
        private TextView shopping_car_rule_name;
    }

    /**
     * 展开底部布局或者还原底部布局，数据有所改变时进行刷新
     */
    public void dataIsChange(AryPriceData aryPriceData) {
        // Order matters: layouts and the count label are updated, the activity gets the price
        // data, and only then is the list redrawn from the static list.
        try {
            //根据购物车中是否有商品切换展示区域
            if (GyUtils.isNotEmpty(Constants.listOrderItem) &&
                    Constants.listOrderItem.size() > 0) {
                // Each layout is null-checked because the constructor accepts whatever the caller
                // passes.
                if (GyUtils.isNotEmpty(shoppingCar_content_lay_empty)) {
                    shoppingCar_content_lay_empty.setVisibility(View.GONE);
                }
                if (GyUtils.isNotEmpty(shoppingCar_content_lay_haveGoods)) {
                    shoppingCar_content_lay_haveGoods.setVisibility(View.VISIBLE);
                }
            } else {
                if (GyUtils.isNotEmpty(shoppingCar_content_lay_empty)) {
                    shoppingCar_content_lay_empty.setVisibility(View.VISIBLE);
                }
                if (GyUtils.isNotEmpty(shoppingCar_content_lay_haveGoods)) {
                    shoppingCar_content_lay_haveGoods.setVisibility(View.GONE);
                }
            }

            //购物车商品数量
            if (GyUtils.isNotEmpty(Constants.shoppingCar_goodsSum)) {
                // Count label shows the list size in brackets, e.g. 3 items give "(3)"; this
                // TextView is held statically in Constants.
                Constants.shoppingCar_goodsSum.setText("(" + Constants.listOrderItem.size() + ")");
            }
            if (GyUtils.isNotEmpty(shoppingCarActivity)) {
                // aryPriceData is null on the empty-selection path and is passed to the activity
                // unchanged.
                shoppingCarActivity.isShowOrHideBottomLay(aryPriceData);
            }
            notifyDataSetChanged();//刷新
        } catch (Exception e) {
            PgyCrashManager.reportCaughtException(mContext, e);
        }
    }

    /**
     * 商品选择按钮点击事件
     */
    class itemInfoContentImageBtnListener implements View.OnClickListener {

        /**
         * Position is fixed when the row is bound and indexes the static list when tapped.
         */
        private int position;

        public itemInfoContentImageBtnListener(int position) {
            this.position = position;
        }

        public void onClick(View arg0) {
            try {
                if (Constants.listOrderItem != null && Constants.listOrderItem.size() > 0) {
                    //切换选中状态
                    if (Constants.listOrderItem.get(position).isContentSelected()) {
                        Constants.listOrderItem.get(position).setTitleSelected(false);
                        Constants.listOrderItem.get(position).setContentSelected(false);
                        shopping_car_title_right_image.setImageResource(R.drawable.gouhei);
                    } else {
                        Constants.listOrderItem.get(position).setContentSelected(true);
                    }
                    //判断商品
                    String sgp = getSeletedByCar();
                    if (GyUtils.isNotEmpty(sgp)) {
                        // A non-empty selection triggers a server query, and the list refreshes
                        // only when that task finishes.
                        loadQueryCarAsyncTask(sgp);
                    } else {
                        // With nothing selected, the list is rebuilt with only goodsType "1"
                        // entries; types [1,2,1] become [1,1], dropping every other type.
                        List<CarGoodsInfo> list = new ArrayList<CarGoodsInfo>();
                        //没有选中商品时只保留类型为1的商品
                        if (GyUtils.isNotEmpty(Constants.listOrderItem)) {

                            for (CarGoodsInfo carGoodsInfo : Constants.listOrderItem) {
                                if ("1".equals(carGoodsInfo.getGoodsType())) {
                                    list.add(carGoodsInfo);
                                }
                            }

                            // Clearing and refilling changes the shared list in place, so every
                            // holder of the same list object sees the result.
                            Constants.listOrderItem.clear();
                            Constants.listOrderItem.addAll(list);
                        }
                        // No query result exists on this path, so null price data is passed on.
                        dataIsChange(null);
                    }
                }
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(mContext, e);
            }
        }
    }

    //加商品监听器
    class NumJiaListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private CarGoodsInfo item;

        public NumJiaListener(ViewHolder viewHolder, CarGoodsInfo item) {
            this.viewHolder = viewHolder;
            this.item = item;
        }

        public void onClick(View view) {
            String num;
            try {
                // The current quantity is read from the displayed text, which reflects the most
                // recent bind.
                num = viewHolder.shopping_car_itemTextNum.getText().toString();
                if (GyUtils.isNotEmpty(num)) {
                    int numInt = GyUtils.parseInt(num);
                    if (GyUtils.isNotEmpty(item) &&
                            numInt < Integer.valueOf(item.getPdt_stock())) {
                        numInt++;
                        // The new count goes to the activity with pdt_id from the tag; the
                        // displayed number changes only when the activity refreshes the list.
                        shoppingCarActivity.loadEditGoodsInfoToCarAsyncTask(
                                view.getTag().toString(), String.valueOf(numInt));
                    } else {
                        Toast.makeText(mContext, "\u5e93\u5b58\u4e0d\u8db3\uff01", Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(mContext, e);
            }
        }
    }

    //减商品监听器
    class NumJianListener implements View.OnClickListener {
        private ViewHolder viewHolder;
        private CarGoodsInfo item;

        public NumJianListener(ViewHolder viewHolder, CarGoodsInfo item) {
            this.viewHolder = viewHolder;
            this.item = item;
        }

        public void onClick(View view) {
            String num;
            try {
                num = viewHolder.shopping_car_itemTextNum.getText().toString();
                if (GyUtils.isNotEmpty(num)) {
                    int numInt = GyUtils.parseInt(num);
                    // At a quantity of 1 the tap does nothing and shows no toast, so no count
                    // below 1 is requested.
                    if (numInt > 1) {
                        if (GyUtils.isNotEmpty(item) &&
                                numInt <= Integer.valueOf(item.getPdt_stock())) {
                            numInt--;
                            shoppingCarActivity.loadEditGoodsInfoToCarAsyncTask(
                                    view.getTag().toString(), String.valueOf(numInt));
                        } else {
                            Toast.makeText(mContext, "\u5e93\u5b58\u4e0d\u8db3\uff01", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                PgyCrashManager.reportCaughtException(mContext, e);
            }
        }
    }

    /**
     * 根据选中的商品信息查询是否有赠品
     */
    class QueryCarAsyncTask extends AsyncTask<Void, Void, Map<String, List<AryPriceData>>> {
        /**
         * Selection string from getSeletedByCar, sent with the member id.
         */
        private String sgp;

        public QueryCarAsyncTask(String sgp) {
            this.sgp = sgp;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs off the UI thread with a new DataServiceImpl per run; without member_info, or when
         * the call throws, it returns an empty map.
         */
        protected Map<String, List<AryPriceData>> doInBackground(Void... params) {
            Log.i(TAG, "\u6839\u636e\u9009\u4e2d\u7684\u5546\u54c1\u67e5\u8be2\u662f\u5426\u6709\u8d60\u54c1\uff1a");
            DataService dataService = new DataServiceImpl();
            Map<String, List<AryPriceData>> resultMap = new HashMap<String, List<AryPriceData>>();
            try {
                if (GyUtils.isNotEmpty(Constants.member_info)) {
                    // The result map is keyed by status: "SUCCESS" on success, otherwise the first
                    // key is used as the message.
                    resultMap = dataService.getCarGoodsInfo(Constants.member_info.getM_id(), sgp);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString());
                PgyCrashManager.reportCaughtException(shoppingCarActivity.getActivity(), e);
            }

            return resultMap;
        }

        protected void onPostExecute(Map<String, List<AryPriceData>> resultMap) {
            super.onPostExecute(resultMap);
            // On success the first price entry is passed on, or null when the list is empty.
            if (resultMap.containsKey("SUCCESS")) {
                List<AryPriceData> list = resultMap.get("SUCCESS");
                AryPriceData aryPriceData = null;
                if (GyUtils.isNotEmpty(list)) {
                    aryPriceData = list.get(0);
                }
                //刷新购物车列表数据
                dataIsChange(aryPriceData);
            } else {
                String errorMsg = "";
                // Only the first key is taken as the message; an empty map leaves it as an empty
                // string, so the toast shows just the suffix.
                for (Map.Entry<String, List<AryPriceData>> entry : resultMap.entrySet()) {
                    errorMsg = entry.getKey();
                    break;
                }
                Toast.makeText(shoppingCarActivity.getActivity(), errorMsg + "\uff01", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * 根据选择查询商品
     *
     * @param sgp
     */
    public void loadQueryCarAsyncTask(String sgp) {
        //网络可用才执行异步任务
        boolean netState = MainApplication.thisApplication.isConnected();
        // The query starts only when MainApplication reports a connection; offline, a toast is
        // shown and nothing is sent.
        if (netState) {
            new QueryCarAsyncTask(sgp).execute();
        } else {
            Toast.makeText(shoppingCarActivity.getActivity(), "\u5f88\u62b1\u6b49\uff0c\u5f53\u524d\u60a8\u7684\u7f51\u7edc\u8bf7\u6c42\u8d85\u65f6\uff01", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取选中状态的拼接串
     *
     * @return
     */
    public String getSeletedByCar() {
        // Builds "g_id,pdt_id,nums;" for each selected item whose goodsType is not "2"; items
        // (10,p1,2) and (11,p2,1) give "10,p1,2;11,p2,1".
        StringBuffer sgp = new StringBuffer("");
        for (CarGoodsInfo item : Constants.listOrderItem) {
            if (!("2".equals(item.getGoodsType()))) {

                if (item.isContentSelected()) {
                    sgp.append(String.valueOf(item.getG_id())).append(",")
                            .append(item.getPdt_id()).append(",")
                            .append(item.getPdt_nums()).append(";");
                }
            }
        }

        String sgpParams = "";
        if (GyUtils.isNotEmpty(sgp) && sgp.length() > 0) {
            // The trailing ";" is dropped; with no selected items the result stays an empty
            // string, which the caller treats as nothing selected.
            sgpParams = sgp.toString().substring(0, sgp.toString().length() - 1);
        }
        return sgpParams;
    }
}
