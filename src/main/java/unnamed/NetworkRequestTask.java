/*
 * Builds request parameters for the request type held by the shared TMASNetwork, sends them with
 * GetRequestData, and turns the reply text into a TMASResponseInfo stored in network.response.
 * Callers read the outcome from that field, since run returns nothing. A transport failure,
 * unparsable JSON and a null converted result each become an error response.
 */
package unnamed;

import com.dalvilia.tmas.network.TMASMakeUrl;
import com.dalvilia.tmas.network.TMASNetwork;
import com.dalvilia.tmas.network.TMASParameter;
import com.dalvilia.tmas.network.TMASResponseInfo;

import org.json.JSONObject;

public final class NetworkRequestTask implements Runnable
{
	public TMASNetwork network = null;

	public NetworkRequestTask(TMASNetwork network)
	{
		this.network = network;
	}

	@Override
	public final void run() 
	{
    	//get url & param (by request type)
		TMASParameter nvps = null;
    	TMASMakeUrl url = new TMASMakeUrl();
    	// Types 1 to 7 each pick one builder. Any other type leaves nvps null, and that null is
    	// what gets sent.
    	if( TMASNetwork.getRequestType(network) == 2 ) // register
    	{
    		nvps = url.makeRegisterApplicationURL(TMASNetwork.getContext(network));
    	}
    	else if( TMASNetwork.getRequestType(network) == 1 ) // create
    	{
    		nvps = url.makeCreateApplication(TMASNetwork.getContext(network), TMASNetwork.getCreateHashKey(network), TMASNetwork.getHashData(network));
    	}
    	else if( TMASNetwork.getRequestType(network) == 3 ) // check
    	{
    		nvps = url.makeCheckApplication(TMASNetwork.getContext(network), TMASNetwork.getCheckHashKey(network), TMASNetwork.getHashData(network));
    	}
    	else if( TMASNetwork.getRequestType(network) == 4 ) // report event
    	{
    		nvps = url.makeReportEvent(TMASNetwork.getContext(network), TMASNetwork.getEventCode(network));
    	}
    	else if( TMASNetwork.getRequestType(network) == 5 ) // notify state
    	{
    		nvps = url.makeNotifySate(TMASNetwork.getContext(network), TMASNetwork.getCommandResult(network), TMASNetwork.getCommandNumber(network), TMASNetwork.getManagementState(network));
    	}
		else if( TMASNetwork.getRequestType(network) == 6 ) // get policy
		{
			nvps = url.getMobilePolicy(TMASNetwork.getContext(network));
		}
		else if( TMASNetwork.getRequestType(network) == 7 ) // put report event
		{
			nvps = url.putReportEvent(TMASNetwork.getContext(network), TMASNetwork.getEventCode(network));
		}
		
    	// request
        String responseText = network.GetRequestData( nvps );

        // The literal reply "network", in any letter case, marks a failed transport and yields the
        // error pair -1, -100, returning before the later null check.
        if( responseText.equalsIgnoreCase("network") ) 
        { 
        	network.response = TMASResponseInfo.toResponseError(-1, -100);
        	return;
        }
        else
        { 
        	// Only types 2, 6 and 7 are parsed as JSON. Their "result" field picks the string form
        	// when it equals 1 and the plain form otherwise.
        	if( TMASNetwork.getRequestType(network) == 2 
					|| TMASNetwork.getRequestType(network) == 6
					|| TMASNetwork.getRequestType(network) == 7 )

        	{
                try
                {
                    JSONObject resultJson = new JSONObject(responseText);

                    if ( resultJson.getInt("result") == 1 )
                    {
                    	network.response = TMASResponseInfo.toResponseValueString(responseText);
                    }
                    else
                    {
                    	network.response = TMASResponseInfo.toResponseValue(responseText);
                    }
                } 
        		catch (Exception exception) 
        		{
        			// Malformed JSON or a missing or non-integer "result" field lands here as the
        			// error pair -1, 500.
        			network.response = TMASResponseInfo.toResponseError(-1, 500);
				}
        	}
        	else
        	{
        		network.response = TMASResponseInfo.toResponseValue(responseText);
        	}
        }
        
        // A null from toResponseValue or toResponseValueString also falls back to the -1, 500
        // error.
        if( network.response == null )
        {
        	network.response = TMASResponseInfo.toResponseError(-1, 500);
        }
    }
}
