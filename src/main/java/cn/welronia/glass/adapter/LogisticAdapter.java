/*
 * Shows shipment traces as item_logistic rows in reverse index order, so that position 0 is the
 * list's last element. getView reads each row through getItem, so the two share that reversal. The
 * row at position 0 gets the highlight colours for its dot and station text, and every other row
 * gets the plain ones.
 */
package cn.welronia.glass.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.CheckOrder;

import java.util.List;

/**
 * The shipment traces of an order. The server sends them oldest first; they are shown newest
 * first, the newest one marked.
 */
public class LogisticAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<CheckOrder.DataBean.TracesBean> mList;

    public LogisticAdapter(Context context, List<CheckOrder.DataBean.TracesBean> traces) {
        mContext = context;
        mList = traces;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list shows nothing, and getItem is never reached
        // for it.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions count from the end: with 5 traces, position 0 reads index 4 and position 4
        // reads index 0.
        return mList.get(mList.size() - 1 - position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position only; it is not tied to any trace.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_logistic, parent, false);
        CheckOrder.DataBean.TracesBean trace = (CheckOrder.DataBean.TracesBean) getItem(position);
        TextView station = (TextView) convertView.findViewById(R.id.logistic_item_station_tv);
        TextView remark = (TextView) convertView.findViewById(R.id.logistic_item_remark_tv);
        TextView time = (TextView) convertView.findViewById(R.id.logistic_item_time_tv);
        station.setText(trace.accept_station);
        time.setText(trace.accept_time);
        remark.setText(trace.remark);
        // A null or empty remark collapses the row. Visibility is set on every call because a
        // recycled view keeps the previous row's state.
        remark.setVisibility(trace.remark == null || trace.remark.length() == 0 ? View.GONE : View.VISIBLE);
        boolean newest = position == 0;
        // Both colours are set in both branches, because a recycled view still carries the colours
        // of the row it showed before.
        convertView.findViewById(R.id.logistic_item_dot).setBackgroundColor(
                newest ? Color.parseColor("#FF4081") : Color.parseColor("#BDBDBD"));
        station.setTextColor(newest ? Color.parseColor("#FF4081") : Color.parseColor("#212121"));
        return convertView;
    }
}
