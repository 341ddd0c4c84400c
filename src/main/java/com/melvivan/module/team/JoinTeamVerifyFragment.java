/*
 * Runs a six-digit code entry screen for joining a team channel. A 3-column keypad reports each
 * press to onKeyClick, which edits inputBuffer and redraws six slots, each showing a dot image
 * until its digit arrives. When the sixth digit lands, updateDigitViews checks for an easy
 * pattern, warns if it finds one, and then passes the code to createChannel. createChannel either
 * joins directly, enters over an existing connection, or logs in first and lets the RxBus
 * AccountEvent handler enter once login reports back. TeamPresenter answers through onJoinSuccess
 * and onJoinError; initData must run before any key press, because it creates the presenter and
 * the keypad.
 */
package com.melvivan.module.team;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import alertdialog.AlertDialogBuilder;

import chatroom.ChatRoomManager;

import com.melvivan.module.adpater.TeamVerifyAdapter;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.AccountEvent;
import com.melvivan.rxbus.event.RxEvent;
import com.melvivan.rxbus.event.TeamEvent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import com.melvivan.widget.dialog.LoadingDialogFragment;
import com.melvivan.widget.itemdecoration.DividerGridItemDecoration;
import com.melvivan.R;

import java.util.ArrayList;
import java.util.List;

import utils.DeviceUtils;
import utils.Logger;
import utils.NetworkUtils;
import utils.DialogUtils;
import utils.AppInfoUtils;

import presenter.TeamJoinListener;
import presenter.TeamPresenter;

import account.UserSession;
import account.AccountManager;
import account.LoginManager;

public class JoinTeamVerifyFragment extends BaseFragment implements TeamVerifyAdapter.KeyClickListener,TeamJoinListener {

    private Logger logger = new Logger("JoinTeamVerifyFragment");
    private RecyclerView keyboardRecycler;
    //圆点
    private ImageView digitImage1, digitImage2, digitImage3, digitImage4, digitImage5, digitImage6;
    /*--数字--*/
    private TextView digitText1, digitText2, digitText3, digitText4, digitText5, digitText6;
    /**
     * Key labels given to the adapter, one per keypad cell, filled in initData; 12 entries make
     * four rows of three.
     */
    private List<String> numberList = new ArrayList<>(12);
    private TeamPresenter presenter;
    /**
     * The most recently shown loading dialog, or null after dismissLoadingDialog, so a second
     * dismiss does nothing.
     */
    private LoadingDialogFragment loadingDialog;
    /**
     * Null until the first key press, and never longer than six characters, because onKeyClick
     * stops appending at length 6.
     */
    private StringBuilder inputBuffer; //用于记录用户每次输入
    /**
     * Set only on the not-logged-in path, so the asynchronous login handler in registerRxEvents
     * knows which channel to enter.
     */
    private String channelCode;

    /**
     * Picks one of three routes by session state; each route shows the loading dialog before
     * starting work that finishes in a callback.
     */
    private void createChannel(String code) {
        logger.log("创建频道 ==" + code);
        Context appContext = getContext().getApplicationContext();
        boolean networkOpen = NetworkUtils.isNetworkAvailable(appContext);
        // With no network the method stops after the alert, so no loading dialog is left open.
        if (!networkOpen) {
            showAlert(getString(R.string.net_is_not_open), null);
            return;
        }
        //判断用户是否登录
        boolean isUserLogin = AccountManager.getInstance().isLoggedIn();
        // A logged-in account can join straight away; the result comes back through onJoinSuccess
        // or onJoinError.
        if (isUserLogin) {
            showLoadingDialog();
            presenter.joinChannel(code);
        } else {
            // Stored before login starts, because the login result arrives later as an RxBus event
            // that reads this field.
            channelCode = code;
            boolean isLogin = UserSession.getInstance().isConnected();
            // When the session is not connected, login is started here and the loading dialog
            // stays up until the AccountEvent handler reacts.
            if (!isLogin) {
                try {
                    showLoadingDialog();
                    String appInfo = AppInfoUtils.getAppInfo(appContext);
                    String deviceId = DeviceUtils.getDeviceId(appContext);
                    ChatRoomManager.getInstance().init();
                    LoginManager.getInstance().login(appInfo, deviceId);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                // The session is already connected, so the channel can be entered without logging
                // in again.
                showLoadingDialog();
                presenter.enterChannel(channelCode);
            }
        }
    }

    /**
     * Observes on the main thread so the dialog and presenter calls inside run on the UI thread;
     * the subscription is kept in the inherited disposable field.
     */
    private void registerRxEvents() {
        disposable = RxBus.getInstance().toObservable(RxEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<RxEvent>() {
                    @Override
                    public void accept(RxEvent rxObj) {
                        if (rxObj instanceof AccountEvent) {
                            AccountEvent event = (AccountEvent) rxObj;
                            // Only type 3 account events are handled; for type 3, code 1 means
                            // login succeeded and code -1 means it failed, and every other event
                            // or code is ignored.
                            if (event.type == 3) {
                                switch (event.code) {
                                    case 1:
                                        //登陆成功
                                        dismissLoadingDialog();
                                        // Replaces the login spinner with a new one for the enter
                                        // step, so loadingDialog always refers to the dialog
                                        // currently shown.
                                        showLoadingDialog();
                                        presenter.enterChannel(channelCode);
                                        break;
                                    case -1:
                                        dismissLoadingDialog();
                                        showAlert(getString(R.string.login_fail), null);
                                        break;
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        logger.log("throwable ==" + throwable.getMessage());
                    }
                });
    }

    //判断是否是简单密码：相邻数字都相同或都相差1
    private boolean isSimplePassword(String pwd) {
        // Returns true only when every neighbouring pair of digits is equal, or every pair is one
        // apart. So "111111", "123456", "654321" and "121212" count as simple, while "112233" and
        // "123333" do not. A one-character string returns false, and an empty one throws at
        // charAt(0).
        boolean isSimplePwd = false;
        char firstChar = pwd.charAt(0);
        int len = pwd.length();
        // One flag records that an equal pair was seen and the other that a one-apart pair was
        // seen; seeing both returns false at once. Comparison is by char code, so "abcdef" also
        // counts.
        boolean isAdjacentCharExist = false;
        boolean isStepCharExist = false;
        for (int i = 1; i < len; i++) {
            char nextChar = pwd.charAt(i);
            //判断是否有相同的数字
            if (firstChar == nextChar) {
                // Trace "123321": the pairs 1-2, 2-3 set isStepCharExist, then 3-3 is equal while
                // the step flag is set, so the method returns false.
                if (isStepCharExist) {
                    return false;
                }
                isAdjacentCharExist = true;
            } else if (Math.abs(nextChar - firstChar) != 1 || isAdjacentCharExist) {
                //既不相同也不相邻，或相同与相邻同时出现
                return false;
            } else {
                isStepCharExist = true;
            }
            firstChar = nextChar;
            isSimplePwd = true;
        }
        return isSimplePwd;
    }

    /**
     * Runs from the warning's only button, so an easy code is still used once the user confirms;
     * witch is not read.
     */
    private void onEasyPasswordConfirmed(String code, DialogInterface dialog, int witch) {
        dialog.dismiss();
        createChannel(code);
    }

    public static JoinTeamVerifyFragment newInstance(Bundle b) {
        final JoinTeamVerifyFragment fragment = new JoinTeamVerifyFragment();
        // With a null bundle the fragment gets no arguments at all rather than an empty set.
        if (b != null) {
            fragment.setArguments(b);
        }
        return fragment;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_join_team_verify;
    }

    /**
     * Returns all six slots to the dot image with the text hidden; updateDigitViews calls this
     * first and then fills as many slots as there are characters.
     */
    private void resetDigitViews() {
        digitImage1.setImageResource(R.drawable.join_team_num_bg);
        digitImage1.setVisibility(View.VISIBLE);
        digitText1.setVisibility(View.GONE);
        digitImage2.setImageResource(R.drawable.join_team_num_bg);
        digitImage2.setVisibility(View.VISIBLE);
        digitText2.setVisibility(View.GONE);
        digitImage3.setImageResource(R.drawable.join_team_num_bg);
        digitImage3.setVisibility(View.VISIBLE);
        digitText3.setVisibility(View.GONE);
        digitImage4.setImageResource(R.drawable.join_team_num_bg);
        digitImage4.setVisibility(View.VISIBLE);
        digitText4.setVisibility(View.GONE);
        digitImage5.setImageResource(R.drawable.join_team_num_bg);
        digitImage5.setVisibility(View.VISIBLE);
        digitText5.setVisibility(View.GONE);
        digitImage6.setImageResource(R.drawable.join_team_num_bg);
        digitImage6.setVisibility(View.VISIBLE);
        digitText6.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        keyboardRecycler = (RecyclerView) findView(R.id.frag_join_team_virtual_keyboard_rv);
        //图片
        digitImage1 = (ImageView) findView(R.id.join_team_verify_num_1_iv);
        digitImage2 = (ImageView) findView(R.id.join_team_verify_num_2_iv);
        digitImage3 = (ImageView) findView(R.id.join_team_verify_num_3_iv);
        digitImage4 = (ImageView) findView(R.id.join_team_verify_num_4_iv);
        digitImage5 = (ImageView) findView(R.id.join_team_verify_num_5_iv);
        digitImage6 = (ImageView) findView(R.id.join_team_verify_num_6_iv);
        //文字
        digitText1 = (TextView) findView(R.id.join_team_verify_num_1_tv);
        digitText2 = (TextView) findView(R.id.join_team_verify_num_2_tv);
        digitText3 = (TextView) findView(R.id.join_team_verify_num_3_tv);
        digitText4 = (TextView) findView(R.id.join_team_verify_num_4_tv);
        digitText5 = (TextView) findView(R.id.join_team_verify_num_5_tv);
        digitText6 = (TextView) findView(R.id.join_team_verify_num_6_tv);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The buffer and the key list are cleared and set to null after detaching, so nothing may
        // read them once the fragment is destroyed.
        presenter.detachView();
        if (inputBuffer != null) {
            inputBuffer.delete(0, inputBuffer.length());
            inputBuffer = null;
        }
        if (numberList != null) {
            numberList.clear();
            numberList = null;
        }
    }

    @Override
    protected void initData() {
        registerRxEvents();
        // Indices 0–8 get "1" to "9", and 9 and 11 get empty strings; onKeyClick treats index 9 as
        // blank, 10 as zero and 11 as delete, whatever label the key carries.
        for (int i = 0; i < 12; i++) {
            if (i == 9 || i == 11) {
                numberList.add("");
            } else {
                numberList.add(String.valueOf(i + 1));
            }
        }
        presenter = new TeamPresenter();
        presenter.attachView(this);
        //创建适配器
        TeamVerifyAdapter adapter = new TeamVerifyAdapter(numberList,
                getContext().getApplicationContext());
        adapter.setKeyClickListener(this);
        // Three columns turn the 12 entries into a 4×3 keypad, with indices 9–11 on the bottom
        // row.
        GridLayoutManager grid = new GridLayoutManager(getContext(), 3, RecyclerView.VERTICAL, false);
        keyboardRecycler.setLayoutManager(grid);
        keyboardRecycler.addItemDecoration(new DividerGridItemDecoration(getContext()));
        keyboardRecycler.setAdapter(adapter);
    }

    public void showLoadingDialog() {
        loadingDialog = LoadingDialogFragment.newInstance(null);
        // Cancelable, so the user can close the spinner with back while a join or login is still
        // running.
        loadingDialog.setCancelable(true);
        loadingDialog.show(getFragmentManager(), "LoadingDialogFragment");
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void onKeyClick(int position, String value) {
        logger.log("onItemClick====" + position + "; value ==" + value);
        // s keeps the pressed key's own label unless a case below replaces it.
        String s = value;
        switch (position) {
            // After deleting, control falls through to appendDigit with this key's empty label,
            // which adds nothing but redraws the slots; deleting from 6 leaves 5, so the length
            // guard below does not block the redraw.
            case 11:
                //删除(删除的时候缓存进行实时更新此处不用设置)
                if (inputBuffer != null && inputBuffer.length() > 0) {
                    inputBuffer.deleteCharAt(inputBuffer.length() - 1);
                }
                break;
            // The blank key returns before any redraw.
            case 9:
                //空白
                return;
            case 10:
                //输入0
                s = "0";
                break;
        }
        // A full code ignores further digits; only delete, handled above, can shorten it.
        if (inputBuffer != null && inputBuffer.length() == 6) {
            return;
        }
        // Example: with buffer "123" and the zero key pressed, s is "0", the buffer becomes "1230"
        // and four slots show digits.
        appendDigit(s);
    }

    private void appendDigit(String s) {
        // Created on first use; onJoinError later empties it but keeps the same object.
        if (inputBuffer == null) {
            inputBuffer = new StringBuilder();
        }
        inputBuffer.append(s);
        updateDigitViews();
    }

    private void updateDigitViews() {
        //每次输入先设置为默认背景
        resetDigitViews();
        // An empty buffer, for example after deleting the only digit, leaves all six dots showing.
        if (inputBuffer == null || inputBuffer.length() <= 0) {
            return;
        }
        // Each character index i from 0 to 5 hides slot i+1's dot and shows that character in the
        // slot's TextView.
        for (int i = 0; i < inputBuffer.length(); i++) {
            TextView textView = null;
            switch (i) {
                case 0:
                    digitImage1.setVisibility(View.GONE);
                    digitText1.setVisibility(View.VISIBLE);
                    textView = digitText1;
                    break;
                case 1:
                    digitImage2.setVisibility(View.GONE);
                    digitText2.setVisibility(View.VISIBLE);
                    textView = digitText2;
                    break;
                case 2:
                    digitImage3.setVisibility(View.GONE);
                    digitText3.setVisibility(View.VISIBLE);
                    textView = digitText3;
                    break;
                case 3:
                    digitImage4.setVisibility(View.GONE);
                    digitText4.setVisibility(View.VISIBLE);
                    textView = digitText4;
                    break;
                case 4:
                    digitImage5.setVisibility(View.GONE);
                    digitText5.setVisibility(View.VISIBLE);
                    textView = digitText5;
                    break;
                case 5:
                    digitImage6.setVisibility(View.GONE);
                    digitText6.setVisibility(View.VISIBLE);
                    textView = digitText6;
                    break;
                default:
                    break;
            }
            if (textView != null) {
                //赋值
                textView.setText(inputBuffer.substring(i, i + 1));
            }
        }
        // Reached on the press that fills the sixth slot, so each complete code triggers a single
        // attempt unless the user deletes and retypes.
        if (inputBuffer != null && inputBuffer.length() == 6) {
            final String code = inputBuffer.toString();
            //此处需要进行判断密码是否是简单密码
            boolean isSimplePwd = isSimplePassword(code);
            // The warning cannot be cancelled and has only a confirm button, so an easy code still
            // reaches createChannel after confirmation.
            if (isSimplePwd) {
                //如果密码是简单密码提示
                new AlertDialogBuilder(getActivity())
                        .setCancelable(false)
                        .setTitle(getString(R.string.num_easy))
                        .setPositiveButton(R.string.confirm, (dialog, witch) -> {
                            onEasyPasswordConfirmed(code, dialog, witch);
                        }).show();
            } else {
                createChannel(code);
            }
        }
    }

    /**
     * A null listener shows a plain message; any listener, even an empty one, uses the dialog form
     * that takes a click handler.
     */
    private void showAlert(String message, DialogInterface.OnClickListener listener) {
        if (listener == null) {
            DialogUtils.showMessage(getActivity(), message);
        } else {
            DialogUtils.showMessageDialog(getActivity(), message, listener);
        }
    }

    /*--加入频道回调--*/
    @Override
    public void onJoinSuccess() {
        //加入成功
        dismissLoadingDialog();
        // TeamEvent code 2 is posted on RxBus after finish() is requested; finish does not stop
        // this method, so the post still runs.
        RxEvent rxEvent = new TeamEvent();
        getActivity().finish();
        rxEvent.code = 2;
        RxBus.getInstance().postObj(rxEvent);
    }

    @Override
    public void onJoinError(int code) {
        dismissLoadingDialog();
        // The input is cleared and all dots restored, so after any error the user starts a new
        // six-digit code.
        if (inputBuffer != null) {
            inputBuffer.delete(0, inputBuffer.length());
        }
        resetDigitViews();
        String message = null;
        switch (code) {
            // Codes 1000 and 408 show the login-failure dialog with an empty click handler and
            // return, skipping the generic message below.
            case 1000:
            case 408:
                //登录失败
                showAlert(getString(R.string.login_fail), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                return;
            case 200:
                //进入频道失败
                message = getString(R.string.enter_chat_room_fail);
                break;
            case 100:
                //创建频道失败
                message = getString(R.string.create_chat_room_fail);
                break;
            // Any other code only resets the input, because message stays null and no alert is
            // shown.
            default:
                break;
        }
        if (!TextUtils.isEmpty(message)) {
            showAlert(message, null);
        }
    }
}
