/*
 * Hosts the settings screen for the app's voice assistant: switches for the assistant and flash
 * wake, a cycling end-silence value, download and delete rows for the Chinese and English ASR
 * models, and entries for command help, log export and a debug screen. Settings are stored in
 * PreferenceUtils, and refreshSettingsUi copies them into the switches' selected state.
 * syncVoiceService and the retry poll read that selected state to start or stop
 * VoiceAssistantService, so a preference must be written and the UI refreshed before syncing. If
 * the service cannot start, a main-thread poll retries every 30 seconds until it runs or the
 * assistant is off. Model rows are redrawn from AsrModelManager status, and a non-exported
 * receiver shows a toast when an ASR_MODEL_REQUIRED broadcast arrives.
 */
package com.melvivan.module.voice

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.melvivan.R
import com.melvivan.module.base.BaseActivity
import com.melvivan.module.voice.model.AsrModelLanguage
import com.melvivan.module.voice.service.VoiceAssistantService
import com.melvivan.widget.dialog.AppTipsDialogFragment
import com.melvivan.widget.dialog.CommAlertDialog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import unnamed.AppLogger
import unnamed.AsrModelManager
import unnamed.BleClient
import unnamed.DeviceManager
import unnamed.FileUris
import com.melvivan.utils.LanguageUtils
import androidx.core.math.MathUtils
import unnamed.PreferenceUtils
import com.melvivan.utils.ToastUtils
import unnamed.VoiceCommandHelpFormatter

class VoiceAssistantActivity : BaseActivity(), View.OnClickListener {

    companion object {
    }

    private var assistantSwitch: ImageView? = null
    private var flashWakeSwitch: ImageView? = null
    private var flashWakeRow: View? = null
    private var asrSilenceRow: View? = null

    private val tag = "VoiceAssistantActivity"
    
    private val logger = AppLogger(tag)
    /**
     * Bound to the main looper, so the retry poll runs on the UI thread and may read views such as
     * assistantSwitch directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var asrSilenceValue: TextView? = null
    private var asrSilenceHelp: ImageView? = null
    private var exportLogsRow: View? = null
    private var voiceCommandsRow: View? = null
    private var debugOptionsRow: View? = null
    private var asrModelZhRow: View? = null
    private var asrModelZhStatus: TextView? = null
    private var asrModelZhAction: TextView? = null
    private var asrModelZhProgress: CircularProgressIndicator? = null
    private var asrModelEnRow: View? = null
    private var asrModelEnStatus: TextView? = null
    private var asrModelEnAction: TextView? = null
    private var asrModelEnProgress: CircularProgressIndicator? = null
    /**
     * Non-null exactly while the receiver is registered; registerModelReceiver and
     * unregisterModelReceiver use it as their guard.
     */
    private var modelReceiver: BroadcastReceiver? = null
    /**
     * Assigned in initData; every model-status method reads it, so none of them may run before
     * initData.
     */
    private lateinit var mAsrModelManager: AsrModelManager
    /**
     * Holds the one scheduled retry Runnable, or null when no retry is pending;
     * schedulePermissionPoll will not create a second one while this is set.
     */
    private var pendingPoll: Runnable? = null

    override fun getPageName0(): String = "voice_assistant_page"
    override fun attachLayoutRes(): Int {
        return R.layout.activity_voice_assistant
    }

    override fun initBar() {
        // The back arrow is routed through onClick, which maps top_bar_left_iv to onBackPressed.
        val backView = findViewById<ImageView>(R.id.top_bar_left_iv)
        backView.setOnClickListener(this)
        backView.setImageResource(R.drawable.left_back_icon)
        findViewById<TextView>(R.id.top_bar_title_tv).text = getString(R.string.ai_voice_assistant)
    }

    /**
     * Only the rows handled by onClick get this activity as listener here; the two switches and
     * the silence row and its help icon get their own lambdas in initData.
     */
    override fun initView() {
        super.initView()
        assistantSwitch = findViewById(R.id.switch_voice_assistant)
        flashWakeSwitch = findViewById(R.id.switch_flash_wake)
        flashWakeRow = findViewById(R.id.rl_flash_wake)
        asrSilenceRow = findViewById(R.id.rl_asr_possible_silence)
        asrSilenceValue = findViewById(R.id.tv_asr_possible_silence_value)
        asrSilenceHelp = findViewById(R.id.iv_asr_possible_silence_help)
        exportLogsRow = findViewById(R.id.rl_export_logs)
        exportLogsRow?.setOnClickListener(this)
        voiceCommandsRow = findViewById(R.id.rl_voice_commands_help)
        voiceCommandsRow?.setOnClickListener(this)
        debugOptionsRow = findViewById(R.id.rl_debug_options)
        debugOptionsRow?.setOnClickListener(this)
        asrModelZhRow = findViewById(R.id.rl_asr_model_zh)
        asrModelZhStatus = findViewById(R.id.tv_asr_model_zh_status)
        asrModelZhAction = findViewById(R.id.tv_asr_model_zh_action)
        asrModelZhProgress = findViewById(R.id.progress_asr_model_zh)
        asrModelEnRow = findViewById(R.id.rl_asr_model_en)
        asrModelEnStatus = findViewById(R.id.tv_asr_model_en_status)
        asrModelEnAction = findViewById(R.id.tv_asr_model_en_action)
        asrModelEnProgress = findViewById(R.id.progress_asr_model_en)
        asrModelZhRow?.setOnClickListener(this)
        asrModelEnRow?.setOnClickListener(this)
    }

    private fun setupListeners() {
    }


    /**
     * Returns English text unless the locale is Chinese; it is the body of the enable dialog shown
     * before the assistant is first switched on.
     */
    private fun getCommandHelpText(): String {
        return if (!LanguageUtils.isChinese(this)) {
            "AI Voice Assistant\n" +
                    "1. The voice assistant is still in the trial stage. Please feel free to give us feedback if you encounter any issues.\n" +
                    "2. The voice assistant can only control the booster at present.\n" +
                    "3. The voice assistant cannot be used simultaneously with the APP intercom function.\n" +
                    "4. Please download the ASR model for your current language before first use. Estimated traffic: about 250MB per language model."
        } else {
            "AI语音助手\n" +
                    "1. 语音助手仍处于试用阶段，如遇问题可直接向我们反馈。\n" +
                    "2. 语音助手目前仅可控制助力器。\n" +
                    "3. 语音助手与APP对讲功能无法同时使用。\n" +
                    "4. 首次使用前请先下载当前语言的ASR模型，预计每个语言模型约250MB流量。"
        }
    }

    /**
     * Forces the flash wake preference to equal the assistant preference, e.g. assistant false and
     * flash true becomes flash false; nothing is written when they already match.
     */
    private fun syncFlashWakeWithVoice() {
        val voiceEnabled = PreferenceUtils.getBoolean(this, "key_voice_assistant_enable", false)
        val flashEnabled = PreferenceUtils.getBoolean(this, "key_flash_wake_enable", false)
        if (flashEnabled != voiceEnabled) {
            PreferenceUtils.putBoolean(this, "key_flash_wake_enable", voiceEnabled)
        }
    }

    override fun initData() {
        // Must come before refreshSettingsUi, which reaches refreshModelStatus and reads the
        // lateinit manager; in the other order the property would still be uninitialised.
        mAsrModelManager = AsrModelManager.get(this)
        setupListeners()
        syncFlashWakeWithVoice()
        refreshSettingsUi()
        assistantSwitch?.setOnClickListener {
            // Reads the stored preference rather than the switch state to decide the direction of
            // the toggle.
            val enabled = PreferenceUtils.getBoolean(this, "key_voice_assistant_enable", false)
            if (!enabled) {
                // Turning on goes through a confirmation dialog; the preferences change only if
                // the user confirms, in enableVoiceAssistant.
                showEnableTips()
            } else {
                // Turning the app assistant off hands voice control back to the connected headset
                // before both preferences are cleared.
                enableHeadsetVoiceAssistant()
                PreferenceUtils.putBoolean(this, "key_voice_assistant_enable", false)
                PreferenceUtils.putBoolean(this, "key_flash_wake_enable", false)
                // Must run before syncVoiceService, which reads assistantSwitch.isSelected;
                // refreshing first makes it see false and stop the service.
                refreshSettingsUi()
                syncVoiceService()
            }
        }
        flashWakeSwitch?.setOnClickListener {
            // Flips only the flash wake preference, then pushes the change to the running service
            // through syncVoiceService.
            val value = PreferenceUtils.getBoolean(this, "key_flash_wake_enable", false)
            PreferenceUtils.putBoolean(this, "key_flash_wake_enable", !value)
            refreshSettingsUi()
            syncVoiceService()
        }

        asrSilenceRow?.setOnClickListener {
            val options = intArrayOf(1500, 2000, 2500, 3000, 4000)
            val current = PreferenceUtils.getInt(this, "key_asr_end_silence", 1500)
            // An unknown stored value falls back to the first option
            val index = options.indexOf(current).takeIf { it >= 0 }
            // Steps to the next value and wraps around, e.g. 2000 at index 1 gives 2500, and 4000
            // at index 4 gives (4+1)%5 = 0, so 1500; a value not in the list gives index null and
            // so options[0].
            val next = options[(index?.plus(1) ?: 0) % options.size]
            PreferenceUtils.putInt(this, "key_asr_end_silence", next)
            asrSilenceValue?.text = "${next}ms"
            syncVoiceService()
        }

        asrSilenceHelp?.setOnClickListener {
            val title = getString(R.string.ai_asr_end_silence)
            // Opens a one-button help dialog titled with the end-silence label.
            showParamHelp(title, getSilenceDescription(3000))
        }
    }

    private fun showModelRequiredToast(languageKey: String?) {
        // Chooses the message by the language key carried in the broadcast; a null or unknown key
        // falls to the generic current-language message.
        val message = when (languageKey) {
            AsrModelLanguage.ZH.key ->
                if (!LanguageUtils.isChinese(this)) "Please download Chinese ASR model first."
                else "请先下载中文ASR模型"
            AsrModelLanguage.EN.key ->
                if (!LanguageUtils.isChinese(this)) "Please download English ASR model first."
                else "请先下载英文ASR模型"
            else ->
                if (!LanguageUtils.isChinese(this)) "Please download the ASR model for current language first."
                else "请先下载当前语言ASR模型"
        }
        ToastUtils.toast(message, this)
    }

    private fun registerModelReceiver() {
        // onResume calls this each time the screen returns, so the guard keeps one receiver
        // registered instead of stacking duplicates.
        if (modelReceiver != null) {
            return
        }
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                when (intent?.action) {
                    "com.melvivan.module.voice.ASR_MODEL_REQUIRED" -> {
                        showModelRequiredToast(intent.getStringExtra("extra_asr_model_language"))
                    }
                }
            }
        }
        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from within this app.
        ContextCompat.registerReceiver(
            this,
            receiver,
            IntentFilter("com.melvivan.module.voice.ASR_MODEL_REQUIRED"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        modelReceiver = receiver
    }

    private fun unregisterModelReceiver() {
        // Called from onDestroy, so the receiver stays registered while the screen is paused in
        // the background.
        modelReceiver?.let {
            unregisterReceiver(it)
            modelReceiver = null
        }
    }

    private fun refreshModelStatus() {
        updateModelViews(AsrModelLanguage.ZH, asrModelZhStatus, asrModelZhAction, asrModelZhProgress)
        updateModelViews(AsrModelLanguage.EN, asrModelEnStatus, asrModelEnAction, asrModelEnProgress)
    }

    private fun updateModelViews(
        language: AsrModelLanguage,
        statusView: TextView?,
        actionView: TextView?,
        progress: CircularProgressIndicator?
    ) {
        // The status fields drive every view below: downloading takes precedence over installed,
        // and anything else counts as not downloaded.
        val status = mAsrModelManager.getModelStatus(language)
        statusView?.text = when {
            status.isDownloading -> {
                if (status.isProgressIndeterminate) {
                    getString(R.string.ai_voice_model_status_downloading)
                } else {
                    getString(
                        R.string.ai_voice_model_status_downloading_with_percent,
                        MathUtils.clamp(status.downloadProgress, 0, 100)
                    )
                }
            }
            status.isInstalled -> getString(R.string.ai_voice_model_status_downloaded)
            else -> getString(R.string.ai_voice_model_status_not_downloaded)
        }
        actionView?.text = when {
            status.isDownloading -> getString(R.string.ai_voice_model_action_downloading)
            status.isInstalled -> getString(R.string.ai_voice_model_action_delete)
            else -> getString(R.string.ai_voice_model_action_download)
        }
        // The action is disabled and dimmed to 0.6 alpha while downloading; onModelClicked answers
        // a click on the row with a toast in that state.
        actionView?.isEnabled = !status.isDownloading
        actionView?.alpha = if (status.isDownloading) 0.6f else 1f
        progress?.visibility = if (status.isDownloading) View.VISIBLE else View.GONE
        progress?.isIndeterminate = status.isProgressIndeterminate
        // An indeterminate indicator has no value to set, so progress is only pushed when a real
        // percentage exists, clamped as above.
        if (!status.isProgressIndeterminate) {
            progress?.setProgressCompat(MathUtils.clamp(status.downloadProgress, 0, 100), true)
        }
    }

    /**
     * Chooses by status: downloading shows a toast, an installed model asks to delete, and a
     * missing model starts a download.
     */
    private fun onModelClicked(language: AsrModelLanguage) {
        val status = mAsrModelManager.getModelStatus(language)
        if (status.isDownloading) {
            ToastUtils.toast(getString(R.string.ai_voice_model_tip_downloading), this)
            return
        }
        if (status.isInstalled) {
            confirmDeleteModel(language)
            return
        }
        downloadModel(language)
    }

    private fun downloadModel(language: AsrModelLanguage) {
        // Status is redrawn before and after starting the download, in both callbacks, and again
        // when the result arrives, so the row moves from not downloaded to downloading to its
        // final state.
        refreshModelStatus()
        mAsrModelManager.ensureModelAsync(language, { refreshModelStatus() }) { result ->
            refreshModelStatus()
            // The success toast names the language; any failure shares one generic message.
            if (result.isSuccess) {
                val msg =
                    if (language == AsrModelLanguage.ZH) getString(R.string.ai_voice_model_download_done_zh)
                    else getString(R.string.ai_voice_model_download_done_en)
                ToastUtils.toast(msg, this)
            } else {
                ToastUtils.toast(getString(R.string.ai_voice_model_download_failed), this)
            }
        }
        refreshModelStatus()
    }

    private fun refreshSettingsUi() {
        // The silence value falls back to 1500 ms when unset, matching the first option of the
        // cycle in initData.
        val voiceEnabled = PreferenceUtils.getBoolean(this, "key_voice_assistant_enable", false)
        val flashEnabled = PreferenceUtils.getBoolean(this, "key_flash_wake_enable", false)
        val silenceMs = PreferenceUtils.getInt(this, "key_asr_end_silence", 1500)
        // isSelected is the in-memory mirror of the preference that syncVoiceService, onResume,
        // onRequestPermissionsResult and the poll all read.
        assistantSwitch?.isSelected = voiceEnabled
        flashWakeSwitch?.isSelected = flashEnabled
        asrSilenceValue?.text = "${silenceMs}ms"
        setSilenceRowsVisible(voiceEnabled)
        refreshModelStatus()
    }

    // Both rows are hidden regardless of the argument
    private fun setSilenceRowsVisible(visible: Boolean) {
        flashWakeRow?.visibility = View.GONE
        asrSilenceRow?.visibility = View.GONE
    }

    private fun getSilenceDescription(silenceMs: Int): String {
        // Returns a fixed sentence in the UI language; the silenceMs argument is not part of the
        // text.
        val base = if (!LanguageUtils.isChinese(this)) {
            "ASR end silence duration is used to determine whether the user has stopped speaking."
        } else {
            "ASR 结束静音时长用于判断用户是否已停止说话。"
        }
        return base
    }

    private fun showParamHelp(title: String, message: String) {
        // Help dialogs have no switch and no negative button; HelpDialogListener dismisses on
        // either callback.
        val dialog = AppTipsDialogFragment.newInstance(null)
        dialog.setContent(message)
        dialog.setShowSwitch(false)
        dialog.setShowNegative(false)
        dialog.setListener(HelpDialogListener(dialog))
        // The fragment tag includes the title, so help dialogs for different parameters get
        // distinct tags.
        dialog.show(supportFragmentManager, "VoiceParamHelp_$title")
    }

    private fun enableVoiceAssistant() {
        // The headset's own voice assistant is told to turn off before the app assistant is
        // enabled.
        disableHeadsetVoiceAssistant()
        PreferenceUtils.putBoolean(this, "key_voice_assistant_enable", true)
        PreferenceUtils.putBoolean(this, "key_flash_wake_enable", true)
        // Sets the switches to selected before the service logic runs, since later steps read
        // isSelected.
        refreshSettingsUi()
        // The permission request is asynchronous; the check below sees only what was already
        // granted, and a later grant arrives in onRequestPermissionsResult.
        requestRecordPermission()
        if (VoiceAssistantService.hasRequiredPermissions(this)) {
            // The config broadcast is sent only when the service actually started; otherwise
            // nothing is sent here.
            if (VoiceAssistantService.startServiceSafely(this)) {
                sendBroadcast(Intent("com.melvivan.module.me.service.UPDATE_CONFIG"))
            }
        } else {
            schedulePermissionPoll()
        }
    }

    private fun disableHeadsetVoiceAssistant() {
        val currentDevice = DeviceManager.getInstance().helmetDevice
        // The command is sent only when a helmet device exists, is marked connected and the BLE
        // client has any connection; in every other case only a skip message is logged.
        if (currentDevice != null && currentDevice.isConn && BleClient.getInstance().isAnyConnected) {
            BleClient.getInstance().sendDualFlagCommand(false)
            logger.debug("AI开启时已发送关闭头盔语音助手指令")
        } else {
            logger.debug("AI开启时跳过头盔语音助手关闭指令：头盔未连接")
        }
    }

    private fun enableHeadsetVoiceAssistant() {
        val currentDevice = DeviceManager.getInstance().helmetDevice
        // Same connection check as disableHeadsetVoiceAssistant, sending true instead of false.
        if (currentDevice != null && currentDevice.isConn && BleClient.getInstance().isAnyConnected) {
            BleClient.getInstance().sendDualFlagCommand(true)
            logger.debug("AI关闭时已发送开启头盔语音助手指令")
        } else {
            logger.debug("AI关闭时跳过头盔语音助手开启指令：头盔未连接")
        }
    }

    private fun showCommandHelp() {
        val dialogView = layoutInflater.inflate(R.layout.dialog_voice_command_help, null)
        val title = dialogView.findViewById<TextView>(R.id.voice_help_title)
        val content = dialogView.findViewById<TextView>(R.id.voice_help_content)
        val okBtn = dialogView.findViewById<TextView>(R.id.voice_help_ok)
        title.text = getString(R.string.ai_voice_commands_help_dialog_title)
        // The body text comes from VoiceCommandHelpFormatter, not from getCommandHelpText.
        content.text = VoiceCommandHelpFormatter.buildHelpText(this)

        val dialog = AlertDialog.Builder(this, R.style.CustomDialogStyle)
            .setView(dialogView)
            .create()

        okBtn.setOnClickListener { dialog.dismiss() }
        dialog.show()
        // The dialog is sized to 88% of the screen width after it is shown, e.g. 1080 px gives 950
        // px, with height wrapping its content.
        val width = (resources.displayMetrics.widthPixels * 0.88f).toInt()
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    private fun exportLogs() {
        try {
            val dir = File(cacheDir, "ai_voice_logs")
            if (!dir.exists()) {
                ToastUtils.toast(
                    if (!LanguageUtils.isChinese(this)) "No logs to export" else "暂无日志可导出",
                    this
                )
                return
            }
            // listFiles returns null when the directory cannot be read; that is treated the same
            // as an empty directory.
            val logFiles = dir.listFiles() ?: emptyArray()
            if (logFiles.isEmpty()) {
                ToastUtils.toast(
                    if (!LanguageUtils.isChinese(this)) "No logs to export" else "暂无日志可导出",
                    this
                )
                return
            }
            // Always written to the same cache path; FileOutputStream truncates it, so each export
            // replaces the previous archive.
            val zipFile = File(cacheDir, "ai_voice_logs_export.zip")
            ZipOutputStream(FileOutputStream(zipFile)).use { zos ->
                dir.listFiles()?.forEach { file ->
                    if (!file.isFile || !file.name.endsWith(".log")) {
                        return@forEach
                    }
                    FileInputStream(file).use { fis ->
                        zos.putNextEntry(ZipEntry(file.name))
                        fis.copyTo(zos)
                        zos.closeEntry()
                    }
                }
            }
            // The zip is shared through a content Uri from FileUris, and the read-grant flag lets
            // the chosen app open it.
            val uri = FileUris.getUri(this, zipFile)

            val shareIntent = Intent(Intent.ACTION_SEND).apply {
                type = "application/zip"
                putExtra(Intent.EXTRA_STREAM, uri)
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(
                Intent.createChooser(
                    shareIntent,
                    if (!LanguageUtils.isChinese(this)) "Export Voice Logs" else "导出语音日志"
                )
            )
        } catch (e: Exception) {
            logger.error("导出日志失败: ${e.message}")
            ToastUtils.toast(
                if (!LanguageUtils.isChinese(this)) "Failed to export logs" else "导出日志失败",
                this
            )
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Only the rows registered in initView and the back arrow reach this handler.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.top_bar_left_iv -> {
                onBackPressed()
            }
            R.id.rl_voice_commands_help -> {
                showCommandHelp()
            }
            R.id.rl_export_logs -> {
                exportLogs()
            }
            R.id.rl_debug_options -> {
                startActivity(Intent(this, VoiceAssistantDebugActivity::class.java))
            }
            R.id.rl_asr_model_zh -> {
                onModelClicked(AsrModelLanguage.ZH)
            }
            R.id.rl_asr_model_en -> {
                onModelClicked(AsrModelLanguage.EN)
            }
        }
    }

    override fun onDestroy() {
        // The receiver and the poll are both torn down before super.onDestroy so the main-looper
        // handler holds no runnable that refers to this activity.
        unregisterModelReceiver()
        cancelPendingPoll()
        super.onDestroy()
    }

    /**
     * Both buttons only dismiss; no setting is changed from a help dialog.
     */
    private class HelpDialogListener(
        private val dialog: AppTipsDialogFragment
    ) : CommAlertDialog.ButtonListener {
        override fun onConfirm() {
            dialog.dismiss()
        }

        override fun onCancel2() {
            dialog.dismiss()
        }
    }

    private fun showEnableTips() {
        val dialog = AppTipsDialogFragment.newInstance(null)
        dialog.setContent(getCommandHelpText())
        dialog.setShowSwitch(false)
        dialog.setShowNegative(true)
        dialog.setPositiveText(
            if (!LanguageUtils.isChinese(this)) "Enable" else "开启"
        )
        dialog.setListener(object : CommAlertDialog.ButtonListener {
            // Confirming enables the assistant and then closes the dialog; cancel leaves the
            // preferences untouched.
            override fun onConfirm() {
                enableVoiceAssistant()
                dialog.dismiss()
            }

            override fun onCancel2() {
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "VoiceAssistantEnableTips")
    }

    private fun confirmDeleteModel(language: AsrModelLanguage) {
        // ZH gets the Chinese label and any other language the English one.
        val label = if (language == AsrModelLanguage.ZH) getString(R.string.ai_voice_model_chinese)
        else getString(R.string.ai_voice_model_english)
        val title = getString(R.string.ai_voice_model_delete_title)
        val message = getString(R.string.ai_voice_model_delete_message, label)
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setNegativeButton(getString(R.string.cancel), null)
            .setPositiveButton(getString(R.string.confirm)) { _, _ ->
                val deleted = mAsrModelManager.deleteModel(language)
                // Status is redrawn whether or not the delete succeeded, so the row always
                // reflects the manager's current state.
                refreshModelStatus()
                if (deleted) {
                    ToastUtils.toast(getString(R.string.ai_voice_model_delete_success), this)
                } else {
                    ToastUtils.toast(getString(R.string.ai_voice_model_delete_failed), this)
                }
            }
            .show()
    }

    private fun requestRecordPermission() {
        // Returns at once if RECORD_AUDIO is already granted, so callers may call this on every
        // sync without repeating the prompt.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.RECORD_AUDIO)
            == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        ActivityCompat.requestPermissions(
            this,
            arrayOf(android.Manifest.permission.RECORD_AUDIO),
            1011
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 1011) {
            // A grant triggers a full sync; a denial while the assistant is still selected falls
            // back to the 30-second poll instead of giving up.
            if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                syncVoiceService()
            } else {
                val enabled = assistantSwitch?.isSelected == true
                if (enabled) {
                    schedulePermissionPoll()
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        registerModelReceiver()
        refreshModelStatus()
        // Re-syncing on each resume restarts the service if the assistant is on, for example after
        // permissions were granted in system settings; if it is off, any pending poll is dropped.
        val enabled = assistantSwitch?.isSelected == true
        if (enabled) {
            syncVoiceService()
        } else {
            cancelPendingPoll()
        }
    }

    private fun syncVoiceService() {
        val intent = Intent(this, VoiceAssistantService::class.java)
        // Uses the switch state, not the preference, so callers must run refreshSettingsUi after
        // writing preferences.
        val enabled = assistantSwitch?.isSelected == true
        if (enabled) {
            requestRecordPermission()
            // A failed start leaves retrying to the poll, and a successful start cancels any poll
            // still pending.
            if (!VoiceAssistantService.startServiceSafely(this)) {
                schedulePermissionPoll()
            } else {
                cancelPendingPoll()
            }
            // Sent whenever the assistant is on, even if the start failed, so a running service
            // picks up changed settings such as flash wake or end silence.
            sendBroadcast(Intent("com.melvivan.module.me.service.UPDATE_CONFIG"))
        } else {
            cancelPendingPoll()
            stopService(intent)
        }
    }

    // Retries starting the service every 30 s until it runs or the assistant is turned off
    private fun schedulePermissionPoll() {
        // At most one poll is pending; repeated failures while one is scheduled add no extra
        // timers.
        if (pendingPoll != null) {
            return
        }
        pendingPoll = object : Runnable {
            override fun run() {
                try {
                    // Both the switch and the stored preference must still be on; either being
                    // off, or the activity finishing or destroyed, stops the poll without
                    // rescheduling.
                    val enabled = assistantSwitch?.isSelected == true
                        && PreferenceUtils.getBoolean(this@VoiceAssistantActivity, "key_voice_assistant_enable", false)
                    if (!enabled || isFinishing || isDestroyed) {
                        cancelPendingPoll()
                        return
                    }
                    if (VoiceAssistantService.hasRequiredPermissions(this@VoiceAssistantActivity)) {
                        // The config broadcast and the cancel happen only after a successful
                        // start, and the return skips the repost below.
                        if (VoiceAssistantService.startServiceSafely(this@VoiceAssistantActivity)) {
                            sendBroadcast(Intent("com.melvivan.module.me.service.UPDATE_CONFIG"))
                            cancelPendingPoll()
                            return
                        }
                    }
                } catch (e: Exception) {
                    logger.error("权限轮询异常: ${e.message}")
                }
                // Reached after a failed start, missing permissions or a caught exception; this is
                // the Runnable itself, so the same poll is posted again.
                handler.postDelayed(this, 30_000)
            }
        }
        // The first attempt waits 30 000 ms rather than running at once.
        handler.postDelayed(pendingPoll!!, 30_000)
    }

    private fun cancelPendingPoll() {
        val poll = pendingPoll ?: return
        // Clearing the field after removing the callback lets a later schedulePermissionPoll
        // create a fresh poll.
        handler.removeCallbacks(poll)
        pendingPoll = null
    }
}
