/*
 * Shows the start screen while preparing the frame catalog that MainActivity receives: a
 * configuration of rim and leg models, and a map from model type to parameter data. Each piece is
 * first read from a serialized cache in the zip directory. When that fails, it is rebuilt from a
 * bundled JSON resource, or by unzipping bundled archives on worker threads, which also write
 * preview images. Progress is joined through mHandler, which counts finished unzips and saves
 * until both the configuration and the bean map are ready; then login info is refreshed from the
 * server, the storage permission is checked and the start button fades in. Clicking start, which
 * is possible only after the permission is granted, hands both maps to MainActivity.
 */
package cn.welronia.glass.ui.activity;

import cn.welronia.glass.api.Urls;
import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.welronia.glass.R;
import cn.welronia.glass.bean.GetLoginInfo;
import cn.welronia.glass.bean.GetReportsCount;
import cn.welronia.glass.bean.GlassZipBean;
import cn.welronia.glass.bean.GoodsUpdateCheck;
import cn.welronia.glass.bean.User;
import cn.welronia.glass.global.GlassApp;
import cn.welronia.glass.ui.view.CustomVideoView;
import cn.welronia.glass.util.GsonUtil;
import cn.welronia.glass.util.SPUtil;
import cn.welronia.glass.util.ToastUtil;
import cn.welronia.glass.util.UserSPUtil;
import cn.welronia.glass.util.UserUtil;
import cn.welronia.glass.util.Utils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import okhttp3.Call;
import okhttp3.Response;

public class SplashActivity extends BaseActivity {
    @Bind(R.id.splash_bt_start)
    TextView splashBtStart;
    @Bind(R.id.splash_iv_arrow)
    ImageView splashIvArrow;
    @Bind(R.id.videoview)
    CustomVideoView videoView;
    @Bind(R.id.splash_background)
    View splashBackground;

    /**
     * When true, the start button plays the intro video instead of opening MainActivity;
     * initDesign sets it to false.
     */
    private boolean isFirst;
    /**
     * Playback position and flag recorded by onStop so that onResume can continue the video from
     * the same point.
     */
    private int videoPosition;
    private boolean videoStoped;
    private SplashActivity mContext;
    private ProgressDialog dialog;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private final int  WRITE_EXTERNAL_STORAGE = 0;
    private SplashActivity activity = this;

    private GoodsUpdateCheck configureMap;//本地配置表
    private String zipDir;//本地压缩文件目录
    private String configureMapPath;
    private String baseShellPicPath;//默认威压缩文件的路径
    private String updateZipBase;//从服务器获取的压缩文件路径
    private String moduleMapPath;
    private HashMap<String,GlassZipBean> beanMap = new HashMap<>();//从本地压缩文件获得部件号——部件图像数据Map
    private HashMap<String,GlassZipBean> addBeanMap ;//更新增加部分的beanMap
    private GoodsUpdateCheck updateCheck;//服务器返回的配置表
    private HashMap<Integer, GoodsUpdateCheck.DataBean.Bean> netMap;//由服务器获取的id与Bean的map
    private HashMap<Integer, GoodsUpdateCheck.DataBean.Bean> localMap;//本地获取的id与Bean的map
    /**
     * After compareJson, holds the ids to download: those found only on the server, plus shared
     * ones with a newer server update_time.
     */
    private Set<Integer> netIds;//用来存放id集合
    /**
     * After compareJson, holds the ids present only locally; their types are removed from beanMap
     * when an update is merged.
     */
    private Set<Integer> localIds;//用来存放id集合

    private int argbBg;//样本图的背景色
    /**
     * Side in pixels of the square preview bitmap: 590 divided by the sample size.
     */
    private int length;
    /**
     * Vertical offset of the model image inside the preview: 128.5 divided by the sample size.
     */
    private float margin;
    private int mInSampleSize;
    private BitmapFactory.Options bitmapOpts;

    /**
     * These counters change only inside handleMessage, which runs on the thread that created
     * mHandler, so worker threads report through messages instead of touching them directly.
     */
    private int zipNums = 0;
    private int initNums = 0;
    private int downloadNums = 0;
    /**
     * Message 0 marks a finished unzip stage, 1 a configuration parsed from JSON, 2 one loading
     * stage ready, and 3 one finished download.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                switch (msg.what) {
                    case 0:
                        // Three 0 messages are expected: one from each unZips worker (rims and
                        // legs) and one at the end of initBeanMap. The third one writes the bean
                        // map and reports it ready.
                        zipNums++;
                        if (zipNums ==3){
                            saveModelBeanMap();
                            mHandler.sendEmptyMessage(2);
                        }
                        break;
                    case 1:
                        // Sent by loadConfigData after parsing the bundled JSON, so that the
                        // parsed configuration is cached before it is counted as ready.
                        saveConfigMap();
                        mHandler.sendEmptyMessage(2);
                        break;
                    case 2:
                        // The configuration and the bean map each send one 2 when ready; the
                        // second of these starts the post-load steps.
                        initNums++;
                        if (initNums ==2)
                            initAfterZips();
                        break;
                    case 3:
                        // One 3 arrives per successful download; once every id in netIds has
                        // reported, the update is merged into the bean map.
                        downloadNums++;
                        if (downloadNums == netIds.size())
                            initBeanMap(true);
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        setPushTask(false);
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        if(!this.isTaskRoot()){//判断该Activity是不是任务空间的源Activity，"非"也就是说是被系统重新实例化出来
            // 如果你就放在launcher Activity中话，这里可以直接return了
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            // Only a MAIN/LAUNCHER intent on a non-root instance is finished here; any other
            // intent keeps loading.
            if(mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER)&& action.equals(Intent.ACTION_MAIN)){
                finish();
                return;//finish()之后该活动会继续执行后面的代码，加return避免可能的exception
            }
        }
        mContext = this;

        // zipDir must be set before initDesign, because every cache and extraction path is built
        // from it.
        zipDir = Utils.getZipDiskDir(this);

        initDialog();

        initDesign();
    }

    /**
     * Runs once both loading stages have reported through message 2.
     */
    private void initAfterZips(){
        updateLoginInfo();
        checkPermission();
        initAnim();
    }

    /**
     * The spinner cannot be cancelled and stays up until login info has been handled; its text
     * switches to the updating message while downloads run.
     */
    private void initDialog(){
        dialog = new ProgressDialog(this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        dialog.setMessage(Utils.getString(R.string.initializing));
        dialog.show();
    }

    /**
     * Always passes no server configuration, so loadLocalConfig takes the initBeanMap(false) path.
     */
    private void initDesign(){
        isFirst =  false;
        if (isFirst)
            SPUtil.put(this,"is_first_app",false);
        loadLocalConfig(null);
    }

    /**
     * Loads the configuration synchronously before the bean map, because initBeanMap's fallback
     * reads configureMap.Data. Given a server configuration, it first diffs that against the local
     * one and downloads the changed archives; given null, it only builds the bean map.
     */
    private void loadLocalConfig(GoodsUpdateCheck updateCheck){
        initSamplePicParams();
        // Archives are extracted to zipDir/<type>, and unZip lists the images there through this
        // prefix.
        baseShellPicPath = zipDir + File.separator;
        try {
            configureMapPath = zipDir + File.separator + Urls.CONFIG_NAME;
            // The cached configuration is a Java-serialized GoodsUpdateCheck; any failure to read
            // it falls back to the bundled JSON.
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(configureMapPath));
            configureMap = (GoodsUpdateCheck) inputStream.readObject();
            inputStream.close();
            mHandler.sendEmptyMessage(2);
        }catch (Exception e){
            e.printStackTrace();
            loadConfigData();
        }

        if (updateCheck != null) {
            compareJson(updateCheck);
            downloadZips();
        }else
            initBeanMap(false);
    }

    private void downloadZips(){
        // Each archive is saved under update/<id>/ with the model type as its file name, which is
        // the path unZip later extracts from.
        updateZipBase = Utils.getDiskDir(this,"update" ) + File.separator;//从服务器获取的压缩文件路径
        String url = "http://update.example:9003";
        // With nothing to download, the bean map is built straight from the cache or the bundled
        // archives.
        if (netIds != null && netIds.size()>0) {
            dialog.setMessage(Utils.getString(R.string.updating));
            for (final int id : netIds) {
                GetRequest netRequest = OkGo.get(url+netMap.get(id).package_path);
                netRequest.tag(this);
                netRequest.execute(new FileCallback(updateZipBase + id, netMap.get(id).type) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        try {
                            // On success the archive is unpacked in non-default mode, and its bean
                            // is stored under the model type; the parameter count comes from the
                            // server entry's parameter_names.
                            addBeanMap.put(netMap.get(id).type, unZip(netMap.get(id).type, netMap.get(id).parameter_names.size(), false, "" + id));
                            mHandler.sendEmptyMessage(3);
                        } catch (IOException e) {
                            // A failed unzip or download falls back to building the bean map
                            // without the update.
                            initBeanMap(false);}
                    }
                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        initBeanMap(false);
                    }
                });
            }
        }else
            initBeanMap(false);

    }

    /**
     * Reads the cached bean map or, failing that, rebuilds it from bundled archives on two worker
     * threads: rims with four parameters and legs with two. With isUpdate, it merges the
     * downloaded beans, drops the types of ids that exist only locally, adopts the server
     * configuration and persists it.
     */
    private void initBeanMap(boolean isUpdate){
        dialog.setMessage(Utils.getString(R.string.initializing));
        try {
            moduleMapPath = zipDir + File.separator + Urls.BEANMAP_NAME;
            ObjectInputStream inputStream = new ObjectInputStream(new FileInputStream(moduleMapPath));
            beanMap = (HashMap<String , GlassZipBean>)inputStream.readObject();
            inputStream.close();
            mHandler.sendEmptyMessage(2);
        }catch ( Exception e){
            // The rebuild starts from an empty map so that earlier contents are not mixed in.
            beanMap.clear();
            unZips(configureMap.Data.Rims, 4);
            unZips(configureMap.Data.Legs,2);//在新线程中解压缩
        }

        if (isUpdate) {
            saveBean(null,null,addBeanMap);
            for (final int id : localIds)
                beanMap.remove(localMap.get(id).type);
            configureMap = updateCheck;
            saveConfigMap();
        }
        // This 0 counts, together with the two unZips workers, toward the three that trigger
        // saveModelBeanMap.
        mHandler.sendEmptyMessage(0);
    }

    private void compareJson(GoodsUpdateCheck updateCheck){

        for (GoodsUpdateCheck.DataBean.Bean bean : updateCheck.Data.Rims) {
            netMap.put(bean.id, bean);
            netIds.add(bean.id);// 添加到set中
        }
        for (GoodsUpdateCheck.DataBean.Bean bean : updateCheck.Data.Legs) {
            netMap.put(bean.id, bean);
            netIds.add(bean.id);// 添加到set中
        }

        for (GoodsUpdateCheck.DataBean.Bean bean : configureMap.Data.Rims) {
            localMap.put(bean.id, bean);
            localIds.add(bean.id);// 添加到set中
        }
        for (GoodsUpdateCheck.DataBean.Bean bean : configureMap.Data.Legs) {
            localMap.put(bean.id, bean);
            localIds.add(bean.id);// 添加到set中
        }

        // Example: server ids {1,2,3} and local ids {2,3,4}, with only id 3 newer on the server.
        // The shared set is {2,3}, so netIds ends as {1,3} and localIds as {4}.
        Set<Integer> set = new TreeSet<>();
        set.addAll(netIds);
        set.retainAll(localIds);
        netIds.removeAll(set);
        localIds.removeAll(set);
        for (final int id : set) {
            if (compareIfNeedUpdate(netMap.get(id).update_time, localMap.get(id).update_time))
                netIds.add(id);
        }
    }

    /**
     * Splits both timestamps on '-', 'T' and ':' and compares the first six fields as integers in
     * order. It returns true only when the server's field is greater at the first field that
     * differs, so equal stamps give false. For example, net fields 5,3,… against local 5,2,…
     * return true at the second field. Each stamp needs at least six numeric fields, or parsing or
     * indexing throws.
     */
    private boolean compareIfNeedUpdate(String netTime , String localTime){
        boolean needUpdate;
        String[] netTimes = netTime.split("[-T:]");
        String[] localTimes = localTime.split("[-T:]");
        for (int i = 0 ;i<6;i++){
            if (Integer.parseInt(netTimes[i])>Integer.parseInt(localTimes[i])){
                needUpdate = true;
                return needUpdate;
            }
            if (Integer.parseInt(netTimes[i])<Integer.parseInt(localTimes[i]))
                break;
        }
        needUpdate = false;
        return needUpdate;
    }

    private void initSamplePicParams(){
        File file = new File(zipDir + "/images");
        if (!file.exists())
            file.mkdirs();
        argbBg = Color.argb(77, 255, 255, 255);//样本图的背景色
        // For example, density 2.0 gives 3, so length is 196 and margin about 42.8. Density 3.0
        // gives 2. Density 1.0 gives 6, which is out of range and falls back to 2, giving 295 and
        // 64.25.
        mInSampleSize = (int)(6 / GlassApp.mDensity);
        if (mInSampleSize <1 || mInSampleSize >4)
            mInSampleSize = 2;
        length = 590/mInSampleSize;
        margin =  128.5f/ mInSampleSize;

        bitmapOpts = new BitmapFactory.Options();
        bitmapOpts.inSampleSize = mInSampleSize;
        // ARGB_4444 uses half the memory per pixel of ARGB_8888 for these decoded images.
        bitmapOpts.inPreferredConfig = Bitmap.Config.ARGB_4444;
    }

    /**
     * Unzips each model in the list on a new thread and stores the beans through the synchronized
     * saveBean, since the rims and legs workers run at the same time. A failing model is skipped,
     * and the thread still sends 0 at the end.
     */
    private void unZips(final List<GoodsUpdateCheck.DataBean.Bean> list, final int paramNums){
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i =0 ;i<list.size();i++) {
                    String currentShellName = list.get(i).type;
                    try {
                        saveBean(currentShellName, unZip(currentShellName,paramNums,true,""),null);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }}
                mHandler.sendEmptyMessage(0);
            }}).start();
    }

    /**
     * Writes beanMap on a background thread so the next launch can read it back in initBeanMap;
     * moduleMapPath is set there before any 0 message is sent.
     */
    private void saveModelBeanMap(){
            new Thread(new Runnable() {
                @Override public void run() {
                    try {
                        ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(moduleMapPath));
                        objectOutputStream.writeObject(beanMap);
                        objectOutputStream.close();
                    }catch (Exception e){
                        e.printStackTrace();}}}).start();
    }

    /**
     * Writes configureMap on a background thread to configureMapPath, which loadLocalConfig sets
     * before any call.
     */
    private void saveConfigMap(){
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    ObjectOutputStream objectOutputStream = new ObjectOutputStream(new FileOutputStream(configureMapPath));
                    objectOutputStream.writeObject(configureMap);
                    objectOutputStream.close();
                }catch (Exception e){
                    e.printStackTrace();}}}).start();
    }

    /**
     * With a name it stores one bean; with a null name it merges the whole map. It is synchronized
     * because both unZips workers call it concurrently.
     */
    private synchronized void saveBean(String name,GlassZipBean bean,HashMap<String, GlassZipBean>map){
        if (name != null)
            beanMap.put(name,bean);
        else
            beanMap.putAll(map);
    }

    /**
     * Extracts one model archive into zipDir, from the bundled assets when isDefault is set or
     * from update/<id>/ otherwise. It then builds the parameter bean from the png names in the
     * extracted folder and writes two preview images.
     */
    private GlassZipBean unZip(String currentName,int paramNums,boolean isDefault,String id)throws IOException{
        GlassZipBean tempBean = new GlassZipBean(paramNums);
        if (isDefault)
            Utils.unZipAssets(this, currentName + ".zip", zipDir, true);
        else
            Utils.unZipFile(this,updateZipBase + id + File.separator + currentName,zipDir,true);
        List<String> fileNameList = new ArrayList<>();
        Utils.GetFiles(fileNameList,baseShellPicPath + currentName,"png",true);//读取文件夹内的所有名称

        //由文件的名字构造配置图，用作选择具体的模型
        for(int i = 0;i<fileNameList.size();i++){
            // Each name is split on '_' and piece j is parsed as a float into parameter set j; a
            // file named 0_15_2.5 adds 0, 15 and 2.5 to sets 0, 1 and 2.
            String[] paramssArray = fileNameList.get(i).split("_");
            for (int j =0; j<paramssArray.length;j++)
                tempBean.paramSets.get(j).add((Float.valueOf(paramssArray[j])));
            //当前目录下的列表中的当前索引文件的结构化成参数存入paramSets中
        }

        // For each parameter, lengthList gets the number of values, and paramLists is refilled
        // with their text: 15.0 becomes "15" while 2.5 stays "2.5".
        for (int i = 0;i<tempBean.paramSets.size();i++){
            tempBean.lengthList.add(tempBean.paramSets.get(i).size());
            //将各参数的个数放在数组中
            tempBean.paramLists.get(i).clear();
            for (float x :tempBean.paramSets.get(i)) {
                if ((x-(int)x)==0)
                    tempBean.paramLists.get(i).add(""+(int)x);//所有参数的步长如果是1，可以取整，例如视图旋转角，
                else
                    tempBean.paramLists.get(i).add(""+x);//因为存在步长为0.5等情况，对应的当前目录下的列表中的当前索引说明
            }}

        // The first listed image is decoded at the reduced sample size and drawn on a
        // length-by-length canvas that is filled with translucent white (alpha 77) and shifted
        // down by margin.
        Bitmap bitmap =BitmapFactory.decodeFile(zipDir +"/" + currentName + "/" + fileNameList.get(0)+".png",bitmapOpts);
        Bitmap imageWithBG = Bitmap.createBitmap(length, length, bitmap.getConfig());
        imageWithBG.eraseColor(argbBg);
        Canvas canvas = new Canvas(imageWithBG);
        canvas.drawBitmap(bitmap,0,margin,null);
        try{
            // Writes the composed preview as images/<type>.png and the plain decoded image as
            // images/<type>Alpha.png. Write errors are ignored, and the bean is still returned.
            FileOutputStream out = new FileOutputStream(new File(zipDir + "/images/" + currentName + ".png"));
            // 第一步:将Bitmap压缩至指定类型和质量的File对象中
            imageWithBG.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
            FileOutputStream out2 = new FileOutputStream(new File(zipDir + "/images/" + currentName + "Alpha.png"));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out2);
            out2.flush();
            out2.close();
            imageWithBG.recycle();
            bitmap.recycle();
        }catch (Exception e){
        }
        return tempBean;
    }

    /**
     * Reads the whole bundled JSON into a buffer sized by available(), decodes it as UTF-8 and
     * parses it into configureMap; message 1 then caches it and marks the configuration ready.
     */
    private void loadConfigData() {
        try {
            InputStream is = getResources().openRawResource(R.raw.configure_json);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, "utf-8");
            configureMap = GsonUtil.parseJsonToBean(json, GoodsUpdateCheck.class);
            mHandler.sendEmptyMessage(1);
        } catch (Exception e) {e.printStackTrace();
        }
    }

    //更新登录信息
    private void updateLoginInfo() {
        // The stored flag decides whether the server is asked for the user's data; a guest gets an
        // empty User and the dialog closes right away.
        boolean isLogged = (Boolean) SPUtil.get(this, "isLogged", false);
        UserUtil.getInstance().setLogged(isLogged,null);
        if (UserUtil.getInstance().isLogged()) {
            updateInfo(UserSPUtil.getInstance(this).getUser());
        } else {
            dialog.dismiss();
            UserUtil.getInstance().setUser(new User());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Every request here is tagged with the activity, so this cancels pending downloads and
        // login calls when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }

    private void updateInfo(final User user) {
        // Fetches the report count for the stored user id with a 6 s connect timeout. Status 0
        // installs the user with that count and continues to getLoginInfo; any other reply, or a
        // reply that does not parse, logs the user out.
        GetRequest reportCount = OkGo.get(Urls.SERVER_HOST + Urls.GET_REPORTS_COUNT + user.getId());
        reportCount.tag(this).connTimeOut(6000);
        reportCount.execute(new StringCallback() {
            @Override public void onSuccess(String s, Call call, Response response) {
                GetReportsCount countResponse = GsonUtil.parseJsonToBean(s, GetReportsCount.class);
                if (countResponse!=null && countResponse.Status == 0) {
                    UserUtil.getInstance().setUser(user);
                    UserUtil.getInstance().getUser().setReportsConut(countResponse.Data);
                    getLoginInfo(user);
                } else {
                    notLoggedAction();
                }
            }
            @Override
            public void onError(Call call, Response response, Exception e) {
                onNetError();
            }
        });
    }

    private void getLoginInfo(final User user) {
        // Posts the id with an 8 s connect timeout. On the message "success" it copies avatar,
        // names and sex into the current user, saves it in the background and closes the dialog.
        PostRequest userInfo = OkGo.post(Urls.SERVER_HOST + Urls.GET_USER_INFO);
        userInfo.tag(this).connTimeOut(8000);
        userInfo.params("id",user.getId());
        userInfo.execute(new StringCallback() {
            @Override public void onSuccess(String s, Call call, Response response) {
                GetLoginInfo myResponse = GsonUtil.parseJsonToBean(s,GetLoginInfo.class);
                if (myResponse != null && "success".equals(myResponse.message)) {
                    UserUtil.getInstance().getUser().setAvatar(myResponse.jdata.avatar);
                    UserUtil.getInstance().getUser().setUser_name(myResponse.jdata.user_name);
                    UserUtil.getInstance().getUser().setNick_name(myResponse.jdata.nick_name);
                    UserUtil.getInstance().getUser().setSex(myResponse.jdata.sex);
                    saveUser();
                    dialog.dismiss();
                } else {
                    notLoggedAction();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                onNetError();
            }
        });
    }

    /**
     * On network failure the locally stored user is kept; only an empty stored user name turns the
     * session into a guest one.
     */
    private void onNetError(){
        ToastUtil.showToast(Utils.getString(R.string.network_unavailable));
        UserUtil.getInstance().setUser(UserSPUtil.getInstance(activity).getUser());
        dialog.dismiss();
        if (UserUtil.getInstance().getUser().getUser_name().length()<1)//如果本地用户信息为空的情况，则游客；
            notLoggedAction();
    }

    /**
     * Clears the stored login flag and the logged state, then persists an empty user.
     */
    private void notLoggedAction() {
        if (dialog!=null)
            dialog.dismiss();
        SPUtil.put(this,"isLogged",false);
        UserUtil.getInstance().setLogged(false,activity);
        UserUtil.getInstance().setUser(new User());
        saveUser();

    }

    /**
     * The start button gets its click listener only once WRITE_EXTERNAL_STORAGE is held; below API
     * 23 the install-time grant is enough.
     */
    private void checkPermission(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (permission != PackageManager.PERMISSION_GRANTED)
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE);
            else
                splashBtStart.setOnClickListener(this);
        }else
            splashBtStart.setOnClickListener(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        switch (requestCode){
            case WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    splashBtStart.setOnClickListener(this);
                else {
                    // A denial shows a dialog that cannot be dismissed, and its OK asks again, so
                    // the splash screen waits until the permission is granted.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage(Utils.getString(R.string.permission_tip));
                    builder.setCancelable(false);
                    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override public void onClick(DialogInterface dialog, final int whichButton) {
                            checkPermission();
                        }
                    });
                    builder.create().show();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.splash_bt_start:
                if (isFirst){
                    isFirst = false;
                    videoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/2131165195"));
                    videoView.start();
                    videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            splashIvArrow.setVisibility(View.INVISIBLE);
                            splashBackground.setVisibility(View.INVISIBLE);
                        }
                    });
                    // Restarting on completion keeps the video looping.
                    videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            videoView.start();
                        }
                    });
                }else{
                    // Both maps go to MainActivity as Serializable extras, so it receives the
                    // loaded catalog without reading the caches again.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("configMap",configureMap);
                    bundle.putSerializable("beanMap",beanMap);

                    startActivity(MainActivity.class,bundle);
                    finish();
                }
                break;
        }
    }

    @Override protected void onResume() {
        super.onResume();
        // onStop records the position only while the video is playing, and here playback seeks
        // back to it.
        if (videoStoped) {
            videoView.seekTo(videoPosition);
            videoView.start();
        }
    }

    @Override protected void onStop() {
        super.onStop();
        if (videoView.isPlaying()) {
            videoStoped = true;
            videoView.pause();
            videoPosition = videoView.getCurrentPosition();
        }
    }

    @Override public void initParms(Bundle parms) {

    }

    @Override public void initWidget() {

    }

    private void initAnim(){
        // One two-second fade-in is shared by the start button and the arrow, so both appear
        // together.
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(2000);
        animationSet.addAnimation(alphaAnimation);
        splashBtStart.startAnimation(animationSet);
        splashIvArrow.startAnimation(animationSet);
    }

    /**
     * Persists the current user off the main thread; failures are ignored.
     */
    private void saveUser(){
        new Thread(new Runnable(){
            @Override public void run() {
                try {
                    UserSPUtil.getInstance(activity).putUser(UserUtil.getInstance().getUser());
                } catch (Exception e) {}
            }
        }).start();
    }

}
