package com.belribex.anycam;

import com.belribex.anycam.entity.PinsGlobalConfigResponse;
import com.belribex.anycam.entity.StatisticsInfo;

import java.util.List;

/**
 * Holds ad-related data loaded from the online config and reports gift-box
 * events to the ad analytics endpoint.
 */
public final class AdHolder {

    /** Global ad configuration. */
    public static PinsGlobalConfigResponse.DataBean.AdConfigBean adConfig;

    /** Base URL for ad-report requests. */
    public static String baseUrl;

    public static List<StatisticsInfo> statistics;

    /**
     * Reports a gift-box event to the ad analytics endpoint.
     *
     * @param eventType  1 to 4 selects the event id from the gift-box config; others send 0
     * @param adId       the advertisement identifier
     * @param clickNum   only "1" causes a report
     */
    public static void reportGiftEvent(int eventType, String adId, String clickNum) {
        if ("1".equals(clickNum)) {
            PinsGlobalConfigResponse.DataBean.AdConfigBean.GiftBean giftBean =
                    adConfig != null ? adConfig.getGiftBox() : null;
            if (giftBean != null) {
                String queryString =
                        "?appId=" + giftBean.getAppId()
                        + "&posType=" + giftBean.getPosType()
                        + "&" + giftBean.getExtra().get(0) + "=" + adId
                        + "&" + giftBean.getExtra().get(1) + "=" + DeviceIdUtil
                                .getPersistentId(BelribexApplication.instance,
                                        "com.belribex");

                int eventId = 0;
                switch (eventType) {
                    case 1:
                        eventId = giftBean.getEventId().get(0);
                        break;
                    case 2:
                        eventId = giftBean.getEventId().get(1);
                        break;
                    case 3:
                        eventId = giftBean.getEventId().get(2);
                        break;
                    case 4:
                        eventId = giftBean.getEventId().get(3);
                        break;
                    default:
                        break;
                }
                queryString = queryString + "&eventId=" + eventId;
                ApiClient.get(HttpApi.resolve(baseUrl + queryString), null);
            }
        }
    }
}
