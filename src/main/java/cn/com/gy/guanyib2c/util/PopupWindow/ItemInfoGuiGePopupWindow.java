/*
 * Shows a popup where the user picks one value for each of up to six product spec groups, and
 * keeps the picks for a confirm handler. The constructor inflates the layout and initView sets up
 * the popup window and its outside-tap dismissal. initUI binds the fixed cancel, confirm, label
 * and container views, and buildView turns each GoodsStandard into a label plus rows of two
 * buttons. Buttons equal to a group's selected value start highlighted and seed listParamsReturn,
 * a list of {sku name, value} pairs that the confirm button carries as its tag. Per-group
 * listeners move the highlight and rewrite that list, and the caller's listener reads the confirm
 * tag.
 */
package cn.com.gy.guanyib2c.util.PopupWindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.com.gy.anohuigo.R;
import cn.com.gy.guanyib2c.model.seach.GoodsStandard;
import cn.com.gy.guanyib2c.util.GyUtils;

import java.util.ArrayList;
import java.util.List;

public class ItemInfoGuiGePopupWindow extends PopupWindow {
    /**
     * Inflated root of the popup; its touch listener also decides when a tap counts as outside the
     * panel.
     */
    private View mMenuView;
    /**
     * The six left labels show each group's sku name, or two spaces when that group is absent or
     * has no values.
     */
    private TextView itemInfo_guige_dialog_cancel, itemInfo_guige_dialog_confirm, itemInfo_one_left_tv, itemInfo_two_left_tv,
    itemInfo_three_left_tv, itemInfo_four_left_tv, itemInfo_five_left_tv, itemInfo_six_left_tv;
    /**
     * Each container receives one horizontal row for every two buttons of the matching group.
     */
    private LinearLayout itemInfo_one_right_lay, itemInfo_two_right_lay, itemInfo_three_right_lay, itemInfo_four_right_lay,
    itemInfo_five_right_lay, itemInfo_six_right_lay;
    /**
     * View owned by the caller; the constructor makes it visible, and only the outside-tap path in
     * initView sets it to GONE.
     */
    private LinearLayout all_choice_layout;

    /**
     * Every button built for group one, blank padding cells included, in layout order. The group's
     * listener scans this list to clear any "yes" tag, so after a click exactly one button in the
     * group is tagged "yes".
     */
    private List<Button> listParamsOneBtn = new ArrayList<>();
    /**
     * Same role as listParamsOneBtn, for groups two through six in turn.
     */
    private List<Button> listParamsTwoBtn = new ArrayList<>();
    private List<Button> listParamsThreeBtn = new ArrayList<>();
    private List<Button> listParamsFourBtn = new ArrayList<>();
    private List<Button> listParamsFiveBtn = new ArrayList<>();
    private List<Button> listParamsSixBtn = new ArrayList<>();

    /**
     * Pairs of {sku name, chosen value}, appended in group order at build time, one per button
     * that matched its group's selected value. The confirm button's tag holds this same list
     * object.
     */
    private List<String[]> listParamsReturn = new ArrayList<String[]>();

    /**
     * Spec groups from the caller. Only indexes 0 to 5 are read, so any group past the sixth is
     * never shown. It may be null or shorter than six; missing groups keep a blank label and get
     * no buttons.
     */
    private List<GoodsStandard> listGoodsStandard;

    /**
     * Shared by cancel and confirm; the receiver can tell them apart by view id and read the
     * selections from the confirm button's tag.
     */
    private android.view.View.OnClickListener itemsOnClick;

    @SuppressLint({"InflateParams", "ClickableViewAccessibility"})
    public ItemInfoGuiGePopupWindow(Activity context, android.view.View.OnClickListener itemsOnClick, List<GoodsStandard> listGoodsStandard, LinearLayout all_choice_layout) {
        // The Activity passed in supplies the inflater, and mMenuView's context later creates
        // every dynamic row and button.
        super(context);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // 加载布局资源
        mMenuView = inflater.inflate(R.layout.item_info_guige_alert_dialog, null);
        // Inflating with a null parent drops the root's XML layout params, so full-size params are
        // set on the root here.
        mMenuView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Fields are assigned before the init calls because initUI attaches itemsOnClick and
        // buildView reads listGoodsStandard and the views that initUI finds. Moving these below
        // the calls would attach a null listener and leave buildView with no data.
        this.itemsOnClick = itemsOnClick;
        this.listGoodsStandard = listGoodsStandard;
        this.all_choice_layout = all_choice_layout;
        initView();
        initUI();
        buildView(); //填充数据
        // Made visible once the buttons are built; the caller still has to show the popup itself.
        all_choice_layout.setVisibility(View.VISIBLE);
    }

    /**
     * 设置弹框，设置点击监听
     */
    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("deprecation")
    public void initView() {
        // 设置Popupwindow的View
        this.setContentView(mMenuView);
        // 设置Popupwindow的宽
        this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        // 设置Popupwindow的高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Popupwindow可聚焦
        this.setFocusable(true);
        // 设置Popupwindow的动画
        this.setAnimationStyle(R.style.itemInfoGuige); // 动画效果
        // 设置Popupwindow的背景
        ColorDrawable dw = new ColorDrawable(0);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own drawing is
        // visible.
        this.setBackgroundDrawable(dw);
        // 设置Popupwindow触摸出View
        // mMenuView添加OnTouchListener监听判断获取触屏的位置，如果在选择框外面则销毁弹出框
        mMenuView.setOnTouchListener(new android.view.View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // pop_layout's top is measured relative to mMenuView, and getY() here is also
                // relative to mMenuView, so both values are in the same coordinates. Example: with
                // the panel top at 600, a release at y 300 dismisses the popup, while one at y 700
                // does not.
                int height = mMenuView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the release is checked, so pressing above the panel and dragging onto it
                // does not dismiss.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                        // The caller's layout is hidden together with the dismiss; nothing else in
                        // this class hides it.
                        all_choice_layout.setVisibility(View.GONE);
                    }
                }
                // Returning true claims the gesture, so the ACTION_UP of the same touch is
                // delivered to this listener.
                return true;
            }
        });
    }

    //初始化控件
    public void initUI() {
        // Each lookup expects the id to exist in item_info_guige_alert_dialog; a missing id leaves
        // a null field, and the later setText or setOnClickListener on it would throw.
        itemInfo_guige_dialog_cancel = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_guige_dialog_cancel);
        itemInfo_guige_dialog_confirm = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_guige_dialog_confirm);
        itemInfo_one_left_tv = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_one_left_tv);
        itemInfo_two_left_tv = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_two_left_tv);
        itemInfo_three_left_tv = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_three_left_tv);
        itemInfo_four_left_tv = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_four_left_tv);
        itemInfo_five_left_tv = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_five_left_tv);
        itemInfo_six_left_tv = (TextView) this.mMenuView
                .findViewById(R.id.itemInfo_six_left_tv);

        itemInfo_one_right_lay = (LinearLayout) this.mMenuView
                .findViewById(R.id.itemInfo_one_right_lay);
        itemInfo_two_right_lay = (LinearLayout) this.mMenuView
                .findViewById(R.id.itemInfo_two_right_lay);
        itemInfo_three_right_lay = (LinearLayout) this.mMenuView
                .findViewById(R.id.itemInfo_three_right_lay);
        itemInfo_four_right_lay = (LinearLayout) this.mMenuView
                .findViewById(R.id.itemInfo_four_right_lay);
        itemInfo_five_right_lay = (LinearLayout) this.mMenuView
                .findViewById(R.id.itemInfo_five_right_lay);
        itemInfo_six_right_lay = (LinearLayout) this.mMenuView
                .findViewById(R.id.itemInfo_six_right_lay);

        //点击监听
        itemInfo_guige_dialog_cancel
                .setOnClickListener(itemsOnClick);

        // The confirm button's tag is set later, by buildView, to the selection list.
        itemInfo_guige_dialog_confirm
                .setOnClickListener(itemsOnClick);
    }

    //解析数据 填充分组选择按钮组
    public void buildView(){
        // Group one is read from index 0. The label falls back to two spaces and no buttons are
        // built unless the group exists, is non-null and has at least one value.
        String[] valueItemInfoOne = null;
        String itemInfoTypeOne = "  ";
        if(listGoodsStandard!=null && listGoodsStandard.size()>0 &&  listGoodsStandard.get(0)!=null &&
                listGoodsStandard.get(0).getValueArr()!=null && listGoodsStandard.get(0).getValueArr().length>0){
            itemInfoTypeOne = listGoodsStandard.get(0).getSku_name();
            // An odd count is padded by one null slot so that the last row still holds two cells.
            // Example: 3 values give an array of 4, and slot 3 stays null.
            if(listGoodsStandard.get(0).getValueArr().length % 2  == 0){
                valueItemInfoOne = new String[listGoodsStandard.get(0).getValueArr().length];
            }else{
                valueItemInfoOne = new String[listGoodsStandard.get(0).getValueArr().length + 1];
            }
            // The copy fills only the real values, so the padding slot, if any, stays null.
            for (int i = 0; i < listGoodsStandard.get(0).getValueArr().length; i++) {
                valueItemInfoOne[i] = listGoodsStandard.get(0).getValueArr()[i];
            }
        }
        itemInfo_one_left_tv.setText(itemInfoTypeOne);
        LinearLayout layoutLinearLayout = null;
        if (valueItemInfoOne != null && valueItemInfoOne.length > 0) { //根据数据动态添加按钮组
            for (int i = 0; i < valueItemInfoOne.length; i++) {
                // Each even index starts a new horizontal row. Example: for 4 slots, rows start at
                // i 0 and i 2.
                if (0 == i || i % 2 == 0) {
                    layoutLinearLayout = new LinearLayout(mMenuView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLinearLayout.setLayoutParams(params);
                    layoutLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
                Button button = new Button(mMenuView.getContext());
                // Width 0 with weight 1 makes the two buttons of a row share its width equally,
                // including a blank padding cell.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                // setMargins takes pixels, so the gap does not scale with screen density.
                layoutParams.setMargins(5, 5, 5, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(Color.BLACK);
                // setTextSize with a single argument uses scaled pixels.
                button.setTextSize(14);
                button.setText(valueItemInfoOne[i]);
                // Values rejected by GyUtils.isNotEmpty, such as the padding slot, fall through to
                // the else branch. There they get a transparent background and no listener, and
                // act as a blank spacer.
                if(GyUtils.isNotEmpty(valueItemInfoOne[i])){
                    // The value must equal the group's selected value exactly. Each matching
                    // button adds a pair, so two buttons with the same text as the selection would
                    // add two pairs.
                    if(GyUtils.isNotEmpty(valueItemInfoOne[i]) && valueItemInfoOne[i].equals(listGoodsStandard.get(0).getSelectedValue())){
                        button.setBackgroundResource(R.drawable.guige_btn_bg);
                        button.setTag("yes");
                        String[] params0 = new String[]{itemInfoTypeOne,valueItemInfoOne[i]};
                        listParamsReturn.add(params0); //往返回值链表添加数据
                    }else{
                        button.setBackgroundResource(R.drawable.guige_btn_shape);
                        button.setTag("no");
                    }
                    // Each button gets its own listener instance, but all of them work on the
                    // shared outer lists.
                    button.setOnClickListener(new ItemInfoOneBtnsListener());
                }else{
                    button.setBackgroundColor(Color.parseColor("#00000000"));
                }
                // Padding buttons are tracked too; the listener only resets buttons tagged "yes",
                // so they never change.
                listParamsOneBtn.add(button);
                layoutLinearLayout.addView(button);
                // A row is attached once its second cell is added. Example: with 4 slots, rows are
                // added after i 1 and i 3. Because padded lengths are even, every row is attached
                // full.
                if ((0 != i && (i + 1) % 2 == 0) || (i + 1) == valueItemInfoOne.length) {
                    itemInfo_one_right_lay.addView(layoutLinearLayout);
                }
            }
        }


        // Same steps as group one, for index 1; its buttons use ItemInfoTwoBtnsListener.
        String[] valueItemInfoTwo = null;
        String itemInfoTypeTwo = "  ";
        if(listGoodsStandard!=null && listGoodsStandard.size()>1 &&  listGoodsStandard.get(1)!=null &&
                listGoodsStandard.get(1).getValueArr()!=null && listGoodsStandard.get(1).getValueArr().length>0){
            itemInfoTypeTwo = listGoodsStandard.get(1).getSku_name();
            if(listGoodsStandard.get(1).getValueArr().length % 2  == 0){
                valueItemInfoTwo = new String[listGoodsStandard.get(1).getValueArr().length];
            }else{
                valueItemInfoTwo = new String[listGoodsStandard.get(1).getValueArr().length + 1];
            }
            for (int i = 0; i < listGoodsStandard.get(1).getValueArr().length; i++) {
                valueItemInfoTwo[i] = listGoodsStandard.get(1).getValueArr()[i];
            }
        }
        itemInfo_two_left_tv.setText(itemInfoTypeTwo);
        LinearLayout layoutLinearLayoutTwo = null;
        if (valueItemInfoTwo != null && valueItemInfoTwo.length > 0) { //根据数据动态添加按钮组
            for (int i = 0; i < valueItemInfoTwo.length; i++) {
                if (0 == i || i % 2 == 0) {
                    layoutLinearLayoutTwo = new LinearLayout(mMenuView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLinearLayoutTwo.setLayoutParams(params);
                    layoutLinearLayoutTwo.setOrientation(LinearLayout.HORIZONTAL);
                }
                Button button = new Button(mMenuView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(5, 5, 5, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(Color.BLACK);
                button.setTextSize(14);
                button.setText(valueItemInfoTwo[i]);
                if(GyUtils.isNotEmpty(valueItemInfoTwo[i])){
                    if(GyUtils.isNotEmpty(valueItemInfoTwo[i]) && valueItemInfoTwo[i].equals(listGoodsStandard.get(1).getSelectedValue())){
                        button.setBackgroundResource(R.drawable.guige_btn_bg);
                        button.setTag("yes");
                        // This pair goes after any pair from group one, so its position in
                        // listParamsReturn depends on how many earlier groups had a matching
                        // selected value.
                        String[] params1 = new String[]{itemInfoTypeTwo, valueItemInfoTwo[i]};
                        listParamsReturn.add(params1); //往返回值链表添加数据
                    }else{
                        button.setBackgroundResource(R.drawable.guige_btn_shape);
                        button.setTag("no");
                    }
                    button.setOnClickListener(new ItemInfoTwoBtnsListener());
                }else{
                    button.setBackgroundColor(Color.parseColor("#00000000"));
                }
                listParamsTwoBtn.add(button);
                layoutLinearLayoutTwo.addView(button);
                if ((0 != i && (i + 1) % 2 == 0) || (i + 1) == valueItemInfoTwo.length) {
                    // Example: 2 values give no padding, and one row holding both buttons is
                    // attached after i 1.
                    itemInfo_two_right_lay.addView(layoutLinearLayoutTwo);
                }
            }
        }

        // Same steps as group one, for index 2; its buttons use ItemInfoThreeBtnsListener.
        String[] valueItemInfoThree = null;
        String itemInfoTypeThree = "  ";
        if(listGoodsStandard!=null && listGoodsStandard.size()>2 &&  listGoodsStandard.get(2)!=null &&
                listGoodsStandard.get(2).getValueArr()!=null && listGoodsStandard.get(2).getValueArr().length>0){
            itemInfoTypeThree = listGoodsStandard.get(2).getSku_name();
            if(listGoodsStandard.get(2).getValueArr().length % 2  == 0){
                valueItemInfoThree = new String[listGoodsStandard.get(2).getValueArr().length];
            }else{
                valueItemInfoThree = new String[listGoodsStandard.get(2).getValueArr().length + 1];
            }
            for (int i = 0; i < listGoodsStandard.get(2).getValueArr().length; i++) {
                valueItemInfoThree[i] = listGoodsStandard.get(2).getValueArr()[i];
            }
        }
        itemInfo_three_left_tv.setText(itemInfoTypeThree);
        LinearLayout layoutLinearLayoutThree = null;
        if (valueItemInfoThree != null && valueItemInfoThree.length > 0) { //根据数据动态添加按钮组
            for (int i = 0; i < valueItemInfoThree.length; i++) {
                if (0 == i || i % 2 == 0) {
                    layoutLinearLayoutThree = new LinearLayout(mMenuView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLinearLayoutThree.setLayoutParams(params);
                    layoutLinearLayoutThree.setOrientation(LinearLayout.HORIZONTAL);
                }
                Button button = new Button(mMenuView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(5, 5, 5, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(Color.BLACK);
                button.setTextSize(14);
                button.setText(valueItemInfoThree[i]);
                if(GyUtils.isNotEmpty(valueItemInfoThree[i])){
                    if(GyUtils.isNotEmpty(valueItemInfoThree[i]) && valueItemInfoThree[i].equals(listGoodsStandard.get(2).getSelectedValue())){
                        button.setBackgroundResource(R.drawable.guige_btn_bg);
                        button.setTag("yes");
                        // Appended after any pairs from groups one and two.
                        String[] params2 = new String[]{itemInfoTypeThree, valueItemInfoThree[i]};
                        listParamsReturn.add(params2); //往返回值链表添加数据
                    }else{
                        button.setBackgroundResource(R.drawable.guige_btn_shape);
                        button.setTag("no");
                    }
                    button.setOnClickListener(new ItemInfoThreeBtnsListener());
                }else{
                    button.setBackgroundColor(Color.parseColor("#00000000"));
                }
                listParamsThreeBtn.add(button);
                layoutLinearLayoutThree.addView(button);
                if ((0 != i && (i + 1) % 2 == 0) || (i + 1) == valueItemInfoThree.length) {
                    itemInfo_three_right_lay.addView(layoutLinearLayoutThree);
                }
            }
        }

        // Same steps as group one, for index 3; its buttons use ItemInfoFourBtnsListener.
        String[] valueItemInfoFour = null;
        String itemInfoTypeFour = "  ";
        if(listGoodsStandard!=null && listGoodsStandard.size()>3 &&  listGoodsStandard.get(3)!=null &&
                listGoodsStandard.get(3).getValueArr()!=null && listGoodsStandard.get(3).getValueArr().length>0){
            itemInfoTypeFour = listGoodsStandard.get(3).getSku_name();
            if(listGoodsStandard.get(3).getValueArr().length % 2  == 0){
                valueItemInfoFour = new String[listGoodsStandard.get(3).getValueArr().length];
            }else{
                valueItemInfoFour = new String[listGoodsStandard.get(3).getValueArr().length + 1];
            }
            for (int i = 0; i < listGoodsStandard.get(3).getValueArr().length; i++) {
                valueItemInfoFour[i] = listGoodsStandard.get(3).getValueArr()[i];
            }
        }
        itemInfo_four_left_tv.setText(itemInfoTypeFour);
        LinearLayout layoutLinearLayoutFour = null;
        if (valueItemInfoFour != null && valueItemInfoFour.length > 0) { //根据数据动态添加按钮组
            for (int i = 0; i < valueItemInfoFour.length; i++) {
                if (0 == i || i % 2 == 0) {
                    layoutLinearLayoutFour = new LinearLayout(mMenuView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLinearLayoutFour.setLayoutParams(params);
                    layoutLinearLayoutFour.setOrientation(LinearLayout.HORIZONTAL);
                }
                Button button = new Button(mMenuView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(5, 5, 5, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(Color.BLACK);
                button.setTextSize(14);
                button.setText(valueItemInfoFour[i]);
                if(GyUtils.isNotEmpty(valueItemInfoFour[i])){
                    if(GyUtils.isNotEmpty(valueItemInfoFour[i]) && valueItemInfoFour[i].equals(listGoodsStandard.get(3).getSelectedValue())){
                        button.setBackgroundResource(R.drawable.guige_btn_bg);
                        button.setTag("yes");
                        // Appended after any pairs from groups one to three.
                        String[] params3 = new String[]{itemInfoTypeFour, valueItemInfoFour[i]};
                        listParamsReturn.add(params3); //往返回值链表添加数据
                    }else{
                        button.setBackgroundResource(R.drawable.guige_btn_shape);
                        button.setTag("no");
                    }
                    button.setOnClickListener(new ItemInfoFourBtnsListener());
                }else{
                    button.setBackgroundColor(Color.parseColor("#00000000"));
                }
                listParamsFourBtn.add(button);
                layoutLinearLayoutFour.addView(button);
                if ((0 != i && (i + 1) % 2 == 0) || (i + 1) == valueItemInfoFour.length) {
                    itemInfo_four_right_lay.addView(layoutLinearLayoutFour);
                }
            }
        }

        // Same steps as group one, for index 4; its buttons use ItemInfoFiveBtnsListener.
        String[] valueItemInfoFive = null;
        String itemInfoTypeFive = "  ";
        if(listGoodsStandard!=null && listGoodsStandard.size()>4 &&  listGoodsStandard.get(4)!=null &&
                listGoodsStandard.get(4).getValueArr()!=null && listGoodsStandard.get(4).getValueArr().length>0){
            itemInfoTypeFive = listGoodsStandard.get(4).getSku_name();
            if(listGoodsStandard.get(4).getValueArr().length % 2  == 0){
                valueItemInfoFive = new String[listGoodsStandard.get(4).getValueArr().length];
            }else{
                valueItemInfoFive = new String[listGoodsStandard.get(4).getValueArr().length + 1];
            }
            for (int i = 0; i < listGoodsStandard.get(4).getValueArr().length; i++) {
                valueItemInfoFive[i] = listGoodsStandard.get(4).getValueArr()[i];
            }
        }
        itemInfo_five_left_tv.setText(itemInfoTypeFive);
        LinearLayout layoutLinearLayoutFive = null;
        if (valueItemInfoFive != null && valueItemInfoFive.length > 0) { //根据数据动态添加按钮组
            for (int i = 0; i < valueItemInfoFive.length; i++) {
                if (0 == i || i % 2 == 0) {
                    layoutLinearLayoutFive = new LinearLayout(mMenuView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLinearLayoutFive.setLayoutParams(params);
                    layoutLinearLayoutFive.setOrientation(LinearLayout.HORIZONTAL);
                }
                Button button = new Button(mMenuView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(5, 5, 5, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(Color.BLACK);
                button.setTextSize(14);
                button.setText(valueItemInfoFive[i]);
                if(GyUtils.isNotEmpty(valueItemInfoFive[i])){
                    if(GyUtils.isNotEmpty(valueItemInfoFive[i]) && valueItemInfoFive[i].equals(listGoodsStandard.get(4).getSelectedValue())){
                        button.setBackgroundResource(R.drawable.guige_btn_bg);
                        button.setTag("yes");
                        // Appended after any pairs from groups one to four.
                        String[] params4 = new String[]{itemInfoTypeFive, valueItemInfoFive[i]};
                        listParamsReturn.add(params4); //往返回值链表添加数据
                    }else{
                        button.setBackgroundResource(R.drawable.guige_btn_shape);
                        button.setTag("no");
                    }
                    button.setOnClickListener(new ItemInfoFiveBtnsListener());
                }else{
                    button.setBackgroundColor(Color.parseColor("#00000000"));
                }
                listParamsFiveBtn.add(button);
                layoutLinearLayoutFive.addView(button);
                if ((0 != i && (i + 1) % 2 == 0) || (i + 1) == valueItemInfoFive.length) {
                    itemInfo_five_right_lay.addView(layoutLinearLayoutFive);
                }
            }
        }

        // Same steps as group one, for index 5; its buttons use ItemInfoSixBtnsListener.
        String[] valueItemInfoSix = null;
        String itemInfoTypeSix = "  ";
        if(listGoodsStandard!=null && listGoodsStandard.size()>5 &&  listGoodsStandard.get(5)!=null &&
                listGoodsStandard.get(5).getValueArr()!=null && listGoodsStandard.get(5).getValueArr().length>0){
            itemInfoTypeSix = listGoodsStandard.get(5).getSku_name();
            if(listGoodsStandard.get(5).getValueArr().length % 2  == 0){
                valueItemInfoSix = new String[listGoodsStandard.get(5).getValueArr().length];
            }else{
                valueItemInfoSix = new String[listGoodsStandard.get(5).getValueArr().length + 1];
            }
            for (int i = 0; i < listGoodsStandard.get(5).getValueArr().length; i++) {
                valueItemInfoSix[i] = listGoodsStandard.get(5).getValueArr()[i];
            }
        }
        itemInfo_six_left_tv.setText(itemInfoTypeSix);
        LinearLayout layoutLinearLayoutSix = null;
        if (valueItemInfoSix != null && valueItemInfoSix.length > 0) { //根据数据动态添加按钮组
            for (int i = 0; i < valueItemInfoSix.length; i++) {
                if (0 == i || i % 2 == 0) {
                    layoutLinearLayoutSix = new LinearLayout(mMenuView.getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutLinearLayoutSix.setLayoutParams(params);
                    layoutLinearLayoutSix.setOrientation(LinearLayout.HORIZONTAL);
                }
                Button button = new Button(mMenuView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                layoutParams.setMargins(5, 5, 5, 0);
                button.setLayoutParams(layoutParams);
                button.setTextColor(Color.BLACK);
                button.setTextSize(14);
                button.setText(valueItemInfoSix[i]);
                if(GyUtils.isNotEmpty(valueItemInfoSix[i])){
                    if(GyUtils.isNotEmpty(valueItemInfoSix[i]) && valueItemInfoSix[i].equals(listGoodsStandard.get(5).getSelectedValue())){
                        button.setBackgroundResource(R.drawable.guige_btn_bg);
                        button.setTag("yes");
                        // Appended after any pairs from groups one to five.
                        String[] params5 = new String[]{itemInfoTypeSix, valueItemInfoSix[i]};
                        listParamsReturn.add(params5); //往返回值链表添加数据
                    }else{
                        button.setBackgroundResource(R.drawable.guige_btn_shape);
                        button.setTag("no");
                    }
                    button.setOnClickListener(new ItemInfoSixBtnsListener());
                }else{
                    button.setBackgroundColor(Color.parseColor("#00000000"));
                }
                listParamsSixBtn.add(button);
                layoutLinearLayoutSix.addView(button);
                if ((0 != i && (i + 1) % 2 == 0) || (i + 1) == valueItemInfoSix.length) {
                    itemInfo_six_right_lay.addView(layoutLinearLayoutSix);
                }
            }
        }

        // Holds the same list object the listeners change, so a confirm click reads the latest
        // picks even before a listener sets the tag again.
        itemInfo_guige_dialog_confirm.setTag(listParamsReturn); //确定按钮的tag携带选择结果

    }



    /**
     * Group one's handler. Unlike the other groups, it checks by name whether entry 0 belongs to
     * group one, and inserts a pair at the front when it does not.
     */
    class ItemInfoOneBtnsListener implements View.OnClickListener{ //选择框点击监听 第二个属性修改
        @Override
        public void onClick(View view) {
            try {
                if (listParamsOneBtn != null && listParamsOneBtn.size() > 0) {
                    // Clears the old highlight by tag, so only buttons tagged "yes" change.
                    for (Button button : listParamsOneBtn) { //选择的框变为正常
                        if ("yes".equals(button.getTag())) {
                            button.setBackgroundResource(R.drawable.guige_btn_shape);
                            button.setTag("no");
                        }
                    }
                }
                // The clicked button is highlighted last, so it ends up as the group's only "yes"
                // button.
                view.setBackgroundResource(R.drawable.guige_btn_bg); //选择的框变色
                view.setTag("yes");
                // Read fresh from the model at click time; index 0 exists because group one's
                // buttons are built only when that group is present.
                String typeOne = listGoodsStandard.get(0).getSku_name();
                // TextUtils.equals also accepts null names. Example: list [{Color, Red}] with
                // typeOne Color; a click on "Blue" gives [{Color, Blue}].
                if (!listParamsReturn.isEmpty() && TextUtils.equals(typeOne, listParamsReturn.get(0)[0])) {
                    listParamsReturn.get(0)[1] = ((Button)view).getText().toString(); //设置第1组的选项内容, 然后更新返回查询新
                } else {
                    // Example: group one had no preselected value, so the list is [{Size, M}]; a
                    // click on "Red" with typeOne Color gives [{Color, Red}, {Size, M}], and later
                    // pairs shift up by one.
                    listParamsReturn.add(0, new String[]{typeOne, ((Button)view).getText().toString()});
                }
                // Sets the tag again to the same list object after the change.
                itemInfo_guige_dialog_confirm.setTag(listParamsReturn);
            }catch (Exception e){
                // Any exception in the handler is printed and swallowed; the highlight changes
                // made earlier in this click stay.
                e.printStackTrace();
            }
        }
    }

    /**
     * Group two's handler. It writes the clicked text into the entry at index 1 and keeps that
     * entry's name, so entries 0 and 1 must already exist.
     */
    class ItemInfoTwoBtnsListener implements View.OnClickListener { //选择框点击监听 第二个属性修改
        @Override
        public void onClick(View view) {
            try {
                if (listParamsTwoBtn != null && listParamsTwoBtn.size() > 0) {
                    for (Button button : listParamsTwoBtn) { //选择的框变为正常
                        if ("yes".equals(button.getTag())) {
                            button.setBackgroundResource(R.drawable.guige_btn_shape);
                            button.setTag("no");
                        }
                    }
                }
                view.setBackgroundResource(R.drawable.guige_btn_bg); //选择的框变色
                view.setTag("yes");
                // Example: groups one and two were both preselected, giving [{Color, Red}, {Size,
                // M}]; a click on "L" gives [{Color, Red}, {Size, L}].
                listParamsReturn.get(1)[1] = ((Button)view).getText().toString(); //设置第2组的选项内容, 然后更新返回查询新
                itemInfo_guige_dialog_confirm.setTag(listParamsReturn);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Group three's handler. It writes into the entry at index 2 and keeps that entry's name, so
     * at least three entries must exist.
     */
    class ItemInfoThreeBtnsListener implements View.OnClickListener { //选择框点击监听 第二个属性修改
        @Override
        public void onClick(View view) {
            try {
                if (listParamsThreeBtn != null && listParamsThreeBtn.size() > 0) {
                    for (Button button : listParamsThreeBtn) { //选择的框变为正常
                        if ("yes".equals(button.getTag())) {
                            button.setBackgroundResource(R.drawable.guige_btn_shape);
                            button.setTag("no");
                        }
                    }
                }
                view.setBackgroundResource(R.drawable.guige_btn_bg); //选择的框变色
                view.setTag("yes");
                // Only the value slot changes; the list keeps its size and order.
                listParamsReturn.get(2)[1] = ((Button)view).getText().toString(); //设置第3组的选项内容, 然后更新返回查询新
                itemInfo_guige_dialog_confirm.setTag(listParamsReturn);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Group four's handler. It writes into the entry at index 3 and keeps that entry's name, so at
     * least four entries must exist.
     */
    class ItemInfoFourBtnsListener implements View.OnClickListener { //选择框点击监听 第二个属性修改
        @Override
        public void onClick(View view) {
            try {
                if (listParamsFourBtn != null && listParamsFourBtn.size() > 0) {
                    for (Button button : listParamsFourBtn) { //选择的框变为正常
                        if ("yes".equals(button.getTag())) {
                            button.setBackgroundResource(R.drawable.guige_btn_shape);
                            button.setTag("no");
                        }
                    }
                }
                view.setBackgroundResource(R.drawable.guige_btn_bg); //选择的框变色
                view.setTag("yes");
                // Only the value slot changes; the list keeps its size and order.
                listParamsReturn.get(3)[1] = ((Button)view).getText().toString(); //设置第4组的选项内容, 然后更新返回查询新
                itemInfo_guige_dialog_confirm.setTag(listParamsReturn);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Group five's handler. It writes into the entry at index 4 and keeps that entry's name, so at
     * least five entries must exist.
     */
    class ItemInfoFiveBtnsListener implements View.OnClickListener { //选择框点击监听 第二个属性修改
        @Override
        public void onClick(View view) {
            try {
                if (listParamsFiveBtn != null && listParamsFiveBtn.size() > 0) {
                    for (Button button : listParamsFiveBtn) { //选择的框变为正常
                        if ("yes".equals(button.getTag())) {
                            button.setBackgroundResource(R.drawable.guige_btn_shape);
                            button.setTag("no");
                        }
                    }
                }
                view.setBackgroundResource(R.drawable.guige_btn_bg); //选择的框变色
                view.setTag("yes");
                // Only the value slot changes; the list keeps its size and order.
                listParamsReturn.get(4)[1] = ((Button)view).getText().toString(); //设置第5组的选项内容, 然后更新返回查询新
                itemInfo_guige_dialog_confirm.setTag(listParamsReturn);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Group six's handler. It writes into the entry at index 5 and keeps that entry's name, so all
     * six entries must exist.
     */
    class ItemInfoSixBtnsListener implements View.OnClickListener { //选择框点击监听 第二个属性修改
        @Override
        public void onClick(View view) {
            try {
                if (listParamsSixBtn != null && listParamsSixBtn.size() > 0) {
                    for (Button button : listParamsSixBtn) { //选择的框变为正常
                        if ("yes".equals(button.getTag())) {
                            button.setBackgroundResource(R.drawable.guige_btn_shape);
                            button.setTag("no");
                        }
                    }
                }
                view.setBackgroundResource(R.drawable.guige_btn_bg); //选择的框变色
                view.setTag("yes");
                // Only the value slot changes; the list keeps its size and order.
                listParamsReturn.get(5)[1] = ((Button)view).getText().toString(); //设置第6组的选项内容, 然后更新返回查询新
                itemInfo_guige_dialog_confirm.setTag(listParamsReturn);
            }catch (Exception e){
                // As in the other handlers, an exception here is printed and swallowed, and the
                // highlight set by this click stays.
                e.printStackTrace();
            }
        }
    }

}
