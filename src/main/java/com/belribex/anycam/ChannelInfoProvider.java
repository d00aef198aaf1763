package com.belribex.anycam;

import android.content.Context;

public final class ChannelInfoProvider {
    private static final String STARTER_MARK = "#shoufa";
    private static ChannelInfoProvider instance;
    private final String comment;

    private ChannelInfoProvider(Context context) {
        comment = ApkChannels.ChannelCache.getChannel(context);
    }

    public static synchronized ChannelInfoProvider getInstance(Context context) {
        if (instance == null) {
            instance = new ChannelInfoProvider(context);
        }
        return instance;
    }

    public String getChannel() {
        return isStarter() ? comment.substring(0, comment.length() - STARTER_MARK.length()) : comment;
    }

    public boolean isStarter() {
        return comment.endsWith(STARTER_MARK);
    }
}
