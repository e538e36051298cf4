/*
 * Fills a grid with model records, showing the id, name and status of each. Each cell's click
 * listener either goes straight to producing that model or downloads it first. openModel chooses
 * between the two by whether the marker file exists. goProduce sends the id through
 * NotifyMessageManager and then finishes the host, so the Context given must be an Activity or the
 * cast there fails.
 */
package cn.welronia.glass.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.welronia.glass.R;
import cn.welronia.glass.api.NotifyMessageManager;
import cn.welronia.glass.bean.ModelList;
import cn.welronia.glass.util.Utils;
import cn.welronia.glass.util.helper.DownloadModel;

import java.io.File;
import java.util.ArrayList;

/**
 * The cells of "My models". Tapping a cell opens that model for customising: the model files are
 * downloaded first unless modelDir/&lt;id&gt;/&lt;id&gt; shows they are there, then MainActivity is told
 * through NotifyMessageManager.sendMsgFromModel (it opens the produce screen) and "My models"
 * closes.
 */
public class ModelAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<ModelList.DataBean> mList;

    public ModelAdapter(Context context, ArrayList<ModelList.DataBean> list) {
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
        // The model's own id serves as the item id, not the position.
        return mList.get(position).id;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_model_gridview, parent, false);
        final ModelList.DataBean bean = mList.get(position);
        ((TextView) convertView.findViewById(R.id.model_item_pic_tv)).setText("#" + bean.id);
        ((TextView) convertView.findViewById(R.id.model_item_words_tv)).setText(bean.JingTui_Name);
        ((TextView) convertView.findViewById(R.id.model_item_status_tv)).setText("Status " + bean.StatusId);
        // The listener is bound again on every call so that a recycled cell never opens the model
        // it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openModel(bean.id);
            }
        });
        return convertView;
    }

    private void openModel(final int id) {
        // The marker lives at the model directory, then the id, then a file named by the id: with
        // directory D and id 7 it is D/7/7.
        File marker = new File(Utils.getModelDiskDir(mContext) + File.separator + id, "" + id);
        if (marker.exists()) {
            goProduce(id);
            return;
        }
        // DownloadModel shows its own progress and failure toasts.
        DownloadModel downloadModel = new DownloadModel(mContext, id);
        // Only onDownloadSuccess moves on. The failure and finish callbacks are empty, so after a
        // failed download the user stays on this screen.
        downloadModel.setDownloadListener(new DownloadModel.OnDownloadListener() {
            @Override
            public void onDownloadSuccess(DownloadModel downloadModel) {
                goProduce(id);
            }

            @Override
            public void oUnZipFail() {
            }

            @Override
            public void onDownloadFail() {
            }

            @Override
            public void onGetPathFail() {
            }

            @Override
            public void onFinish(DownloadModel downloadModel) {
            }
        });
        downloadModel.start();
    }

    private void goProduce(int id) {
        // The message goes out before the activity finishes, so MainActivity gets the id while
        // this screen is still closing.
        NotifyMessageManager.getInstance().sendMsgFromModel(id);
        ((Activity) mContext).finish();
    }
}
