package unnamed;

/** The subscription records: one per user and purchase token. */
public interface SubscriptionDao {
    SubscriptionRecord findByUserAndToken(String userId, String purchaseToken);

    void insert(SubscriptionRecord record);
}
