package com.dalvilia.tmas.network;

import android.content.Context;
import android.util.Log;

import com.dalvilia.tmas.common.TMASAESCipher;
import com.dalvilia.tmas.common.TMASDefine;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.NetworkRequestTask;

/**
 * Holds the inputs of one request in fields that NetworkRequestTask reads through the static
 * getters. The runnable fills response, which sendData polls, so one instance must not carry two
 * requests at once.
 */
public class TMASNetwork {

    public int         requestType = 0;
	public Context     context = null;
	public String      hashData = null;
	public String      checkHashKey = null;
	public String      createHashKey = null;
	public String      eventCode = null;
	public String      commandResult = null;
	public int         commandNumber = 0;
	public String      managementState = null;
	public volatile TMASResponseInfo response = null;

	/**
	 * These static getters give the runnable read access to one instance's fields.
	 */
	public static Context 	        getContext(TMASNetwork instance) 	    { return instance.context; }
	public static int 	            getRequestType(TMASNetwork instance) 	{ return instance.requestType; }
	public static String 	        getHashData(TMASNetwork instance) 		{ return instance.hashData; }
	public static String 	        getCreateHashKey(TMASNetwork instance) 	{ return instance.createHashKey; }
	public static String 	        getCheckHashKey(TMASNetwork instance) 	{ return instance.checkHashKey; }
	public static String 	        getManagementState(TMASNetwork instance){ return instance.managementState; }
	public static String 	        getCommandResult(TMASNetwork instance) 	{ return instance.commandResult; }
	public static String 	        getEventCode(TMASNetwork instance) 	    { return instance.eventCode; }
    public static int              getCommandNumber(TMASNetwork instance)  { return instance.commandNumber; }

	/**
	 * 
	 *  <pre>
	 *   1. Comment : GetRequestData : http로 object 전송
	 *  </pre>
	 *  @Method Name : GetRequestData
	 *  @Return : String : 결과 data
	 *  @Param : TMASParameter parameter : request data
	 */
	public String GetRequestData(TMASParameter parameter) {
		try
		{
			URL url = new URL(parameter.getURL());
			HttpURLConnection conn = (HttpURLConnection)url.openConnection();
			conn.setReadTimeout(10000);
			conn.setConnectTimeout(10000);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("User-Agent", parameter.getUserAgent());
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
	        
	        conn.setDoInput(true);
	        conn.setDoOutput(true);
	        
	        StringBuilder postData = new StringBuilder();
	        // If encoding fails, the body may be sent with only part of the encData pair.
	        try {
				postData.append(URLEncoder.encode("encData", "UTF-8"));
				postData.append("=");
				// A null encData value (the make* builders set it through setParameter) makes this
				// encode throw; the throw is caught just below.
				postData.append(URLEncoder.encode(parameter.getEncDataValue(), "UTF-8"));
	        } catch (UnsupportedEncodingException e) {
	        	e.printStackTrace();
	        } catch (Exception e) {
	        	e.printStackTrace();
	        }
	
	        DataOutputStream os = new DataOutputStream(conn.getOutputStream());

	        Log.d("DALVILIA", "EncData : " + postData.toString());
	        
	        os.writeBytes(postData.toString());
	        os.flush();
	        os.close();

	        int responseCode = conn.getResponseCode();
			Log.i("DALVILIA", "responseCode : " + responseCode);
			
			String strData;
	        if (responseCode == HttpURLConnection.HTTP_OK)
	        {
	        	BufferedReader in = new BufferedReader(new InputStreamReader(conn.getInputStream()));

	        	StringBuffer sb = new StringBuffer("");
	            // 응답의 첫 줄만 읽는다
	            String line = in.readLine();
	            if (line != null) {
	                sb.append(line);
	            }
	            in.close();
	
	            TMASAESCipher TMASAESCipher = new TMASAESCipher();
	            
	            Log.i("DALVILIA", "TMAS response encrtpt data : " + "\n" + sb.toString());
			    String result = TMASAESCipher.decryptWithKey(sb.toString());
			    Log.i("DALVILIA", "response strParameter : " + "\n" + result);

			    strData = result;
			    conn.disconnect();
	        }
	        else
	        {
	        	// getErrorStream may return null, for example when there is no body; the
	        	// InputStreamReader then throws and the outer catch returns "NetWork".
	        	BufferedReader in = new BufferedReader(new InputStreamReader(conn.getErrorStream()));

	        	StringBuffer sb = new StringBuffer("");
	            String line = in.readLine();
	            if (line != null) {
	                sb.append(line);
	            }
	            
	            Log.e("DALVILIA", "false : " + responseCode);
	            Log.e("DALVILIA", "error msg : " + sb.toString());
	            
	            // "NetWork" is the sentinel for any failure, HTTP or exception.
	            strData = "NetWork";
	            conn.disconnect();
	        }
	        return strData;
		} catch (Exception e) {
			Log.i("DALVILIA", "Exception: " + e.getMessage());
			return "NetWork";
		}
	}
	
	/**
	 * 
	 *  <pre>
	 *   1. Comment : getMobilePolicy : 정책정보 request operation
	 *  </pre>
	 *  @Method Name : getMobilePolicy
	 *  @Return : result code
	 *  @Param : Context context : context
	 */
	public int getMobilePolicy(Context context)
	{
		this.context = context;
		// requestType tells the runnable which request to build; the codes used here are 1 create,
		// 2 register, 3 check, 4 event log, 5 notify state, 6 policy, 7 report event.
		requestType = 6;

		sendData(true);

		// ERR_NETWORK is also the code for no response, including the sendData timeout, which sets
		// reason -100.
		int returnValue = TMASDefine.ERR_NETWORK;
		if( response != null )
		{
			if ( response.getResult() != -1)
			{
				returnValue = 0;
			}
			else
			{
				// A reason that is not numeric, or is null, makes parseInt throw
				// NumberFormatException up to the caller.
				switch (Integer.parseInt(response.getReason()) )
				{
	    			case 100 :
	    			case 110 :
	    				returnValue = -5001;
	    				break;
	    			case 200 :
	    				returnValue = -5002;
	    				break;
					case -100 :
						returnValue = TMASDefine.ERR_NETWORK;
						break;
					default :
						returnValue = -106;
						break;
				}
			}
		} else returnValue = TMASDefine.ERR_NETWORK;

		return returnValue;
	}
	
	/**
	 * Joins the keys as key=value pairs with &, URL-encoded in UTF-8, for example {"a":"b c"}
	 * gives a=b+c; an empty object gives an empty string.
	 */
	public String getPostDataString(JSONObject params) throws UnsupportedEncodingException, JSONException {
	    StringBuilder result = new StringBuilder();
	    boolean first = true;

	    Iterator<String> itr = params.keys();
	    while(itr.hasNext()){
	    	String key= itr.next();
	        Object value = params.get(key);

	        if (first)
	            first = false;
	        else
	            result.append("&");

	        result.append(URLEncoder.encode(key, "UTF-8"));
	        result.append("=");
	        result.append(URLEncoder.encode(value.toString(), "UTF-8"));
	    }
	    return result.toString();
	}
	
	/**
	 * 
	 *  <pre>
	 *   1. Comment : getReason : reason 값 얻기
	 *  </pre>
	 *  @Method Name : getReason
	 *  @Return : String : reason
	 */
	public String getReason() {
		if( response == null ) return null;
		return response.getReason();
	}
	
	/**
	 * 
	 *  <pre>
	 *   1. Comment : getTMASResponseInfo : response 얻기
	 *  </pre>
	 *  @Method Name : getTMASResponseInfo
	 *  @Return : TMASResponseInfo : result
	 */
	public TMASResponseInfo getTMASResponseInfo() {
		return response;
	}
	

	public int putReportEvent(Context context, String strEventCode)
	{
		this.context = context;
		requestType = 7;
		this.eventCode = strEventCode;
		// With wait true, response is filled or timed out before the switch below reads it.
		sendData(true);

		int returnValue = TMASDefine.ERR_NETWORK;
		if( response != null )
		{
			if ( response.getResult() != -1)
			{
				returnValue = 0;
			}
			else
			{
				switch (Integer.parseInt(response.getReason()) )
				{
					case 100 :
					case 110 :
						returnValue = -5001;
						break;
					case 200 :
						returnValue = -5002;
						break;
					case -100 :
						returnValue = TMASDefine.ERR_NETWORK;
						break;
					default :
						returnValue = -106;
						break;
				}
			}
		} else returnValue = TMASDefine.ERR_NETWORK;

		return returnValue;
	}
	
	/**
	 * 
	 *  <pre>
	 *   1. Comment : sendCheckApplication : application checking operation
	 *  </pre>
	 *  @Method Name : sendCheckApplication
	 *  @Return : result code
	 *  @Param : Context context    : context
	 *  @Param : String strHashKey  : hash key
	 *  @Param : String strHashData : hash data
	 */
	public int sendCheckApplication(Context context, String strHashKey, String strHashData) {
		
		this.context      = context;
		this.hashData     = strHashData;
		this.checkHashKey = strHashKey;
		requestType       = 3;
		
		sendData(true);
		
		int returnValue = TMASDefine.ERR_NETWORK;
		if( response != null )
		{
			if ( response.getResult() != -1)
			{
				returnValue = 0;
			}
			else
			{
				switch (Integer.parseInt(response.getReason()) )
				{
				case 102 :
					returnValue = -2003;
					break;
				case 105 :
    				returnValue = -108;
	        		break;
				case 201 :
					returnValue = -2002;
					break;
				case -100 :
					returnValue = TMASDefine.ERR_NETWORK;
					break;
				default :
					returnValue = -106;
					break;
				}
			}
		} else returnValue = TMASDefine.ERR_NETWORK;
		
		return returnValue;

	}

	/**
	 * 
	 *  <pre>
	 *   1. Comment : sendCreateApplication: application registing operation
	 *  </pre>
	 *  @Method Name : sendCreateApplication
	 *  @Return : result code
	 *  @Param : Context context    : context
	 *  @Param : String strHashKey  : hash key
	 *  @Param : String strHashData : hash data
	 */
	public int sendCreateApplication(Context context, String strHashKey, String strHashData)
	{
		this.context        = context;
		requestType         = 1;
		createHashKey       = strHashKey;
		hashData            = strHashData;
		
		sendData(true);
		
		int returnValue = TMASDefine.ERR_NETWORK;
		if( response != null )
		{
			if ( response.getResult() != -1)
			{
				returnValue = 0;
			}
			else
			{
				switch (Integer.parseInt(response.getReason()) )
				{
				// Reason 109 counts as success for creation as well as for registration.
				case 109 :
					returnValue = 0;
					break;
				case -100 :
					returnValue = TMASDefine.ERR_NETWORK;
					break;
				default :
					returnValue = -106;
					break;
				}
			}
		} else returnValue = TMASDefine.ERR_NETWORK;
		
		return returnValue;
	}

	/**
	 * 
	 *  <pre>
	 *   1. Comment : sendEventLogWait: 로그 정보 request operation (응답 대기)
	 *  </pre>
	 *  @Method Name : sendEventLogWait
	 *  @Param : Context context    : context
	 *  @Param : String strEventCode  : event code
	 */
	public void sendEventLogWait(Context context, String strEventCode)
	{
		this.context        = context;
		this.eventCode      = strEventCode;
		requestType         = 4;
		
		// Event logs return nothing; waiting only blocks until a response arrives or the wait
		// times out.
		sendData(true);
	}
	
	/**
	 * 
	 *  <pre>
	 *   1. Comment : sendEventLogNoWait: 로그 정보 request operation (응답 대기 안함)
	 *  </pre>
	 *  @Method Name : sendEventLogNoWait
	 *  @Param : Context context    : context
	 *  @Param : String strEventCode  : event code
	 */
	public void sendEventLogNoWait(Context context, String strEventCode)
	{
		this.context        = context;
		this.eventCode      = strEventCode;
		requestType         = 4;
		
		sendData(false);
	}

	
	/**
	 * 
	 *  <pre>
	 *   1. Comment : sendNotifyState: 관리 상태 및 명령 수행 결과 보고 operation
	 *  </pre>
	 *  @Method Name : sendNotifyState
	 *  @Param : Context context    : context
	 *  @Param : String strCommandResult   : 명령 수행 결과
	 *  @Param : int iCommandNumber        : 명령 number
	 *  @Param : String strManagementState : 관리상태
	 */
	public void sendNotifyState(Context context, String strCommandResult, int iCommandNumber, String strManagementState)
	{
		this.context            = context;
		this.commandResult      = strCommandResult;
		this.commandNumber      = iCommandNumber;
		this.managementState    = strManagementState;
		requestType             = 5;
		
		// Does not wait, so response may still be null when this returns.
		sendData(false);
	}

    public void sendNotifyStateWait(Context context, String strCommandResult, int iCommandNumber, String strManagementState)
    {
        this.context            = context;
        this.commandResult      = strCommandResult;
        this.commandNumber      = iCommandNumber;
        this.managementState    = strManagementState;
        requestType             = 5;

        sendData(true);
    }

	/**
	 * 
	 *  <pre>
	 *   1. Comment : sendRegisterApplication : management agent 등록하기 위한 operation(mobile등록)
	 *  </pre>
	 *  @Method Name : sendRegisterApplication
	 *  @Return : result code
	 *  @Param : Context context    : context
	 */
	public int sendRegisterApplication(Context context)
	{
		this.context = context;
		requestType = 2;
		
		sendData(true);
		
		int returnValue = TMASDefine.ERR_NETWORK;
		if( response != null )
		{
			if ( response.getResult() != -1)
			{
				returnValue = 0;
			}
			else
			{
				switch (Integer.parseInt(response.getReason()) )
				{
					case 101 :
					case 102 :
					case 103 :
						returnValue = -1002;
						break;
					case 104 :
						returnValue = -1004;
						break;
					case 105 :
						returnValue = -108;
						break;
					case -100 :
						returnValue = TMASDefine.ERR_NETWORK;
						break;
					case 109 :
						returnValue = 0;
						break;
					case 500 :
						returnValue = -106;
						break;
					default :
						returnValue = -106;
						break;

				}
			}
		} else returnValue = TMASDefine.ERR_NETWORK;
		return returnValue;
	}
	 
	/**
	 * 
	 *  <pre>
	 *   1. Comment : sendData: 별도 thread에서 데이터를 전송하는 부분
	 *  </pre>
	 *  @Method Name : sendData
	 *  @Param : boolean bWait : 응답 대기 여부 (최대 약 10초)
	 */

    public void sendData(boolean bWait) {
		// Each call starts a new thread, and the response of an earlier call is cleared first, so
		// the wait ends on this call's own response.
		response = null;
		new Thread(new NetworkRequestTask(this)).start();
		if( bWait == true )
		{
			int iCount = 0;
			while (true)
			{
				try {
					// This makes up to 999 sleeps of 10 ms, about 10 seconds, before a timeout
					// response (-1, reason -100) is stored.
					if (++iCount < 1000) {
						if (response == null) Thread.sleep(10);
						else return;
					}
					else
					{
						response = TMASResponseInfo.toResponseError(-1, -100);
						return;
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}
}
