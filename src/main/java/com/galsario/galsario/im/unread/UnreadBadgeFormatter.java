/*
 * Turns an unread count into badge text: 100 gives "99+", while 99 or less, including 0, prints as
 * is.
 */
package com.galsario.galsario.im.unread;

/**
 * 未读数角标文字
 */
public class UnreadBadgeFormatter {

    /**
     * 超过99显示 "99+"，与 UserManager.getInviteNumDisplay 一致
     */
    public static String formatUnreadCount(int count) {
        return count > 99 ? "99+" : String.valueOf(count);
    }
}
