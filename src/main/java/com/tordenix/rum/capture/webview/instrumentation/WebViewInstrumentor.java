/*
 * Hooks WebView client setters and page progress events to attach a JavaScript bridge to each
 * WebView and inject a monitoring script. The client setters store the app's WebViewClient and
 * WebChromeClient in a per-view record from WebViewRecordRegistry and attach the bridge.
 * initWebView later replaces those stored clients with wrappers, picking a Flutter-specific
 * wrapper when the chrome client is an instance of a detected Flutter plugin class.
 * onProgressChanged decides per event whether to inject the script. State shared across calls
 * lives in the registry records (handler, pageLoaded, active, lastProgress, lastUrl) and in static
 * Flutter class fields resolved once and shared by all instances.
 */
package com.tordenix.rum.capture.webview.instrumentation;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tordenix.rum.android.sdk.jsbridge.JavaScriptBridge;
import com.tordenix.rum.android.sdk.cache.WebViewRecord;
import com.tordenix.rum.android.sdk.cache.WebViewRecordRegistry;
import com.tordenix.rum.android.sdk.config2.Options;
import com.tordenix.rum.android.sdk.config2.RumConstants;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.util.SdkUtils;
import com.tordenix.rum.android.sdk.webview2.WebViewInterceptor;
import com.tordenix.rum.android.sdk.webview2.WebViewScriptBridge;
import com.tordenix.rum.android.sdk.webview2.WebViewStatus;
import com.tordenix.rum.android.sdk.webview6.WebViewAdapter;
import com.tordenix.rum.android.sdk.webview6.WebViewScriptInjector;
import com.tordenix.rum.android.sdk.webview6.WebViewValidator;
import com.tordenix.rum.android.sdk.webview.WebChromeClientWrapper;
import com.tordenix.rum.android.sdk.wrapper.WebViewClientWrapper;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class WebViewInstrumentor {
   public static final String LOG_TAG = "WebView [Instrumentation]";
   /**
    * Read outside the lock in detectFlutterWebView; being volatile, a thread that sees true also
    * sees the class fields written before the flag was set.
    */
   public static volatile boolean flutterChecked = false;
   /**
    * At most one of these three is ever set, because each older lookup runs only when the newer
    * one returned null; all stay null until detectFlutterWebView has run.
    */
   public static Class<?> flutterV4ClientClass;
   public static Class<?> flutterV3ClientClass;
   public static Class<?> flutterV2ClientClass;
   public final Options config;
   public final WebViewInterceptor identityResolver;
   public final WebViewScriptBridge scriptInjector;
   public final WebViewStatus validator;

   /**
    * A null client returns false without running detection; otherwise detection runs first, then
    * the client is tested against whichever class was found.
    */
   public final boolean isFlutterChromeClient(WebChromeClient chromeClient) {
      if (chromeClient != null && detectFlutterWebView()) {
         if (flutterV4ClientClass != null && flutterV4ClientClass.isInstance(chromeClient)) {
            return true;
         } else {
            // Falls through to the v3 class, then the v2 class; with both null the result is
            // false.
            return flutterV3ClientClass != null && flutterV3ClientClass.isInstance(chromeClient) ? true : flutterV2ClientClass != null && flutterV2ClientClass.isInstance(chromeClient);
         }
      } else {
         return false;
      }
   }

   /**
    * Unlike isFlutterChromeClient this does not trigger detection, so it returns false until
    * detectFlutterWebView has run; initWebView calls it only after isFlutterChromeClient.
    */
   public final boolean isFlutterV4Client(WebChromeClient chromeClient) {
      return flutterV4ClientClass != null && flutterV4ClientClass.isInstance(chromeClient);
   }

   public final boolean isFlutterV3Client(WebChromeClient chromeClient) {
      return flutterV3ClientClass != null && flutterV3ClientClass.isInstance(chromeClient);
   }

   public final boolean isFlutterV2Client(WebChromeClient chromeClient) {
      return flutterV2ClientClass != null && flutterV2ClientClass.isInstance(chromeClient);
   }

   // Looks up, once, which Flutter webview plugin client class is on the classpath.
   public static boolean detectFlutterWebView() {
      if (!flutterChecked) {
         // Double-checked locking: the second test stops a thread that waited on the lock from
         // repeating lookups another thread already finished.
         synchronized (WebViewInstrumentor.class) {
            if (!flutterChecked) {
               // Lookups go newest first and stop at the first hit; a null result is treated as
               // the class being absent.
               flutterV4ClientClass = SdkUtils.loadClass("io.flutter.plugins.webviewflutter.WebChromeClientProxyApi$SecureWebChromeClient");
               if (flutterV4ClientClass != null) {
                  Logger.logDebug("WebView [Instrumentation]", "Flutter WebView support is available, v4");
               } else {
                  flutterV3ClientClass = SdkUtils.loadClass("io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl$SecureWebChromeClient");
                  if (flutterV3ClientClass != null) {
                     Logger.logDebug("WebView [Instrumentation]", "Flutter WebView support is available, v3");
                  } else {
                     flutterV2ClientClass = SdkUtils.loadClass("io.flutter.plugins.webviewflutter.WebChromeClientHostApiImpl$WebChromeClientImpl");
                     if (flutterV2ClientClass != null) {
                        Logger.logDebug("WebView [Instrumentation]", "Flutter WebView support is available, v2");
                     } else {
                        Logger.logVerbose("WebView [Instrumentation]", "Flutter WebView not found, using standard instrumentation");
                     }
                  }
               }

               // Set only after all lookups, so readers outside the lock never see true while
               // fields are still being written; if a lookup throws, the flag stays false and the
               // next call retries.
               flutterChecked = true;
            }
         }
      }

      // On every call after the first this just reads the static fields, so the result is true
      // exactly when one plugin class was found.
      return flutterV4ClientClass != null || flutterV3ClientClass != null || flutterV2ClientClass != null;
   }

   /**
    * All three collaborators share one WebViewAdapter, so identity lookups, validation and script
    * injection work on the same view state.
    */
   public WebViewInstrumentor(Options config) {
      this.config = config;
      this.identityResolver = new WebViewAdapter();
      this.validator = new WebViewValidator(this.identityResolver);
      this.scriptInjector = new WebViewScriptInjector(this.identityResolver);
   }

   /**
    * Lets callers supply each collaborator, for example to substitute test implementations.
    */
   public WebViewInstrumentor(Options config, WebViewInterceptor identityResolver, WebViewScriptBridge scriptInjector, WebViewStatus validator) {
      this.config = config;
      this.identityResolver = identityResolver;
      this.scriptInjector = scriptInjector;
      this.validator = validator;
   }

   /**
    * Only records the client; replacing it on the view with a wrapper happens later in
    * initWebView.
    */
   public void instrumentSetWebViewClient(WebView view, WebViewClient client) {
      if (this.validator.isReady(view)) {
         String url = this.identityResolver.getIdentity(view);
         Logger.logVerbose("WebView [Instrumentation]", "<setWebViewClient> start, identity: %s", url);
         // The record must exist before addJavascriptInterface, which uses getRecord and only logs
         // when no record is found.
         WebViewRecordRegistry.getOrCreateRecord(view).setWebViewClient(client);
         this.addJavascriptInterface(view);
         Logger.logVerbose("WebView [Instrumentation]", "<setWebViewClient> end, identity: %s", url);
      }
   }

   /**
    * Same steps as instrumentSetWebViewClient, storing the chrome client instead.
    */
   public void instrumentSetWebChromeClient(WebView view, WebChromeClient client) {
      if (this.validator.isReady(view)) {
         String url = this.identityResolver.getIdentity(view);
         Logger.logVerbose("WebView [Instrumentation]", "<setWebChromeClient> start, identity: %s", url);
         WebViewRecord state = WebViewRecordRegistry.getOrCreateRecord(view);
         state.setWebChromeClient(client);
         this.addJavascriptInterface(view);
         Logger.logVerbose("WebView [Instrumentation]", "<setWebChromeClient> end, identity: %s", url);
      }
   }

   /**
    * Calls updateConfigToWebView on each record's bridge; a null or empty map, null records and
    * records without a handler are skipped.
    */
   public void releaseAllBridges() {
      Map<String, WebViewRecord> allStates = WebViewRecordRegistry.getAllRecords();
      if (allStates != null && !allStates.isEmpty()) {
         Iterator<Entry<String, WebViewRecord>> iterator = allStates.entrySet().iterator();

         while(iterator.hasNext()) {
            Entry<String, WebViewRecord> entry = iterator.next();
            WebViewRecord state = entry.getValue();
            if (state != null) {
               JavaScriptBridge bridge = state.getHandler();
               if (bridge != null) {
                  bridge.updateConfigToWebView();
               }
            }
         }
      }

   }

   /**
    * Acts only on views that already have a record, created by a client setter or
    * onProgressChanged; otherwise it logs the start and end and changes nothing.
    */
   public void initWebView(WebView view, String url) {
      if (!this.validator.isReady(view)) {
         Logger.logWarning("WebView [Instrumentation]", "<initWebView> webview is invalid");
      } else {
         String identityUrl = this.identityResolver.getIdentity(view);
         if (!this.validator.isValidIdentity(identityUrl)) {
            Logger.logWarning("WebView [Instrumentation]", "<initWebView> webview identity invalid: %s", identityUrl);
         } else {
            Logger.logVerbose("WebView [Instrumentation]", "<initWebView> start, identity: %s, url: %s", identityUrl, url);
            WebViewRecord state = WebViewRecordRegistry.getRecord(view);
            if (state != null) {
               // Runs before the clients are swapped; repeated calls do nothing once pageLoaded is
               // true.
               this.addJavascriptInterface(view);
               WebViewClient webViewClient = state.getWebViewClient();
               // The instanceof check keeps a repeated initWebView call from wrapping an already
               // wrapped client.
               if (webViewClient != null && !(webViewClient instanceof WebViewClientWrapper)) {
                  view.setWebViewClient(new WebViewClientWrapper(webViewClient));
               }

               WebChromeClient webChromeClient = state.getWebChromeClient();
               if (webChromeClient != null && !(webChromeClient instanceof WebChromeClientWrapper)) {
                  // The Flutter test comes before the generic wrapper so a Flutter plugin client
                  // gets the wrapper matching its detected version; every wrapper receives this
                  // instrumentor.
                  if (this.isFlutterChromeClient(webChromeClient)) {
                     Logger.logDebug("WebView [Instrumentation]", "<initWebView> WebChromeClient is a Flutter SecureWebChromeClient");
                     if (this.isFlutterV4Client(webChromeClient)) {
                        view.setWebChromeClient(new InternalFlutterWebChromeClientV4(this, webChromeClient));
                     } else if (this.isFlutterV3Client(webChromeClient)) {
                        view.setWebChromeClient(new InternalFlutterWebChromeClientV3(this, webChromeClient));
                     } else if (this.isFlutterV2Client(webChromeClient)) {
                        view.setWebChromeClient(new InternalFlutterWebChromeClientV2(this, webChromeClient));
                     } else {
                        Logger.logWarning("WebView [Instrumentation]", "<initWebView> WebChromeClient in flutter is not supported now, please contact Examplesoft RUM team");
                     }
                  } else {
                     Logger.logVerbose("WebView [Instrumentation]", "<initWebView> WebChromeClient is a normal WebChromeClient");
                     view.setWebChromeClient(new WebChromeClientInstrumentation(this, webChromeClient));
                  }
               }
            }

            Logger.logVerbose("WebView [Instrumentation]", "<initWebView> end, identity: %s", identityUrl);
         }
      }
   }

   /**
    * Checks run in a fixed order, each stopping the method with a warning: instrumentation
    * enabled, view ready, progress valid, identity valid, then the original URL.
    */
   public void onProgressChanged(WebView view, int progress) {
      Logger.logVerbose("WebView [Instrumentation]", "<onProgressChanged> start");
      if (!this.validator.isEnabled()) {
         Logger.logWarning("WebView [Instrumentation]", "<onProgressChanged> webview injection is not supported");
      } else if (!this.validator.isReady(view)) {
         Logger.logWarning("WebView [Instrumentation]", "<onProgressChanged> webview is invalid");
      } else if (!this.validator.isValidProgress(progress)) {
         Logger.logWarning("WebView [Instrumentation]", "<onProgressChanged> invalid progress: %d", progress);
      } else {
         String identityUrl = this.identityResolver.getIdentity(view);
         if (!this.validator.isValidIdentity(identityUrl)) {
            Logger.logWarning("WebView [Instrumentation]", "<onProgressChanged> webview identity invalid: %s", identityUrl);
         } else {
            Logger.logVerbose("WebView [Instrumentation]", "<onProgressChanged> identity: %s, progress: %d", identityUrl, progress);
            // The original URL, not the identity, is what gets compared with the record's last
            // URL.
            String newUrl = this.identityResolver.getOriginalUrl(view);
            // An empty original URL fails isValidUrl: the method stops here and no record is
            // created or updated.
            if (!this.validator.isValidUrl(newUrl)) {
               Logger.logDebug("WebView [Instrumentation]", "<onProgressChanged> webview original url is empty, skip inject script");
            } else {
               // Unlike initWebView, this creates the record if missing, so progress events alone
               // can start tracking a view.
               WebViewRecord state = WebViewRecordRegistry.getOrCreateRecord(view);
               // lastProgress and lastUrl hold the last seen progress and original URL, both passed
               // to shouldInject to decide whether this progress event starts a new injection.
               if (this.scriptInjector.shouldInject(state.active, progress, state.lastProgress, newUrl, state.lastUrl)) {
                  // Trace: with active true and shouldInject true, active is cleared, the script
                  // is injected, then active is set true again; if injectScript throws, active is
                  // left false.
                  if (state.active) {
                     state.active = false;
                     Logger.logVerbose("WebView [Instrumentation]", "<onProgressChanged> reset injection state, newProgress: %d, state.progress: %d, newUrl: %s, state.url: %s", progress, state.lastProgress, newUrl, state.lastUrl);
                  }

                  // Receives the identity rather than the original URL.
                  this.scriptInjector.injectScript(view, identityUrl);
                  state.active = true;
               }

               // Recorded after any injection, so the next call compares against this progress and
               // URL; this runs on every accepted event, whether or not a script was injected.
               state.lastProgress = progress;
               state.lastUrl = newUrl;
               Logger.logVerbose("WebView [Instrumentation]", "<onProgressChanged> end");
            }
         }
      }
   }

   /**
    * Creates and binds at most one bridge per record: pageLoaded is set only after bindJsInterface
    * returns, so a failed attempt is retried on the next call.
    */
   public final void addJavascriptInterface(WebView view) {
      WebViewRecord state = WebViewRecordRegistry.getRecord(view);
      if (state == null) {
         Logger.logVerbose("WebView [Instrumentation]", "<addJavascriptInterface> webview state is null");
      } else {
         String identityUrl = this.identityResolver.getIdentity(view);
         Logger.logVerbose("WebView [Instrumentation]", "<addJavascriptInterface> start, identity: %s", identityUrl);
         if (state.pageLoaded) {
            Logger.logVerbose("WebView [Instrumentation]", "<addJavascriptInterface> webview has been added javascript interface. identity: %s", identityUrl);
         } else {
            // JavaScript is enabled on the view and globally only when the view is not already
            // instrumented, so an instrumented view keeps its existing settings.
            if (!this.identityResolver.isInstrumented(view)) {
               this.identityResolver.setWebViewEnabled(view, true);
               this.identityResolver.setGlobalEnabled(true);
               Logger.logVerbose("WebView [Instrumentation]", "<addJavascriptInterface> enable javascript. identity: %s", identityUrl);
            }

            try {
               JavaScriptBridge bridge = new JavaScriptBridge(this.config, view);
               // The handler is stored before binding, so it stays in the record even when binding
               // throws.
               state.setHandler(bridge);
               this.identityResolver.bindJsInterface(view, bridge, RumConstants.bridgeName);
               state.pageLoaded = true;
            } catch (Throwable e) {
               Logger.logVerbose("WebView [Instrumentation]", "<addJavascriptInterface> add javascript interface failed. identity: %s, error: %s", identityUrl, e.getMessage());
            }

            Logger.logVerbose("WebView [Instrumentation]", "<addJavascriptInterface> end, identity: %s", identityUrl);
         }
      }
   }
}
