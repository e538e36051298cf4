package cn.welronia.glass.share.qqapi;

/**
 * Parsed from the QQ user-info response by GsonUtil. QqLogin treats an empty nickname as a failed
 * fetch.
 */
public class QqUser {
	public String city;						// 所在城市
	public String figureurl;				// 头像 1 30*30（verToken 为空 且VIP 非黄钻）
	public String figureurl_1;				// 头像 2 50*50（verToken 为空 且VIP 非黄钻）
	public String figureurl_2;				// 头像 3 100*100（verToken 为空 且VIP 非黄钻）
	public String figureurl_qq_1;			// 头像 1 40*40（verToken 非空 或VIP 为黄钻）
	public String figureurl_qq_2;			// 头像 2 100*100（verToken 非空 或VIP 为黄钻）
	public String gender;					// 性别
	public int is_lost;						// 是否已过期
	public String is_yellow_vip;			// 是否是黄钻用户
	public String is_yellow_year_vip;		// 是否是年费黄钻用户
	public String level;					// 黄钻等级（可能指的是黄钻vip等级）
	public String msg;						// 与token响应相同文字
	public String nickname;					// 用户昵称
	public String province;					// 所在地省
	public int ret;							// 返回码 0：成功 。非0：失败或登录态失效，包括用户在QQ中注销该第三方或修改密码。
	public String vip;						// 是否是QQvip用户
	public String yellow_vip_level;			// 黄钻等级

}
