/*
 * Wraps the in-app billing helper for an activity and mirrors what the user owns in shared flags.
 * A constructor stores the activity, SKUs and key in static fields, starts the helper's
 * asynchronous setup and, on success, queries the inventory. The inventory listener marks owned
 * SKUs in a shared map and raises the premium and no-ad flags on a background task; updateUi then
 * shows or hides the ad banner and the purchase view on the main thread. Purchase methods launch
 * the billing flow, some after fetching a developer payload from a remote service built from the
 * device id, package and a stored date, and the purchase listener checks that payload by repeating
 * the same request. Nearly all state is static, so every instance shares the activity, helper and
 * SKUs of the last constructor that ran.
 */
package com.ejemplo.android.trivialdrivesample;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradezo.admoblibrary.AdmobEngine;
import com.ejemplo.android.trivialdrivesample.util.IabHelper;
import com.ejemplo.android.trivialdrivesample.util.IabHelper.OnConsumeFinishedListener;
import com.ejemplo.android.trivialdrivesample.util.IabHelper.OnIabPurchaseFinishedListener;
import com.ejemplo.android.trivialdrivesample.util.IabHelper.QueryInventoryFinishedListener;
import com.ejemplo.android.trivialdrivesample.util.IabResult;
import com.ejemplo.android.trivialdrivesample.util.Inventory;
import com.ejemplo.android.trivialdrivesample.util.Purchase;
import com.ejemplo.android.trivialdrivesample.util.SkuDetails;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.util.ByteArrayBuffer;

public class InterfazCompraItems extends Activity{
	/**
	 * Shared by the inventory and purchase callbacks and set back to null in each task's
	 * onPostExecute, so a non-null value means a task was started and its post step has not yet
	 * run.
	 */
	public static AsyncTask<Void, Void, Void> mAsync , mAsync2 ;
	public Button vistaCompra;
	/**
	 * Set to true by updateUi after the first inventory query or purchase has been applied to the
	 * views; nothing here resets it.
	 */
	public  static boolean finishsetup=false;
	public  final String TAG = "TrivialDrive";
	static Activity acti ;
	public   static IabHelper mHelper;
	 /**
	  * Keys carry a "sku_" prefix that is stripped before the inventory lookup, and values turn
	  * true when the item is found owned. The inventory listener only updates keys already
	  * present, so callers must fill the map before the query finishes.
	  */
	 public static HashMap<String, Boolean> hashskubool = new HashMap<String, Boolean>();

	static final String SKU_GAS = "gas";
	static final String SKU_INFINITE_GAS = "infinite_gas";
	static final String SKU_MORE_GAS = "more_gas";
	static final String SKU_PREMIUM = "premium";

	public static boolean mIsPremium = false;
    static String skuSpecial;  // SKU for our premium item
    
	static String skuNoAd;
    /**
     * Set by NoConsumible just before its purchase flow starts, so the purchase listener and
     * verifyDeveloperPayload compare against the most recent generic SKU requested.
     */
    static String skuGlobal;
	public static boolean mNoAd = false;
	public static boolean mGeneric = false;
	
	static final int RC_REQUEST_NOAD = 10002;// (arbitrary) request code for the purchase flow
	private SkuDetails skuDetails ;
	static final int RC_REQUEST = 10001;// (arbitrary) request code for the purchase flow

	 
	 /**
	  * The same cap is enforced twice: Consumible refuses to start a purchase at this count, and
	  * the consumption listener never raises the count above it.
	  */
	 static final int CONSUMIBLES_MAX = 4;      // Max number of gas units the user can get
	 static boolean mSuscritoInfinitosConsumibles = false; // True if user is a subscriber of the infinite gas subscription
		
	 public static  SharedPreferences.Editor spe;
	
	public static SharedPreferences sp;
	static int mConsumibles = 0;// The number of gas units the user currently has
	public static ImageView cerrar = null;
	public static ImageView img_reemplazar = null;
	public static Bitmap bm_reemplazo = null;

	public View botonInApp ;
	/**
	 * Only the first constructor assigns this; because it is static, a value set there is still
	 * used by updateUi on instances built by the other constructors.
	 */
	public static String adid = null;

	
	public static ImageView imgload = null;

	
	/**
	 * Takes the ad unit id and a loading image besides the billing key and the no-ad SKU;
	 * skuSpecial keeps whatever an earlier constructor stored, or null.
	 */
	public InterfazCompraItems(Activity acti , String base64EncodedPublicKey, String skuNoAd , View letrero, String adid, ImageView load) {
		this.adid = adid;
		this.imgload = load;
		loadData();
		this.acti = acti;
		this.skuNoAd = skuNoAd;
		 
	    this.botonInApp= letrero;
		// Mode 0 is the private mode, so the "billing" preferences, including the stored payload
		// date, are readable only by this app.
		sp = acti.getSharedPreferences("billing", 0); // modo privado = solo accesible por la app

		
		
		// compute your public key and store it in base64EncodedPublicKey
		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
		// Both checks throw before the helper exists, so a failed check leaves mHelper as it was
		// from any earlier instance.
		if (acti.getPackageName().startsWith("com.example")) throw new RuntimeException("Please change the sample's package name! See README.");

		
		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(acti, base64EncodedPublicKey);
		
		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);
	
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		// The callback runs later; the constructor returns before setup is known to have
		// succeeded, so purchase methods called right away may reach a helper that is not ready.
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");
	
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}
	
				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				// The inventory query is chained here so it only ever starts after a successful
				// setup; on failure nothing further happens and the button stays as the caller
				// left it.
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
		
	}

	/**
	 * Unlike the other constructors, this one leaves the button enabled and visible until the
	 * inventory listener disables it, and it does not touch skuNoAd or adid.
	 */
	public InterfazCompraItems(Activity acti , String base64EncodedPublicKey, String skuSpecial , Button letrero) {
		loadData();
		this.acti = acti;
		this.skuSpecial = skuSpecial;

	    this.botonInApp= letrero;
		sp = acti.getSharedPreferences("billing", 0); // modo privado = solo accesible por la app

		// compute your public key and store it in base64EncodedPublicKey
		if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
		if (acti.getPackageName().startsWith("com.example")) throw new RuntimeException("Please change the sample's package name! See README.");

		Log.d(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(acti, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set this to false).
		mHelper.enableDebugLogging(true);

		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}
	
	// Listener that's called when we finish querying the items and subscriptions we own
		 QueryInventoryFinishedListener mGotInventoryListener = new QueryInventoryFinishedListener() {
		    // Runs once per inventory query started from a setup callback; the heavy work goes to
		    // a background task, and UI changes wait for that task's onPostExecute.
		    public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) { 
		        Log.d(TAG, "Query inventory finished.");
		        // Keeps the user from starting a purchase while ownership is unknown; updateUi
		        // enables it again.
		        botonInApp.setEnabled(false);
		        
		        
		        mAsync = new AsyncTask<Void, Void, Void>() 
				 { 
					  @Override protected Void doInBackground(Void... pms){ 
		        
		        // Is it a failure?
		        if (result.isFailure()) {
		            // complain only writes to the log, so calling it from doInBackground touches
		            // no views.
		            complain("Failed to query inventory: " + result);
		            return null;
		        }
		
		       
		        Log.d(TAG, "Query inventory was successful.");
		        // For example, a key "sku_coins" is looked up as "coins"; if the inventory has
		        // that purchase, the entry becomes true, otherwise it keeps its current value.
		        for (Map.Entry<String, Boolean> entry : hashskubool.entrySet()) {
		            System.out.println("clave: "+entry.getKey() + "valor:" + entry.getValue() );
		            Log.d (TAG, "clave: "+entry.getKey() + "valor:" + entry.getValue() );
		            
		            if (inventory.getPurchase( entry.getKey().replace("sku_", "")) != null){
		            	// Replacing the value of an existing key does not change the map's
		            	// structure, so the iteration over entrySet continues normally.
		            	hashskubool.put(entry.getKey(), true);
		            	Log.i(TAG, "El sku: " + entry.getKey()  + " está comprado por el usuario");
		            }else{
		              	Log.i(TAG, "El sku: " + entry.getKey()  + " aún no ha sido creado en GooglePlay");
		            }
		        }  

		        // Do we have the premium upgrade?
		        Purchase premiumPurchase = inventory.getPurchase(skuSpecial);
		        if (premiumPurchase != null
		        		&& new Date(premiumPurchase.getPurchaseTime()).compareTo(new Date(System.currentTimeMillis())) != -1){
		        		 Log.d ("INAPP" ,"INAPP PRODUCTO EXPIRÓ"); 
		        		premiumPurchase = null;
		        }
		        if (premiumPurchase != null) {
		        	// mIsPremium is only ever raised here, never cleared, so a true value from an
		        	// earlier query or purchase survives a query that does not contain the item.
		        	mIsPremium = true;
		        	Log.d(TAG, "User premiumPurchase is " + premiumPurchase.getSku());
		        }
		        Log.d(TAG, "User is " + (mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
		        
		   
		        // Do we have the no-ads upgrade?
		        Purchase NoAdpurchase = inventory.getPurchase(skuNoAd);
		        if (NoAdpurchase != null
		        		&& new Date(NoAdpurchase.getPurchaseTime()).compareTo(new Date(System.currentTimeMillis())) != -1){
		        		 Log.d ("INAPP" ,"INAPP PRODUCTO EXPIRÓ"); 
		        		NoAdpurchase = null;
		        }
		        if (NoAdpurchase != null) {
		        	mNoAd = true;
		        	Log.d(TAG, "User premiumPurchase is " + NoAdpurchase.getSku());
		        }
		        Log.d(TAG, "User is " + (mNoAd ? "PREMIUM" : "NOT PREMIUM"));
		        setWaitScreen(false);
				  
		        return null; 
				  
					  } 
		
				 protected void onPostExecute(Void result){ 
				  
					 // onPostExecute runs on the main thread, which is why the view changes are
					 // made here and not in doInBackground.
					 updateUi(botonInApp);
				  
					  mAsync = null; 
					   
					  } 
				  }; 
				  
				  // The array of nulls only fills the varargs parameter; doInBackground ignores
				  // its arguments.
				  mAsync.execute(new Void[] { null, null, null });
				  Log.d(TAG, "Initial inventory query finished; enabling main UI.");
		    }
		};
		
		    /**
		     * Callback that notifies when a purchase is finished.
		     */
		     OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		        // Called by the helper when a purchase flow ends; the checks and flag changes run
		        // on a background task because verifyDeveloperPayload makes a network request.
		        public void onIabPurchaseFinished(final IabResult result, final Purchase purchase) {
		            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
		            
		            mAsync = new AsyncTask<Void, Void, Void>()		   			 
		   			 { 
		   				  @Override protected Void doInBackground(Void... pms){ 
		
		            if (result.isFailure()) {
		                complain("Error purchasing: " + result);
		                setWaitScreen(false);
		                return null;
		            }
		            // On a failed check verifyDeveloperPayload has already cleared the matching
		            // flag, and this branch returns before the SKU flags below are set again.
		            if (!verifyDeveloperPayload(purchase)) {
		                complain("Error purchasing. Authenticity verification failed.");
		                setWaitScreen(false);
		                return null;
		            }
		
		            Log.d(TAG, "Purchase successful.");
		          
		                // The order matters when SKUs share a value: skuSpecial is tested first,
		                // so a purchase matching both it and skuNoAd raises only mIsPremium.
		                if (purchase.getSku().equals(skuSpecial)) {
		                	Log.d(TAG, "Purchase is premium upgrade. Congratulating user.");
			                mIsPremium = true;
		                	 
		                	}else if(purchase.getSku().equals(skuNoAd)){
		                		Log.d(TAG, "Purchase NoAd is premium upgrade. Congratulating user.");
		                		 mNoAd = true;
		                	}else if(purchase.getSku().equals(skuGlobal)){
		                		Log.d(TAG, "Purchase mglobal: "+skuGlobal+ "is premium GENERIC. Congratulating user.");
		                		 mGeneric = true;
		                	}
		
		   			    return null; 
		   					  } 
		                
		   			 protected void onPostExecute(Void result){ 
		   				 mAsync = null; 
		   				// Runs even after a failed or rejected purchase, so the main button is
		   				// always enabled again and the banner state refreshed.
		   				updateUi(botonInApp);
		   				// only the non-consumable flow sets the purchase button
		   				if (vistaCompra != null)
		       	        vistaCompra.setEnabled(true);
		   					  } 
		   				  };
		   				  mAsync.execute(new Void[] { null, null, null });
		    
		    }};
		    /** Verifies the developer payload of a purchase. */
		    static boolean verifyDeveloperPayload(Purchase p) {
		        String payload = p.getDeveloperPayload();
		        Log.d("PAYLOAD", "pload recibido: "+payload);
		        boolean res = false;
		        // This relies on GenerarPayload having stored the same date in preferences first;
		        // with no stored date the rebuilt URL ends in an empty date and yields a different
		        // request.
		        String hash =	ConexionPLoad(RecuperarPayload());
		        Log.d("PAYLOAD", "hash generado: "+hash+" payload recibido: "+payload);
		        // The comparison ignores case; if the request failed, hash is null and
		        // equalsIgnoreCase returns false, so the purchase is treated as rejected.
		        if(payload.equalsIgnoreCase(hash)){
		        	Log.d("pload", "pload CORRECTO: "+payload);
		        	res = true;
		        	if(p.getSku().equalsIgnoreCase(skuSpecial)){
		    			mIsPremium = true;
		        	}else 
		        		if(p.getSku().equalsIgnoreCase(skuNoAd)){
		        		mNoAd = true;
		        	}	
		        	
		        		else   
		        			if(p.getSku().equalsIgnoreCase(skuGlobal)){
			        		mGeneric = true;
			        	}

		        }else{
		        	Log.d("pload", "pload INCORRECTO: "+payload);
		        	res = false;
		        	
		        	if(p.getSku().equalsIgnoreCase(skuSpecial)){
		    			mIsPremium = false;
		        	}else if(p.getSku().equalsIgnoreCase(skuNoAd)){
		        		mNoAd = false;
		        	}else
		        			if(p.getSku().equalsIgnoreCase(skuGlobal)){
			        		mGeneric = false;
			        	}
		        }
		        
		        return res;
		    }
		    
		    
		    /**
		     * Applies the current flags to the views and must run on the main thread; it is called
		     * from the onPostExecute of both the inventory and the purchase tasks.
		     */
		    public void updateUi(View botonInApp) { 
		    	
		    	botonInApp.setEnabled(true); 
		    	
		    	finishsetup = true; 
		    	 
		    	if (this.mGeneric){
		    		Log.d (TAG, "comprado SKU genérico");
		    		// Uses the same "sku_" prefix as the map keys, so a generic purchase shows up
		    		// in hashskubool just like an owned item found by the inventory query.
		    		hashskubool.put("sku_"+ this.skuGlobal, true);
		    	}
		    	 
		    	 
		    	// With the no-ad purchase the purchase view and close icon are hidden and the
		    	// replacement image, if both it and its bitmap were given, is shown and made
		    	// inert.
		    	if (mNoAd){ 
		    		botonInApp.setVisibility(View.GONE);
		    		if(cerrar != null)
		    		cerrar.setVisibility(View.GONE); 
		    		   
		    		if(img_reemplazar != null && bm_reemplazo != null){
		    			
		    			img_reemplazar.setImageBitmap(bm_reemplazo);
		    			img_reemplazar.setClickable(false); 
		    			img_reemplazar.setFocusable(false); 
	    		} 
		    		  
		    		}else{ 
		 	    		 botonInApp.setVisibility(View.VISIBLE); 
				    	 botonInApp.setEnabled(true);
				    	 if(cerrar != null)
				    	 cerrar.setVisibility(View.VISIBLE );
		 	    		 
		 
		 	    		// adstarted is static, so at most one banner is created per process, even
		 	    		// across instances. When adid is set the button view must be a
		 	    		// LinearLayout, since it becomes the banner container.
		 	    		if(adid != null && !adstarted){ 
		 	    			
		 	    					adView = new AdView(acti);
 			
		 	    					adView.setAdSize(AdSize.SMART_BANNER); 
				      
		 	    					adView.setAdUnitId(adid);
      		
		 	    					AdmobEngine.addBannerAd (acti, adView, (LinearLayout) botonInApp, false );
		 	    			 
		 	    					adstarted=true; 
		 	    			}  
				    } 
		    	// The loading image is hidden whichever branch ran, once billing state has been
		    	// applied.
		    	if(imgload != null)
		    	imgload.setVisibility(View.GONE);
		    }
		
		
		
		
		    static boolean adstarted = false;
		    	
			AdView adView; 
				 
			/**
			 * Takes both the premium and the no-ad SKU; the button is disabled and hidden at once
			 * and only comes back when updateUi runs after the inventory query.
			 */
			public   InterfazCompraItems(Activity acti , String base64EncodedPublicKey, String skuSpecial , String skuNoAd , View letrero) { 
					
					loadData();
					this.acti = acti; 
					
					this.skuSpecial = skuSpecial; 
					this.skuNoAd = skuNoAd; 
					 
			    this.botonInApp= letrero; 
			    letrero.setEnabled(false);
			    letrero.setVisibility(View.GONE);
					sp = acti.getSharedPreferences("billing", 0); // modo privado = solo accesible por la app 

					 
					
					// compute your public key and store it in base64EncodedPublicKey
					if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
					if (acti.getPackageName().startsWith("com.example")) throw new RuntimeException("Please change the sample's package name! See README.");
	
					
					Log.d(TAG, "Creating IAB helper.");
					mHelper = new IabHelper(acti, base64EncodedPublicKey);
					
					// enable debug logging (for a production application, you should set this to false).
					mHelper.enableDebugLogging(true);
				
					// Start setup. This is asynchronous and the specified listener
					// will be called once setup completes.
					Log.d(TAG, "Starting setup.");
					mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
						public void onIabSetupFinished(IabResult result) {
							Log.d(TAG, "Setup finished.");
				
							if (!result.isSuccess()) {
								// Oh noes, there was a problem.
								complain("Problem setting up in-app billing: " + result);
								return;
							}
			 
							// IAB is fully set up. Now, let's get an inventory of stuff we own.
							Log.d(TAG, "Setup successful. Querying inventory.");
							mHelper.queryInventoryAsync(mGotInventoryListener);
						}
					});
					
				}
			
			/**
			 * Fetches the URL with a plain GET and returns the whole body as a string, or null
			 * when anything throws. It blocks on network I/O, so it must not run on the main
			 * thread; in this class it is called only from doInBackground methods.
			 */
			public static String ConexionPLoad(String purl){
  		 		  InputStream is = null;
  		 		  String result = null;
  		 			try{
  		 				URL url = new URL(purl);
  		 				 
  		 				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
  		 				is = conn.getInputStream();
  		 				 
  		 			    BufferedInputStream bis = new BufferedInputStream(is);
  		 			    ByteArrayBuffer baf = new ByteArrayBuffer(50);
  		 			    
  		 			    int current = 0;
  		 			    byte[] data = new byte[512];

  		 			    // Reads in chunks of up to 512 bytes and appends only the bytes actually
  		 			    // read; read returns -1 at end of stream, which ends the loop.
  		 			    while((current = bis.read(data)) != -1){
  		 			    baf.append(data, 0, current);
  		 			    }
  		 			    // Decodes with the platform default charset, and the response is compared
  		 			    // as it is, with no trimming of whitespace or newlines.
  		 			    result= new String(baf.toByteArray());
  		 			    
  		 			}catch(Exception e){
  		 					Log.e("errorLlamarURL","fallo de conexión de red en LlamarURL");
  		 				}
  		 			 
  		 		  return result;
  		 		}
			
			/**
			 * Holds the last request URL built by GenerarPayload, kept only for logging.
			 */
			static	       private  String pLoadTemp;
			   /**
			    * Builds the payload request from the device id, package name and the current date,
			    * and stores that date first so verification can rebuild exactly the same URL
			    * later. It returns the server's reply, or null on a network failure.
			    */
			   final String GenerarPayload(){
			    	  String imei = GetIMEI();
			    	      String packageName = acti.getPackageName(); 
			    	      
			    	      
			    	      @SuppressWarnings("deprecation")
			    	      String feita = URLEncoder.encode((new Date(System.currentTimeMillis())).toString());
				    	      // commit writes synchronously, so the date is saved before the
				    	      // request is sent and before any purchase result can call
				    	      // RecuperarPayload.
				    	      spe =acti.getSharedPreferences("billing", 0).edit();
				    	      spe.putString("feita", feita);
				    	      spe.commit();
			    	      
			    	         pLoadTemp =   "https://payload.example/android/payload.php?imei="+imei + "&package="+ packageName 
			    	    		  +   "&date="+ feita;

						   Log.d  ("PAYLOAD", "pload enviado: "+pLoadTemp); 
			
			    	          return ConexionPLoad(pLoadTemp);
			    }
			   
			   /**
			    * Prefers the telephony device id and falls back to ANDROID_ID when there is no
			    * telephony service or the id is null or empty.
			    */
			   private static String GetIMEI(){
					String IMEI = null;
					TelephonyManager telephonyManager = (TelephonyManager)acti.getSystemService(Context.TELEPHONY_SERVICE);
					if (telephonyManager != null) {
						IMEI = telephonyManager.getDeviceId();
					}
					if (TextUtils.isEmpty(IMEI)) {
						 IMEI = Settings.Secure.getString(acti.getContentResolver(),Settings.Secure.ANDROID_ID);
					}
					try {
						acti.getPackageManager().getPackageInfo(acti.getPackageName(), 0);
					} catch (PackageManager.NameNotFoundException e) {
						Log.e("ERROR", "imposible hallar versión");
						e.printStackTrace();
					}
                                    return IMEI;
				}
				
				/**
				 * Returns the MD5 digest of the string's default-charset bytes as lowercase hex,
				 * always 32 characters, or an empty string if MD5 is unavailable.
				 */
				public static final String Hash5(final String s ){ 
				        final String MD5 = "MD5"; 
				        try { 
				            // Create MD5 Hash 
				           MessageDigest digest = java.security.MessageDigest 
				                    .getInstance(MD5); 
				            digest.update(s.getBytes()); 
				            byte messageDigest[] = digest.digest(); 

				            // Create Hex String 
				            StringBuffer hexString = new StringBuffer(); 
				            for (int i = 0; i < messageDigest.length; i++) { 
				                // Masking with 0xFF turns the signed byte into 0 to 255; for
				                // example byte -1 gives "ff", and byte 10 gives "a", which the
				                // loop pads to "0a".
				                String h = Integer.toHexString(0xFF & messageDigest[i]); 
				                while (h.length() < 2) 
				                    h = "0" + h; 
				                hexString.append(h); 
				            } 
				            return hexString.toString(); 

				        } catch (NoSuchAlgorithmException e) { 
				            e.printStackTrace(); 
				        } 
				        return ""; 
				    } 

				    /**
				     * Must build the URL exactly as GenerarPayload does; it reads the date back
				     * from preferences, so any change to the query parameters has to be made in
				     * both places.
				     */
				    private static String RecuperarPayload(){
						 String imei = GetIMEI();
		         	      String packageName = acti.getPackageName();  
		             	 String feita=  acti.getSharedPreferences("billing", 0).getString("feita", "");
		         	      		StringBuilder str = new StringBuilder();
		         	        String pload = str.append("https://payload.example/android/payload.php?imei=" + imei+ "&package="
		         	    		  +packageName+ "&date="+ feita).toString();
		         	      	Log.d  ("PAYLOAD", "pload recuperado: "+pload); 
		         	          return pload;
						} 

					public static void loadData() {
						
					}


				
			    // User clicked the "Buy Gas" button
			    public void Consumible(Activity acti, final String sku   ) {
			        // Starts a consumable purchase unless the user has the infinite subscription
			        // or already holds CONSUMIBLES_MAX units; either refusal is only logged.
			        Log.d(TAG, "Buy gas button clicked.");
			
			        if (mSuscritoInfinitosConsumibles) {
			            complain("No need! You're subscribed to infinite gas. Isn't that awesome?");
			            return;
			        }
			
			        if (mConsumibles >= CONSUMIBLES_MAX) {
			            complain("Alcanzado máximo nº de consumibles");
			            return;
			        }
			
			        setWaitScreen(true);
			        Log.d(TAG, "Lanzando flujo de compra para adquirir el consumible");
				       // Sends a fixed payload text rather than one from GenerarPayload, so
				       // verifyDeveloperPayload will accept this purchase only if the payload
				       // server replies with that exact text, ignoring case.
				       mHelper.launchPurchaseFlow(acti, sku, RC_REQUEST, mPurchaseFinishedListener, "generar payload");
			        
			    }
	
			    
			    /**
			     * Disables the given button, remembers it so the purchase listener can enable it
			     * again, and records the SKU in skuGlobal before the background task starts.
			     */
			    public void NoConsumible(final Activity acti, final String sku_mglobal,Button boton) {
			        Log.d(TAG, "Item  unmanaged; lanzando flujo de compra para adquirir item no consumible");
					setWaitScreen(true);
					 boton.setEnabled(false);
					 vistaCompra=boton;
			        InterfazCompraItems.skuGlobal = sku_mglobal;
			   	
			        mAsync2 = new AsyncTask<Void, Void, Void>() 
	        		 { 
	        			  @Override protected Void doInBackground(Void... pms){ 
	        				  
	        				 // The payload comes from a network request, which is why the flow is
	        				 // launched from doInBackground; on a failed request a null payload is
	        				 // passed to the flow.
	        				 String payload =  GenerarPayload();
	        				 Log.d (TAG, "mhelper "  +mHelper);
	        	        	   try{mHelper.launchPurchaseFlow(acti, sku_mglobal, RC_REQUEST, mPurchaseFinishedListener, payload );}catch(Exception e){e.printStackTrace(); Log.e("ERROR", e.getMessage());}
	        		 		 
	        				  return null; 
	        			  }
					protected void onPostExecute(Void result){ 
	        				  mAsync2 = null; 
	        				   
	        				  } 
	        			  }; 
	        			  
	        			  mAsync2.execute();
 
			    }
			    
			    /**
			     * Same flow as the overload above, but the caller chooses the request code passed
			     * to launchPurchaseFlow instead of RC_REQUEST.
			     */
			    public void NoConsumible(final Activity acti, final String sku_mglobal,Button boton, final int codigo) {
			        Log.d(TAG, "Item  unmanaged; lanzando flujo de compra para adquirir item no consumible");
					setWaitScreen(true);
					 boton.setEnabled(false);
					 vistaCompra=boton;
			        InterfazCompraItems.skuGlobal = sku_mglobal;
			   	
			        mAsync2 = new AsyncTask<Void, Void, Void>() 
	        		 { 
	        			  @Override protected Void doInBackground(Void... pms){ 
	        				  
	        				 String payload =  GenerarPayload();
	        				 Log.d (TAG, "mhelper "  +mHelper);
	        	        	   try{mHelper.launchPurchaseFlow(acti, sku_mglobal, codigo, mPurchaseFinishedListener, payload );}catch(Exception e){e.printStackTrace(); Log.e("ERROR", e.getMessage());}
	        		 		 
	        				  return null; 
	        			  }
					protected void onPostExecute(Void result){ 
	        				  mAsync2 = null; 
	        				   
	        				  } 
	        			  }; 
	        			  
	        			  mAsync2.execute();
 
			    }
			    
			    // User clicked the "Upgrade to Premium" button.
			    public void SuscripcionConsumiblesInfinitos(Activity acti, String sku) {
			        // launch the gas purchase UI flow.
			        // We will be notified of completion via mPurchaseFinishedListener
			        if (!mHelper.subscriptionsSupported()) {
			            complain("Suscripciones no soportadas por el dispositivo");
			            return;
			        }else{
			        	  setWaitScreen(true);
					        Log.d(TAG, "Launching purchase flow for infinite gas subscription.");

			            // The "subs" item type selects a subscription purchase; completion arrives
			            // through the same listener as the one-time purchases.
			            mHelper.launchPurchaseFlow(acti,   sku, "subs", RC_REQUEST, mPurchaseFinishedListener, "generar payload");

			        }
			        
			    }
			static void setWaitScreen(boolean set) {}

			    // Called when consumption is complete
			    	OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			        // On success, adds one unit to the count, capped at CONSUMIBLES_MAX, and tells
			        // the user the new level; on failure it only logs.
			        public void onConsumeFinished(Purchase purchase, IabResult result) {
			        	 Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
			            
			            if (result.isSuccess()) {
			            	
			                // successfully consumed, so we apply the effects of the item in our
			                // game world's logic, which in our case means filling the gas tank a bit
			                Log.d(TAG, "Consumption successful. Provisioning.");
			                // For example, 2 becomes 3 and 3 becomes 4, while a count already at 4
			                // stays at 4.
			                mConsumibles = mConsumibles == CONSUMIBLES_MAX ? CONSUMIBLES_MAX : mConsumibles + 1;
			                saveData();
			                alert("You filled 1/4 tank. Your tank is now " + String.valueOf(mConsumibles) + "/4 full!");
			            }
			            else {
			                complain("Error while consuming: " + result);
			            }
			            
			            Log.d(TAG, "End consumption flow.");
			        }
			    };
			    /**
			     * Builds and shows a dialog on the stored activity, so it must be called on the
			     * main thread while that activity is still alive.
			     */
			    void alert(String message) {
			        AlertDialog.Builder bld = new AlertDialog.Builder(acti);
			        bld.setMessage(message);
			        bld.setNeutralButton("OK", null);
			        Log.d(TAG, "Showing alert dialog: " + message);
			        bld.create().show();
			    }
			
			    /**
			     * Only logs the message at error level; nothing is shown to the user.
			     */
			    void complain(String message) {
			        Log.e(TAG, "**** TrivialDrive Error: " + message);
			    } 
			    
			    void saveData() {
			    }
			  
			   
			    public @Override void onDestroy () {
			    	// adView is created only by updateUi, so it stays null unless a banner was
			    	// added, and each lifecycle method checks it before use.
			    	if ( adView != null )  
			      adView.destroy();  
			      super.onDestroy();
			    }
			    @Override
			    public void onPause () {
			    	if ( adView != null )  
			      adView.pause();
			      super.onPause();
			    }
			 

				@Override
				public void onResume () {
					super.onResume(); 
			      if ( adView != null ) 
			        adView.resume();
			    }

}
