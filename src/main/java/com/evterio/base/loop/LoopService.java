/*
 * Android started service that repeats a task on a static Timer while a user is logged in, plus a
 * static helper that posts a location report. startLoopService first stops any running instance
 * and its timer, then starts the service. onStartCommand checks the login, then either schedules
 * the timer task once, with isServiceRuning guarding later starts, or stops the service when no
 * user is logged in. timer, isServiceRuning and context are static, so they are shared by every
 * call and outlive a single service instance. onDestroy and quitLoopService cancel and replace the
 * timer, because a cancelled Timer cannot accept new tasks.
 */
package com.evterio.base.loop;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.consts.HttpConsts;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;

import java.util.Timer;
import java.util.TimerTask;

/**
 * title：轮询Service
 */

public class LoopService extends Service {

    /**
     * Set to true by the first timer run and back to false on construction and on destruction.
     * While it is true, onStartCommand skips scheduling, so the task is not added twice.
     */
    public static boolean isServiceRuning;//用于标记心跳服务是否已开启并在运行中
    public static Timer timer = new Timer();
    /**
     * Period in seconds. startLoop multiplies it by 1000, so 30 gives 30000 ms.
     */
    public static int MLOOP_INTERVAL_SECS = 30;//默认轮询间隔为30s
    /**
     * Application context saved in onCreate. onStartCommand uses it to stop the service when no
     * user is logged in.
     */
    private static Context context;
    private Handler handler=new Handler();

    public LoopService() {
        isServiceRuning = false;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is used only through startService.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this.getApplicationContext();

    }

    /**
     * 开启轮询服务
     *
     * @param context
     */
    public static void startLoopService(Context context) {
        if (context == null) {
            return;
        }
        // Stopping first cancels the old timer, so a restart never leaves two schedules running.
        quitLoopService(context);
        Log.d("yzp", "开启轮询服务，轮询间隔：" + MLOOP_INTERVAL_SECS + "s");
        Intent intent = new Intent(context.getApplicationContext(), LoopService.class);
        context.startService(intent);
    }

    /**
     * 关闭轮询服务
     *
     * @param context
     */
    public static void quitLoopService(Context context) {
        if (context == null) {
            return;
        }
        Intent intent1 = new Intent(context.getApplicationContext(), LoopService.class);
        Log.d("yzp", "关闭轮询服务...");
        timer.cancel();
        // A cancelled Timer rejects new schedules, so a fresh one is created for the next
        // startLoop.
        timer = new Timer();
        context.stopService(intent1);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("yzp", "开始执行轮询服务... \n 判断当前用户是否已登录...");
        if (IService.getService(IUserData.class).isLogined()) {//用户已经登录;
            Log.d("yzp", "当前用户已登录... \n 判断长连接是否已经连接...");
            if (isServiceRuning) {
                return START_STICKY;//开启轮询执行完startService方法后,粘性启动
            } else {//长连接未连接,执行轮询操作;
                //开启轮询调用getInstance接口
                startLoop();
            }
        } else {//用户未登录,不进行轮询
            Log.d("yzp", "用户未登录，关闭轮询服务...");
            // The static context is already set here, because onCreate runs before onStartCommand.
            quitLoopService(context);
        }
        // START_STICKY asks the system to recreate the service after it is killed, which runs the
        // login check again.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d("yzp", "轮询服务退出，执行onDestory()方法，inServiceRuning赋值false");
        isServiceRuning = false;
        timer.cancel();
        timer = new Timer();
    }

    //轮询操作
    private void startLoop() {
        if (timer == null) {
            timer = new Timer();
        }
        // A delay of 0 runs the first tick at once, then one every MLOOP_INTERVAL_SECS seconds on
        // the timer's own thread. handler.post hands work to the thread that created the service.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                isServiceRuning = true;
                Log.d("yzp", "长连接未恢复连接，执行轮询操作... " + "\n 轮询服务中请求getInstance接口...");
                handler.post(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }
        }, 0, MLOOP_INTERVAL_SECS * 1000);
    }


    /**
     * Sends one location report. It builds a JSON body with the current time in milliseconds, the
     * user's id, nickname and phone from IUserData, the given coordinates and address, and several
     * blank fields, then posts it as a JSON string to LocationApi's URL. The response and any
     * error are only logged. Key names are sent exactly as written, including the spelling
     * localAdress.
     */
    public static void postLocation(String longitude, String latitude, String localAddress) {
        String url = LocationApi.getLocation();
        JSONObject mExtraCollectMap = new JSONObject();
        mExtraCollectMap.put("timeStamp", String.valueOf(System.currentTimeMillis()));
        mExtraCollectMap.put("userId", IService.getService(IUserData.class).getUserId());
        mExtraCollectMap.put("userName", IService.getService(IUserData.class).getNickName());
        mExtraCollectMap.put("accessToken", "123456");
        mExtraCollectMap.put("realName", "");
        mExtraCollectMap.put("phone", IService.getService(IUserData.class).getPhoneNum());
        mExtraCollectMap.put("empNo", "");
        mExtraCollectMap.put("longitude", longitude);
        mExtraCollectMap.put("latitude", latitude);
        mExtraCollectMap.put("liveId", "");//	否	String	直播id
        mExtraCollectMap.put("localAdress", localAddress);//	否	String	地址
        Log.d("http", "params: " + mExtraCollectMap.toString());
        DefaultHttpManager.getInstance().postJsonStringForData(HttpConsts.HTTP_POST,
                url, mExtraCollectMap.toString(), new DefaultHttpCallback<String>() {
                    @Override
                    public void handleResponse(String data) {
                        Log.e("yzp", "data:: " + data);
                    }

                    @Override
                    public void onResponseError(Throwable e) {
                        Log.e("yzp", String.valueOf(e.getMessage()));
                        e.printStackTrace();
                    }
                });
    }

}
