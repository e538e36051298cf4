/*
 * Four getters the share code reads; ShareContentBody fills them from its fields.
 */
package cn.welronia.glass.share.shareutils;

/**
 * 
 * 待分享的内容抽象类，如要分享配对内容，请继承该类。
 * 
 */
public abstract class SharedMessage {

	public abstract String getLink();

	public abstract String getTitle();

	public abstract String getImageUrl();

	public abstract String getDescription();

}
