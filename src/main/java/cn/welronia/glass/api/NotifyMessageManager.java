/*
 * Passes one-way events between parts of the app through one lazily created instance. A receiver
 * registers with an overloaded setNotifyMessage or setNotifyMessage2, and a sender later calls the
 * matching sendMsg method, which runs the callback synchronously on the sender's thread. Each slot
 * holds one listener, so a new registration replaces the old one, and passing null empties the
 * slot. Registration must come first: only the two bind senders catch exceptions, and every other
 * sendMsg call throws NullPointerException while its slot is empty.
 */
package cn.welronia.glass.api;

import cn.welronia.glass.bean.GetLoginInfo;

/**
 * 单例：把消息转发给已注册的监听器
 */

public class NotifyMessageManager {
    /**
     * Stays null until the first getInstance call creates the instance; nothing resets it
     * afterwards.
     */
    private static NotifyMessageManager INSTANCE = null;

    public static NotifyMessageManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotifyMessageManager();
        }
        return INSTANCE;
    }

    /**
     * There is one slot per listener interface; the bind and bind-register channels each have a
     * second slot so that two receivers can get the same event.
     */
    private msgFromViewModel viewModelListener;
    private msgFromOrderDetail orderDetailListener;
    private msgFromRequestAuth authListener;
    private msgFromWXEntry wxEntryListener;
    private msgFromBind bindListener;
    private msgFromBind bindListener2;
    private msgFromBindRegister bindRegisterListener;
    private msgFromBindRegister bindRegisterListener2;
    private msgFromModel modelListener;

    /**
     * The overload is chosen by the argument's static type. msgFromOrderDetail and msgFromModel
     * each declare one int method, and msgFromBind and msgFromBindRegister share a parameter list,
     * so a bare lambda passed here is ambiguous for those types and needs a cast.
     */
    public void setNotifyMessage(msgFromViewModel nm) {
        this.viewModelListener = nm;
    }

    public void sendMsgViewModelDestory() {
        this.viewModelListener.onViewModelDestory();
    }

    public void sendMsgViewModelCreate() {
        viewModelListener.onViewModelCreate();
    }

    public void setNotifyMessage(msgFromOrderDetail nm) {
        this.orderDetailListener = nm;
    }

    public void sendMsgDetailPayed(int pos) {
        orderDetailListener.onDetailPayed(pos);
    }

    public void setNotifyMessage(msgFromRequestAuth nm) {
        this.authListener = nm;
    }

    /**
     * Forwards all five values to onAuthed unchanged and in the same order.
     */
    public void sendMsgAuthed(
            int type, String keyid, String json, String accessToken, int expiresIn) {
        authListener.onAuthed(type, keyid, json, accessToken, expiresIn);
    }

    public void setNotifyMessage(msgFromWXEntry nm) {
        this.wxEntryListener = nm;
    }

    public void sendMsgFromWXEntry() {
        wxEntryListener.onWXStartAuth();
    }

    public void setNotifyMessage(msgFromBind nm) {
        this.bindListener = nm;
    }

    /**
     * A separate slot: registering here leaves the first msgFromBind listener in place.
     */
    public void setNotifyMessage2(msgFromBind nm) {
        this.bindListener2 = nm;
    }

    /**
     * Calls bindListener, then bindListener2. Any exception, including an unregistered
     * bindListener, is swallowed, and bindListener2 is then skipped.
     */
    public void sendMsgBinded(GetLoginInfo.JdataBean myResponse, String inputPass, String phone) {
        try {
            bindListener.onBinded(myResponse, inputPass, phone);
            // If this slot is empty, the NullPointerException is caught after the first listener
            // has already run.
            bindListener2.onBinded(myResponse, inputPass, phone);
        } catch (Exception e) {
            //do nothing;
        }

    }

    public void setNotifyMessage(msgFromBindRegister nm) {
        this.bindRegisterListener = nm;
    }

    public void setNotifyMessage2(msgFromBindRegister nm) {
        this.bindRegisterListener2 = nm;
    }

    /**
     * Same order and swallowing as sendMsgBinded: if bindRegisterListener throws,
     * bindRegisterListener2 is never reached.
     */
    public void sendMsgBindRegistered(GetLoginInfo.JdataBean myResponse, String inputPass, String phone) {
        try {
            bindRegisterListener.onBindRegistered(myResponse, inputPass, phone);
            bindRegisterListener2.onBindRegistered(myResponse, inputPass, phone);
        } catch (Exception e) {
            //do nothing;
        }
    }

    public void setNotifyMessage(msgFromModel nm) {
        this.modelListener = nm;
    }

    public void sendMsgFromModel(int id) {
        modelListener.onGoProduce(id);
    }

    /**
     * Receives the three sendMsg calls that carry orderId and payAmount.
     */
    private msgFromPayHelper onPayListenerOrigin;

    public void setNotifyMessage(msgFromPayHelper listener) {
        this.onPayListenerOrigin = listener;
    }

    /**
     * Receives only the no-argument sendMsgPayed and sendMsgNotPayed.
     */
    private msgFromPay onPayListenerPayHelper;

    public void setNotifyMessage(msgFromPay listener) {
        this.onPayListenerPayHelper = listener;
    }


    public void sendMsgPayedComfirmed(int orderId, double payAmount) {
        onPayListenerOrigin.onPayedConfirmed(orderId, payAmount);
    }

    public void sendMsgPayedUncomfirmed(int orderId, double payAmount) {
        onPayListenerOrigin.onPayedUnconfirmed(orderId, payAmount);
    }

    /**
     * This overload uses the msgFromPayHelper slot; the no-argument overload below uses the
     * msgFromPay slot instead.
     */
    public void sendMsgNotPayed(int orderId, double payAmount) {
        onPayListenerOrigin.onNotPayed(orderId, payAmount);
    }

    public void sendMsgPayed() {
        onPayListenerPayHelper.onPayed();
    }

    public void sendMsgNotPayed() {
        onPayListenerPayHelper.onNotPayed();
    }
    /**
     * msgFromViewModel, msgFromPayHelper and msgFromPay each declare more than one method, so
     * their receivers cannot be lambdas.
     */
    public interface msgFromViewModel {
        void onViewModelCreate();

        void onViewModelDestory();
    }

    public interface msgFromOrderDetail {
        void onDetailPayed(int pos);
    }

    public interface msgFromRequestAuth {
        void onAuthed(int type, String keyid, String json, String accessToken, int expiresIn);
    }

    public interface msgFromWXEntry {
        void onWXStartAuth();
    }

    public interface msgFromBind {
        void onBinded(GetLoginInfo.JdataBean myResponse, String inputPass, String phone);
    }

    public interface msgFromBindRegister {
        void onBindRegistered(GetLoginInfo.JdataBean myResponse, String inputPass, String phone);
    }

    public interface msgFromModel {
        void onGoProduce(int id);
    }

    public interface msgFromPayHelper {
        void onPayedConfirmed(int orderId, double payAmount);

        void onPayedUnconfirmed(int orderId, double payAmount);

        void onNotPayed(int orderId, double payAmount);
    }

    public interface msgFromPay {
        void onPayed();

        void onNotPayed();
    }
}
