/*
 * Drives the rows of an address list shown inside SelectAdressFragment and routes row actions to
 * the server and the fragment. Each bind fills name, phone and joined address and attaches
 * listeners. The default icon issues a PUT and, when the server reports status 0, flags only that
 * record as default and redraws. The delete icon confirms, issues a DELETE, then has the fragment
 * reload its list. The edit icon passes the position to the fragment. Requests are tagged with the
 * fragment, and the context must be an Activity, because the delete callback receives it cast to
 * one.
 */
package cn.welronia.glass.adapter;

import cn.welronia.glass.api.Urls;
import android.app.Activity;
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
import cn.welronia.glass.ui.fragment.SelectAdressFragment;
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
 * 地址listview(fragment)适配器
 */
public class AddressAdapter2 extends BaseAdapter {
    /**
     * Inflates rows, builds dialogs and reads strings; it is cast to Activity only for the delete
     * progress callback, so a non-Activity context throws there.
     */
    private final Context mContext;
    /**
     * The caller's list itself is kept, so flag edits made here change the caller's records too,
     * and the list must not shrink below a shown position while rows are visible.
     */
    private final List<AddressList.DataBean> mList;
    /**
     * Receives the reload and edit calls and serves as the tag of every request sent from here.
     */
    private final SelectAdressFragment fragment;

    public AddressAdapter2(Context context, ArrayList<AddressList.DataBean> addressList, SelectAdressFragment selectAdressFragment) {
        this.mContext = context;
        this.mList = addressList;
        this.fragment = selectAdressFragment;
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
        // The position is reused as the id.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A new row gets its children looked up once and stored in a holder in the view's tag; a
        // recycled row takes that holder back instead.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mContext, R.layout.item_address_listview2, null);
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
        // Area and address are concatenated directly, with no space.
        holder.address.setText(dataBean.area + dataBean.address);
        // 0 means not default and gets the plain icon; any other value gets the selected one.
        if (dataBean.is_default == 0) {
            holder.isDefault.setImageResource(R.drawable.default_address);
        } else {
            holder.isDefault.setImageResource(R.drawable.default_address_s);
        }
        // Rebinding the listeners on every call keeps a reused row tied to the position i it now
        // shows.
        holder.isDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records already flagged 1 send nothing.
                if (mList.get(i).is_default != 1) {
                    // Sends the current user's id as a bare string under a JSON content type; the
                    // address id is appended to the URL.
                    RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), "" + UserUtil.getInstance().getUser().getId());
                    PutRequest request = OkGo.put(Urls.SERVER_HOST + Urls.SET_DEFAULT_ADDRESS + mList.get(i).id).requestBody(body).tag((fragment));
                    request.execute(new StringCallback() {
                        @Override
                        public void onSuccess(String s, Call call, Response response) {
                            SetDefaultAddress setDefaultAddress = GsonUtil.parseJsonToBean(s, SetDefaultAddress.class);
                            // Status 0 resets every record to 0 before setting this one to 1,
                            // leaving exactly one default; a null bean or any other status only
                            // shows a toast.
                            if (setDefaultAddress != null && setDefaultAddress.Status == 0) {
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
                            // A network failure leaves the flags as they were.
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
                        // The id is read when OK is tapped, not when the dialog opened.
                        DeleteRequest request = OkGo.delete(Urls.SERVER_HOST + Urls.DELETE_ADDRESS + mList.get(i).id)
                                .tag((fragment));
                        request.execute(new StringDialogCallback(((Activity) mContext), mContext.getString(R.string.deleting)) {
                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                DeleteAddress deleteAddress = GsonUtil.parseJsonToBean(s, DeleteAddress.class);
                                // After a status 0 reply the fragment reloads the list; this
                                // adapter removes nothing from mList itself.
                                if (deleteAddress!= null && deleteAddress.Status == 0) {
                                    fragment.getAddressList();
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
                // Cancel has no action beyond closing the dialog.
                builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.create().show();
            }
        });
        holder.edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The fragment is told only the position of the row to edit.
                fragment.editAddress(i);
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
