// Stand-in for the UC game SDK's entry point, written from how this project calls it: UcChannel
// registers an SDKEventReceiver, then calls initSdk, login, logout, pay and exit on
// UCGameSdk.defaultSdk() and reads the outcome from the events its @Subscribe methods receive.
// Events are delivered at once on the calling thread. No payment is ever taken: by default the
// player leaves the pay screen (event 8) and chooses to go on playing at exit (event 16); only the
// static test setters change that.
package cn.uc.gamesdk;

import android.app.Activity;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.param.SDKParams;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class UCGameSdk {
    private static final int EVENT_INIT_SUCC = 1;
    private static final int EVENT_LOGIN_SUCC = 4;
    private static final int EVENT_CREATE_ORDER_SUCC = 7;
    private static final int EVENT_PAY_USER_EXIT = 8;
    private static final int EVENT_LOGOUT_SUCC = 13;
    private static final int EVENT_LOGOUT_FAILED = 14;
    private static final int EVENT_EXIT_SUCC = 15;
    private static final int EVENT_EXIT_CANCELED = 16;

    // Mutable static state; a test resets these three fields (null / false / false).
    private static UCGameSdk defaultSdk;
    private static boolean playerPaysForTest;
    private static boolean playerConfirmsExitForTest;

    private final List<SDKEventReceiver> receivers = new ArrayList<>();
    private boolean initialised;
    private String sessionId;

    private UCGameSdk() {
    }

    public static synchronized UCGameSdk defaultSdk() {
        if (defaultSdk == null) {
            defaultSdk = new UCGameSdk();
        }
        return defaultSdk;
    }

    /** Test only: true makes pay create the order (event 7) instead of the player leaving (event 8). */
    public static void setPlayerPaysForTest(boolean pays) {
        playerPaysForTest = pays;
    }

    /** Test only: true makes exit confirmed (event 15) instead of the player going on playing (event 16). */
    public static void setPlayerConfirmsExitForTest(boolean confirms) {
        playerConfirmsExitForTest = confirms;
    }

    public void registerSDKEventReceiver(SDKEventReceiver receiver) {
        synchronized (receivers) {
            if (receiver != null && !receivers.contains(receiver)) {
                receivers.add(receiver);
            }
        }
    }

    public void unregisterSDKEventReceiver(SDKEventReceiver receiver) {
        synchronized (receivers) {
            receivers.remove(receiver);
        }
    }

    public void initSdk(Activity activity, SDKParams params) throws AliLackActivityException {
        if (activity == null) {
            throw new AliLackActivityException("initSdk: activity is null");
        }
        initialised = true;
        // A fresh start of the SDK has nobody signed in yet.
        sessionId = null;
        dispatch(EVENT_INIT_SUCC, null);
    }

    public void login(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady("login", activity);
        // A guest signs in and gets a new session.
        sessionId = UUID.randomUUID().toString();
        dispatch(EVENT_LOGIN_SUCC, sessionId);
    }

    public void logout(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady("logout", activity);
        if (sessionId != null) {
            sessionId = null;
            dispatch(EVENT_LOGOUT_SUCC, null);
        } else {
            dispatch(EVENT_LOGOUT_FAILED, null);
        }
    }

    public void pay(Activity activity, SDKParams params)
            throws IllegalArgumentException, AliNotInitException, AliLackActivityException {
        checkReady("pay", activity);
        requireParam(params, "amount");
        requireParam(params, "cpOrderId");
        OrderInfo order = new OrderInfo(UUID.randomUUID().toString());
        if (playerPaysForTest) {
            dispatch(EVENT_CREATE_ORDER_SUCC, order);
        } else {
            dispatch(EVENT_PAY_USER_EXIT, order);
        }
    }

    public void exit(Activity activity, SDKParams params) throws AliNotInitException, AliLackActivityException {
        checkReady("exit", activity);
        if (playerConfirmsExitForTest) {
            dispatch(EVENT_EXIT_SUCC, null);
        } else {
            dispatch(EVENT_EXIT_CANCELED, null);
        }
    }

    private void checkReady(String call, Activity activity) throws AliNotInitException, AliLackActivityException {
        if (!initialised) {
            throw new AliNotInitException(call + ": the SDK is not initialised, call initSdk first");
        }
        if (activity == null) {
            throw new AliLackActivityException(call + ": activity is null");
        }
    }

    private static void requireParam(SDKParams params, String key) {
        Object value = params == null ? null : params.get(key);
        if (value == null || String.valueOf(value).trim().isEmpty()) {
            throw new IllegalArgumentException("pay: parameter \"" + key + "\" is missing or empty");
        }
    }

    /**
     * Calls, on every registered receiver, each method annotated @Subscribe(event = event), walking
     * the receiver's class and its superclasses. A method with one parameter gets the argument.
     */
    private void dispatch(int event, Object argument) {
        List<SDKEventReceiver> snapshot;
        synchronized (receivers) {
            snapshot = new ArrayList<>(receivers);
        }
        for (SDKEventReceiver receiver : snapshot) {
            Set<String> seen = new HashSet<>();
            for (Class<?> c = receiver.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method method : c.getDeclaredMethods()) {
                    Subscribe subscribe = method.getAnnotation(Subscribe.class);
                    if (subscribe == null || subscribe.event() != event) {
                        continue;
                    }
                    // A public or protected method overridden lower down is called once, as overridden.
                    if (!Modifier.isPrivate(method.getModifiers())
                            && !seen.add(method.getName() + Arrays.toString(method.getParameterTypes()))) {
                        continue;
                    }
                    invoke(receiver, method, argument);
                }
            }
        }
    }

    private static void invoke(SDKEventReceiver receiver, Method method, Object argument) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args;
        if (types.length == 0) {
            args = new Object[0];
        } else if (types.length == 1 && (argument == null ? !types[0].isPrimitive() : types[0].isInstance(argument))) {
            args = new Object[] {argument};
        } else {
            return;
        }
        try {
            method.setAccessible(true);
            method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot call " + method, e);
        }
    }
}
