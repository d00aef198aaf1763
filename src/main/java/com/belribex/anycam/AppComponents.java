/*
 * Builds one instance of each component when the class is first initialized and exposes them
 * through static getters. The static initializer constructs the holder. Its constructor creates
 * the components, mostly with new, and picks a WebView provider by Android SDK level. The holder
 * is then published under a lock. Every getter goes through getInstance, which reads the holder
 * under the same lock, so all callers share the same component objects.
 */
package com.belribex.anycam;

/**
 * Holds the app-wide shared component instances.
 */
@SdkComponent
public final class AppComponents {
    /**
     * Each field below is final and assigned exactly once in the constructor, so the holder never
     * swaps a component.
     */
    private final EventBus eventBus;

    private final AppState appState;

    private final SdkConfig sdkConfig;

    private final Preferences preferences;

    private final DeviceInfo deviceInfo;

    private final Logger logger;

    private final NetworkInfo networkInfo;

    private final Analytics analytics;

    private final WebViewProvider webViewProvider;

    private final PluginRegistry pluginRegistry;

    private final TaskRunner taskRunner;

    private final ImageLoader imageLoader;

    private final BitmapPool bitmapPool;

    private final Clock clock;

    private final LocaleManager localeManager;

    private final ResourceLoader resourceLoader;

    private final FileCache fileCache;

    private final SettingsStore settingsStore;

    private final ViewPool viewPool;

    private final MediaPlayer mediaPlayer;

    private final VideoCache videoCache;

    private final GestureDetector gestureDetector;

    private final RouteMapper routeMapper;

    private final CookieManager cookieManager;

    private final DataSource dataSource;

    private final SessionStore sessionStore;

    private final PushClient pushClient;

    private final AdRequestBuilder adRequestBuilder;

    private final ConsentManager consentManager;

    private final UrlResolver urlResolver;

    private final ConnectivityMonitor connectivityMonitor;

    private final VastParser vastParser;

    private final UiExecutor uiExecutor;

    private final Tracker tracker;

    /**
     * Guards instance: the single write in the static initializer and every read in getInstance
     * synchronize on it.
     */
    private static final Object lock = new Object();

    /**
     * Set once during class initialization and never reassigned, so each getter returns the same
     * object on every call.
     */
    private static AppComponents instance;

    static {
        // The lock is declared above, so it is initialized before this runs.
        AppComponents sInstance = new AppComponents();
        synchronized (lock) {
            instance = sInstance;
        }
    }

    /**
     * Components are built with no arguments, and none is handed another. Construction order
     * therefore matters only if a component constructor calls back into these static getters. On
     * the initializing thread that call would see instance still null and throw a
     * NullPointerException.
     */
    protected AppComponents() {
        this.eventBus = new EventBus();
        this.appState = new AppState();
        this.sdkConfig = new SdkConfig();
        this.preferences = new Preferences();
        this.networkInfo = new NetworkInfo();
        this.analytics = new Analytics();

        // Picks the WebView provider implementation for the running SDK level.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES
            .LOLLIPOP) {
            // Branches are tested from the highest level down, and the first match wins. A device
            // at API 19 fails the LOLLIPOP (21) test and gets WebViewProviderApi19. API 17 gets
            // WebViewProviderApi17. Anything below JELLY_BEAN (16) falls to WebViewProviderLegacy.
            this.webViewProvider = new WebViewProviderApi21();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build
            .VERSION_CODES.KITKAT) {
            this.webViewProvider = new WebViewProviderApi19();
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build
            .VERSION_CODES.JELLY_BEAN_MR2) {
            this.webViewProvider = new WebViewProviderApi18();
        } else if (android.os.Build.VERSION.SDK_INT >= android
            .os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            this.webViewProvider = new WebViewProviderApi17();
        } else if (android.os.Build.VERSION.SDK_INT >= android
            .os.Build.VERSION_CODES.JELLY_BEAN) {
            this.webViewProvider = new WebViewProviderApi16();
        } else {
            this.webViewProvider = new WebViewProviderLegacy();
        }
        this.pluginRegistry = new PluginRegistry();
        this.taskRunner = new TaskRunner();
        this.imageLoader = new ImageLoader();
        this.bitmapPool = new BitmapPool();
        // The only component not created with new here; it comes from
        // SystemClockSource.getInstance().
        this.clock = SystemClockSource.getInstance();
        this.localeManager = new LocaleManager();
        this.resourceLoader = new ResourceLoader();
        this.fileCache = new FileCache();
        this.settingsStore = new SettingsStore();
        this.viewPool = new ViewPool();
        this.mediaPlayer = new MediaPlayer();
        this.videoCache = new VideoCache();
        this.gestureDetector = new GestureDetector();
        this.routeMapper = new RouteMapper();
        this.cookieManager = new CookieManager();
        this.dataSource = new DataSource();
        this.sessionStore = new SessionStore();
        this.pushClient = new PushClient();
        this.adRequestBuilder = new AdRequestBuilder();
        this.consentManager = new ConsentManager();
        this.urlResolver = new UrlResolver();
        this.connectivityMonitor = new ConnectivityMonitor();
        this.vastParser = new VastParser();
        this.uiExecutor = new UiExecutor();
        this.tracker = new Tracker();
        this.deviceInfo = new DeviceInfo();
        this.logger = new Logger();
    }

    /**
     * The first call to any getter can trigger class initialization, so that call pays for
     * constructing every component.
     */
    public static EventBus getEventBus() {
        return getInstance().eventBus;
    }

    public static AppState getAppState() {
        return getInstance().appState;
    }

    public static SdkConfig getSdkConfig() {
        return getInstance().sdkConfig;
    }

    public static Preferences getPreferences() {
        return getInstance().preferences;
    }

    public static DeviceInfo getDeviceInfo() {
        return getInstance().deviceInfo;
    }

    public static Logger getLogger() {
        return getInstance().logger;
    }

    public static NetworkInfo getNetworkInfo() {
        return getInstance().networkInfo;
    }

    /**
     * Locks only around the read of instance; the fields then read from the returned holder are
     * final.
     */
    private static AppComponents getInstance() {
        synchronized (lock) {
            return instance;
        }
    }

    public static Analytics getAnalytics() {
        return getInstance().analytics;
    }

    /**
     * Returns the provider variant picked by SDK level in the constructor; callers see only the
     * WebViewProvider type.
     */
    public static WebViewProvider getWebViewProvider() {
        return getInstance().webViewProvider;
    }

    public static PluginRegistry getPluginRegistry() {
        return getInstance().pluginRegistry;
    }

    public static TaskRunner getTaskRunner() {
        return getInstance().taskRunner;
    }

    public static BitmapPool getBitmapPool() {
        return getInstance().bitmapPool;
    }

    public static Clock getClock() {
        return getInstance().clock;
    }

    public static LocaleManager getLocaleManager() {
        return getInstance().localeManager;
    }

    public static Tracker getTracker() {
        return getInstance().tracker;
    }

    public static ResourceLoader getResourceLoader() {
        return getInstance().resourceLoader;
    }

    public static FileCache getFileCache() {
        return getInstance().fileCache;
    }

    public static SettingsStore getSettingsStore() {
        return getInstance().settingsStore;
    }

    public static ViewPool getViewPool() {
        return getInstance().viewPool;
    }

    public static MediaPlayer getMediaPlayer() {
        return getInstance().mediaPlayer;
    }

    public static VideoCache getVideoCache() {
        return getInstance().videoCache;
    }

    /**
     * AdWebViewClient reads its click, close and expand URL prefixes, and ContentFetchTask its
     * content timeout, through getValue on this object with AdFlags keys.
     */
    public static GestureDetector getGestureDetector() {
        return getInstance().gestureDetector;
    }

    public static RouteMapper getRouteMapper() {
        return getInstance().routeMapper;
    }

    public static CookieManager getCookieManager() {
        return getInstance().cookieManager;
    }

    public static DataSource getDataSource() {
        return getInstance().dataSource;
    }

    public static SessionStore getSessionStore() {
        return getInstance().sessionStore;
    }

    public static PushClient getPushClient() {
        return getInstance().pushClient;
    }

    public static AdRequestBuilder getAdRequestBuilder() {
        return getInstance().adRequestBuilder;
    }

    public static ConsentManager getConsentManager() {
        return getInstance().consentManager;
    }

    public static UrlResolver getUrlResolver() {
        return getInstance().urlResolver;
    }

    /**
     * Like the other getters, this is a plain read of the shared holder; nothing is created on
     * call.
     */
    public static UiExecutor getUiExecutor() {
        return getInstance().uiExecutor;
    }
}
