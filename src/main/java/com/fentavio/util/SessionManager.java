/*
 * Holds one lazily created instance, built under a synchronized getInstance, that owns a TokenID;
 * the session id, verifier id and refresh pass straight through to its native calls.
 */
package com.fentavio.util;

public class SessionManager {
    private static SessionManager instance = null;
    private String sessionKey = null;
    private String sessionTag = null;
    private String userToken = null;
    private String deviceKey = null;
    private TokenID tokenId = null;
    
    private SessionManager() {
    	sessionKey = "";
    	sessionTag = "";
    	userToken = "";
    	deviceKey = "";
    	tokenId = new TokenID();
    }
    
    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }
    
	public String getSessionId(){
		return tokenId.SessionID();
	}
	
	public String getVerifierId(){
		return tokenId.VerifierID();
	}
	
	public void refreshSession(){
		// The int returned by SessionRefresh is discarded.
		tokenId.SessionRefresh();
	}
}
