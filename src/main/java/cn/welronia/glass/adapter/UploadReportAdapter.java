package cn.welronia.glass.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welronia.glass.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The user's eye reports, one 80dp row with the title each. Both collections belong to the
 * caller, which refills them and calls notifyDataSetChanged; clicks are handled by the list's
 * owner.
 */
public class UploadReportAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Integer> mIds;
    private final HashMap<Integer, String> mTitles;

    public UploadReportAdapter(Context context, ArrayList<Integer> reportIds, HashMap<Integer, String> titlesById) {
        mContext = context;
        mIds = reportIds;
        mTitles = titlesById;
    }

    @Override
    public int getCount() {
        return mIds.size();
    }

    @Override
    public Object getItem(int position) {
        return mTitles.get(mIds.get(position));
    }

    @Override
    public long getItemId(int position) {
        return mIds.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_upload_report, parent, false);
        TextView title = (TextView) convertView.findViewById(R.id.report_item_title_tv);
        title.setText(mTitles.get(mIds.get(position)));
        return convertView;
    }
}
