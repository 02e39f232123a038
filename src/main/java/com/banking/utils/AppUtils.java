package com.banking.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.PhoneNumberUtils;
import android.util.Log;
import android.view.WindowManager;

import com.banking.activities.fragment.ImageFormat;
import com.banking.cache.SessionState;
import com.banking.model.datacontainer.account.Account;
import com.banking.model.datacontainer.summaries.CustomerSummary;
import com.ifs.banking.fiid5399.R;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.codec.binary.Base64;

public final class AppUtils
{
	/**
	 * Shared by all the static helpers; most of them dereference it, so setContext must run first.
	 */
	private static Context context = null;

	public static String urlEncode(String data)
	{
		String encodedData = null;
		try
		{
			// UTF-8 is always supported by Java, so the catch is not reached. Preference file
			// names also pass through here: "a b/c" becomes "a+b%2Fc", so no path separators
			// remain.
			encodedData = URLEncoder.encode(data, "UTF-8");
		}
		catch (UnsupportedEncodingException uee)
		{
			throw new RuntimeException("UTF-8 is an unknown encoding!?");
		}
		return encodedData;
	}
	
	public static void setContext(Context context)
	{
		AppUtils.context = context;
	}
	
	public static Context getContext()
	{
		return context;
	}

	public static Context getAppContext() { return getContext(); }
	
	/**
	 * A call to that number: ACTION_CALL places it directly; without the call permission,
	 * ACTION_DIAL opens the dialer with the number filled in instead.
	 */
	public static Intent createCallIntent(Context context, String number) {
		return new Intent(ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
				== PackageManager.PERMISSION_GRANTED ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + number));
	}

	public static Intent createWebsiteIntent(String url) {
		// Any url containing "http" anywhere, including https urls, gets no prefix.
		if(!url.contains("http"))
			url = "http://"+url;
		
		String dummy_param = PreferenceStore.getStringOrResource(R.string.website_additional_query_parameters, "fiWebsiteAdditionalQueryParameters");
		if(dummy_param != null && dummy_param.trim().length()>0) 
		{
			if(url.contains("?"))
				url += "&" + dummy_param;
			else
				url += "?" + dummy_param;
			
		}
		
		Uri website = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, website);
		
        return intent;
	}
	
	/**
	 * Null becomes "", and "n/a" or "*n/a" in any case also becomes "". Text longer than four
	 * characters keeps only its last four behind a star, so "12345678" gives "*5678". Anything
	 * else of four or fewer characters is returned as is.
	 */
	public static String maskAccountNumber(String accountNumber)
	{
		if(accountNumber == null)
		{
			accountNumber = "";
		}
		else if(accountNumber.length() > 4){
			
		String lastFour = "";
		lastFour = accountNumber.substring(accountNumber.length() - 4, accountNumber.length());
		accountNumber = lastFour;
		
		accountNumber = "*"+accountNumber;
		
	
		}else if(accountNumber.equalsIgnoreCase("n/a") || accountNumber.equalsIgnoreCase("*n/a")){
			accountNumber = "";
					
		}
	
	
	
	return accountNumber;
	}
	

	/**
	 * Formats provided currency as a $x,xxx,xxx.xx
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	public static String formatCurrency(String number)
	{
		if (number != null)
		{
			try
			{
				DecimalFormat dtFormatter = (DecimalFormat)NumberFormat.getCurrencyInstance();
				DecimalFormatSymbols symbols = null;
				
				dtFormatter.setCurrency(Currency.getInstance(Locale.US));
				
				// DecimalFormatSymbols.getInstance(Locale) needs API 9; below that the
				// default-locale symbols stay in effect.
				if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.GINGERBREAD)
				{
					symbols = DecimalFormatSymbols.getInstance(Locale.US);
					dtFormatter.setDecimalFormatSymbols(symbols);
				}
				String currencyStr = getCurrencySymbol();
				dtFormatter.setNegativePrefix("-"+currencyStr);
				dtFormatter.setNegativeSuffix("");
				dtFormatter.setPositiveSuffix("");
				dtFormatter.setPositivePrefix(currencyStr);
				// The US symbols keep grouping and decimal marks independent of the device locale.
				// The explicit prefixes and suffixes replace the locale's negative pattern with a
				// leading minus. With the default symbol, "1234.5" gives "$1,234.50" and "-12"
				// gives "-$12.00".
				number = dtFormatter.format(Double.parseDouble(number.trim()));
			}
			catch(NumberFormatException nume)
			{
				//Nothing to handle. Already set to original number string.
			}
			catch(Exception e)
			{
			}
		}
		return number;
	}

	/**
	 * Returns the currency symbol to be used in formatting currency
	 */
	public static String getCurrencySymbol()
	{
		// Falls back to "$" when the resource is missing or blank.
		String currencyStr = AppUtils.getStringForId(R.string.currencyFormat);

		if (currencyStr == null || currencyStr.trim().length() <= 0)
		{
			currencyStr = "$";
		}

		return currencyStr;
	}

	/**
	 * Gets a localized string for the give id.
	 */
	public static String getFormattedString(int new_id, Object... args)
	{
		String ret_string = context.getResources().getString(new_id, args);
		return ret_string;
	}

	/**
	 * Gets a localized string for the give id and quantity.
	 */
	public static String getPluralString(int new_id, int new_quantity, Object... args)
	{
	    String ret_string =    context.getResources().getQuantityString(new_id, new_quantity, args);
	    return ret_string;
	}

	/*Function Name: getStringforId
	Purpose: retreive the actual string resource from the string resource file
	 */

	public static String getStringForId(int outer_new_id)
	{
		String ret;
		ret = null;
		int new_id = outer_new_id;
		if (PlatformUtils.isAmazonDevice())
		{
			if (PlatformUtils.isTablet())
			{
				if (outer_new_id == R.string.intuit_appid_val)
				{
					new_id = R.string.amazon_tablet_intuit_appid_val;
				}
				else if (outer_new_id == R.string.clientAppCode_val)
				{
					new_id = R.string.amazon_tablet_clientAppCode_val;
				}
				else if (outer_new_id == R.string.intuit_offeringid_val)
				{
					new_id = R.string.amazon_tablet_intuit_offeringid_val;
				}
				else if (outer_new_id == R.string.app_token)
				{
					new_id = R.string.amazon_tablet_app_token;
				}
			}
			else
			{
				if (outer_new_id == R.string.intuit_appid_val)
				{
					new_id = R.string.amazon_intuit_appid_val;
				}
				else if (outer_new_id == R.string.clientAppCode_val)
				{
					new_id = R.string.amazon_clientAppCode_val;
				}
				else if (outer_new_id == R.string.intuit_offeringid_val)
				{
					new_id = R.string.amazon_intuit_offeringid_val;
				}
				else if (outer_new_id == R.string.app_token)
				{
					new_id = R.string.amazon_app_token;
				}
			}
		}
		else if (PlatformUtils.isTablet())
		{
			if (outer_new_id == R.string.intuit_appid_val)
			{
				new_id = R.string.tablet_intuit_appid_val;
			}
			else if (outer_new_id == R.string.clientAppCode_val)
			{
				new_id = R.string.tablet_clientAppCode_val;
			}
			else if (outer_new_id == R.string.intuit_offeringid_val)
			{
				new_id = R.string.tablet_intuit_offeringid_val;
			}
			else if (outer_new_id == R.string.app_token)
			{
				new_id = R.string.tablet_app_token;
			}
		}
		else
		{
			// On a plain phone each of the four ids maps to itself, so this branch leaves new_id
			// unchanged.
			if (outer_new_id == R.string.intuit_appid_val)
			{
				new_id = R.string.intuit_appid_val;
			}
			else if (outer_new_id == R.string.clientAppCode_val)
			{
				new_id = R.string.clientAppCode_val;
			}
			else if (outer_new_id == R.string.intuit_offeringid_val)
			{
				new_id = R.string.intuit_offeringid_val;
			}
			else if (outer_new_id == R.string.app_token)
			{
				new_id = R.string.app_token;
			}
		}
		try
		{
			ret = context.getResources().getString(new_id);
		}
		catch (Exception e)
		{
			logError("Utils.getStringforId", "resource for new_id " + new_id + "  not found");
		}
		return ret;
	}

	/**
	 * Returns the boolean resource value for a passed ID.
	 * 
	 * @param new_id
	 *            the resource id.
	 * @return the resource boolean.
	 */
	public static boolean getBooleanResource(int new_id)
	{
		return (context.getResources().getBoolean(new_id));
	}


	/**
	 * Returns the resource value for a passed ID.
	 * 
	 * @param new_id
	 *            the resource id.
	 * @return the resource integer.
	 */
	public static int getIntegerResource(int new_id)
	{
		return (context.getResources().getInteger(new_id));
	}

	/**
	 * Calls the log e only if the logging is enabled.
	 */
	public static void logError(String context, String Error)
	{

		// Tag and message are written only when the enable_log resource is true.
		if (getBooleanResource(R.bool.enable_log))
		{

			Log.e(context, Error);
		}
	}

	/**
	 * Reads in the default charset and ends every line, including the last, with "\n", so "\r\n"
	 * input comes back as "\n". in is always closed, even when reading fails.
	 */
	public static String readStream(InputStream in) throws IOException
	{
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			StringBuilder sb = new StringBuilder();
			String line = null;
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
			return sb.toString();
		}
		finally
		{
			in.close();
		}
	}

	public static String getLocalIpAddress()
	{
		try
		{
			// Returns the first non-loopback IPv4 address in interface enumeration order. Returns
			// null when there is none or the interfaces can't be listed.
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
			{
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
				{
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress() && !(inetAddress instanceof Inet6Address))
					{
						return inetAddress.getHostAddress().toString();
					}
				}
			}
		}
		catch (SocketException ex)
		{
		}
		return null;
	}

	/*
	 * Checks the orientation of the app
	 */
	public static boolean isLandscape()
	{
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}
	/** This will check whether the string supplied has same value as system error message 
	 */
	public static boolean isSystemErrorMessage(String msg)
	{
		String stringForId = AppUtils.getStringForId(R.string.system_error_with_server_msg);
		// Tests whether msg is contained in the resource text rather than equal to it, so an empty
		// msg always matches.
		return stringForId.contains(msg);
	}
	/**
	 * This will enable/disable PR feature in app based on PR enabled server value from res files
	 */
	public static boolean isPurchaseRewardsEnabled() 
	{

		boolean enablePurchaseRewards=false;
		// Tablets never get this feature. A non-blank server value wins, and only "true" in any
		// case enables it; a blank or missing value falls back to the pr_enabled resource.
		if (PlatformUtils.isTablet()) {
			return false;
		}
		String enablePR = PreferenceStore.getValue("enablePurchaseRewards");
		if(enablePR !=null && enablePR.trim().length() > 0 )
		{
			enablePurchaseRewards = enablePR.equalsIgnoreCase("true")?true:false;
		}
		else{

			enablePurchaseRewards = context.getResources().getBoolean(R.bool.pr_enabled);

		}
		return enablePurchaseRewards;
	}
	
	/**
	 * This will enable/disable Pop Money feature in app based on Pop Money enabled server value from res files
	 */
	public static boolean isPopMoneyEnabled() 
	{
		
		boolean enablePopMoney=false;
		// Tablets never get this feature. It needs both a server value of "true" in any case and
		// the p2p_enabled build resource. Unlike isPurchaseRewardsEnabled, a missing server value
		// means disabled, with no resource fallback.
		if (PlatformUtils.isTablet()) {
			return false;
		}
		boolean _p2pBuildEnabled = false;
		try {
			_p2pBuildEnabled = AppUtils.getBooleanResource(R.bool.p2p_enabled); 
		}catch (Throwable e) {
			// p2p flag stays false if the resource can't be read
		}
		
		
		String enablePM = PreferenceStore.getValue("enablePopMoney");
		if(enablePM !=null && enablePM.trim().length() > 0 )
		{
			enablePopMoney = enablePM.equalsIgnoreCase("true")?true:false;
			if(enablePopMoney && _p2pBuildEnabled)
				enablePopMoney = true;
			else 
				enablePopMoney = false;
		}
		else{
			
			enablePopMoney = false;
			
		}
		return enablePopMoney;
	}
	
	/** writeImageData: decodes the image data string and writes it out to a private file
	 * @param imgFileName name of the file to write
	 * @param imgData encoded image data
	 */
	public static void writeBytesToFile(String imgFileName, String imgData)
	{
		try
		{
			FileOutputStream fos =context.openFileOutput(imgFileName, Context.MODE_PRIVATE ); 
			try
			{
				byte[] data =  Base64.decodeBase64(imgData.getBytes());
				fos.write(data, 0, data.length);
			}
			finally
			{
				fos.close();
			}
		}
		catch(FileNotFoundException fnfe)
		{
			Log.e("Utils : writeImageData", "FileNotFoundException");
		}
		catch(IOException io_e)
		{
			Log.e("Utils : writeImageData", "IOException");
		}
	}
	/** format phone number with code .ie "(###) ###-####"
	 * @param phone number
	 */
	public static String formatPhoneNumber(String phoneNumber)
	{
		String formattedPhoneNumber = phoneNumber;
		// Input must be non-null, and already formatted text is returned as is. Separators are
		// stripped first. Exactly 10 characters become "(555) 123-4567". More than 10 return the
		// original text with "*" turned into "x", and fewer return the stripped text.
		if(!isFormattedPhoneNumber(phoneNumber)) 
		{
			phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
			if(phoneNumber.length() == 10)
			{
				formattedPhoneNumber = "(" + phoneNumber.substring(0, 3) + ") " + phoneNumber.substring(3, 6) + "-" +
						phoneNumber.substring(6, phoneNumber.length());
				formattedPhoneNumber = formattedPhoneNumber.replace("*", "x");
			}
			else if(phoneNumber.length() > 10)
			{
				formattedPhoneNumber = formattedPhoneNumber.replace("*", "x");
			}
			else
			{
				formattedPhoneNumber = phoneNumber;
			}
		}
		return formattedPhoneNumber;
	}
	
	/** check if phone number is ready formatted ie. "(###) ###-####"
	 * @param phone number
	 */
	public static boolean isFormattedPhoneNumber(String phoneNumber)
	{
		boolean retVal = false;
		
		Pattern formattedPatern = Pattern.compile("(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE| Pattern.DOTALL);
		Pattern formattedInternationalPatern = Pattern.compile("(1)(\\()(\\d+)(\\))(\\s*)(\\d+)(-)(\\d{4})", Pattern.CASE_INSENSITIVE| Pattern.DOTALL);
		
		Matcher formattedMatcher = null; 
		// A leading "1" selects the pattern expecting "1(" in front, so such input never matches
		// the plain pattern. The whole string must match, with any digit count in the parentheses
		// and exactly four after the dash. "(555) 123-4567" and "1(555)123-4567" both match.
		if(phoneNumber.startsWith("1"))
		{
			formattedMatcher = formattedInternationalPatern.matcher(phoneNumber);
		}
		else
		{
			formattedMatcher = formattedPatern.matcher(phoneNumber);
		}
		
		if(formattedMatcher.matches())
		{
			retVal = true;
		}
		
		return retVal;
	}
	
		/**
	 * Returns the drawable for the resource id passed.
	 * 
	 * @param new_id
	 *            the resource id.
	 * @return the drawable.
	 */
	public static Drawable getDrawable2(int new_id)
	{
		return context.getResources().getDrawable(new_id);
	}
	
	/**
	 * Returns the drawable id for the resource id passed. It handles the tablet Drawable resource if it is
	 * a tablet, otherwise returns the phone drawable
	 * 
	 * @param new_id the resource id.
	 * @return the drawable id.
	 */
	public static int getTabletDrawableId(int new_id)
	{
		// On tablets two drawables are swapped for their tablet variants. All other ids, and every
		// id on phones, pass through unchanged.
		if(PlatformUtils.isTablet())
		{
			switch(new_id)
			{
				case R.drawable.currentloc:
					new_id = R.drawable.currentloc_tab;
					break;
				case R.drawable.icon_dialog_alert:
					new_id = R.drawable.icon_dialog_alert_tab;
					break;
			}
		}
		return new_id;
	}

	private static String userAgent;
	
	/**
	 * This method is used to get the user agent information in the format
	 * <appname>/<app version name> <bundle id> <bundle device family value set in R.strings>
	 * (<device product>; <device hardware>; <device model>; <OS details>)
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
	public static String getUserAgent()
	{
		// Built once and cached for the process, so later resource or context changes are not
		// seen. It is still logged on every call.
		if (userAgent==null)
		{
			StringBuilder sb = new StringBuilder();
			sb.append(AppUtils.getStringForId(R.string.app_name));
			//append the version
			sb.append("/" + AppUtils.getAppVersionName());
			//append the bundleID and otherdeivce attributes.
			sb.append(" " + AppUtils.getFormattedString(R.string.BundleID, AppUtils.getContext().getPackageName()));
			sb.append(" " + AppUtils.getFormattedString(R.string.BundleDeviceFamily, AppUtils.getStringForId(R.string.bundle_device_family_value)));
	
			//append the device and OS version
			sb.append(" (" + Build.PRODUCT);//Product name
			// Build.HARDWARE is added only above API level 8.
			if (android.os.Build.VERSION.SDK_INT > 8)
				sb.append("; " + Build.HARDWARE);//Hardware name
			sb.append("; " + Build.MODEL);//Device model name
			sb.append("; " +AppUtils.getFormattedString(R.string.PhoneDetails, Build.VERSION.RELEASE,android.os.Build.VERSION.SDK_INT)+")");

			userAgent = sb.toString();
		}

		AppUtils.logError(AppUtils.getStringForId(R.string.user_agent), userAgent);
		return userAgent;
	}
	
	/**
	 * Returns "" when the package can't be found.
	 */
	public static String getAppVersionName(){
		String version = "";
		try {
			version = AppUtils.getContext().getPackageManager().getPackageInfo(AppUtils.getContext().getPackageName(), 0).versionName;
			} 
		catch (PackageManager.NameNotFoundException e) {
			}
		return version;
	} 
	
	/**
	 * Returns "" for null input or when MD5 is unavailable. Bytes are appended without zero
	 * padding: 0x0A adds "a" and 0xAB adds "ab". The result is therefore 16 to 32 hex characters,
	 * and any stored value it is compared with must be built the same way.
	 */
	public static String md5Hash(String toHash) {
		if(toHash == null) return "";
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset, so the digest depends on that charset
            // for non-ASCII text.
            digest.update(toHash.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++)
                hexString.append(Integer.toHexString(0xFF & messageDigest[i]));
            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
	
	/** Appends a space to the string provided and returns a new obect
	 * @param str
	 * @return
	 */
	public static String appendSpace(String str){
		// str must be non-null.
		StringBuffer strBffr = new StringBuffer(str);
		strBffr.append(" ");
		return strBffr.toString();
	}
	
	/**
	 * compares Date1 to Date2 according to order
	 * @param date1
	 * @param date2
	 * @param order 0 (ascending order) 1 (descending order)
	 * @return reuturns 1 if date1 > date2, returns 0 if date1 == date2, returns -1 if date1 < date2
	 */
	public static int compareDates(Date date1, Date date2, int order){
		// Order 0 sorts ascending; any other value reverses the comparison.
		int val = 0;
		
		if(date1 == null){
			// A null date is replaced by a fixed early date. Two nulls compare equal, and in
			// ascending order a null sorts before any later real date.
			date1 = new Date("1540/Nov/25");
		}
		if(date2 == null){
			date2= new Date("1540/Nov/25");
		}
			
		if(date1 != null && date2 != null){
			if(order == 0){
				val = date1.compareTo(date2);
			}
			else
			{
				val = date2.compareTo(date1);
			}
		}
			
		return val;	
	}
	/**
	 * Returns 0 whenever either string is null, so a null compares equal to every value. Order 0
	 * is ascending; anything else reverses.
	 */
	public static int compareStringsIgnoreCase(String str1, String str2, int order)
	{
		int val = 0;
		
		if(str1 != null && str2 != null){
			if(order == 0){
				val = str1.compareToIgnoreCase(str2);
			}
			else
			{
				val = str2.compareToIgnoreCase(str1);
			}
		}
		
		return val;
	}
	
	/**
	 * Null or empty strings count as 0.0, and any unparseable string makes the pair compare equal.
	 * Example: "10" against "9.5" gives 1 with order 0 and -1 with any other order.
	 */
	public static int compareNumericStrings(String st1, String st2, int order) {
		int val = 0;

		String str1 = st1;
		String str2 = st2;

		if(isNullOrEmpty(st1)){
			str1 = "0.0";
		}

		if(isNullOrEmpty(st2)){
			str2 = "0.0";
		}

		try{
			//compare double values.
			double dval1 = Double.parseDouble(str1);
			double dval2 = Double.parseDouble(str2);

			if(dval1 == dval2){
				val = 0;
			}else {
				if(order == 0){
					val = (dval1 > dval2) ? 1 : -1; 
				}else{
					val = (dval2 > dval1) ? 1 : -1; 
				}
			}
		}catch(NumberFormatException nfe){
			 val = 0; //Assuming string
		}

		return val;	
	}
	
	public static boolean isNullOrEmpty(String inString){
		return (inString == null || inString.length() <= 0) ? true : false;
	}
	
	/** Returns the screen width;*/
	public static int getScreenWidth(){
		return ((WindowManager)AppUtils.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}
	public static boolean isEligibleForCheckImaging(CustomerSummary customerSummary, Account account2)
	{
		boolean eligible = false;

		// False when account2 is null. Otherwise getProductSubtype() must be non-null, and
		// customerSummary must be non-null whenever the subtype is CHECKING or MONEY_MARKET.
		if (account2 != null
				&& (account2.getProductSubtype().equalsIgnoreCase("CHECKING") || account2
						.getProductSubtype().equalsIgnoreCase("MONEY_MARKET"))
						&& customerSummary.hasCheckImage() && SessionState.getInstance().isCheckImageSupported2())
		{
			// checking or money market account, and check imaging is supported
			eligible = true;
		}

		return eligible;
	}
	
	
	public static boolean isCheckImagingSupported()
	{
		boolean supported = false;
		// The flag must read "true" in any case. If a format is also set, it must equal one of the
		// ImageFormat.allFormats() names ignoring case, or support is turned off. With no format,
		// the flag alone decides.
		if (PreferenceStore.getStringOrResource(0, "checkImagingEnabled") !=null) 
		{
			supported =  Boolean.parseBoolean(PreferenceStore.getStringOrResource(0, "checkImagingEnabled"));
		}
		if (supported ==true && PreferenceStore.getStringOrResource(0, "checkImagingFormat") !=null) 
		{
			String resFormat = PreferenceStore.getStringOrResource(0, "checkImagingFormat");
			supported =  false;
			List<ImageFormat> formatlist=ImageFormat.allFormats();
			for(ImageFormat f : formatlist)
			{
				if (resFormat.equalsIgnoreCase(f.name()))
				{
					supported =  true;
				}
			}
			
		}
		AppUtils.logError("CheckDebug:", "----verifyIsCheckImageSupported()" +supported);
		return supported;
	}
	
}
