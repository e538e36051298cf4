/*
 * Hosts a flow of three fragments (cart, order confirmation and shipping-address selection) in one
 * screen with a shared title bar. setFragmentPos records which one is showing and sets the title.
 * The back area reads that position: on the cart it closes the screen, otherwise it calls the
 * matching fragment's onBack. confirm holds a GetOrderConfirm that other code reads and writes
 * through its getter and setter.
 */
package cn.welronia.glass.ui.activity;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GetOrderConfirm;
import cn.welronia.glass.ui.fragment.CartFragment;
import cn.welronia.glass.ui.fragment.FirmOrderFragment;
import cn.welronia.glass.ui.fragment.SelectAdressFragment;

import com.lzy.okgo.OkGo;

public class CartActivity extends BaseActivity {


    @Bind(R.id.cart_back_rl)
    RelativeLayout cartBackRl;
    @Bind(R.id.title_tv)
    TextView titleTv;
    private FragmentManager fragmentManager;
    @Bind(R.id.cart_share_iv)
    ImageView cartShare;
    /*哪个fragment加载!     购物车,     确认订单,       选择收获地址*/
    private int fragmentPos = 0;
    private GetOrderConfirm confirm;

    public GetOrderConfirm getConfirm() {
        return confirm;
    }

    public void setConfirm(GetOrderConfirm confirm) {
        this.confirm = confirm;
    }

    /**
     * A value other than 0, 1 or 2 is still stored but leaves the title unchanged, and the back
     * area then does nothing.
     */
    public void setFragmentPos(int fragmentPos) {
        this.fragmentPos = fragmentPos;
        switch (fragmentPos) {
            case 0:
                titleTv.setText(R.string.shopping_cart);
                break;
            case 1:
                titleTv.setText(R.string.confirm_order2);
                break;
            case 2:
                titleTv.setText(R.string.select_shipping_address);
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_cart);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
        // The cart fragment is added only on first creation. After recreation the fragment manager
        // restores it under the tag "cart", which finish looks up.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().add(R.id.cart_cart_fl, new CartFragment(), "cart").commit();
        }
        initSome();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        OkGo.getInstance().cancelTag(this);
    }

    private void initSome() {
    }

    @Override
    public void initParms(Bundle parms) {
    }

    @Override
    public void initWidget() {
        cartBackRl.setOnClickListener(this);
        cartShare.setOnClickListener(this);
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.cart_back_rl:
                // Positions 1 and 2 find their fragments by the tags "firmOrder" and
                // "selectAddress". A failed lookup or cast throws inside the try and is ignored,
                // so the press does nothing.
                if (fragmentPos == 0) {
                    finish();
                } else if (fragmentPos == 1) {
                    try {
                        FirmOrderFragment firmOrder = (FirmOrderFragment) fragmentManager.findFragmentByTag("firmOrder");
                        firmOrder.onBack();
                    } catch (Exception e) {
                    }
                } else if (fragmentPos == 2) {
                    try {
                        SelectAdressFragment selectAddress = (SelectAdressFragment) fragmentManager.findFragmentByTag("selectAddress");
                        selectAddress.onBack();
                    } catch (Exception e) {
                    }
                }
                break;
            case R.id.cart_share_iv:
                // Opens the share screen sliding in from the right, while this screen does not
                // animate.
                startActivity(ShareActivity.class);
                overridePendingTransition(R.anim.slide_in_right, R.anim.animo_no);
                break;
            default:
                break;
        }
    }


    @Override
    public void finish() {
        super.finish();
        // After finishing starts, tells the fragment tagged "cart" to stop its thread. This
        // expects that fragment to still be attached, since the result is used without a null
        // check.
        CartFragment fragment = (CartFragment) fragmentManager.findFragmentByTag("cart");
        fragment.setStopThread(true);
        // Same exit animation as the other screens: this one slides out to the right.
        overridePendingTransition(0,R.anim.slide_out_right);
    }
}
