/*
 * Groups one AnchorProfile in usr with an AppointmentSlot list in trem and a ServiceOrder list in
 * service.
 */
package com.galsario.galsario.model;

import java.util.List;

public class OrderPageData {
    public AnchorProfile usr;
    public List<AppointmentSlot> trem;
    public List<ServiceOrder> service;
}
