/*
 * Operations a platform channel offers to the engine: ads, login and logout, payment, purchase
 * queries, exit, event reporting and restart. AbstrackSelnenexChannel implements the handler-based
 * ones as event subscriptions and leaves getPayType, getChannelId, openMarket, reportGameEvent,
 * restart and OnPayOrderFinish to concrete channels.
 */
package com.selnenex.sdkhubv2.channel;

import com.selnenex.sdkhubv2.interfaces.IFunctionHandler;

public interface ISelnenexChannelAblility {
    
    int getPayType();
    
    int getChannelId();

    void initAds(String engineData, IFunctionHandler functionHandler);

    void loadAd(String engineData, IFunctionHandler functionHandler);

    void showAd(String engineData, IFunctionHandler functionHandler);

    void login(String engineData, IFunctionHandler functionHandler);

    void openMarket(String engineData);

    void logout(String engineData, IFunctionHandler functionHandler);

    void LoginSendData(String engineData);

    void pay(String engineData, IFunctionHandler functionHandler);

    void exitGame(IFunctionHandler functionHandler);

    void reportGameEvent(String eventName, String extra);

    void restart();

    void obtainOwnedPurchases(String engineData, IFunctionHandler functionHandler);


    void OnPayOrderFinish(String OrderId);

}
