/*
 * Confirm/cancel dialog shown as an Activity, configured entirely by the intent extras declared in
 * the companion. Callers set the static callbacks and then start it. Each button runs its
 * callback, clears both callbacks, sets the result code and finishes, so a callback runs at most
 * once per launch.
 */
package com.elrorel.smarthome.ui

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dormelor.utils.ViewUtils
import com.elrorel.widget.R
import com.flyco.roundview.RoundTextView

/**
 * 跟UNIMP交互使用的弹窗
 * 回调参数：0是取消，1是确认
 */
class UniMPDialogActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_cancel_confirm_title_content)

        // An empty or missing title hides the title view and enlarges the content text instead.
        val title = intent.getStringExtra(EXTRA_TITLE) ?: ""
        val content = intent.getStringExtra(EXTRA_CONTENT) ?: ""
        val confirmText = intent.getStringExtra(EXTRA_CONFIRM_TEXT) ?: "确认"
        val cancelText = intent.getStringExtra(EXTRA_CANCEL_TEXT) ?: "取消"
        // The cancel button is shown unless the caller passes false.
        val showCancel = intent.getBooleanExtra(EXTRA_SHOW_CANCEL, true)

        val tvTitle = requireViewById<TextView>(R.id.tv_title)
        val tvContent = requireViewById<TextView>(R.id.tv_content)
        val btnCancel = requireViewById<RoundTextView>(R.id.btn_cancel)
        val btnConfirm = requireViewById<RoundTextView>(R.id.btn_ok)

        if (title.isNotEmpty()) {
            tvTitle.text = title
            tvTitle.visibility = View.VISIBLE
            ViewUtils.setStrokeWidth(tvTitle, 0.8f)
        } else {
            tvTitle.visibility = View.GONE
            ViewUtils.setStrokeWidth(tvContent, 0.6f)
            tvContent.textSize = 16f
        }
        tvContent.text = content
        btnConfirm.text = confirmText
        if (showCancel) {
            btnCancel.text = cancelText
            // The callback runs before clearing, and the result is set before finish so that the
            // caller receives it.
            btnCancel.setOnClickListener {
                onCancelAction?.invoke()
                clearActions()
                setResult(RESULT_CANCEL)
                finish()
            }
        } else {
            btnCancel.visibility = View.GONE
        }
        btnConfirm.setOnClickListener {
            onConfirmAction?.invoke()
            clearActions()
            setResult(RESULT_CONFIRM)
            finish()
        }
    }

    private fun clearActions() {
        onConfirmAction = null
        onCancelAction = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // Callbacks are cleared only on a real finish, so an instance recreated after a
        // configuration change can still use them.
        if (isFinishing) {
            clearActions()
        }
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT = "content"
        const val EXTRA_CONFIRM_TEXT = "confirm_text"
        const val EXTRA_CANCEL_TEXT = "cancel_text"
        const val EXTRA_SHOW_CANCEL = "show_cancel"
        const val RESULT_CANCEL = 0
        const val RESULT_CONFIRM = 1
        /**
         * These static fields are shared by every instance, so a later launch replaces the
         * callbacks of an earlier one.
         */
        var onCancelAction: (() -> Unit)? = null
        var onConfirmAction: (() -> Unit)? = null
    }
}
