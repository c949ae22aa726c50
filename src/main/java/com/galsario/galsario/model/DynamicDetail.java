/*
 * Pairs one Dynamic with the list of its DynamicComment entries.
 */
package com.galsario.galsario.model;

import java.util.List;

public class DynamicDetail {
    public Dynamic dynamics;

    public List<DynamicComment> comment;
}
