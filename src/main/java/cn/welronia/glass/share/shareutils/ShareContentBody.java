/*
 * Carries the link, title, image path and description of one share, either passed in or copied
 * from the ShareInfos constants, and serves them through the SharedMessage getters; setters change
 * fields after construction.
 */
package cn.welronia.glass.share.shareutils;

public class ShareContentBody extends SharedMessage {
	private String _link;
	private String _title;
	private String _imageUrl;
	private String _description;
	private String _defaultText;

	public String get_defaultText() {
		return _defaultText;
	}

	/**
	 * true gives the short title plus the description constant; false gives the full title with an
	 * empty description. Either way, link, image path and default text come from ShareInfos.
	 */
	public ShareContentBody(boolean isShortTitle) {
		_link = ShareInfos.link;
		_imageUrl = ShareInfos.imageUrl;
		_defaultText = ShareInfos.defaultText;
		if(isShortTitle){
			_title = ShareInfos.titleShort;
			_description = ShareInfos.description;
		}else{
			_title = ShareInfos.title;
			_description = "";
		}
	}

	/**
	 * Image path, description and default text stay null.
	 */
	public ShareContentBody(String link, String title) {
		_link = link;
		_title = title;
	}

	/**
	 * Default text stays null, so get_defaultText returns null for this form.
	 */
	public ShareContentBody(String link, String title, String description,
			String imageUrl) {
		_link = link;
		_title = title;
		_imageUrl = imageUrl;
		_description = description;
	}

	public void setLink(String link) {
		_link = link;
	}

	public void setTitle(String title) {
		_title = title;
	}

	public void setImageUrl(String imageUrl) {
		_imageUrl = imageUrl;
	}

	public void setDescription(String description) {
		_description = description;
	}

	@Override
	public String getLink() {
		return _link;
	}

	@Override
	public String getTitle() {
		return _title;
	}

	@Override
	public String getImageUrl() {
		return _imageUrl;
	}

	@Override
	public String getDescription() {
		return _description;
	}

}
