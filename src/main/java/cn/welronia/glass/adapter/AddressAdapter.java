/*
 * Binds a list of delivery address records to ListView rows and turns row taps into server calls.
 * Each bind fills name, phone and joined address and attaches three listeners. The default icon
 * sends a PUT and, on success, makes that record the only default locally. The delete icon asks
 * for confirmation, sends a DELETE, then asks the hosting MainActivity to reload the list. The
 * edit icon hands the position to MainActivity. The context must be a MainActivity, because it is
 * cast to one for request tags, the progress callback and the reload and edit calls.
 */
package cn.welronia.glass.adapter;

import cn.welronia.glass.api.Urls;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welronia.glass.CallBack.StringDialogCallback;
import cn.welronia.glass.R;
import cn.welronia.glass.bean.AddressList;
import cn.welronia.glass.bean.DeleteAddress;
import cn.welronia.glass.bean.SetDefaultAddress;
import cn.welronia.glass.ui.activity.MainActivity;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserUtil;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.PutRequest;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 地址listview适配器
 */
public class AddressAdapter extends BaseAdapter {
    /**
     * Used to inflate rows, build dialogs and read strings, and cast to MainActivity inside the
     * listeners, so any other context type throws ClassCastException when a row control is tapped.
     */
    private final Context mContext;
    /**
     * Holds the caller's list itself, not a copy, so default-flag changes made here are seen by
     * the caller; notifyDataSetChanged must follow any change for rows to redraw.
     */
    private final List<AddressList.DataBean> mList;

    public AddressAdapter(Context context, ArrayList<AddressList.DataBean> addressList) {
        this.mContext = context;
        this.mList = addressList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are inflated and their child views looked up only once; the holder is kept in the
        // view's tag so a recycled row skips findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_address_listview, null);
            holder.name = (TextView) view.findViewById(R.id.item_address_name_tv);
            holder.phone = (TextView) view.findViewById(R.id.item_address_phone_tv);
            holder.address = (TextView) view.findViewById(R.id.item_address_full_tv);
            holder.isDefault = (ImageView) view.findViewById(R.id.item_address_isdefault_iv);
            holder.edit = (ImageView) view.findViewById(R.id.item_address_edit_iv);
            holder.delete = (ImageView) view.findViewById(R.id.item_address_delete_iv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        AddressList.DataBean dataBean = mList.get(i);
        holder.name.setText(dataBean.accept_name);
        holder.phone.setText(dataBean.mobile);
        // Area and address are joined with no separator between them.
        holder.address.setText(dataBean.area + dataBean.address);
        // 0 shows the plain icon; any other value shows the selected icon.
        if (dataBean.is_default == 0) {
            holder.isDefault.setImageResource(R.drawable.default_address);
        } else {
            holder.isDefault.setImageResource(R.drawable.default_address_s);
        }
        // Listeners are reattached on every bind, so a recycled row always acts on the position it
        // currently shows, not the one it was created for.
        holder.isDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a record not already flagged 1 sends a request; tapping the current default
                // does nothing.
                if (mList.get(i).is_default != 1) {
                    // The body is the logged-in user's id as bare text sent with a JSON content
                    // type, while the address id is appended to the URL path.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + UserUtil.getInstance().getUser().getId());
                    PutRequest request = OkGo.put(Urls.SERVER_HOST + Urls.SET_DEFAULT_ADDRESS + mList.get(i).id).requestBody(body).tag(((MainActivity) mContext));
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            SetDefaultAddress setDefaultAddress = GsonUtil.parseJsonToBean(s, SetDefaultAddress.class);
                            if (setDefaultAddress != null && setDefaultAddress.Status == 0) {
                                // On Status 0 every flag is cleared before the tapped record is
                                // set to 1, so at most one row stays default; another status or an
                                // unparsable reply (a null bean) leaves the list unchanged and
                                // shows a failure toast.
                                for (AddressList.DataBean address : mList) {
                                    address.is_default = 0;
                                }
                                mList.get(i).is_default = 1;
                                notifyDataSetChanged();
                            } else {
                                ToastUtil.showToast(mContext.getString(R.string.fail_set_data));
                            }
                        }

                        @Override
                        public void onError(Call call, Response response, Exception e) {
                            // A network failure leaves every flag as it was and only shows a
                            // toast.
                            ToastUtil.showToast(mContext.getString(R.string.network_unavailable));
                        }
                    });
                }
            }
        });
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle(R.string.delete_address);
                builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The id is read from mList when OK is pressed, so it belongs to whatever
                        // record sits at position i at that moment.
                        DeleteRequest request = OkGo.delete(Urls.SERVER_HOST + Urls.DELETE_ADDRESS + mList.get(i).id)
                                .tag(((MainActivity) mContext));
                        request.execute(new StringDialogCallback(((MainActivity) mContext), mContext.getString(R.string.deleting)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                DeleteAddress deleteAddress = GsonUtil.parseJsonToBean(s, DeleteAddress.class);
                                // Success asks MainActivity to reload the list instead of removing
                                // the row from mList here.
                                if (deleteAddress!= null && deleteAddress.Status == 0) {
                                    ((MainActivity) mContext).getAddressList();
                                    ToastUtil.showToast(mContext.getString(R.string.delete_success));
                                } else {
                                    ToastUtil.showToast(mContext.getString(R.string.delete_fail));
                                }
                            }

                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                ToastUtil.showToast(mContext.getString(R.string.network_unavailable));
                            }
                        });
                    }
                });
                // Cancel does nothing beyond closing the dialog.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
        // Editing is left to MainActivity, which receives only the row position.
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) mContext).editAddress(i);
            }
        });
        return view;
    }

    class ViewHolder {
        /**
         * 收件人姓名
         */
        TextView name;
        /**
         * 手机号码
         */
        TextView phone;
        /**
         * 收件地址详情
         */
        TextView address;
        /**
         * 是否默认地址
         */
        ImageView isDefault;
        /**
         * 删除地址
         */
        ImageView delete;
        /**
         * 编辑地址
         */
        ImageView edit;
    }

}
