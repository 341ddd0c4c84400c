package unnamed;

/**
 * One row of dt_pb2_subscription_record: a Play purchase of a user, the device it was last used
 * for, the activation code it gave, and how far the verify, activate and bind steps got.
 */
public class SubscriptionRecord {
    public long id;
    public String userId;
    public String purchaseToken;
    public String productId;
    public long purchaseTime;
    public String lastDeviceSn;
    public String orderId;
    public String activationCode;
    public Long activationCodeId;
    public boolean paymentCompleted;
    public boolean verifyCompleted;
    public boolean bindCompleted;
    public boolean activationSent;
    public long updatedAt;
}
