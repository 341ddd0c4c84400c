/*
 * Watches the system clipboard for invite text and publishes a parsed InviteMember through
 * inviteLiveData. The shared instance gets the ClipboardManager when it is constructed.
 * onPrimaryClipChanged only raises the changed flag, while checkClipboard clears the flag and
 * parses the clip as a scheduled task. A clip is accepted only if it starts with '#', has exactly
 * one '@nickname ღ' segment and exactly one six-digit number in 【】 brackets. It is also dropped
 * when no user is logged in or when the nickname is the user's own.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.melvivan.application.ElnetroApp;
import com.melvivan.livedatabus.SingleLiveData;
import com.melvivan.model.InviteMember;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipboardWatcher implements ClipboardManager.OnPrimaryClipChangedListener {
    public ClipboardManager clipboardManager;
    /**
     * Starts true, so isChanged() reports a change before any clipboard event has arrived.
     */
    public boolean changed = true;
    public final SingleLiveData<InviteMember> inviteLiveData = new SingleLiveData<>();

    /**
     * The holder class is initialized only on the first getInstance(), so the instance and its
     * clipboard lookup are created lazily and exactly once by JVM class initialization.
     */
    public static final class InstanceHolder {
        public static final ClipboardWatcher INSTANCE = new ClipboardWatcher();
    }

    public static ClipboardWatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public ClipboardWatcher() {
        init();
    }

    /**
     * Needs ElnetroApp.appContext set before the first getInstance().
     */
    public final void init() {
        this.clipboardManager = (ClipboardManager) ElnetroApp.appContext.getSystemService("clipboard");
    }

    public void setClipData(String label, String text) {
        ClipboardManager manager = this.clipboardManager;
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    public void clearClipData() {
        if (this.clipboardManager != null) {
            DebugLog.debug("clearClipData===>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                this.clipboardManager.clearPrimaryClip();
                return;
            }
            // Below API 28 there is no clearPrimaryClip, so the clip is overwritten with an empty
            // plain-text item instead.
            this.clipboardManager.setPrimaryClip(ClipData.newPlainText("", ""));
        }
    }

    public boolean isChanged() {
        return this.changed;
    }

    public LiveData<InviteMember> getInviteData() {
        return this.inviteLiveData;
    }

    public void checkClipboard() {
        // The parse is scheduled on AppExecutors with a 0 ms delay, so changed is cleared when the
        // task runs, not when checkClipboard is called.
        AppExecutors.getInstance().schedule(new Runnable() {

            @Override
            public void run() {
                if (ClipboardWatcher.this.clipboardManager != null) {
                    // Cleared before the clip is read, so a clipboard change that arrives during
                    // parsing sets it back to true.
                    ClipboardWatcher.this.changed = false;
                    ClipData primaryClip = ClipboardWatcher.this.clipboardManager.getPrimaryClip();
                    int roomMatchCount = 0;
                    if (primaryClip != null && ClipboardWatcher.this.clipboardManager.hasPrimaryClip()) {
                        String clipText = primaryClip.getItemAt(0).coerceToText(ElnetroApp.appContext).toString();
                        DebugLog.debug("onPrimaryClipChanged ==" + clipText);
                        if (!TextUtils.isEmpty(clipText) && clipText.startsWith("#")) {
                            // Both whole-text patterns must match. Example: '#join @Ann ღ room
                            // 【123456】 now' has an '@…ღ…' run and a bracketed six-digit number, so
                            // it passes.
                            if (!clipText.matches("^.+@.+ღ.+$") || !clipText.matches("^.+【[0-9]{6}】.+$")) {
                                DebugLog.error("不匹配=----------------");
                                return;
                            }
                            // A nickname is 1 to 50 characters other than ღ between '@' and 'ღ'.
                            // In the example, '@Ann ღ' is stripped of both markers and gives 'Ann
                            // ', with the trailing space kept.
                            Matcher matcher = Pattern.compile("@[^ღ]{1,50}ღ").matcher(clipText);
                            String nickname = "";
                            int nicknameMatchCount = 0;
                            while (matcher.find()) {
                                nickname = matcher.group().replaceFirst("@", "").replace("ღ", "");
                                nicknameMatchCount++;
                            }
                            // Rejects a clip with no nickname segment or with more than one.
                            if (nicknameMatchCount != 1) {
                                DebugLog.error("格式不匹配--------");
                                return;
                            }
                            DebugLog.debug("userNickName ==" + nickname);
                            if (UserSessionManager.getInstance().isLoggedIn()) {
                                // The user's own invite is ignored by comparing the session
                                // nickname with the parsed one.
                                if (TextUtils.equals(UserSessionManager.getInstance().getUserInfo().nickName, nickname)) {
                                    DebugLog.error("同一个用户 ==");
                                    return;
                                }
                                Matcher roomMatcher = Pattern.compile("【([0-9]{6})】").matcher(clipText);
                                String roomMatch = "";
                                while (roomMatcher.find()) {
                                    roomMatch = roomMatcher.group();
                                    roomMatchCount++;
                                }
                                // As with the nickname, exactly one bracketed room number is
                                // allowed; two such numbers reject the clip.
                                if (roomMatchCount != 1) {
                                    DebugLog.error("格式不匹配--------");
                                    return;
                                }
                                if (!TextUtils.isEmpty(roomMatch)) {
                                    // '【123456】' becomes '123456' here, and the following match
                                    // checks again that exactly six digits remain.
                                    String roomNum = roomMatch.replaceAll("【", "").replaceAll("】", "");
                                    DebugLog.debug("num=" + roomNum);
                                    if (roomNum.matches("[0-9]{6}")) {
                                        InviteMember inviteMember = new InviteMember();
                                        inviteMember.inviteName = nickname;
                                        inviteMember.roomNum = roomNum;
                                        ClipboardWatcher.this.inviteLiveData.setValue(inviteMember);
                                        return;
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Reached only when the clip is null or hasPrimaryClip() is false; every other
                    // path returns earlier.
                    DebugLog.error("primaryClip =null----------");
                }
            }
        }, 0L);
    }

    @Override
    public void onPrimaryClipChanged() {
        DebugLog.error("onPrimaryClipChanged===>");
        // Only marks the change; nothing is parsed until checkClipboard runs.
        this.changed = true;
    }
}
