/*
 * Lists the goods of an order that is being confirmed, one row per entry of the list given at
 * construction. Each row shows the quantity, price, rim and leg names, lens type and a shortened
 * timestamp in a recycled row view. A tap on a row's model view hands that row's goods id, as a
 * string, and its property id to the registered OnCheckListener.
 */
package cn.welronia.glass.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GetOrderConfirm;

import java.util.List;

/**
 * 确认订单 adapter
 */
public class FirmOrderAdapter extends BaseAdapter {

    private final Context mContext;
    /**
     * Only the reference is stored, so getCount and getView read the caller's list directly.
     * Changes the owner makes to it appear once the list view refreshes.
     */
    private final List<GetOrderConfirm.DataBean.GoodsBean> mList;
    private OnCheckListener onCheckListener;

    /**
     * Must be called before any model view is tapped, because the click handler calls the listener
     * without checking it.
     */
    public void setCheckedListener(OnCheckListener onCheckListener) {
        this.onCheckListener = onCheckListener;
    }

    public FirmOrderAdapter(Context context, List<GetOrderConfirm.DataBean.GoodsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id matches the same goods only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Child views are looked up once per inflated view. The holder stored as the tag lets a
        // recycled view skip findViewById on later binds.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_confirm_listview, null);
            holder.xNum = (TextView) convertView.findViewById(R.id.firmorder_item_xnumber_tv);
            holder.price = (TextView) convertView.findViewById(R.id.firmorder_item_price);
            holder.name = (TextView) convertView.findViewById(R.id.firmorder_item_title_tv);
            holder.lensType = (TextView) convertView.findViewById(R.id.firmorder_item_len_type_tv);
            holder.time = (TextView) convertView.findViewById(R.id.firmorder_item_time_tv);
            holder.model = (TextView) convertView.findViewById(R.id.firmorder_item_model_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // bind data
        GetOrderConfirm.DataBean.GoodsBean dataBean = mList.get(position);
        holder.xNum.setText("x" + dataBean.quantity);
        holder.price.setText("￥" + dataBean.goods_price);
        holder.name.setText(dataBean.rim_name + " " + dataBean.leg_name);
        // Cuts add_time at its last colon and replaces T with a space, so a value shaped like
        // aaaaTbb:cc:dd shows as "aaaa bb:cc". The string must contain a colon.
        holder.time.setText(dataBean.add_time.substring(0, dataBean.add_time.lastIndexOf(":")).replace("T", " "));

        // 设置镜片类型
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
        // A fresh listener replaces the earlier one on each bind, so a recycled view reports the
        // position it shows now.
        holder.model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckListener.onViewModel("" + mList.get(position).goods_id, mList.get(position).goods_property_id);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView xNum, price, name, lensType, time;
        TextView model;
    }

    /**
     * 点击回调接口
     */
    public interface OnCheckListener {
        void onViewModel(String goodsId, int propertyId);
    }
}
