/*
 * Holds one game role's data, which Init fills from a JSON string; outside Init, only set_roleId
 * changes a field. The realm id and name start as "1". Each Init sets level and chapter to 1 and
 * "1" unless the JSON supplies them.
 */
package com.selnenex.sdkhubv2.core;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 游戏角色信息
 */
public class RoleInfo {
    /**
     * 玩家角色名
     */
    private String _roleName;
    public String get_roleName() {
        return _roleName;
    }


    /**
     * 扩展用户信息
     */
    private Map<String, Number> _ext;

    public Map<String, Number> get_ext() {
        return _ext;
    }


    /**
     * 玩家角色 ID
     */
    private String _roleID;

    public String get_roleID() {
        return _roleID;
    }
    public void set_roleId(String roleId){
        this._roleID = roleId;
    }


    /**
     * 能区分新老用户的标志，true:新账号
     */
    private boolean _isnewAccount;

    public boolean get_isnewAccount() {
        return _isnewAccount;
    }


    /**
     * 玩家成就等级
     */
    private int _roleLevel;

    public int get_roleLevel() {
        return _roleLevel;
    }


    /**
     * 游戏区服 ID，默认 "1"
     */
    private String _realmId = "1";

    public String get_realmId() {
        return _realmId;
    }


    /**
     * 游戏区服名称，默认 "1"
     */
    private String _realmName = "1";

    public String get_realmName() {
        return _realmName;
    }


    /**
     * 游戏关卡 chapter
     */
    private String _chapter;

    public String get_chapter() {
        return _chapter;
    }


    /**
     * 解析数据
     * String是json格式
     * @param str json格式的角色数据
     */
    public void Init(String str) {
        try {
            JSONObject data = new JSONObject(str);
            // roleId is required. If it is missing, getString throws, the catch prints the trace
            // and this call changes no field.
            this._roleID = data.getString("roleId");

            // Level and chapter are reset on every call. roleName, realm and newAccount instead
            // keep their earlier values when their keys are absent.
            this._roleLevel = 1;
            if (data.has("roleLevel")) {
                // The value is read as a string and then parsed, so "12" or 12 both give 12. A
                // non-integer such as "1.5" throws NumberFormatException, which the JSONException
                // catch does not handle.
                this._roleLevel = Integer.valueOf(data.getString("roleLevel"));
            }

            this._chapter = "1";
            if (data.has("chapter")) {
                this._chapter = data.getString("chapter");
            }

            if (data.has("roleName")) {
                this._roleName = data.getString("roleName");
            }
            if (data.has("realmId")) {
                this._realmId = data.getString("realmId");
            }
            if (data.has("realmName")) {
                this._realmName = data.getString("realmName");
            }

            if (data.has("newAccount")) {
                // Only the text "1" marks a new account; "true" or "0" gives false.
                this._isnewAccount = data.getString("newAccount").equals("1");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
