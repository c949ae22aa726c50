package com.galsario.galsario.im.attachment.type;

import com.a.a.e_2;
import com.galsario.galsario.im.attachment.BaseAttachment;

public class EmptyNotice extends BaseAttachment {

    public EmptyNotice() {
        // Passes 0 and carries no body: parsing reads nothing and building returns null.
        super(0);
    }

    @Override
    protected void parseBody(e_2 data) {

    }

    @Override
    protected e_2 buildBody() {
        return null;
    }
}
