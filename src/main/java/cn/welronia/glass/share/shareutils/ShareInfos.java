/*
 * Fixed share content: titles, default text, description, link and the thumbnail drawable id, plus
 * imageUrl, a file path joining GlassApp.fileDir and imgName with the platform separator.
 */
package cn.welronia.glass.share.shareutils;

import cn.welronia.glass.R;
import cn.welronia.glass.global.GlassApp;

import java.io.File;

public interface ShareInfos {
	public static final String title = "眼镜控——可以自己在手机APP上设计并3D打印的个性化眼镜";
	public static final String titleShort = "眼镜控";
	public static final int sharedImgId = R.drawable.shared_img;
	public static final String link = "http://www.shareapp.example/wechat/share.html";
	public static final String imgName = "shareImg.png";
	public static final String imageUrl = GlassApp.fileDir + File.separator + imgName;
	public static final String defaultText = "眼镜控——可以自己在手机APP上设计并3D打印的个性化眼镜";
	public static final String description = "可以自己在手机APP上设计并3D打印的个性化眼镜";
}
