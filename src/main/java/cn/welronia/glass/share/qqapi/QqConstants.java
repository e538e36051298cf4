/*
 * Holds the QQ app credentials and the comma-separated scope string; QqLogin reads APP_ID and
 * SCOPE.
 */
package cn.welronia.glass.share.qqapi;

public class QqConstants {
	
	/**
	 * QQ授权 APP_ID
	 */
	public static final String APP_ID = "YOUR_QQ_APP_ID";
	public static final String APP_SECRET = "YOUR_QQ_APP_SECRET";
	public static final String SCOPE = "get_info,get_simple_userinfo,add_share";
	
}
