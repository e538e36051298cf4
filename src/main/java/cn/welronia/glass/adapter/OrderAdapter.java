/*
 * Lists the user's orders, binding order number, amount, a picture of the first goods item and up
 * to four goods names into each recycled row. The order status decides which actions are wired:
 * status 1 hides the paid layout and wires pay and cancel, and any other status shows it and wires
 * logistics. Each tap reaches the listener set by setAdapterListener with only the row position,
 * so the owner finds the order by index in the same list. An empty list still produces a single
 * row that gets no data.
 */
package cn.welronia.glass.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GetOrderList;
import cn.welronia.glass.util.Utils;

import java.util.List;

/**
 * 订单界面的 adapater
 */
public class OrderAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<GetOrderList.DataBean> mList;
    private boolean allChecked;
    private OnAdapterListener onAdapterListener;
    /**
     * Directory holding the goods pictures, each file named after a goods item's name plus ".png".
     */
    private final String baseStr;

    /**
     * Must be called before any button in a row is tapped, because the click handlers call the
     * listener without checking it.
     */
    public void setAdapterListener(OnAdapterListener onAdapterListener) {
        this.onAdapterListener = onAdapterListener;
    }

    public OrderAdapter(Context context, List<GetOrderList.DataBean> list) {
        mContext = context;
        mList = list;
        baseStr = Utils.getZipDiskDir(context) + "/images/";
    }

    @Override
    public int getCount() {
        // An empty list still yields one row, so the list view shows the row layout with its
        // default content. getView checks the size before reading any order.
        return mList.size() == 0 ? 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_order_listview, null);
            holder.orderdetail = (RelativeLayout) convertView.findViewById(R.id.order_item_rl2);
            holder.img = (ImageView) convertView.findViewById(R.id.orderdetail_item_pic_iv);
            holder.orderNumber = (TextView) convertView.findViewById(R.id.order_item_onumber_tv);
            holder.type = (TextView) convertView.findViewById(R.id.order_item_type_tv);
            holder.type2 = (TextView) convertView.findViewById(R.id.order_item_type_tv2);
            holder.type3 = (TextView) convertView.findViewById(R.id.order_item_type_tv3);
            holder.type4 = (TextView) convertView.findViewById(R.id.order_item_type_tv4);
            holder.price = (TextView) convertView.findViewById(R.id.order_item_price_tv);
            holder.hasPaid = (RelativeLayout) convertView.findViewById(R.id.order_item_haspaid_bt_rl);
            holder.toPay = (TextView) convertView.findViewById(R.id.order_item_topay_tv);
            holder.cancelOrder = (TextView) convertView.findViewById(R.id.order_item_cancel_order_tv);
            holder.logistic = (TextView) convertView.findViewById(R.id.order_item_logistic_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (mList.size() != 0) {
            holder.orderNumber.setText(mContext.getString(R.string.order_number) + mList.get(position).order_no);
            holder.price.setText("￥" + mList.get(position).amount);
            // Decodes the first goods item's picture from disk on every bind, on the thread that
            // calls getView. Each order must hold at least one goods item.
            holder.img.setImageBitmap(BitmapFactory.decodeFile(baseStr + mList.get(position).goods.get(0).name + ".png"));

            // 设置订单类型
            if (mList.get(position).goods.size() < 5) {
                int i = 0;
                for (; i < mList.get(position).goods.size(); i++) {
                    setTypeText(mList.get(position).goods.get(i).name, holder, i);
                }
                for (; i < 4; i++) {
                    setTypeText("", holder, i);
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    setTypeText(mList.get(position).goods.get(i).name, holder, i);
                }
                holder.type4.setText("· · · · · ·");
            }

            // Paid-layout visibility is set in both branches because the recycled view may come
            // from an order with the other status.
            if (mList.get(position).status == 1) {
                holder.hasPaid.setVisibility(View.INVISIBLE);
                holder.toPay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdapterListener.on2Pay(position);
                    }
                });

                holder.cancelOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdapterListener.onOrderCanceled(position);
                    }
                });
            } else {
                holder.hasPaid.setVisibility(View.VISIBLE);
                holder.logistic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAdapterListener.onViewLogistic(position);
                    }
                });
            }

            // The detail tap is wired for every order, whatever its status.
            holder.orderdetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAdapterListener.onViewOrder(position);
                }
            });
        }
        return convertView;
    }

    /**
     * Maps slot indexes 0 to 3 onto the four type views. Any other index changes nothing.
     */
    private synchronized void setTypeText(String name, ViewHolder holder, int position) {
        switch (position) {
            case 0:
                holder.type.setText(name);
                break;
            case 1:
                holder.type2.setText(name);
                break;
            case 2:
                holder.type3.setText(name);
                break;
            case 3:
                holder.type4.setText(name);
                break;
            default:
                break;
        }
    }

    /**
     * One holder per inflated row, reached through the view's tag.
     */
    class ViewHolder {
        TextView type;
        TextView type2;
        TextView type3;
        TextView type4;
        TextView toPay;
        TextView price;
        TextView logistic;
        TextView cancelOrder;
        TextView orderNumber;
        TextView model;
        ImageView img;

        RelativeLayout hasPaid;
        RelativeLayout notPaid;
        RelativeLayout orderdetail;
    }

    /**
     * 点击回调接口
     */
    public interface OnAdapterListener {
        void onOrderCanceled(int position);

        void onViewLogistic(int position);

        void onViewOrder(int position);

        void on2Pay(int position);

        void onViewModel(int position);
    }
}
