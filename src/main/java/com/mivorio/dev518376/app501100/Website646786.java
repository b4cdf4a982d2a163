/*
 * Hosts a WebView screen and routes its navigation. onCreate configures the WebView, attaches both
 * inner clients and loads the first page from an intent extra, saved state or a string resource.
 * LinkWebViewClient decides for each navigation whether the WebView loads a URL or an intent hands
 * it to another app, and it records the last requested URL so an about:blank navigation can run
 * that URL again. ChromeClient answers geolocation prompts, parking the WebView callback in
 * geoCallback and geoOrigin until onRequestPermissionsResult reports the user's choice. onResume
 * and onPause toggle the WebView, cookie syncing and the resumed flag that gates the offline
 * dialog.
 */
package com.mivorio.dev518376.app501100;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website646786 extends MivorioActivity
{
	/**
	 * Last non-blank URL a page started loading; both the retry dialog and the refresh menu item
	 * reload it.
	 */
	private String currentUrl;
	/**
	 * True from onPageStarted to onPageFinished, so a menu created mid-load still expands the
	 * refresh item.
	 */
	private boolean loading = false;
	/**
	 * Gates both the WebView geolocation setting in onCreate and the prompt handling; while false,
	 * every prompt is denied.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * Drives all five zoom and viewport settings in onCreate.
	 */
	private boolean zoomEnabled = true;
	/**
	 * True only between onResume and onPause; retryOnError shows its dialog only while this is
	 * set.
	 */
	private boolean resumed;	
	
	/**
	 * A geolocation request waiting on the runtime permission dialog; set together with geoOrigin
	 * and cleared once answered.
	 */
	private GeolocationPermissions.Callback geoCallback = null;
	private String geoOrigin = null;
	
	final class ChromeClient extends WebChromeClient
	{
		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier,  long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) 
		{
			// Grants twice the estimated size; for example, an estimate of 5 MB yields a 10 MB
			// quota.
			quotaUpdater.updateQuota(estimatedSize * 2);
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			// Only when enabled in settings
			if (geolocationEnabled)
			{
				int finePermission = ContextCompat.checkSelfPermission(Website646786.this, Manifest.permission.ACCESS_FINE_LOCATION);
				int coarsePermission = ContextCompat.checkSelfPermission(Website646786.this, Manifest.permission.ACCESS_COARSE_LOCATION);
				// Both fine and coarse location must be held; if either is missing, both are
				// requested.
				boolean permissionAlreadyGranted = ((finePermission == PackageManager.PERMISSION_GRANTED) && (coarsePermission == PackageManager.PERMISSION_GRANTED));
				if (permissionAlreadyGranted)
				{
					// The final false asks WebView not to retain the decision, so the next prompt
					// from this origin comes through here again.
					callback.invoke(origin, true, false);
				}
				else
				{
					// Retain the callback while permission is requested from the user
					geoCallback = callback;
					geoOrigin = origin;

					// Already requested. User has previously denied permission
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website646786.this, Manifest.permission.ACCESS_FINE_LOCATION) ||
					    ActivityCompat.shouldShowRequestPermissionRationale(Website646786.this, Manifest.permission.ACCESS_COARSE_LOCATION))
					{
				        // Display dialog with justification why this permission is required
						AlertDialog.Builder builder = new AlertDialog.Builder(Website646786.this);
						
						// The rationale dialog only shows after an earlier denial; OK asks again,
						// while Cancel or dismissing it denies.
						String message = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
						
							@Override
							public void onClick(DialogInterface dialog, int which) {
								switch (which) {
					                case DialogInterface.BUTTON_POSITIVE:
										// Request code 1 is the only code
										// onRequestPermissionsResult handles for geolocation.
										ActivityCompat.requestPermissions(Website646786.this, locationPermissions, 1);
					                    break;
					                case DialogInterface.BUTTON_NEGATIVE:
					                    geoCallback.invoke(geoOrigin, false, false);
					                    break;
								}
								
							}
						};
						
						// Cancelling by back or by touching outside the dialog also answers the
						// pending callback, so WebView is never left without a reply.
						DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								geoCallback.invoke(geoOrigin, false, false);
							}
						};
						
						builder.setMessage(message).setPositiveButton("OK", dialogClickListener).setNegativeButton("Cancel", dialogClickListener).
						setOnCancelListener(dialogCancelListener);
						builder.create().show();
					}
					else
					{
						ActivityCompat.requestPermissions(Website646786.this, locationPermissions, 1);
					}
				}
			}
			else
			{
				callback.invoke(origin, false, false);
			}
	    }
	}

	/**
	 * Requested together, matching the both-or-nothing check in the prompt handler.
	 */
	private static String[] locationPermissions = new String[] { 
			Manifest.permission.ACCESS_FINE_LOCATION, 
			Manifest.permission.ACCESS_COARSE_LOCATION, 
			};

    @Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// Only code 1 with a parked callback is handled here; every other result goes to the
    	// superclass.
    	if (requestCode == 1 && geoCallback != null && geoOrigin != null)
    	{
    		boolean granted = true;
    		// An empty result array counts as a denial, and so does any single denied permission.
    		if (grantResults.length > 0)
    		{
				for (int result : grantResults) {
				    if (result != PackageManager.PERMISSION_GRANTED) {
				    	granted = false;
				    	break;
				    }
				}
    		}
			else
			{
				granted = false;
			}

            geoCallback.invoke(geoOrigin, granted, false);    		
            
            // Cleared so a later code 1 result with no pending prompt goes to the superclass
            // instead of reusing a stale callback.
            geoCallback = null;
    		geoOrigin = null;
    	}
    	else
    	{
    		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    	}
    }

    final class LinkWebViewClient extends WebViewClient {		
    	
    	/**
    	 * Last URL routed by shouldHandleUri or the launch helpers; an about:blank navigation
    	 * re-runs it.
    	 */
    	String lastRequestUrl = "";
    	
    	
    	/**
    	 * Reacts only when the failing URL is the current page, so failed subresources are
    	 * ignored. The page is swapped for about:blank, and because onPageStarted skips blank,
    	 * currentUrl still names the failed page for Retry.
    	 */
    	private void retryOnError(final WebView webView, String url) {
			if (currentUrl!=null && currentUrl.equals(url)) {
				webView.loadUrl("about:blank");
				// The dialog is skipped while paused or finishing, leaving only the blank page.
				if (resumed && !isFinishing()) {
					AlertDialog.Builder alert  = new AlertDialog.Builder(Website646786.this);
					alert.setTitle("No Internet connection"); 
					alert.setMessage("Please check your connection and try again."); 
		    		alert.setPositiveButton("Retry", new DialogInterface.OnClickListener() { 
		    		public void onClick(DialogInterface dialog,int whichButton) { 
		    			if (currentUrl!=null) {
		    				webView.loadUrl(currentUrl);
		    			}
		    		}}
		    		);
		    		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() { 
		    		public void onClick(DialogInterface dialog,int whichButton) { 
		    			dialog.dismiss();       			
		    		}});        		  		
		    		alert.create().show();
				}
			}
    	}
    	
		/**
		 * The request-based overload forwards to the same routing as the string overload.
		 */
		@TargetApi(Build.VERSION_CODES.N)
    	@Override
    	public boolean shouldOverrideUrlLoading(final WebView view, WebResourceRequest request) {    		   		
    		Uri uri = request.getUrl();
    		return shouldHandleUri(view, uri);
    	}
    	
    	@Override
    	public WebResourceResponse shouldInterceptRequest  (WebView  view, String  url) {
    		return super.shouldInterceptRequest(view, url);
    	}
    	
    	@Override
    	public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    		// A null or empty URL is consumed without loading, and that value is still recorded as
    		// the last request.
    		if ((url==null) || (url.equals(""))) {
    			lastRequestUrl = url;
    			return true;
    		}
    		Uri uri = Uri.parse(url);
    		return shouldHandleUri(view, uri);
    	}
    	
    	/**
    	 * Both error overloads funnel into the same retry logic.
    	 */
    	@Override
    	public void onReceivedError (WebView  view, int errorCode, String description, String failingUrl) {
    		retryOnError(view, failingUrl);
    	}

    	@Override
		@TargetApi(Build.VERSION_CODES.N)
    	public void onReceivedError (WebView view, WebResourceRequest request, WebResourceError error) {
    		retryOnError(view, request.getUrl().toString());
    	}

    	/**
    	 * The renderer crash destroys the field WebView and nulls it; onKeyDown, the refresh item,
    	 * onSaveInstanceState and invokeWebViewMethod all skip a null webView afterwards.
    	 */
    	@Override
    	public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
    		if (webView != null) {
    		    webView.destroy();
    		    webView = null;
    		}
    		
    		// Return true to prevent the app crash
    		return true;
    	}
    	    	
        /**
         * Returns true when the navigation is consumed and false to let the WebView load it.
         * Checks run in this order: URIs the app handles itself, then the tel, sms, mailto, geo,
         * market and vnd.youtube schemes, then the externalHandling branch or the in-WebView
         * branch.
         */
        private boolean shouldHandleUri(final WebView view, Uri uri) {
        	String scheme = uri.getScheme();
        	String link = uri.toString();

	    	// Whether or not DeviceFeatures.openUri succeeds, the navigation is consumed; a
	    	// failure only adds a toast.
	    	if (UriHelper.isHandledByApp(uri)) 
	    	{
	    		if (!DeviceFeatures.openUri(Website646786.this, uri))
	    		{
		    		String uriDisplay = UriHelper.toDisplayString(uri);
		    		Context appContext = Website646786.this.getApplicationContext();
			    	Toast.makeText(appContext, Website646786.this.getString(R.string.failed_to_open_url, uriDisplay), Toast.LENGTH_SHORT).show();
	    		}

	    		lastRequestUrl = uri.toString();
				return true;	    		
	    	}
	    	
	    	if ("tel".equals(scheme)) {
	    		// ACTION_DIAL opens the dialer with the number filled in, without placing a call.
	    		Uri callUri = UriNormalizer.normalize(UriHelper.toDialUri(uri), 5432);
	    		launchIntent(Intent.ACTION_DIAL, callUri, R.string.dialer_not_available);
	    		return true;
	    	}

	    	// While externalHandling is set, sms links skip this case and fall through to the
	    	// external branch.
	    	if (!externalHandling && ("sms".equals(scheme) || "smsto".equals(scheme))) {
	    		Uri smsUri = UriNormalizer.normalize(uri, 5432);
	    		launchIntentFor(smsUri, scheme);
	    		return true;
	    	}

	    	if ("mailto".equals(scheme)) {
	    		Uri emailUri = UriNormalizer.normalize(uri, 5418);
	    		launchIntent(Intent.ACTION_VIEW, emailUri, R.string.no_email_clients_configured);
	    		return true;
	    	}	    	
	    	
	    	if ("geo".equals(scheme)) {
	    		Uri geoUri = UriNormalizer.normalize(uri, 5418);
	    		launchIntent(Intent.ACTION_VIEW, geoUri, R.string.no_app_found_to_open_map_location);
	    		return true;
	    	}

	    	if ("market".equals(scheme)) {
	    		Uri marketUri = UriNormalizer.normalize(uri, 5432);
	    		launchIntent(Intent.ACTION_VIEW, marketUri, R.string.no_app_found_to_open_market_link);
	    		return true;
	    	}
	    	
	    	if ("vnd.youtube".equals(scheme)) {
	    		Uri youtubeUri = UriNormalizer.normalize(uri, 5383);
	    		launchIntent(Intent.ACTION_VIEW, youtubeUri, R.string.no_app_found_to_open_url);
	    		return true;
	    	}
	    	
	    	// Here, URIs the WebView can load stay in it; anything else is encoded and opened
	    	// through DeviceFeatures.openUrl, and the WebView itself never loads it.
	    	if (externalHandling) {
	    		boolean appNotFound = false;

	    		String link_encoded = null;
	    		Uri link_encoded_uri = null;

	    		try {
		    		boolean understood = UriHelper.isLoadableInWebView(uri);
		    		if (understood) {
		    			lastRequestUrl = link;
			    		return false;
		    		}
	    		
		    		link_encoded_uri = UriNormalizer.encode(uri);
		    		link_encoded = link_encoded_uri.toString();
		    		try {
		    			DeviceFeatures.openUrl(view.getContext(), link_encoded);
		    		} catch (ActivityNotFoundException e) {
		    			appNotFound = true;
		    		}
		    		
		    		if (appNotFound) {
			    		Context appContext = Website646786.this.getApplicationContext();
			    		Toast.makeText(appContext, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
		    		}		    		
		    		
		    		lastRequestUrl = link_encoded;
	    			return true;
	    		} catch (Exception e) {
	    			if (UriHelper.isLoadableInWebView(uri)) {
	    		    	String uriDisplay = UriHelper.toDisplayString(uri);
	    		    	String main_message = Website646786.this.getString(R.string.failed_to_open_url, UriHelper.formatForDisplay(uriDisplay));
	    		    	Context appContext = Website646786.this.getApplicationContext();
	    		    	Toast.makeText(appContext, main_message, Toast.LENGTH_SHORT).show();
	    			} else if (link_encoded_uri != null) {
	    				String uriDisplay = UriHelper.toDisplayString(link_encoded_uri);
	    				Context appContext = Website646786.this.getApplicationContext();
	    		    	Toast.makeText(appContext, Website646786.this.getString(R.string.failed_to_open_url, uriDisplay), Toast.LENGTH_SHORT).show();
	    		    	lastRequestUrl = link_encoded;
	    		    	return true;
	    			} else {
	    				String uriDisplay = UriHelper.toDisplayString(uri);
	    				Context appContext = Website646786.this.getApplicationContext();
	    		    	Toast.makeText(appContext, Website646786.this.getString(R.string.failed_to_open_url, uriDisplay), Toast.LENGTH_SHORT).show();
	    			}
		    		lastRequestUrl = link;
					return true;
	    		}
	    	} 
	    	else
	    	{
	    		// This asset path loads as is, without changing lastRequestUrl.
	    		if ("file:///android_asset/webkit/".equals(link)) {
	    			return false;
	    		} else if ("about:blank".equalsIgnoreCase(link)) {
	    			// Re-launch the last requested link if it was handed to another app
	    			Uri uri_lastLoaded = Uri.parse(lastRequestUrl);
	    			
	    			// If the last request used a handed-off scheme, it is routed again to reopen
	    			// the other app; otherwise it is loaded in the WebView. For example, a last
	    			// request of mailto:x@y relaunches the email intent. The blank page itself is
	    			// always consumed.
	    			boolean reLaunchUri = false;
	    			if (uri_lastLoaded != null) {
	    				String scheme_lastLoaded = uri_lastLoaded.getScheme();
	    				if ("mivorio".equals(scheme_lastLoaded)) {
	    					reLaunchUri = true;
	    				} else if ("tel".equals(scheme_lastLoaded)) {
	    					reLaunchUri = true;
	    				} else if ("mailto".equals(scheme_lastLoaded)) {
	    					reLaunchUri = true;
	    				} else if ("geo".equals(scheme_lastLoaded)) {
	    					reLaunchUri = true;
	    				} else if ("market".equals(scheme_lastLoaded)) {
	    					reLaunchUri = true;
	    				} else if ("vnd.youtube".equals(scheme_lastLoaded)) {
	    					reLaunchUri = true;
	    				} else if ("sms".equals(scheme_lastLoaded) || "smsto".equals(scheme_lastLoaded)) {
	    					reLaunchUri = true;
	    				}

		    		}
	    			
	    			if (reLaunchUri) {
	    				shouldHandleUri(view, uri_lastLoaded);
	    			} else {
	    				view.loadUrl(lastRequestUrl);
	    			}
		    		return true;
	    		}
	    		
	    		// An ordinary URL is recorded and left to the WebView.
	    		lastRequestUrl = link;
	    		return false;
	    	}
        }
    	   	
        /**
         * The URL is recorded before launching, so about:blank can re-run it even if no activity
         * took the intent. A message id of 0 suppresses the failure toast.
         */
        private boolean launchIntent(String action, Uri uri, int invalidUriMessage) {
        	boolean launched = false;        	
        	lastRequestUrl = uri.toString();
	    	try {
	    		Intent intent = new Intent(action, uri);
	    		startActivity(intent); 
	    		launched = true;
	    	} catch (Exception e) {
	    		if (invalidUriMessage != 0) {
	        		Context appContext = Website646786.this.getApplicationContext();
	        		Toast.makeText(appContext, invalidUriMessage, Toast.LENGTH_SHORT).show();
	    		}
	    	}
	    	
	    	return launched;
        }
        
		/**
		 * Like launchIntent, but DeviceFeatures.createIntent builds the intent from the URI and
		 * its scheme, and failure always shows the same toast.
		 */
		private boolean launchIntentFor(Uri uri, String type) {
        	boolean launched = false;
        	lastRequestUrl = uri.toString();
	    	try {
	    		Intent intent = DeviceFeatures.createIntent(uri, type);
	    		startActivity(intent);
	    		launched = true;
	    	} catch (Exception e) {
	        	Context appContext = Website646786.this.getApplicationContext();
	    		Toast.makeText(appContext, R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
	    		}
	    	
	    	return launched;
        }
    	
    	   	
    	@Override
    	public void onLoadResource(WebView view, String url) {
    	}
    	      	
		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			// Blank is excluded so currentUrl keeps the real page after retryOnError swaps in
			// about:blank.
			if (!url.equals("about:blank"))
				currentUrl = url;

			loading = true;

			// Expanding the refresh action view marks the page as loading until onPageFinished
			// collapses it.
			updateRefreshItem();
    	}
		
		@Override
		public void onPageFinished(WebView view, String url) { 
			loading = false;
			if (refreshItem != null)
			{
	        	android.support.v4.view.MenuItemCompat.collapseActionView(refreshItem);
			}
			
        	// Writes the cookies to storage after each finished page.
        	CookieSyncManager.getInstance().sync();		
		
			// Keep the blank page out of the history
			if (url.equals("about:blank"))
			{
				// This clears the whole back stack, so after an offline blank page the back key
				// leaves the activity.
				view.clearHistory();
			}
    	}
    	
    }
    
    /**
     * Becomes null after onRenderProcessGone, so every later use checks it first.
     */
    WebView webView;
    
    /**
     * Null until onCreateOptionsMenu runs; both expanding and collapsing check for that.
     */
    MenuItem refreshItem;
    
    /**
     * -1 means not yet set; onCreate then fills it from ParentIdHelper.
     */
    int parentId = -1;
    
    private int pendingIndex = -1;
    
    /**
     * Chooses which final branch shouldHandleUri takes for URLs not handled earlier.
     */
    private boolean externalHandling = false;
    
    protected final void updateRefreshItem()
	{
    	if (refreshItem != null)
		{
        	android.support.v4.view.MenuItemCompat.expandActionView(refreshItem);
		}
	}
    
	/**
     * Get the title of the activity for analytics
     */
    @Override
    protected String getActivityTitleForAnalytics() {
    	return getString(R.string.Website646786_activity_title);
    }

    /**
     * Get the type of activity for analytics
     */
    @Override
    protected String getActivityTypeForAnalytics() {
    	return "Website";
    }
	
	@Override
    protected boolean getHandleCustomWindowColor() {
    	return false;
    }
	
	@Override
    protected boolean isDetailActivity() {
    	return false;
    }

    /**
     * Shared by all instances; it only answers isParentReachable.
     */
    private static ActivityHelper helper = new ActivityHelper();
    
    @Override
    protected boolean isParentReachable() {
    	return helper.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
    	return true;
    }
    
    @Override
    protected void setContentView() {
    	setContentView(R.layout.webview_main); 
    }
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        if (parentId == -1)
        {
        	parentId = ParentIdHelper.getParentId(this);
        }
        
        setToolbarTitle(R.string.Website646786_activity_title);

        // Must run before the getInstance calls in onPageFinished, onPause and onResume.
        CookieSyncManager.createInstance(this);       
		
		webView = findViewById(R.id.webView1);
        
		webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled)
        {
        	webView.getSettings().setGeolocationEnabled(true);
        }
        
        webView.setWebViewClient(new LinkWebViewClient());

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);        
        webView.getSettings().setLightTouchEnabled(true);
        
        webView.getSettings().setDatabaseEnabled(true);
        // Points WebSQL storage at the app's own databases directory.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        
        webView.getSettings().setDomStorageEnabled(true);

		CookieManager.getInstance().setAcceptCookie(true);
		CookieManager.getInstance().setAcceptFileSchemeCookies(true);
		
		// On Lollipop and later, mixed HTTP and HTTPS content is allowed in compatibility mode and
		// third-party cookies are accepted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);	
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Pinch zoom follows zoomEnabled while the on-screen zoom buttons stay hidden.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // Downloads are offered to an app for the URL and its MIME type; if none can take them,
        // the URL goes to DeviceFeatures.openUrl.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                    String contentDisposition, String mimetype,
                    long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                	startActivity(intent);
                } catch (ActivityNotFoundException e) {
                	Context context = webView.getContext();
                	DeviceFeatures.openUrl(context, url);
                }
            }
        });
        
        String pageName = "";
    	Intent intent = getIntent();
    	if (intent != null) {
    		pageName = intent.getStringExtra("com.mivorio.dev518376.app501100.NAVIGATION_PAGE");
    	}
        
        if (pageName != null && !pageName.equals(""))
        {
			String url = "file:///android_asset/Website646786" + pageName;
			webView.loadUrl(url);
        }
        else if (savedInstanceState != null) {
        	webView.restoreState(savedInstanceState);
        }
        else
		{			
			String startUrl = getString(R.string.Website646786_webview_content);
			webView.loadUrl(startUrl);
		}
    }
    
    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);

        refreshItem = menu.findItem(R.id.refresh);
        if (loading)
        {
        	updateRefreshItem();
        }
        
		return super.onCreateOptionsMenu(menu);
	}
    
    @Override 
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Back walks the WebView history first; only with no history does the activity handle it.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {  
        	webView.goBack();       
        	return true;  
        }  
        return super.onKeyDown(keyCode, event);  
    }
    
    @Override
	public void onSaveInstanceState(Bundle outState) {
    	// The saved WebView history is what onCreate restores when the intent carries no page
    	// extra.
    	if (webView != null)
    		webView.saveState(outState);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.refresh:
			if (webView != null)
			{
				// Loading currentUrl instead of reloading means that after an error the failed
				// page is tried again rather than about:blank.
				if (currentUrl != null)
				{
					webView.loadUrl(currentUrl);
				}
				else
				{
					webView.reload();
				}
			}
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
    
    @Override
	public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
	}
    
	/**
	 * Calls a public no-argument WebView method by name through reflection; a missing method or a
	 * failed call is ignored.
	 */
	private void invokeWebViewMethod(String name)
	{
		if (webView != null)
		{
			try {
			    Method m = WebView.class.getMethod(name);
			    m.invoke(webView);
			} catch (NoSuchMethodException e) {
			    // silently fail...
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
		}
	}
	
    @Override
	public void onPause() {
        super.onPause();
        
        // Pauses the WebView, stops cookie syncing and clears resumed, which stops retryOnError
        // from showing dialogs.
        invokeWebViewMethod("onPause");
		
		CookieSyncManager.getInstance().stopSync();
		
		resumed = false;
    }

    @Override
	public void onResume() {
    	super.onResume();
    	
    	invokeWebViewMethod("onResume");
    	
    	CookieSyncManager.getInstance().startSync();

        resumed = true;
    }
    
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	
    @Override
    public void onDestroy() {  
        super.onDestroy();
    }
    
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}
	
	@Override
    public String[] getParentClassNamesArray() {
		// Class names this activity may treat as parents, read from a string-array resource.
		return getResources().getStringArray(R.array.activity_000_classes);
    }
	
}
