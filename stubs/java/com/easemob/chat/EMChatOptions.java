// Stand-in for the Easemob 2.x SDK: chat options, kept as given.
package com.easemob.chat;

public class EMChatOptions {
    private boolean acceptInvitationAlways = true;
    private boolean notificationEnable = true;
    private boolean noticeBySound = true;
    private boolean noticedByVibrate = true;
    private boolean useSpeaker = true;
    private OnNotificationClickListener notificationClickListener;

    public void setAcceptInvitationAlways(boolean value) {
        acceptInvitationAlways = value;
    }

    public boolean getAcceptInvitationAlways() {
        return acceptInvitationAlways;
    }

    public void setNotificationEnable(boolean value) {
        notificationEnable = value;
    }

    public boolean getNotificationEnable() {
        return notificationEnable;
    }

    public void setNoticeBySound(boolean value) {
        noticeBySound = value;
    }

    public boolean getNoticedBySound() {
        return noticeBySound;
    }

    public void setNoticedByVibrate(boolean value) {
        noticedByVibrate = value;
    }

    public boolean getNoticedByVibrate() {
        return noticedByVibrate;
    }

    public void setUseSpeaker(boolean value) {
        useSpeaker = value;
    }

    public boolean getUseSpeaker() {
        return useSpeaker;
    }

    public void setOnNotificationClickListener(OnNotificationClickListener listener) {
        notificationClickListener = listener;
    }

    public OnNotificationClickListener getOnNotificationClickListener() {
        return notificationClickListener;
    }
}
