/*
 * Resolves service interfaces to their implementations for the rest of the app through one
 * ServiceImp instance. A lookup uses the interface's class name. On a miss, createService builds
 * or fetches the matching implementation and caches it in the static services map, so later
 * lookups return the same object. The two-argument lookup can instead return a fresh object, built
 * reflectively from the runtime class of the cached one, so the cache entry has to exist first.
 * Interfaces that createService does not recognize are never stored.
 */
package com.evterio.lingchuan.service;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.chat.IChat;
import com.evterio.base.service.dynamic.IDynamic;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.channel.IChannelReport;
import com.evterio.base.service.market.IMarket;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.push.IPush;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.sensorsdata.ISensors;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.shortvideopublish.IShortVideoPublish;
import com.evterio.base.service.thirdlogin.IThirdLogin;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.lingchuan.service.chat.ChatImpl;
import com.evterio.lingchuan.service.log.LogImpl;
import com.evterio.lingchuan.service.log.channel.ChannelReport;
import com.evterio.lingchuan.service.market.MarketImpl;
import com.evterio.lingchuan.service.publish.PublishImpl;
import com.evterio.lingchuan.service.pv.InteractImpl;
import com.evterio.lingchuan.service.report.ReportImpl;
import com.evterio.lingchuan.service.sensors.SensorsImpl;
import com.evterio.lingchuan.service.shortvideopublish.ShortVideoPublishImpl;
import com.evterio.lingchuan.service.upload.UploadImpl;
import com.evterio.lingchuan.service.userdata.UserDataImpl;
import com.evterio.push.JPushManager;
import com.evterio.share.manager.ShareManager;
import com.evterio.usercenter.commentservice.CommentImpl;
import com.evterio.usercenter.dynamicservice.DynamicImpl;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;

public class ServiceImp extends IService {

    private static final String TAG = "ServiceImp";

    public Context context;

    /**
     * Keyed by the interface's fully qualified class name, with the implementations as values.
     * Being static, the cache is shared by every ServiceImp and lives as long as the class does.
     */
    private static HashMap<String, Object> services = new HashMap<>();

    /**
     * Builds the instance on the first call; synchronized so two threads calling at once cannot
     * both construct one.
     */
    public static synchronized IService getInstance() {
        if (instance == null) {
            instance = new ServiceImp();
        }

        return instance;
    }

    private ServiceImp() {

    }

    @NonNull
    @Override
    protected <T> T getServiceImpl(Class<T> clazz) {
        String name = clazz.getName();
        // A class name that createService does not handle leaves no key in the map, so each such
        // call runs the whole chain again and the get below returns null.
        if (!services.containsKey(name)) {
            createService(name);
        }

        return (T) services.get(name);
    }

    @NonNull
    @Override
    protected <T> T getServiceImpl(Class<T> cls, boolean isNew) {
        String className = cls.getName();
        if (!services.containsKey(className)) {
            createService(className);
        }

        // Without isNew the cached object is returned, exactly as in the one-argument form.
        if (!isNew) {
            return (T) services.get(className);
        }

        // Instantiation, access and missing-constructor failures return null, while an exception
        // thrown by the constructor itself is rethrown as its cause wrapped in a RuntimeException.
        try {
            // The fresh object comes from the cached object's concrete class, not from cls,
            // through its no-argument constructor; setAccessible also permits private constructors
            // such as ChatImpl's, which bypasses that class's holder singleton.
            Constructor<?> constructor = services.get(className).getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            return (T) constructor.newInstance();
        } catch (InstantiationException e) {
            return null;
        } catch (IllegalAccessException e) {
            return null;
        } catch (NoSuchMethodException e) {
            return null;
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
    }

    private void createService(String serviceClassName) {
        // IShare and IThirdLogin each get their own ShareManager, made when that key is first
        // looked up, so the two names map to different objects.
        if (IShare.class.getName().equals(serviceClassName) || IThirdLogin.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new ShareManager());
        } else if (IUserData.class.getName().equals(serviceClassName)) {
            // UserData, Upload, Publish and Chat come from their classes' getInstance methods;
            // every later branch constructs a new object once, and the map then keeps it.
            services.put(serviceClassName, UserDataImpl.getInstance());
        } else if (IUpload.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, UploadImpl.getInstance());
        } else if (IPublish.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, PublishImpl.getInstance());
        } else if (IChat.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, ChatImpl.getInstance());
        } else if (IPush.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new JPushManager());
        } else if (IInteract.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new InteractImpl());
        } else if (IDynamic.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new DynamicImpl());
        } else if (IComment.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new CommentImpl());
        } else if (ISensors.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new SensorsImpl());
        } else if (IShortVideoPublish.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new ShortVideoPublishImpl());
        } else if(ILog.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new LogImpl());
        } else if(IMarket.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new MarketImpl());
        } else if(IChannelReport.class.getName().equals(serviceClassName)) {
            services.put(serviceClassName, new ChannelReport());
        } else if(IReport.class.getName().equals(serviceClassName)){
            services.put(serviceClassName,new ReportImpl());
        }
    }

}
