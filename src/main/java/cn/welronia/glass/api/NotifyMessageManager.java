package cn.welronia.glass.api;

import cn.welronia.glass.bean.GetLoginInfo;

/**
 * 单例：把消息转发给已注册的监听器
 */

public class NotifyMessageManager {
    /**
     * Created on the first getInstance call. Every later caller shares this one instance and the
     * listeners registered on it.
     */
    private static NotifyMessageManager INSTANCE = null;

    public static NotifyMessageManager getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new NotifyMessageManager();
        }
        return INSTANCE;
    }

    /**
     * Each slot holds a single listener. Registering again replaces the previous one, and nothing
     * here clears a slot.
     */
    private msgFromViewModel listener;
    private msgFromOrderDetail listener2;
    private msgFromRequestAuth listener3;
    private msgFromWXEntry listenerWXENTRY;
    private msgFromBind listener4;
    private msgFromBind listener5;
    private msgFromBindRegister listener6;
    private msgFromBindRegister listener7;
    private msgFromModel listener8;

    public void setNotifyMessage(msgFromViewModel nm) {
        this.listener = nm;
    }

    /**
     * A msgFromViewModel must be registered first, or this throws NullPointerException. The same
     * holds for every send method that has no try block.
     */
    public void sendMsgViewModelDestory() {
        this.listener.onViewModelDestory();
    }

    public void sendMsgViewModelCreate() {
        listener.onViewModelCreate();
    }

    public void setNotifyMessage(msgFromOrderDetail nm) {
        this.listener2 = nm;
    }

    public void sendMsgDetailPayed(int pos) {
        listener2.onDetailPayed(pos);
    }

    public void setNotifyMessage(msgFromRequestAuth nm) {
        this.listener3 = nm;
    }

    public void sendMsgAuthed(
            int type, String keyid, String json, String accessToken, int expiresIn) {
        listener3.onAuthed(type, keyid, json, accessToken, expiresIn);
    }

    public void setNotifyMessage(msgFromWXEntry nm) {
        this.listenerWXENTRY = nm;
    }

    public void sendMsgFromWXEntry() {
        listenerWXENTRY.onWXStartAuth();
    }

    public void setNotifyMessage(msgFromBind nm) {
        this.listener4 = nm;
    }

    /**
     * A second msgFromBind slot, so two receivers can each get onBinded from one sendMsgBinded
     * call.
     */
    public void setNotifyMessage2(msgFromBind nm) {
        this.listener5 = nm;
    }

    /**
     * Calls listener4, then listener5. Any exception, including an unregistered listener4, is
     * swallowed, and listener5 is then skipped.
     */
    public void sendMsgBinded(GetLoginInfo.JdataBean myResponse, String inputPass, String phone) {
        try {
            listener4.onBinded(myResponse, inputPass, phone);
            listener5.onBinded(myResponse, inputPass, phone);
        } catch (Exception e) {
            //do nothing;
        }

    }

    public void setNotifyMessage(msgFromBindRegister nm) {
        this.listener6 = nm;
    }

    public void setNotifyMessage2(msgFromBindRegister nm) {
        this.listener7 = nm;
    }

    /**
     * Same order and swallowing as sendMsgBinded: if listener6 throws, listener7 is never reached.
     */
    public void sendMsgBindRegistered(GetLoginInfo.JdataBean myResponse, String inputPass, String phone) {
        try {
            listener6.onBindRegistered(myResponse, inputPass, phone);
            listener7.onBindRegistered(myResponse, inputPass, phone);
        } catch (Exception e) {
            //do nothing;
        }
    }

    public void setNotifyMessage(msgFromModel nm) {
        this.listener8 = nm;
    }

    public void sendMsgFromModel(int id) {
        listener8.onGoProduce(id);
    }

    private msgFromPayHelper onPayListenerOrigin;

    /**
     * The overload is picked by static type. An object implementing both msgFromPayHelper and
     * msgFromPay needs a cast, or the call does not compile.
     */
    public void setNotifyMessage(msgFromPayHelper listener) {
        this.onPayListenerOrigin = listener;
    }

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

    public void sendMsgNotPayed(int orderId, double payAmount) {
        onPayListenerOrigin.onNotPayed(orderId, payAmount);
    }

    public void sendMsgPayed() {
        onPayListenerPayHelper.onPayed();
    }

    /**
     * This no-argument overload goes to msgFromPay. The three-argument one goes to
     * msgFromPayHelper.
     */
    public void sendMsgNotPayed() {
        onPayListenerPayHelper.onNotPayed();
    }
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
