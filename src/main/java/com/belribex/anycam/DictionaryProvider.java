/*
 * Creates two JSON fetchers once, at construction, one for an ad dictionary request and one for
 * SDK constants, and the getters return those same instances on every call. Each fetcher comes
 * from a session opened on the shared session store with freshly created default settings, and
 * uses the default JSON converter for both request and response.
 */
package com.belribex.anycam;

import android.content.Context;

import org.json.JSONObject;

/**
 * 提供字典和常量提供者辅助方法类。
 */
@SdkComponent
@SuppressWarnings("unchecked")
public final class DictionaryProvider implements DictionaryProviderInterface {

    private Fetcher<JSONObject, JSONObject> dictionaryFetcher;
    private Fetcher<JSONObject, JSONObject> constantsFetcher;

    public DictionaryProvider(final Context context) {
        this.dictionaryFetcher = AppComponents.getSessionStore().open(context, AdSettingsProvider.createDefault())
                                              .createFetcher("google.afma.request.getAdDictionary", JsonConverters.DEFAULT, JsonConverters.DEFAULT);
        // open is called a second time here with new default settings instead of reusing the
        // session from the line above.
        this.constantsFetcher = AppComponents.getSessionStore().open(context, AdSettingsProvider.createDefault())
                                             .createFetcher("google.afma.sdkConstants.getSdkConstants", JsonConverters.DEFAULT,
                                                JsonConverters.DEFAULT);
    }

    @Override
    public final Fetcher<JSONObject, JSONObject> getDictionaryFetcher() {
        // Returns the instance built in the constructor; no new fetcher is created per call.
        return this.dictionaryFetcher;
    }

    @Override
    public final Fetcher<JSONObject, JSONObject> getConstantsFetcher() {
        return this.constantsFetcher;
    }
}
