// Stand-in for the UC game SDK's order record, written from how this project calls it:
// UcChannel's pay event handlers (events 7 and 8) read getOrderId().
package cn.gundam.sdk.shell.open;

public class OrderInfo {
    private final String orderId;

    public OrderInfo(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public String toString() {
        return "OrderInfo{orderId=" + orderId + "}";
    }
}
