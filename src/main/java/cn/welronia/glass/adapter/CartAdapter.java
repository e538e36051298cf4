/*
 * Shows shopping cart items as ListView rows with quantity buttons, a selection checkbox, a delete
 * button and a model link. Each change is reported through an OnCheckListener, which the owner
 * must set before any tap. Quantity changes are written straight into the shared item list and
 * redraw the list; num2ChangePrice then marks the changed row selected. isAllSelected rescans the
 * selection flags after every selection change and fires onAllChecked or onNotAllChecked. An empty
 * list still yields one row with nothing bound to it.
 */
package cn.welronia.glass.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.CartGoodsList;
import cn.welronia.glass.util.Utils;

import java.util.ArrayList;

public class CartAdapter extends BaseAdapter {
    private final ArrayList<CartGoodsList.DataBean> mList;
    private final Context mContext;
    /**
     * Folder of product images on disk; each row loads baseStr + rim_name + ".png" from it.
     */
    private final String baseStr;

    public CartAdapter(Context context, ArrayList<CartGoodsList.DataBean> newList) {
        this.mContext = context;
        this.mList = newList;
        baseStr = Utils.getZipDiskDir(mContext) + "/images/";
    }

    @Override
    public int getCount() {
        // An empty cart still reports one row, which getView inflates but leaves unfilled, because
        // binding happens only when mList is non-empty.
        return mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    private boolean allChecked;
    private OnCheckListener   onCheckListener;

    /**
     * Must be called before the user touches any row, since every listener and isAllSelected call
     * onCheckListener directly.
     */
    public void setCheckedListener(OnCheckListener listener) {
        onCheckListener = listener;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_cart_listview, null);
            holder.xNum = (TextView) view.findViewById(R.id.cart_item_xnumber_tv);
            holder.num = (TextView) view.findViewById(R.id.cart_item_number_tv);
            holder.price = (TextView) view.findViewById(R.id.cart_item_price);
            holder.name = (TextView) view.findViewById(R.id.cart_item_title_tv);
            holder.lensType = (TextView) view.findViewById(R.id.cart_item_len_type_tv);
            holder.time = (TextView) view.findViewById(R.id.cart_item_time_tv);
            holder.checkLayout = (RelativeLayout) view.findViewById(R.id.cart_item_choose_rl0);
            holder.checkbox = (CheckBox) view.findViewById(R.id.cart_item_choose_cb);
            holder.delete = (RelativeLayout) view.findViewById(R.id.cart_item_delete);
            holder.numDeduct = (ImageView) view.findViewById(R.id.cart_item_num_deduct_iv);
            holder.numAdd = (ImageView) view.findViewById(R.id.cart_item_num_add_iv);
            holder.img = (ImageView) view.findViewById(R.id.cart_item_pic_iv);
            holder.model = (TextView) view.findViewById(R.id.cart_item_model_tv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        if (mList.size() != 0) {
            final CartGoodsList.DataBean dataBean = mList.get(i);
            holder.xNum.setText("x" + dataBean.quantity);
            holder.num.setText(dataBean.quantity + "");
            holder.price.setText("￥" + dataBean.goods_price);
            holder.name.setText(dataBean.rim_name + " " + dataBean.leg_name);
            // Keeps add_time up to its last colon, dropping the trailing seconds, and turns the T
            // separator into a space: a value ending in T10:15:30 shows 10:15 after a space.
            // add_time must contain a colon, or substring(0, -1) throws.
            holder.time.setText(dataBean.add_time.substring(0, dataBean.add_time.lastIndexOf(":")).replace("T", " "));
            holder.img.setImageBitmap(BitmapFactory.decodeFile(baseStr + dataBean.rim_name + ".png"));
            // lens 0 means no lens and 1 optical; every other value is shown as dark lens.
            switch (dataBean.lens) {
                case 0:
                    holder.lensType.setText(R.string.no_lens);
                    break;
                case 1:
                    holder.lensType.setText(R.string.optical_lens);
                    break;
                default:
                    holder.lensType.setText(R.string.dark_lens);
                    break;
            }
            // The checkbox mirrors the item's stored flag, so a recycled row never keeps another
            // item's tick.
            holder.checkbox.setChecked(mList.get(i).isChecked());

            // Listeners use this holder to flip the checkbox directly, without waiting for a
            // redraw.
            final ViewHolder finalHolder = holder;
            holder.model.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goods_id reaches the listener as text and goods_property_id as an int.
                    onCheckListener.onViewModel(mList.get(i).goods_id + "", mList.get(i).goods_property_id);
                }
            });
            holder.numDeduct.setOnClickListener(new View.OnClickListener() {//商品减
                @Override
                public void onClick(View view) {
                    int num = mList.get(i).quantity;
                    // Quantity never goes below 1: at 1 the minus button does nothing.
                    if (num > 1) {
                        // The new quantity is stored first, then the listener is told and the row
                        // is marked selected; for example 3 becomes 2.
                        changeNumText(num - 1, i);
                        onCheckListener.onNumChange(i, num);
                        num2ChangePrice(finalHolder, i);
                    }
                }
            });
            holder.numAdd.setOnClickListener(new View.OnClickListener() {//商品加
                @Override
                public void onClick(View view) {
                    // No upper limit is applied: each tap adds one, so 3 becomes 4.
                    int num = mList.get(i).quantity;
                    changeNumText(num + 1, i);
                    onCheckListener.onNumChange(i, num);
                    num2ChangePrice(finalHolder, i);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {//删除商品
                @Override
                public void onClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.delete_goods);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Deletion itself is left to the listener; the adapter removes nothing
                            // from mList.
                            onCheckListener.onDeleteGoods(i);
                        }
                    });
                    builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.create().show();
                }
            });
            holder.checkLayout.setOnClickListener(new View.OnClickListener() {//选择商品
                @Override
                public void onClick(View view) {
                    // The item's flag is set from the checkbox state before the checkbox flips, so
                    // both end with the same new value; swapping these two lines would store the
                    // old value.
                    mList.get(i).setChecked(!finalHolder.checkbox.isChecked());
                    finalHolder.checkbox.setChecked(!finalHolder.checkbox.isChecked());
                    // The whole list is then rescanned to update the select-all state.
                    isAllSelected();
                }
            });
        }
        return view;
    }

    /**
     * 商品数量变动
     *
     * @param num 变动后数量
     * @param i   listview的position
     */
    public synchronized void changeNumText(int num, int i) {
        // Writes into the shared item and then redraws every visible row; synchronized makes calls
        // on the same adapter run one at a time.
        mList.get(i).quantity = num;
        notifyDataSetChanged();
    }

    /**
     * 数量修改与选中 重新设置price
     *
     * @param finalHolder finalholder
     * @param position    商品列表的position
     */
    private void num2ChangePrice(ViewHolder finalHolder, int position) {
        // Reports the change first; a quantity change on an unselected row also selects it and
        // rechecks the select-all state, which calls onMyCheckedChanged a second time.
        onCheckListener.onMyCheckedChanged();
        if (!finalHolder.checkbox.isChecked()) {
            mList.get(position).setChecked(true);
            finalHolder.checkbox.setChecked(true);
            isAllSelected();
        }
    }

    /**
     * Callbacks through which the owner applies cart changes: quantity, selection totals,
     * select-all state, deletion and viewing a model.
     */
    public interface OnCheckListener {
        public void onNumChange(int position, int num);

        public void onMyCheckedChanged();

        public void onNotAllChecked();

        public void onAllChecked();

        public void onDeleteGoods(int position);

        public void onViewModel(String goodsId, int propertyId);
    }

    /**
     * Calls onMyCheckedChanged, then stops at the first unselected item with onNotAllChecked and
     * returns false; only when every item is selected, an empty list included, does it fire
     * onAllChecked and return true. With flags true, false, true it stops at the second item.
     */
    public boolean isAllSelected() {//判断是否全部选中
        onCheckListener.onMyCheckedChanged();
        for (CartGoodsList.DataBean dataBean : mList) {
            if (!dataBean.isChecked()) {
                onCheckListener.onNotAllChecked();
                return false;
            }
        }
        onCheckListener.onAllChecked();
        return true;
    }

    /**
     * One row's cached child views, filled once at inflation and reused while the row is recycled.
     */
    class ViewHolder {
        /**
         * x几个
         */
        TextView xNum;
        /**
         * 数量
         */
        TextView num;
        /**
         * 商品单价
         */
        TextView price;
        /**
         * 商品简介
         */
        TextView name;
        /**
         * 镜片类型
         */
        TextView lensType;
        /**
         * 加购时间
         */
        TextView time;
        /**
         * 选中状态布局
         */
        RelativeLayout checkLayout;
        /**
         * 选中状态控件
         */
        CheckBox checkbox;
        /**
         * 删除
         */
        RelativeLayout delete;
        /**
         * 数量扣减
         */
        ImageView numDeduct;
        /**
         * 数量添加
         */
        ImageView numAdd;
        /**
         * 商品图片
         */
        ImageView img;
        /**
         * 修改规格
         */
        TextView model;
    }
}
