/*
 * Publishes named events to in-process listeners and to one game-engine handler. notifyEvent looks
 * up the handler list for the event's name, calls each handler in registration order, then pushes
 * the event object into a pool for reuse. The convenience overloads take an event from that pool
 * when it is non-empty, or build a new one, then set the given fields and pass it on. The
 * notifyUnityEvent overloads skip the listeners and send the name, code and message to the handler
 * set through setGameEngineEventHandler.
 */
package com.selnenex.sdkhubv2.events;

import android.util.Log;

import com.selnenex.sdkhubv2.cache.ObjectCachePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SDKEventMananger {
    private static final String TAG = "SDKEventMananger";
    private static SDKEventMananger instance = null;

    /**
     * Maps an event name to its handlers in registration order. A name's list is created on the
     * first addListener for it and stays, possibly empty, until removeAllListener.
     */
    private  HashMap<String,ArrayList<ISDKEventHandler> > mListeners;
    private ISDKHubGameEngineEventHandler mGameEngineEventHandler;
    private ObjectCachePool<SDKHubEvent> mObjectCache;

    /**
     * Maps an event name to a message; addGameEngineEvent keeps only the first message given for a
     * name.
     */
    private HashMap<String,String> mGameEngineInterestEvents;

    private SDKEventMananger() {}

    /**
     * The first call creates the instance and runs init, so the maps and the pool exist before any
     * other method uses them.
     */
    public static SDKEventMananger getInstance() {
        if (instance == null) {
            instance = new SDKEventMananger();
            instance.init();
        }
        return instance;
    }

    protected void  init(){
        mListeners = new HashMap<>();
        mObjectCache = new ObjectCachePool<SDKHubEvent>(10);
        mGameEngineInterestEvents = new HashMap<>();
    }

    public boolean addGameEngineEvent(String eventName, String msg){
        // Returns false and keeps the existing message when the name is already present.
        if(!mGameEngineInterestEvents.containsKey(eventName)){
            mGameEngineInterestEvents.put(eventName, msg);
            return true;
        }
        return false;
    }

    public  void setGameEngineEventHandler(ISDKHubGameEngineEventHandler handler){
        mGameEngineEventHandler = handler;
    }

    private void fireGameEnginEvent(SDKHubEvent e){
        // With no engine handler set, the event is dropped without a log line.
        if(mGameEngineEventHandler != null){
            Log.w(TAG, "--- fireGameEnginEvent: " + e.getEventName() + " " + e.getCode() + " " + e.getMsg());
            mGameEngineEventHandler.handleEvent(e.getEventName(), e.getCode(), e.getMsg());
        }
    }

    public boolean addListener(ISDKEventHandler handler){
        Log.w(TAG, "--- addListener: " + handler.getInterestEventName());
        // The handler is filed under the name getInterestEventName returns. The same handler is
        // added at most once per name, with equality decided by contains.
        if(!mListeners.containsKey(handler.getInterestEventName())){
            mListeners.put(handler.getInterestEventName(), new ArrayList<ISDKEventHandler>());
        }

        if(!mListeners.get(handler.getInterestEventName()).contains(handler)){
            mListeners.get(handler.getInterestEventName()).add(handler);
            return true;
        }
        return false;
    }

    public  void notifyEvent(SDKHubEvent e){
        if(mListeners.containsKey(e.getEventName())){
            // Iterating over a copy lets a handler add or remove listeners for this event while it
            // runs without a ConcurrentModificationException on the live list. Such changes take
            // effect from the next dispatch.
            List<ISDKEventHandler> eventListClone = (ArrayList<ISDKEventHandler>) mListeners.get(e.getEventName()).clone();
            Log.w(TAG, "--- notifyEvent  event:" + e.getEventName() + " eventListClone len: " + eventListClone.size());

            for (ISDKEventHandler h : eventListClone) {
                Log.w(TAG, "--- handleEvent: " + h.getInterestEventName());
                h.handleEvent(e);
            }
            eventListClone.clear();
        }

        // The event goes back into the pool even when no listener matched. A later notify may then
        // reuse this same object, so handlers must not keep it after handleEvent returns.
        mObjectCache.Push(e);
    }
    public  void notifyEvent(Object source, String eventName){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
            e.setmEventName(eventName);
            e.setSource(source);
        }else {
            e = new SDKHubEvent(source, eventName);
        }
        notifyEvent(e);
    }

    public  void notifyUnityEvent(Object source, String eventName){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
            e.setmEventName(eventName);
            e.setSource(source);
        }else {
            e = new SDKHubEvent(source, eventName);
        }
        // Goes only to the engine handler: listeners are not called and the event is not pushed
        // back to the pool.
        fireGameEnginEvent(e);
    }


    public  void notifyEvent(Object source, String eventName, String msg){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
            e.setmEventName(eventName);
            e.setSource(source);
        }else {
            e  = new SDKHubEvent(source, eventName);
        }
        // The message is set after either branch, so pooled and fresh events both carry it.
        e.setmMsg(msg);
        notifyEvent(e);
    }

    public  void notifyEvent(Object source, String eventName, Object object){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
            e.setmEventName(eventName);
            e.setSource(source);
        }else {
            e = new SDKHubEvent(source, eventName);
        }
        e.setmObject(object);
        notifyEvent(e);
    }

    public  void notifyEvent(Object source, String eventName, Object object, int resultCode, int requestCode){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
        }else {
            e = new SDKHubEvent(source, eventName);
        }
        // Name and source are set after the branch so that a pooled event gets them too. For a
        // fresh event this repeats the constructor's work.
        e.setmEventName(eventName);
        e.setSource(source);
        e.setmObject(object);
        e.setResultCode(resultCode);
        e.setRequestCode(requestCode);
        notifyEvent(e);
    }

    public  void notifyEvent(Object source, String eventName, Object object, int resultCode){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
        }else {
            e = new SDKHubEvent(source, eventName);
        }
        e.setmEventName(eventName);
        e.setSource(source);
        e.setmObject(object);
        e.setResultCode(resultCode);
        notifyEvent(e);
    }

    public  void notifyEvent(Object source, String eventName, String msg, int resultCode){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
        }else {
            e = new SDKHubEvent(source, eventName);
        }
        e.setmEventName(eventName);
        e.setSource(source);
        e.setmMsg(msg);
        e.setResultCode(resultCode);
        notifyEvent(e);
    }

    public  void notifyUnityEvent(Object source, String eventName, String msg, int resultCode){
        SDKHubEvent e;
        if(mObjectCache.Size() > 0){
            e = mObjectCache.GetItem();
        }else {
            e = new SDKHubEvent(source, eventName);
        }
        e.setmEventName(eventName);
        e.setSource(source);
        e.setmMsg(msg);
        e.setResultCode(resultCode);
        fireGameEnginEvent(e);
    }

    public Boolean  removeListener(ISDKEventHandler handler){

        if(mListeners.containsKey(handler.getInterestEventName())){
            // Removes the first element equal to the handler from that name's list; the list stays
            // in the map even if it becomes empty.
            if(mListeners.get(handler.getInterestEventName()).indexOf(handler) >= 0){
                mListeners.get(handler.getInterestEventName()).remove(handler);
                return true;
            }

        }
        return false;
    }

    public  Boolean removeEventAllListener(String eventName){
        if(mListeners.containsKey(eventName)){
            // The list is emptied but its key stays, so this keeps returning true for the name and
            // addListener reuses the same list.
            mListeners.get(eventName).clear();
            return true;
        }
        return false;
    }

    public void removeAllListener(){
        // Drops every name and its list; the pool and the engine handler are kept.
        mListeners.clear();
    }
}
