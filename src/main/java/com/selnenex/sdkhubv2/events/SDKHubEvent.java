/*
 * Mutable event that carries a name, a source, a message, a result code, a request code and an
 * arbitrary object. The setters let one instance be refilled and reused from a pool, and onRecyle
 * resets every field to null or zero.
 */
package com.selnenex.sdkhubv2.events;

import com.selnenex.sdkhubv2.cache.IRecyleAble;

import java.util.EventObject;

public class SDKHubEvent extends EventObject implements IRecyleAble {
    private  String mEventName;

    public void setSource(Object obj){
        // Assigns the protected source field inherited from EventObject so a pooled event can take
        // a new source.
        source = obj;
    }
    public void setmMsg(String mMsg){
        this.mMsg = mMsg;
    }

    public void setmEventName(String mEventName){
        this.mEventName = mEventName;
    }

    public void setmObject( Object object){
        mObject = object;
    }

    public void setResultCode( int resultCode){
        // Stored as mCode, which getCode returns and the game-engine path forwards.
        mCode = resultCode;
    }

    public void setRequestCode( int requestCode){
        mRequestCode = requestCode;
    }

    private int mRequestCode;
    private int mCode;
    private  String mMsg;
    private Object mObject;

    /**
     * Constructors that omit the message, code or object leave those fields null or zero. getMsg
     * still returns an empty string for a null message.
     */
    public SDKHubEvent(Object source, String eventName, String msg, int code){
        super(source);
        mEventName = eventName;
        mMsg = msg;
        mCode = code;
    }
    public SDKHubEvent(Object source, String eventName, String msg){
        super(source);
        mEventName = eventName;
        mMsg = msg;
    }
    public SDKHubEvent(Object source, String eventName){
        super(source);
        mEventName = eventName;
    }

    public SDKHubEvent(Object source, String eventName, Object obj){
        super(source);
        mEventName = eventName;
        mObject = obj;
    }

    public  int getRequestCode(){return mRequestCode; }
    public  String getEventName(){return mEventName; }
    public  String getMsg(){
        return mMsg == null ?"" : mMsg;
    }
    public  int getCode(){ return mCode; }

    @Override
    public String toString() {
        // mObject is formatted with %s, so that part of the output comes from the object's own
        // toString.
        return String.format("SDKHubEvent name=%s,code=%d,data=%s,requestCode=%d,msg=%s",mEventName, mCode, mObject, mRequestCode,mMsg);
    }

    public  Object getObject(){
        return mObject;
    }

    @Override
    public void onRecyle() {
        this.mEventName = null;
        this.mMsg = null;
        this.mCode = 0;
        this.mRequestCode = 0;
        this.source = null;
        this.mObject = null;
    }
}
