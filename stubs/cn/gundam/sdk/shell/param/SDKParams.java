// Stand-in for the UC game SDK's parameter map, written from how this project calls it:
// UcChannel puts the init and pay parameters into it and logs it with toString(); UCGameSdk.pay
// reads "amount" and "cpOrderId" back with get().
package cn.gundam.sdk.shell.param;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDKParams {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
