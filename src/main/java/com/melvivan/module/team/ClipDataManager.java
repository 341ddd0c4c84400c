/*
 * Watches the system clipboard and turns a pasted room invitation into an InviteMember, published
 * through a single-event LiveData. The clipboard listener only raises the isClipChange flag. The
 * real work happens in parseClipData, which runs a task on AppExecutor. That task clears the flag,
 * validates the text, and extracts one nickname and one six-digit room number. It skips the
 * invitation when no one is logged in or when the nickname is the current user's. Registering and
 * removing the listener go through a guard flag, and the class can also write to or empty the
 * clipboard.
 */
package com.melvivan.module.team;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.melvivan.application.MelviVanApp;
import unnamed.UserSessionManager;
import com.melvivan.livedatabus.SingleLiveData;
import com.melvivan.model.InviteMember;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.LUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipDataManager implements ClipboardManager.OnPrimaryClipChangedListener{
    private ClipboardManager mClipboardManager;
    /**
     * Prevents the same listener from being added or removed twice.
     */
    private boolean isRegister;
    /**
     * Starts true, so the first check after creation treats the clipboard as new.
     * onPrimaryClipChanged sets it again, and the parsing task clears it.
     */
    private boolean isClipChange=true;
    /**
     * Holds the latest parsed invitation for the observers that getClipData exposes.
     */
    private final SingleLiveData<InviteMember> clipData =new SingleLiveData<>();

    private static final class Holder{
        static final ClipDataManager sInstance = new ClipDataManager();
    }

    private ClipDataManager() {
        init();
    }

    private void init() {
        // Uses the application context, so the manager is not tied to any activity's lifetime.
        mClipboardManager=(ClipboardManager)MelviVanApp.sContext.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    public static ClipDataManager getInstance() {
        return Holder.sInstance;
    }

    public void addClipChangedListener(){
        if (mClipboardManager!=null&&!isRegister){
            LUtils.d("addClipChangedListener===>");
            isRegister=true;
            mClipboardManager.addPrimaryClipChangedListener(this);
        }
    }

    public void removeClipChangedListener(){
        if (mClipboardManager!=null&&isRegister){
            LUtils.d("removeClipChangedListener===>");
            isRegister=false;
            mClipboardManager.removePrimaryClipChangedListener(this);
        }
    }
    public void clearClipData(){
        if (mClipboardManager!=null){
            LUtils.d("clearClipData===>");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                // 安卓 9.0 及以上系统使用该方法清除剪切板
                mClipboardManager.clearPrimaryClip();
            } else {
                // 安卓 9.0 以下系统使用自己的方法清除剪切板
                ClipData clipData = ClipData.newPlainText("", "");
                mClipboardManager.setPrimaryClip(clipData);
            }
        }
    }

    @Override
    public void onPrimaryClipChanged() {
        LUtils.e("onPrimaryClipChanged===>");
        // Only records that a change happened; parseClipData does the reading later.
        isClipChange=true;
    }

    public boolean isClipChange() {
        return isClipChange;
    }

    public LiveData<InviteMember> getClipData() {
        return clipData;
    }

    public void pasteText(String label, String text) {
        if (mClipboardManager != null) {
            mClipboardManager.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * 粘贴板内容格式：
     #@昵称\u10e6【房间号(6位数字)】其他内容
     * 注意避免在onPrimaryClipChanged中刷新界面
     */
    public void parseClipData() {
        // The whole parse runs inside a task posted with zero delay rather than on the calling
        // stack.
        AppExecutor.getInstance().postDelay(new Runnable() {
            @Override
            public void run() {
                if (mClipboardManager!=null){
                    // The flag is cleared before the clipboard is read, so a change that arrives
                    // after this point is seen as new again.
                    isClipChange=false;
                    ClipData primaryClip=mClipboardManager.getPrimaryClip();
                    if (primaryClip!=null&&mClipboardManager.hasPrimaryClip()){
                        // Only the first clip item is read. coerceToText converts non-text items
                        // to text where possible.
                        String clipText = primaryClip.getItemAt(0).coerceToText(MelviVanApp.sContext).toString();
                        LUtils.d("onPrimaryClipChanged =="+clipText);
                        // Empty text, or text that does not start with '#', is ignored without
                        // logging.
                        if (!TextUtils.isEmpty(clipText)&&clipText.startsWith("#")){
                                /*double checking*/
                            if (!clipText.matches("^.+@.+\u10e6.+$") || !clipText.matches("^.+【[0-9]{6}】.+$")) {
                                LUtils.e("不匹配=----------------");
                                return;
                            }//if end
                            /*get alias */
                            String userNickName = "";
                            Pattern pattern = Pattern.compile("@[^\u10e6]{1,50}\u10e6");
                            Matcher mc = pattern.matcher(clipText);
                            int counterNickName = 0;
                            while (mc.find()) {
                                /*replace '@' -> ''*/
                                userNickName = mc.group().replaceFirst("@", "").replace("\u10e6", "");
                                counterNickName++;
                            }//while end
                            if (counterNickName != 1) {
                                LUtils.e("格式不匹配--------");
                                return;
                            }
                            LUtils.d("userNickName ==" + userNickName);
                            // The login check must come before the nickname comparison, because
                            // that comparison reads the session's user info.
                            if (!UserSessionManager.getInstance().isLoggedIn()) {
                                return;
                            }
                            /*ignore current user, invite method can not invite yourself*/
                            if (TextUtils.equals(UserSessionManager.getInstance().getUserInfo().nickName, userNickName)) {
                                LUtils.e("同一个用户 ==");
                                return;
                            }
                            /*get room num */
                            pattern = Pattern.compile("【([0-9]{6})】");
                            mc = pattern.matcher(clipText);
                            String roomNum = "";
                            int counter = 0;
                            while (mc.find()) {
                                // group() returns the whole match including the brackets, which
                                // are stripped below, so "【123456】" becomes "123456".
                                roomNum = mc.group();
                                counter++;
                            }
                            if (counter != 1) {
                                LUtils.e("格式不匹配--------");
                                return;
                            }
                            if (!TextUtils.isEmpty(roomNum)) {
                                    /*remove '【' ,'】' readjust room num*/
                                roomNum = roomNum.replaceAll("【", "");
                                roomNum = roomNum.replaceAll("】", "");
                                LUtils.d("num=" + roomNum);
                                if (roomNum.matches("[0-9]{6}")) {
                                    /*show invite dialog*/
                                    InviteMember inviteMember = new InviteMember();
                                    inviteMember.inviteName = userNickName;
                                    inviteMember.roomNum = roomNum;
                                    // Publishes the invitation to observers of getClipData.
                                    clipData.setValue(inviteMember);
                                }
                            }//if end
                        }
                    } else {
                        LUtils.e("primaryClip =null----------");
                    }
                }
            }
        },0);

    }
}
