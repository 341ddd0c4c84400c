/*
 * Callbacks for a ShareAuthPlatformType operation: start, completion with an action code and
 * string map, error with a code and Throwable, or cancel.
 */
package unnamed;

import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.util.Map;

public interface ShareAuthListener {
	public void onComplete(ShareAuthPlatformType platformType, int action, Map<String, String> result);
	public void onError(ShareAuthPlatformType platform, int errcode, Throwable t);
	public void onCancel(ShareAuthPlatformType platform, int errcode);
	public void onStart(ShareAuthPlatformType platform);
}
