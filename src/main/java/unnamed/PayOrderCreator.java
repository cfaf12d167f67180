/*
 * Contract for starting a WeChat or Alipay order from an order number.
 */
package unnamed;

public interface PayOrderCreator {

    /**
     * 创建微信支付订单
     */
    void createWxOrder(String orderNo);

    /**
     * 创建支付宝支付订单
     */
    void createAliOrder(String orderNo);
}
