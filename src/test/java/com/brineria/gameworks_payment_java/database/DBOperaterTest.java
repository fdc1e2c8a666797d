/*
 * Tests DBOperater's order and raw purchase records through its notify methods and lookups. setUp
 * inserts pending order o1 for gem and tearDown closes the database. The asserts fix the
 * PurchaseState values: 0 pending, 1 purchased, 401 after cancel, 400 after error or a
 * missing-order issue, 402 after unknown.
 */
package com.brineria.gameworks_payment_java.database;

import static org.junit.Assert.*;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCloseGuard;

@RunWith(RobolectricTestRunner.class)
public class DBOperaterTest {
    private DBOperater db;

    @Before
    public void setUp() {
        db = new DBOperater(Robolectric.buildActivity(Activity.class).setup().get());
        db.doOrderRequest("gem", "Gem", "6.00", "o1", "2024-01-01 10:00");
    }

    @After
    public void tearDown() {
        db.close();
    }

    private DBOrderDetailInfo order() {
        return db.findOrderDetailInfoByCpOrder("o1");
    }

    @Test
    public void storesFindsAndMovesOrders() {
        // ShadowCloseGuard records resources released without close(), so an unchanged count at
        // the end shows each cursor opened by the lookups was closed.
        int openBefore = ShadowCloseGuard.getErrors().size();
        db.doOrderRequest("gem", "Gem", "6.00", "o2", "2024-01-01 10:01");
        db.doOrderRequest("coin", "Coin", "1.00", "o3", "2024-01-01 10:02");
        // o1 from setUp and o2 share gem, while o3 is a different product.
        assertEquals(2, db.findOrderDetailInfoByProduct("gem").size());
        assertEquals("Gem", order().ProductName);
        assertEquals("6.00", order().OrderPrice);
        assertEquals(0, order().PurchaseState);

        db.notifyOrderPurchased("gem", "o1", "t1");
        assertTrue(order().isPurchased());
        assertEquals("t1", order().ChannelTransNo);

        db.notifyRawOrder("pujia8", "gem", "o1", "6.00", "CNY", "t1", "sku", "data", "sig1");
        // A second raw record for the same order leaves the lookup returning the later signature.
        db.notifyRawOrder("pujia8", "gem", "o1", "6.00", "CNY", "t1", "sku", "data", "sig2");
        assertEquals("sig2", db.findRawPurchaseDetailInfoByCpOrder("o1").ChannelRawSignature);
        assertNull(db.findRawPurchaseDetailInfoByCpOrder("o2"));
        // every lookup closed its cursor
        assertEquals(openBefore, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void purchasedOrderRefusesCancelErrorAndUnknown() {
        // Once purchased, cancel, error and unknown are all ignored, keeping state 1 and the
        // transaction number.
        db.notifyOrderPurchased("gem", "o1", "t1");
        db.notifyOrderCancel("gem", "o1");
        db.notifyOrderError("gem", "o1");
        db.notifyOrderUnknown("gem", "o1");
        assertEquals(1, order().PurchaseState);
        assertEquals("t1", order().ChannelTransNo);
    }

    @Test
    public void pendingOrderMovesOnlyForItsOwnProduct() {
        // Updates that name a product other than the order's are ignored.
        db.notifyOrderPurchased("coin", "o1", "t1");
        db.notifyOrderCancel("coin", "o1");
        assertEquals(0, order().PurchaseState);
        // From a state that is not purchased, cancel, error and unknown each take effect in turn.
        db.notifyOrderCancel("gem", "o1");
        assertEquals(401, order().PurchaseState);
        db.notifyOrderError("gem", "o1");
        assertEquals(400, order().PurchaseState);
        db.notifyOrderUnknown("gem", "o1");
        assertEquals(402, order().PurchaseState);
    }

    @Test
    public void missingOrdersKeepTheirTransaction() {
        // The transaction number given with the issue is kept when the missing order is later
        // completed.
        db.notifyMissingOrderIssue("o1", "t9");
        assertEquals(400, order().PurchaseState);
        db.notifyMissingOrderComplete("o1");
        assertEquals(1, order().PurchaseState);
        assertEquals("t9", order().ChannelTransNo);
        // Forcing a missing order on an existing cp order resets it to 400 with the new
        // transaction instead of inserting a second row.
        db.doForceOrderMissing("gem", "Gem", "6.00", "o1", "t10", "2024-01-02 10:00");
        assertEquals(400, order().PurchaseState);
        assertEquals("t10", order().ChannelTransNo);
        assertEquals(1, db.findOrderDetailInfoByProduct("gem").size());
    }
}
