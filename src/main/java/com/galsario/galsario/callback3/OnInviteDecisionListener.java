/*
 * Callback for answering an invite; the position lets the caller update that row.
 */
package com.galsario.galsario.callback3;

/**
 * Accept and refuse both pass the position and the invite's String id.
 */
public interface OnInviteDecisionListener {

    void onAccept(int position, String inviteId);

    void onRefuse(int position, String inviteId);

}
