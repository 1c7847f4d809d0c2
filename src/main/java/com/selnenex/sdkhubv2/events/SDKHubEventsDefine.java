package com.selnenex.sdkhubv2.events;

/**
 * Event-name keys. Listeners are matched by exact string equality against getInterestEventName, so
 * a value here must equal the handler's string character for character; these are not
 * prefix-matched.
 */
public class SDKHubEventsDefine {
    /**
     * event app lifecycle
     */
    public  final static String EVENT_MAIN_APP_CREATE = "sdkhub.event.mainAppCreate";

    /**
     * event app lifecycle
     */
    public  final static String EVENT_MAIN_APP_TERMINATE = "sdkhub.event.mainAppTerminate";

    /**
     * event MainActivity lifecycle
     */
    public  final static String EVENT_MAINACTIVITY_CREATE = "sdkhub.event.mainActivityCreate";
    public  final static String EVENT_MAINACTIVITY_RESUME = "sdkhub.event.mainActivityResume";
    public  final static String EVENT_MAINACTIVITY_PAUSE = "sdkhub.event.mainActivityPause";
    public  final static String EVENT_MAINACTIVITY_DESTORY = "sdkhub.event.mainActivityDestory";
    /**
     * Activity-result events carry result and request codes through the five-argument notifyEvent
     * overload.
     */
    public  final static String EVENT_MAINACTIVITY_RESULT = "sdkhub.event.mainActivityResult";

    /**
     * event on permissions result
     */
    public  final static String EVENT_ON_PERMISSION_RESULT = "sdkhub.event.onRequestPermissionsResult";

    /**
     * event on all permission grant
     */
    public  final static String EVENT_ALL_REQ_PERMISSION_SUCCESS = "sdkhub.event.allPermissionSuccess";

    /**
     * event on some one permission reject
     */
    public  final static String EVENT_ALL_REQ_PERMISSION_FAILED = "sdkhub.event.allPermissionFailed";

    /**
     * event on  oaid is ready
     */
    public  final static String EVENT_OAID_IS_READY = "sdkhub.event.oaidIsReady";

    /**
     * event on  LoginGameServer
     */
    public  final static String EVENT_LOGIN_GAME_SERVER = "event.event.loginGameServer";

    /**
     * event on game login
     */
    public  final static String EVENT_GAME_LOGIN_DONE = "event.game.login.done";

}
