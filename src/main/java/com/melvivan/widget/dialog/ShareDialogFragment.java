/*
 * Shows a grid of share targets and sends the tapped target either to the system share sheet or to
 * a host-supplied listener. The factory methods pack the file path, text and flags into arguments.
 * onCreate reads them in readArguments, which builds shareItems through buildShareItems, and the
 * adapter set in onViewCreated renders that list four columns wide. The listener comes from the
 * hosting activity at attach time, or from setShareItemListener. Each tap goes through
 * bindItemClick to handleItemClick, which dismisses the dialog after dispatching. onDestroy drops
 * the listener and clears the item list.
 */
package com.melvivan.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.R;
import com.melvivan.model.ShareBean;
import com.lorvitia.shareauth.ShareAuthPlatformType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AndroidUtils;
import com.melvivan.application.AppConfig;
import unnamed.Logger3;
import unnamed.ShareHelper;
import unnamed.SdkUtils;

/**
 * 分享对话框
 *
 */
public class ShareDialogFragment extends BaseDialogFragment {
  /**
   * Set by readArguments in onCreate. createShareBean copies this and the next two fields into
   * every item, so they must be read before buildShareItems runs.
   */
  public String filePath;  //分享文件路径
  public String shareText; //分享文字
  public String linkUrl;   //分享链接地址

  /**
   * Only consulted when filePath is non-empty. It then adds the type 3 item at the head of the
   * grid.
   */
  public boolean shareCommunity; //是否分享骑社
  /**
   * readArguments defaults this to true when the key is absent, so a file share shows the save
   * item unless the caller passes false.
   */
  public boolean savePicToLocal; //是否保存到相册
  /**是否使用系统分享*/
  public boolean useSystemShare;

  /**
   * A new list is created in every readArguments call. It is null after onDestroy, and
   * getShareItemCount reports that as zero items.
   */
  public List<ShareBean> shareItems;
  /**
   * Set from the activity in onAttach or by setShareItemListener. Every click path except the
   * system share checks it for null first.
   */
  public ShareItemListener listener; // 监听事件接口

  // 直接使用系统，及其他app的分享路由
  public boolean shareToSystem;
  public Set<String> shareKeySet;

  /**
   * When true, the type 0 "more" item is handed to listener instead of being shared directly by
   * handleItemClick.
   */
  public boolean processShareSys;

  /**
   * With null args no arguments are attached, so readArguments skips all reads and the field
   * defaults apply. shareToSystem then stays false and no "more" item is added. Arguments present
   * but lacking that key default it to true instead.
   */
  public static ShareDialogFragment newInstanceFromBundle(Bundle args) {

    ShareDialogFragment fragment = new ShareDialogFragment();
    if (args != null) fragment.setArguments(args);
    return fragment;
  }

  public static  ShareDialogFragment newTextInstance(String text) {
    ShareDialogFragment fragment = new ShareDialogFragment();
    // An empty or null text attaches no arguments at all, giving the same null-argument defaults
    // as newInstanceFromBundle(null).
    if (!TextUtils.isEmpty(text)) {
      Bundle args = new Bundle();
      args.putString("KEY_SHARE_TEXT", text);
      fragment.setArguments(args);
    }
    return fragment;
  }

  /**
   * A non-empty filePath makes buildShareItems add the save item and, if shareCommunity is true,
   * the community item. The "more" item is also added, since share_to_system is absent and
   * defaults to true.
   */
  public static ShareDialogFragment newFileInstance(String filePath, boolean shareCommunity) {

    ShareDialogFragment fragment = new ShareDialogFragment();
    Bundle args = new Bundle();

    args.putString("KEY_SHARE_FILE_PATH", filePath);
    args.putBoolean("KEY_SHARE_COMMUNITY", shareCommunity);

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * @param processShareSys  是否处理系统分享流程
   * */
  public static ShareDialogFragment newFileInstanceWithSysFlag(String filePath, boolean processShareSys, boolean shareCommunity) {

    // Same as newFileInstance, plus the flag that makes handleItemClick pass the type 0 item to
    // listener.
    ShareDialogFragment fragment = new ShareDialogFragment();
    Bundle args = new Bundle();

    args.putString("KEY_SHARE_FILE_PATH", filePath);
    args.putBoolean("KEY_SHARE_COMMUNITY", shareCommunity);
    args.putBoolean("key_process_share_sys", processShareSys);

    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Non-static so it can read the fragment's shareItems through getShareItem and
   * getShareItemCount. It keeps no list of its own.
   */
  public final class ShareAdapter extends RecyclerView.Adapter<ShareDialogFragment.ShareViewHolder> {


    @NonNull
    @Override
    public ShareDialogFragment.ShareViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(getContext()).inflate(R.layout.item_dialog_share, parent, false);
      return new ShareDialogFragment.ShareViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ShareDialogFragment.ShareViewHolder holder, int position) {
      ShareBean item = getShareItem(position);
      holder.nameText.setText(item.name);
      Drawable drawable = item.iconDrawable;
      ImageView iconIv = holder.icon;
      // An explicit drawable wins over iconResId. Items made by createShareBean set only
      // iconResId, so they take the resource branch.
      if (drawable != null) {
        iconIv.setImageDrawable(drawable);
      } else {
        iconIv.setImageResource(item.iconResId);
      }
      // The click listener is reset on every bind, so a recycled holder always acts on the item it
      // currently shows.
      bindItemClick(holder, item);
    }

    @Override
    public int getItemCount() {
      return getShareItemCount();
    }
  }

  public static class ShareViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView nameText;
    public ShareViewHolder(View itemView) {
      super(itemView);
      icon = itemView.findViewById(R.id.item_dialog_share_icon_Iv);
      nameText = itemView.findViewById(R.id.item_dialog_share_name_tv);
    }
  }


  /**
   * item点击事件
   */
  public void bindItemClick(ShareDialogFragment.ShareViewHolder holder, final ShareBean bean) {
    // Captures the bean rather than the adapter position, so the click handles exactly the item
    // that was bound.
    holder.itemView.setOnClickListener(view -> handleItemClick(bean, view));
  }

  /**
   * @param bean 分享内容
   * */
  private void handleItemClick(final ShareBean bean, View v) {
    // 系统分享
    if (useSystemShare) {
      // With useSystemShare set, every item skips the type switch and goes to the system share
      // aimed at its actPackageName.
      ShareHelper.shareFile(getContext(), filePath, shareText, linkUrl, bean.actPackageName);
    }else{
      // Example for type 0 with processShareSys false: a file path shares the file, only text
      // shares the text. With neither, nothing is shared, but the dialog still closes.
      int shareType = bean.shareType;
      switch (shareType) {
        case 0: // 系统自带分享
          if (processShareSys) {
            if (listener != null) {
              listener.onShareItemSelected(bean);
            }
          } else {
            if (!TextUtils.isEmpty(filePath)) {
              ShareHelper.shareFile(getContext(), filePath, shareText, linkUrl, null);
            } else if (!TextUtils.isEmpty(shareText)) {
              ShareHelper.shareText(getContext(), shareText, null);
            }
          }
          break;
        case 1: // 保存到相册
          if (listener != null) {
            listener.onShareItemSelected(bean);
          }
          break;
        case 3: // 分享到骑社
          if (listener != null) {
            listener.onShareItemSelected(bean);
          }
          break;
        // Any other type counts as a third-party app. With a listener, the item goes to it only if
        // isAppInstalled confirms the app; otherwise cancelListener is notified. With no listener,
        // nothing happens.
        default: // 分享到第三方app
          // 检查该app是否安装
          if (listener != null) {
            if (isAppInstalled(shareType)) {
              listener.onShareItemSelected(bean);
            } else {
              if (cancelListener != null) {
                cancelListener.onCancel();
              }
            }
          }
      }
    }
    // Reached on every branch, so each tap closes the dialog whatever the outcome.
    dismiss();
  }

  /**
   * Maps a share type to the package it needs and shows the matching not-installed toast when that
   * package is missing. Types 5 and 11 share one check, as do 4 and 10. Any type not listed
   * returns false with no toast, so handleItemClick treats it as cancelled.
   */
  public final boolean isAppInstalled(int shareType) {
    switch (shareType) {
      //1.微信,
      case 5:
      case 11:
        boolean isInstall = SdkUtils.isPackageInstalled(getContext().getApplicationContext(), "com.tencent.mm");
        if (!isInstall) showNotInstalledToast(R.string.toast_msg_not_install_wechat);
        return isInstall;
      //2.QQ
      case 4:
        boolean qqInstalled = SdkUtils.isPackageInstalled(getContext(), "com.tencent.mobileqq");
        if (!qqInstalled) showNotInstalledToast(R.string.toast_msg_not_install_qq);
        return qqInstalled;
      case 10:
        boolean installQQ = SdkUtils.isPackageInstalled(getContext().getApplicationContext(), "com.tencent.mobileqq");
        if (!installQQ) showNotInstalledToast(R.string.toast_msg_not_install_qq);
        return installQQ;
      //3.新浪
      case 6:
        // Checked with both the fragment context and the application context; either one finding
        // the package counts as installed.
        boolean install = SdkUtils.isPackageInstalled(getContext(), "com.sina.weibo") || SdkUtils.isPackageInstalled(getContext().getApplicationContext(), "com.sina.weibo");
        if (!install) showNotInstalledToast(R.string.toast_msg_not_install_sina);
        return install;
      //海外版
      //4.脸书
      case 7:
        boolean p_facebook = SdkUtils.isPackageInstalled(getContext(), "com.facebook.katana");
        if (!p_facebook) showNotInstalledToast(R.string.not_installat_facebook);
        return p_facebook;
      //5.特威特
      case 8:
        boolean p_twitter = SdkUtils.isPackageInstalled(getContext(), "com.twitter.android");
        if (!p_twitter) showNotInstalledToast(R.string.not_installat_twitter);
        return p_twitter;
      default:
        break;
    }
    return false;
  }

  public final void showNotInstalledToast(int resId){
    showToast(resId);
  }

  /**
   * Calling this after attach replaces the listener taken from the activity in onAttach.
   */
  public void setShareItemListener(ShareItemListener listener) {
    this.listener = listener;
  }

  /**
   * 设置分享逻辑处理接口
   */
  public void bindActivityListener() {
    // When the activity doesn't implement the interface, listener keeps its current value, so a
    // listener set earlier survives. Otherwise the activity overwrites it.
    if (getActivity() instanceof ShareItemListener) {
      listener = (ShareItemListener) getActivity();
    } else {
      Logger3.log("activity没有实现OnShareItemClickListener接口");
    }
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    bindActivityListener();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Both run before the view exists, so shareItems is filled by the time onViewCreated attaches
    // the adapter.
    setDialogStyle();
    readArguments();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_share, container, false);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Releases references once destroyed. getShareItemCount treats the nulled list as empty.
    listener = null;
    if (shareItems != null) {
      shareItems.clear();
      shareItems = null;
    }
    if (shareKeySet != null) {
      shareKeySet.clear();
      shareKeySet = null;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.setCanceledOnTouchOutside(true);
      Window window = dialog.getWindow();
      if (window != null) {
        window.setWindowAnimations(R.style.Pop_window_anim_style);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        // Offsets the window vertically by the screen height and makes it full width with content
        // height. onWindowAttributesChanged then applies the edited attributes.
        params.y = AndroidUtils.getScreenHeight(getContext());
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(params);
      }
    }
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    RecyclerView rv = view.findViewById(R.id.dialog_share_rv);
    // Four fixed columns; rows grow with the item count, so 8 items fill two rows.
    GridLayoutManager glm = new GridLayoutManager(getContext(), 4, RecyclerView.VERTICAL, false);
    ShareAdapter adapter = new ShareAdapter();
    rv.setLayoutManager(glm);
    rv.setAdapter(adapter);
    view.findViewById(R.id.dialog_share_cancel_tv).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  /**
   * tag becomes shareType, which handleItemClick switches on. The current text, file and link are
   * copied in, so call this only after readArguments has set them.
   */
  public ShareBean createShareBean(int iconResId, String name, int tag) {
    ShareBean item = new ShareBean();
    item.iconResId = iconResId;
    item.name = name;
    item.shareType = tag;
    item.shareText = shareText;
    item.filePath = filePath;
    item.linkUrl = linkUrl;
    return item;
  }

  /**
   * 读取activity传输的数据
   */
  public void readArguments() {
    Bundle args = getArguments();
    if (args != null) {
      filePath = args.getString("KEY_SHARE_FILE_PATH");
      shareText = args.getString("KEY_SHARE_TEXT");
      linkUrl = args.getString("KEY_SHARE_LINK_URL");
      shareCommunity = args.getBoolean("KEY_SHARE_COMMUNITY", false);
      // Defaults when keys are missing: save-to-album and the "more" item on, community and
      // processShareSys off.
      savePicToLocal = args.getBoolean("KEY_SAVE_PIC_TO_LOCAL", true);
      shareToSystem = args.getBoolean("share_to_system", true);
      processShareSys = args.getBoolean("key_process_share_sys", false);
    }
    // A new list on each call, so calling readArguments again rebuilds the items rather than
    // appending duplicates.
    shareItems = new ArrayList<>();
    buildShareItems();
  }

  public int getShareItemCount() {
    return shareItems == null ? 0 : shareItems.size();
  }

  public ShareBean getShareItem(int position) {
    // No bounds or null check. Valid only between readArguments and onDestroy, for positions below
    // getShareItemCount.
    return shareItems.get(position);
  }

  /**
   * 1.添加选择项
   */
  public final void buildShareItems() {
    // Add order sets grid order: community, save, platform items, then "more". Example: a file
    // share with shareCommunity true, isOverseaVersion false and the defaults gives 1 + 1 + 5 + 1
    // = 8 items, two full rows.
    if (!TextUtils.isEmpty(filePath)) {
      //1.通知广场
      if (shareCommunity) {
        shareItems.add(createShareBean(R.drawable.share_community_icon, getString(R.string.share_community_title), 3));
      }
      //2.保存到相册
      if (savePicToLocal) {
        shareItems.add(createShareBean(R.drawable.create_picture_icon, getString(R.string.confirm_save), 1));
      }
    }

    // 海外版去掉国内的分享
    if (AppConfig.isOverseaVersion) {
      // 海外版增加facebook与twitter
      shareItems.add(createShareBean(R.drawable.facebook_icon, getString(R.string.face_book), ShareAuthPlatformType.Facebook.getKey()));
      //6.twitter
      shareItems.add(createShareBean(R.drawable.twitter_icon, getString(R.string.twitter), ShareAuthPlatformType.Twitter.getKey()));
    } else {
      // Platform keys from ShareAuthPlatformType become shareType. They fall into
      // handleItemClick's default branch, which checks installation through isAppInstalled.
      shareItems.add(createShareBean(R.drawable.wchat_icon, getString(R.string.wchat), ShareAuthPlatformType.Wechat.getKey()));
      // 4.朋友圈
      shareItems.add(createShareBean(R.drawable.wchat_circle, getString(R.string.wchat_circle), ShareAuthPlatformType.WechatCircle.getKey()));
      // 5.QQ
      shareItems.add(createShareBean(R.drawable.qq_icon, getString(R.string.qq), ShareAuthPlatformType.QQ.getKey()));
      //6.QQZone
      shareItems.add(createShareBean(R.drawable.qq_zone_icon, getString(R.string.qq_zone), ShareAuthPlatformType.Qzone.getKey()));
      //7.新浪微博
      shareItems.add(createShareBean(R.drawable.sina_icon, getString(R.string.sina), ShareAuthPlatformType.Sina.getKey()));
    }
    // Reads the shareToSystem flag, which needs arguments to be present to default to true.
    if (shareToSystem) {
      // 8.更多
      shareItems.add(createShareBean(R.drawable.other_share_icon, getString(R.string.more_data), 0));
    }
  }

  /**
   * 设置dialogFragment的样式
   */
  public void setDialogStyle() {
    setStyle(DialogFragment.STYLE_NO_FRAME, R.style.NormalDialogStyle);
  }

  /**
   * Receives every item not shared directly by handleItemClick. The dialog is already dismissing
   * when this is called.
   */
  public interface ShareItemListener {
    /**
     * 按钮被点击后的回调,由具体的activity来实现
     *
     * @param bean 分享的分享项
     */
    void onShareItemSelected(ShareBean bean);
  }
}
