package com.belribex.anycam;

/**
 * HomeFragment 的请求回调
 */
final class HomeFragment$5 extends HttpCallback {
    final /* synthetic */ HomeFragment homeFragment;
    
    HomeFragment$5( HomeFragment this$0) {
        
        super();
        homeFragment = this$0;
    }

    @Override
    public final void onSuccess(Object obj,  int requestType) {
         String responseJson = (String) obj;
        HomeFragment.access$2300(homeFragment, responseJson);
    }

    @Override
    public final void onFailure() {
    }
}
