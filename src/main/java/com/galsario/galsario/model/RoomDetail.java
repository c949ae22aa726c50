/*
 * Pairs one TradeDetail with a list of ServiceComment entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class RoomDetail {
    public TradeDetail trem;
    public List<ServiceComment> usr;
}
