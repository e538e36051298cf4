package cn.welronia.glass.bean;

import java.io.Serializable;

/**
 * 返回数据，用来判断 是否成功
 */
public class SimpleResponse implements Serializable {

	private static final long serialVersionUID = -1477609349345966116L;
	// "state " :true或false , 正确返回应为 true，错误为false
//	state object 交易状态
//	message object 交易信息
//	listcount int 当返回多条记录时，记录数
//	ext object 扩展信息

	
	public boolean state;
	public String message;
	public int listcount;
	public Object ext;

	/**
	 * Copies the four shared fields; jdata stays null because this response has none.
	 */
	public MyResponse toMyResponse(){
		MyResponse m=new MyResponse();
		m.state=this.state;
		m.message=this.message;
		m.listcount=this.listcount;
		m.ext=this.ext;
		return m;
	}
}
