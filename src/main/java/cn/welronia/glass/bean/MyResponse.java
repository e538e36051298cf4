package cn.welronia.glass.bean;

import java.io.Serializable;

/**
 * Data转化为bean用
 * @param <T>
 */
public class MyResponse<T> implements Serializable {

	private static final long serialVersionUID = 5213230387175987834L;
//	"state ":true或false , 正确返回应为 true，错误为false
//	"message": "交易提示"  可以用来提示交易信息，也可存放一个ID
//	"jdata":json串, 正确返回时的Json结果，Json串请参见各交易的文档
//	"ext":, 备用json字段，一般用于交易中的多一个数据返回，如累计、统计数据的返回
//	"listcount":0 , 当返回时多条记录时，表明记录数

	public boolean state;
	public String message;
	/**
	 * T is the type jdata is converted into; other fields are the same for every call.
	 */
	public T jdata;

	public int listcount;
	public Object ext;

	
}
