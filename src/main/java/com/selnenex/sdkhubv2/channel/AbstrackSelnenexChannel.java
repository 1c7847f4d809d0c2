/*
 * Base class for a platform channel plugin that connects engine-side async calls to platform
 * result events. onCreate reads the app's debug flag, calls the subclass's CreatePlatformSDK, then
 * registers eight named async functions that forward to the login, logout, pay, purchase and ad
 * methods. Those methods subscribe the caller's IFunctionHandler to PlatformResponseCode events on
 * the shared EventDispatcher instance, routing success codes to onResult and cancel or failure
 * codes to onError. Subclasses supply CreatePlatformSDK and the remaining ISelnenexChannelAblility
 * methods, and set the activity before the permission helpers are used.
 */
package com.selnenex.sdkhubv2.channel;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.selnenex.sdkhubv2.SelnenexSDKHubManager;
import com.selnenex.sdkhubv2.core.PlatformResponseCode;
import com.selnenex.sdkhubv2.core.SDKBoardcastListener;
import com.selnenex.sdkhubv2.events.EventDispatcher;
import com.selnenex.sdkhubv2.interfaces.IAsyncFunctionRegister;
import com.selnenex.sdkhubv2.interfaces.IAsyncFuntion;
import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;
import com.selnenex.sdkhubv2.interfaces.ISelnenexPlugin;
import com.selnenex.sdkhubv2.interfaces.ISyncResultFetcherRegister;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AbstrackSelnenexChannel implements ISelnenexChannelAblility, ISelnenexPlugin {

    /**
     * Taken from the runtime class, so logs carry the concrete subclass's name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Set by setActivity or setActivityClass; CheckPermission and RequestPermission dereference it
     * without a null check.
     */
    protected Activity activity;
    /**
     * Stays null until setBoardcast is called, and ProcessListener relies on it.
     */
    protected SDKBoardcastListener _listener = null;
    /**
     * Null means not yet computed; being static, one value is shared by every channel instance in
     * the process.
     */
    private static Boolean isDebug;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setBoardcast(SDKBoardcastListener listener) {
        this._listener = listener;
    }

    /**
     * Needs a public no-argument constructor. Android never attaches an Activity built this way, so
     * it is given the app's context as its base. On failure the stack trace is printed.
     */
    public void setActivityClass(Class<? extends Activity> activityClass) {
        try {
            activity = activityClass.newInstance();
            // attachBaseContext is protected on ContextWrapper, so it is looked up there and made
            // accessible. If the lookup or the invoke throws, activity still holds the new
            // instance assigned above, but without a base context.
            Method attachBaseContext = ContextWrapper.class.getDeclaredMethod("attachBaseContext", Context.class);
            attachBaseContext.setAccessible(true);
            attachBaseContext.invoke(activity, SelnenexSDKHubManager.getInstance().getAppContext());
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called from onCreate after the debug flag is synced and before any async function is
     * registered.
     */
    protected abstract void CreatePlatformSDK();

    @Override
    public void login(String engineData, IFunctionHandler functionHandler) {
        // Does no platform work itself: Login_OK goes to onResult, while cancel and failure go to
        // onError. An override that starts the real login can call super to keep these
        // subscriptions.
        EventDispatcher.getInstance().register(PlatformResponseCode.Login_OK, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Login_Cancel, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Login_Fail, (type, data) -> functionHandler.onError(type, data));

        Log.d(TAG, "login registered");
    }

    @Override
    public void logout(String engineData, IFunctionHandler functionHandler) {
        // Same pattern as login, using the three Logout codes.
        EventDispatcher.getInstance().register(PlatformResponseCode.Logout_OK, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Logout_Cancel, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Logout_Fail, (type, data) -> functionHandler.onError(type, data));

        Log.d(TAG, "logout registered" + engineData);
    }

    @Override
    public void LoginSendData(String engineData) {
        // Reached through "function.sendLoginData"; the default only logs the data.
        Log.d(TAG, "LoginSendData" + engineData);
    }

    @Override
    public void pay(String engineData, IFunctionHandler functionHandler) {
        // Pay_Analyze goes to onResult alongside Pay_Success, so the handler must check the type
        // to tell an analysis result from a completed payment.
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Success, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Cancel, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Fail, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Analyze, (type, data) -> functionHandler.onResult(type, data));

        Log.d(TAG, "pay registered");
    }

    @Override
    public void obtainOwnedPurchases(String engineData, IFunctionHandler functionHandler) {
        // Subscribes to the same four Pay codes, with the same result and error mapping as pay.
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Success, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Cancel, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Fail, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Pay_Analyze, (type, data) -> functionHandler.onResult(type, data));

        Log.d(TAG, "obtainOwnedPurchases registered");
    }

    @Override
    public void initAds(String engineData, IFunctionHandler functionHandler) {
        Log.d(TAG, "initAds registered");
        // Ad_Inited goes to onResult and Ad_FailedToInited goes to onError.
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_Inited, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_FailedToInited, (type, data) -> functionHandler.onError(type, data));
    }

    @Override
    public void loadAd(String engineData, IFunctionHandler functionHandler) {
        // Ad_Loaded goes to onResult and Ad_FailedToLoad goes to onError.
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_Loaded, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_FailedToLoad, (type, data) -> functionHandler.onError(type, data));

        Log.d(TAG, "loadAd registered");
    }

    @Override
    public void showAd(String engineData, IFunctionHandler functionHandler) {
        // Opened, Rewarded and Closed all go to onResult, and only FailedToShow goes to onError,
        // so one handler receives several kinds of results and must branch on the type.
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_Opened, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_FailedToShow, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_Rewarded, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Ad_Closed, (type, data) -> functionHandler.onResult(type, data));

        Log.d(TAG, "showAd registered");
    }

    @Override
    public void onCreate(IAsyncFunctionRegister iAsyncFunctionRegister, ISyncResultFetcherRegister iSyncResultFetcherRegister) {

        Log.d(TAG, "Plugin onCreate");
        // Only a Context is needed to read application info, so the manager's main activity stands
        // in when no activity has been set.
        Context context = activity == null ? SelnenexSDKHubManager.getInstance().getMainActivity() : activity;
        syncIsDebug(context);

        CreatePlatformSDK();

        // With no register, the platform SDK is still created but none of the functions below is
        // exposed.
        if (iAsyncFunctionRegister == null) {
            return;
        }

        // Each anonymous IAsyncFuntion pairs a fixed name with a call to the matching method on
        // this object, so subclass overrides of login, pay and the rest take effect through these
        // entries.
        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.login";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                login(engineData, functionHandler);
            }
        });

        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.adinit";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                initAds(engineData, functionHandler);
            }
        });

        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.adload";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                loadAd(engineData, functionHandler);
            }
        });

        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.adshow";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                showAd(engineData, functionHandler);
            }
        });

        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.pay";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                pay(engineData, functionHandler);
            }
        });

        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.obtainOwnedPurchases";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                obtainOwnedPurchases(engineData, functionHandler);
            }
        });
        
        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.logout";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                logout(engineData, functionHandler);
            }
        });

        iAsyncFunctionRegister.registFuntion(new IAsyncFuntion() {
            @Override
            public String getName() {
                return "function.sendLoginData";
            }

            @Override
            public void excute(String engineData, IFunctionHandler functionHandler) {
                // The handler is dropped because LoginSendData takes none, so nothing is reported
                // back to the caller for this function.
                LoginSendData(engineData);
            }
        });

    }

    /**
     * The lifecycle hooks below only log; subclasses can override them.
     */
    public void onStart() {
        Log.d(TAG, "onStart");
    }

    public void onResume() {
        Log.d(TAG, "onResume");
    }

    public void onPause() {
        Log.d(TAG, "onPause");
    }

    public void onStop() {
        Log.d(TAG, "onStop");
    }

    public void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    @Override
    public void exitGame(IFunctionHandler functionHandler) {
        Log.d(TAG, "exitGame");
        // Exit_OK goes to onResult, while Exit_Cancel and Exit_Fail go to onError.
        EventDispatcher.getInstance().register(PlatformResponseCode.Exit_OK, (type, data) -> functionHandler.onResult(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Exit_Cancel, (type, data) -> functionHandler.onError(type, data));
        EventDispatcher.getInstance().register(PlatformResponseCode.Exit_Fail, (type, data) -> functionHandler.onError(type, data));
    }

    /**
     * The permissions the game needs; PermissionQuestNativeActivity asks for the ones not granted.
     */
    public static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.CHANGE_WIFI_MULTICAST_STATE,
            Manifest.permission.VIBRATE,
            Manifest.permission.CHANGE_NETWORK_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * Returns false at the first permission not granted. Below API 23 the check short-circuits
     * before touching activity, so the method returns true because permissions are granted at
     * install time.
     */
    protected boolean CheckPermission() {

        for (String perm : PERMISSIONS) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void RequestPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 1 is what onRequestPermissionsResult later receives; below API 23
            // nothing is requested.
            ActivityCompat.requestPermissions(activity, PERMISSIONS, 1);
        }
    }

    /**
     * The default only logs the code, so a subclass must override this to act on the grant
     * results.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult: " + requestCode);
    }

    /**
     * Runs the bit test only on the first call, so later calls with another context keep the first
     * result. For example, flags with the debuggable bit set give true, and flags without it give
     * false.
     */
    public static void syncIsDebug(Context context) {
        if (isDebug == null) {
            // ApplicationInfo.FLAG_DEBUGGABLE = 2
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            if (applicationInfo != null) {
                isDebug = (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } else {
                Log.e("YourTag", "Application Info is null.");
            }

            isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }
    }

    public void ProcessListener(int eventType, String data) {
        // setBoardcast must have been called first, because _listener starts out null.
        _listener.receiveProcess(eventType, data);
    }

}
