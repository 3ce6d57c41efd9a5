/*
 * Configures the global image loader and the push agent when the process starts, then serves as
 * the process-wide store for the shipper and driver identity. Each identity value is held in a
 * field backed by shared preferences. Setters write both the field and the preference, and getters
 * reload from preferences when the field is empty, so values survive a process restart. Other
 * classes reach this state through the static application reference, which exists only after
 * onCreate has run. fetchInfo sends the stored shipper id to the server, writes the reply back
 * through the same setters and reports the outcome to a CheckInterface on the main thread.
 */
package com.norvino.wu.logistics;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.norvino.wu.logistics.bean.DriverBean;
import com.norvino.wu.logistics.bean.ShipperBean;
import com.norvino.wu.logistics.common.LoginActivity;
import com.norvino.wu.logistics.utils.NetUtils;
import com.norvino.wu.logistics.utils.PreferencesUtils;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.MiPushRegistar;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MyApplication extends Application {
	
	/**
	 * Assigned at the start of onCreate and null before then; fetchInfo's callbacks go through
	 * this reference rather than the enclosing instance.
	 */
	public static MyApplication application;
	
	public String city;
	
	/**
	 * Cache of the DRIVER_ID preference, filled lazily by getDriverId and kept in step by
	 * setDriverId.
	 */
	private String driverId; //司机
	
	/**
	 * Cache of the SHIPPER_ID preference; getShipperBean, setShipperBean, setId and fetchInfo all
	 * read or write it through getShipperId and setShipperId.
	 */
	private String shipperId; //货主
	private ShipperBean shipperBean;
	private DriverBean driverBean;
	
	private String id;
	
    /**
     * Only a mirror of the IS_SHIPPER_LOGIN preference, which isLogin() rereads on every call, so
     * the preference is what counts.
     */
    private boolean isLogin; //是否登录
    
    // 保存push服务
    private PushAgent mPushAgent;
    
    @Override
    public void onCreate() {
    	super.onCreate();
    	
    	application = this;
    	

        // These defaults make every displayImage call cache in both memory and on disk unless the
        // caller passes its own options.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        // Three loader threads run below normal priority and take tasks in FIFO order. The memory
        // LRU holds 2 * 1024 * 1024 = 2,097,152 bytes and keeps one decoded size per URI. The disk
        // cache takes up to 50 * 1024 * 1024 bytes or 100 files, named by the URI hash code.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCacheFileCount(100)
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(this))
                .imageDecoder(new BaseImageDecoder(true))
                .defaultDisplayImageOptions(defaultOptions)
                .writeDebugLogs()
                .build();
        // Must run before any displayImage call, such as those in CommentDetailActivity and
        // EvaluateActivity; Application.onCreate runs before any activity is created.
        ImageLoader.getInstance().init(config);
        
     // 初始化push service
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);

        // Decides how incoming push payloads are shown: custom messages become a Toast, and
        // notifications get the app logo and optionally a custom layout.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // new Handler() binds to the Looper of the thread running this callback, so the
                // tracking and the Toast run later on that thread's queue.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {

                        // 对自定义消息的处理方式，点击或者忽略
                        boolean isClickOrDismissed = true;
                        // The flag is fixed to true, so the click statistic is the branch that
                        // runs.
                        if (isClickOrDismissed) {
                            // 自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            // 自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {
                // builder_id 1 selects the custom RemoteViews layout; every other id falls through
                // to the library's default notification.
                switch (msg.builder_id) {
                    case 1:
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                        RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
                        myNotificationView.setTextViewText(R.id.notification_title, msg.title);
                        myNotificationView.setTextViewText(R.id.notification_text, msg.text);
                        myNotificationView.setImageViewResource(R.id.notification_large_icon,
                                R.mipmap.logo);
                        myNotificationView.setImageViewResource(R.id.notification_small_icon,
                                R.mipmap.logo);
                        builder.setContent(myNotificationView);
                        builder.setContentTitle(msg.title)
                                .setContentText(msg.text)
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        Notification mNotification = builder.build();

                        // The custom view is also assigned directly on the built Notification, on
                        // top of builder.setContent.
                        mNotification.contentView = myNotificationView;

                        return mNotification;
                    default:
                        return super.getNotification(context, msg);
                }
            }
            
            @Override
            public Bitmap getLargeIcon(Context context,UMessage uMessage){
            	// The same logo resource serves as the large icon here and as the small icon in
            	// getSmallIconId.
            	return BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo);
            }
            
            @Override
            public int getSmallIconId(Context context,UMessage uMessage){
            	return R.mipmap.logo;
            }
            
        };
        mPushAgent.setMessageHandler(messageHandler);

        // Runs when a notification carrying a custom action is tapped, and shows its custom
        // payload the same way as dealWithCustomMessage.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
        
        
        // 小米推送
        if (MiPushRegistar.checkDevice(this)) {
            // Registers with MiPushRegistar only when checkDevice accepts the current device.
            MiPushRegistar.register(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }
    
  //禁用 push
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {

        @Override
        public void onUnregistered(String registrationId) {
        }
    };
    
    /**
     * Relies on mPushAgent, which is only set in onCreate. It disables push when either the agent
     * reports enabled or the registrar still has a registration.
     */
    public void disablePush(){
    	if(mPushAgent.isEnabled() || UmengRegistrar.isRegistered(this)){
    		mPushAgent.disable(mUnregisterCallback);
    	}
    }
    
    /**
     * Returns the shipper id, loaded lazily from preferences, and not the id field.
     */
    public String getId(){
    	return getShipperId();
    }
    
    /**
     * Both null and the empty string count as unset and trigger a reload from the DRIVER_ID
     * preference.
     */
    private String getDriverId(){
    	if(TextUtils.isEmpty(driverId)){
    		driverId = PreferencesUtils.getString(this, "DRIVER_ID");
    	}
    	return driverId;
    }

	public void setDriverId(String driverId) {
		this.driverId = driverId;
		PreferencesUtils.putString(this, "DRIVER_ID",driverId);
	}

	private String getShipperId() {
		if(TextUtils.isEmpty(shipperId)){
			shipperId = PreferencesUtils.getString(this, "SHIPPER_ID");
    	}
		    	return shipperId;
		    }

	public void setShipperId(String shipperId) {
		this.shipperId = shipperId;
		PreferencesUtils.putString(this, "SHIPPER_ID",shipperId);
	}
	
	/**
	 * Parses the JSON stored under DRIVER_BEAN only while the cached object is null; later calls
	 * return that same object.
	 */
	public DriverBean getDriverBean(){
		if(driverBean == null){
			driverBean = new Gson().fromJson(PreferencesUtils.getString(this, "DRIVER_BEAN") ,DriverBean.class);
		}
		return driverBean;
	}

	/**
	 * The check compares references, so passing the cached object again skips all writes, while an
	 * equal but different object rewrites them. It also derives DRIVER_ID from driverBean.ID, e.g.
	 * ID 42 is stored as "42".
	 */
	public void setDriverBean(DriverBean driverBean) {
		if(this.driverBean != driverBean){
			this.driverBean = driverBean;
			this.setDriverId(driverBean.ID+"");
			PreferencesUtils.putString(this, "DRIVER_BEAN",new Gson().toJson(driverBean));
		}
	}

	public ShipperBean getShipperBean() {
		if(shipperBean == null){
			shipperBean = new Gson().fromJson(PreferencesUtils.getString(this,"SHIPPER_BEAN"),ShipperBean.class);
		}
		return shipperBean;
	}

	/**
	 * A null bean is stored as SHIPPER_ID null and, through Gson, as the JSON text null, which
	 * getShipperBean parses back to null.
	 */
	public void setShipperBean(ShipperBean shipperBean) {
		if(this.shipperBean != shipperBean){
			this.shipperBean = shipperBean;
			// null clears the stored shipper (e.g. when the server has no data)
			this.setShipperId(shipperBean == null ? null : shipperBean.ID+"");
			PreferencesUtils.putString(this, "SHIPPER_BEAN", new Gson().toJson(shipperBean));
		}
	}

	/**
	 * Rereads the preference each time, so a change written by setIsLogin from anywhere is seen at
	 * once.
	 */
	public boolean isLogin() {
		isLogin = PreferencesUtils.getBoolean(this, "IS_SHIPPER_LOGIN");
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
		PreferencesUtils.putBoolean(this, "IS_SHIPPER_LOGIN",isLogin);
	}

	/**
	 * Also updates SHIPPER_ID, so getId returns the new value from then on.
	 */
	public void setId(String id) {
		this.id = id;
		this.setShipperId(id);
	}
	
	/**
	 * fetchInfo calls at most one of these per request: success or failed when the shipper exists,
	 * and error on a network failure or a "no data!" reply.
	 */
	public interface CheckInterface{
    	
    		void onCheckSuccess();
    		
    		void onCheckFailed();
    		
    		void onCheckError();
    }
	
	/**
	 * The request is built from NetUtils' rest adapter, and delivery is switched to the main
	 * thread so callbacks may touch views; checkInterface may be null.
	 */
	public void fetchInfo(final CheckInterface checkInterface){
		 LoginActivity.ShipperInfo infoInter = NetUtils.getRestAdapter().create(LoginActivity.ShipperInfo.class);
		 infoInter.shipperInfo(getShipperId())
		 .observeOn(AndroidSchedulers.mainThread())
		 .subscribe(new Subscriber<ShipperBean>() {
			@Override
			public void onCompleted() {
				
			}
			@Override
			public void onError(Throwable e) {
				if(checkInterface!=null){
					checkInterface.onCheckError();
				}
			}
			@Override
			public void onNext(ShipperBean cb) {
				// "no data!" in res means the server has no such shipper. The stored bean and id
				// are cleared, the login flag is reset and onCheckError is reported.
				if("no data!".equals(cb.res)){
					application.setShipperBean(null);
					application.setIsLogin(false);
					if(checkInterface!=null){
						checkInterface.onCheckError();
					}
				}else{
					// Any other reply is stored and marks the user logged in, whatever
					// SHIFOUSHENHE holds; only the callback depends on it, with 1 giving
					// onCheckSuccess and any other value giving onCheckFailed.
					application.setShipperBean(cb);
					application.setIsLogin(true);
					if(checkInterface!=null){
						if(cb.SHIFOUSHENHE == 1){
							checkInterface.onCheckSuccess();
						}else{
							checkInterface.onCheckFailed();
						}
					}
				}
			}
		});
	}
}
