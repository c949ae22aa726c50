/*
 * Pairs one OrderInfo with a list of OrderUser entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class OrderDetail {
    public OrderInfo sub;

    public List<OrderUser> usr;
}
