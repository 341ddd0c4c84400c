/*
 * Picks the share and login handler for a platform type and passes the activity, listener and
 * parameters through to its constructor.
 */
package unnamed;

import android.app.Activity;

import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.util.Map;

public class ShareAuthFactory
{
	public static ShareAuthPlatform createAuthPlatform(ShareAuthPlatformType type, Activity context, Listener listener, Map<String, String> params)
	{
		if (type != null)
		{
			if (type == ShareAuthPlatformType.QQ)
			{
				return new QqShareHelper(context, listener, params);
			}
			else if (type == ShareAuthPlatformType.Qzone)
			{
				return new QzoneShareHandler(context, listener, params);
			}
			else if (type == ShareAuthPlatformType.Sina)
			{
				return new SinaShare(context, listener, params);
			}
			else if (type == ShareAuthPlatformType.Wechat)
			{
				return new ShareWechat(context, listener, params);
			}
			else if (type == ShareAuthPlatformType.WechatCircle)
			{
				return new ShareWechatCircle(context, listener, params);
			}
			else if (type == ShareAuthPlatformType.Twitter) {
				return new TwitterShare(context, listener, params);
			}
			else if (type == ShareAuthPlatformType.Facebook) {
				return new FacebookShareHandler(context, listener, params);
			}
		}
		else
		{
			// A null type gets a placeholder handler that reports itself unavailable and releases
			// nothing, so callers get an object rather than null.
			return new ShareBase(context, listener, params)
			{
				@Override
				public boolean isAvailable()
				{
					return false;
				}

				@Override
				public void release()
				{
				}
			};
		}
		// Reached only for a non-null type that none of the seven branches handles, and the caller
		// then gets null.
		return null;
	}
}
