/*
 * Models a server response made of a code, a msg and a data object of app-wide settings. Those
 * settings are a latest version string, help and share URLs, share-view texts, an appCheck flag,
 * per-placement ad configuration, ad on/off switches and pro-show limits. Every class here is a
 * plain holder with no logic. The top level and several DataBean fields have getters only, so
 * outside these classes they can be filled only by reflection, as JSON mappers such as Gson do.
 * The nested beans also have setters.
 */
package com.belribex.anycam.entity;

import java.util.List;

public class PinsGlobalConfigResponse {

    /**
     * No code value is given a meaning here; comparing it against success values is left to
     * whoever reads this object.
     */
    private int code;
    private String msg;
    /**
     * Stays null unless populated, and getData returns it without checking, so callers must handle
     * null before reading any setting.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Holds the settings carried under data; reference fields default to null and appCheck to
     * false when not populated.
     */
    public static class DataBean {

        private String latestAppVer;
        private String helpUrl;
        private String shareUrl;
        private ShareViewBean shareView;
        private boolean appCheck;
        private AdConfigBean adConfig;
        private AdSwitchBean adSwitch;
        /**
         * Read through getProShowLimit; it is null when the data carries no limits, so readers
         * must check it before calling getAppLaunch or getClickSave.
         */
        private ProShowLimit proShowLimit;

        public ProShowLimit getProShowLimit() {
            return proShowLimit;
        }

        public void setProShowLimit(ProShowLimit proShowLimit) {
            this.proShowLimit = proShowLimit;
        }

        /**
         * shareUrl, latestAppVer, adConfig, helpUrl, adSwitch and shareView have getters only,
         * while proShowLimit and appCheck can also be set.
         */
        public String getShareUrl() {
            return shareUrl;
        }

        public String getLatestAppVer() {
            return latestAppVer;
        }

        public AdConfigBean getAdConfig() {
            return adConfig;
        }

        public String getHelpUrl() {
            return helpUrl;
        }

        public AdSwitchBean getAdSwitch() {
            return adSwitch;
        }

        public ShareViewBean getShareView() {
            return shareView;
        }

        public boolean isAppCheck() {
            return appCheck;
        }

        public void setAppCheck(boolean appCheck) {
            this.appCheck = appCheck;
        }

        /**
         * Holds the two strings setting and save from the shareView entry; nothing here interprets
         * them.
         */
        public static class ShareViewBean {

            private String setting;
            private String save;

            public String getSetting() {
                return setting;
            }

            public void setSetting(String setting) {
                this.setting = setting;
            }

            public String getSave() {
                return save;
            }

            public void setSave(String save) {
                this.save = save;
            }
        }

        /**
         * Holds one settings object for each of three placements, interstitial, giftBox and
         * shanping, plus a tjUrl string. Each object is null when not supplied, and nothing here
         * links it to the matching flag in AdSwitchBean.
         */
        public static class AdConfigBean {

            private InterstitialBean interstitial;
            private GiftBean giftBox;
            private ShanpingBean shanping;
            private String tjUrl;

            public String getTjUrl() {
                return tjUrl;
            }

            public void setTjUrl(String tjUrl) {
                this.tjUrl = tjUrl;
            }

            public ShanpingBean getShanping() {
                return shanping;
            }

            public void setShanping(ShanpingBean shanping) {
                this.shanping = shanping;
            }

            public InterstitialBean getInterstitial() {
                return interstitial;
            }

            public void setInterstitial(InterstitialBean interstitial) {
                this.interstitial = interstitial;
            }

            public GiftBean getGiftBox() {
                return giftBox;
            }

            public void setGiftBox(GiftBean giftBox) {
                this.giftBox = giftBox;
            }

            /**
             * Holds an appId, a posType, a list of Integer eventId values and a list of String
             * extra values; GiftBean and ShanpingBean repeat this layout as separate,
             * non-interchangeable types.
             */
            public static class InterstitialBean {

                private int appId;
                private int posType;
                private List<Integer> eventId;
                private List<String> extra;

                public int getAppId() {
                    return appId;
                }

                public void setAppId(int appId) {
                    this.appId = appId;
                }

                public int getPosType() {
                    return posType;
                }

                public void setPosType(int posType) {
                    this.posType = posType;
                }

                /**
                 * Returns the stored list object itself, so changes made through it are seen by
                 * this bean; the list is null until set.
                 */
                public List<Integer> getEventId() {
                    return eventId;
                }

                public void setEventId(List<Integer> eventId) {
                    this.eventId = eventId;
                }

                public List<String> getExtra() {
                    return extra;
                }

                public void setExtra(List<String> extra) {
                    this.extra = extra;
                }
            }

            /**
             * Settings for the giftBox placement, with the same fields and behaviour as
             * InterstitialBean.
             */
            public static class GiftBean {

                private int appId;
                private int posType;
                private List<Integer> eventId;
                private List<String> extra;

                public int getAppId() {
                    return appId;
                }

                public void setAppId(int appId) {
                    this.appId = appId;
                }

                public int getPosType() {
                    return posType;
                }

                public void setPosType(int posType) {
                    this.posType = posType;
                }

                public List<Integer> getEventId() {
                    return eventId;
                }

                public void setEventId(List<Integer> eventId) {
                    this.eventId = eventId;
                }

                public List<String> getExtra() {
                    return extra;
                }

                public void setExtra(List<String> extra) {
                    this.extra = extra;
                }
            }

            /**
             * Settings for the shanping placement, with the same fields and behaviour as
             * InterstitialBean.
             */
            public static class ShanpingBean {

                private int appId;
                private int posType;
                private List<Integer> eventId;
                private List<String> extra;

                public int getAppId() {
                    return appId;
                }

                public void setAppId(int appId) {
                    this.appId = appId;
                }

                public int getPosType() {
                    return posType;
                }

                public void setPosType(int posType) {
                    this.posType = posType;
                }

                public List<Integer> getEventId() {
                    return eventId;
                }

                public void setEventId(List<Integer> eventId) {
                    this.eventId = eventId;
                }

                public List<String> getExtra() {
                    return extra;
                }

                public void setExtra(List<String> extra) {
                    this.extra = extra;
                }
            }
        }

        /**
         * Three flags named after the AdConfigBean placements; each defaults to false, so a flag
         * that is never populated reads as false.
         */
        public static class AdSwitchBean {

            private boolean interstitial;
            private boolean giftBox;
            private boolean shanping;

            public boolean isShanping() {
                return shanping;
            }

            public void setShanping(boolean shanping) {
                this.shanping = shanping;
            }

            public boolean isInterstitial() {
                return interstitial;
            }

            public void setInterstitial(boolean interstitial) {
                this.interstitial = interstitial;
            }

            public boolean isGiftBox() {
                return giftBox;
            }

            public void setGiftBox(boolean giftBox) {
                this.giftBox = giftBox;
            }
        }

        /**
         * Stores two int values that default to 0; it enforces no limit itself and leaves any
         * comparison against them to its readers.
         */
        public static class ProShowLimit {
            //app启动
            private int appLaunch;
            //点击保存
            private int clickSave;

            public int getAppLaunch() {
                return appLaunch;
            }

            public void setAppLaunch(int appLaunch) {
                this.appLaunch = appLaunch;
            }

            public int getClickSave() {
                return clickSave;
            }

            public void setClickSave(int clickSave) {
                this.clickSave = clickSave;
            }
        }
    }
}
