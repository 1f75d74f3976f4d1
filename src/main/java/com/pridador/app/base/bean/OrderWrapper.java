/*
 * Holds the ids under an OrderMessage's data; orderId is read for type 1 messages and
 * replenishmentId for type 2.
 */
package com.pridador.app.base.bean;

import java.io.Serializable;

public class OrderWrapper implements Serializable {

    public OrderIds order ;

    public  static class OrderIds implements Serializable {
        public int orderId;
        public int replenishmentId;
    }
}
