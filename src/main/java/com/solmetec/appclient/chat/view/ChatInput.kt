/*
 * Inflates the chat_input layout into itself and forwards its controls to the ChatView given to
 * setChatView. Until a view is set, every tap and keystroke is dropped by the null-checked calls.
 * The view reads and replaces the typed text through getText and setText.
 */
package com.solmetec.appclient.chat.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout

import com.solmetec.appclient.R
import com.solmetec.appclient.chat.ChatContract
import com.solmetec.appclient.views.onNoDoubleClick

/**
 * The chat's input bar: the text box with its send button, and the picture and camera buttons.
 * Typing tells the other side through ChatView.sending.
 */
class ChatInput(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Null until setChatView is called; every callback goes through ?. so nothing throws before
     * then.
     */
    private var chatView: ChatContract.ChatView? = null
    private val editText: EditText

    init {
        LayoutInflater.from(context).inflate(R.layout.chat_input, this)
        editText = findViewById(R.id.chat_input_ed)
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // This fires on every non-empty change, so the view gets one sending call per
                // keystroke, and deleting back to empty sends none.
                if (s != null && s.isNotEmpty()) chatView?.sending()
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        findViewById<android.view.View>(R.id.chat_input_send).onNoDoubleClick {
            // An empty box sends nothing; the view fetches the text itself through getText.
            if (editText.text.isNotEmpty()) chatView?.sendText()
        }
        findViewById<android.view.View>(R.id.chat_input_img).onNoDoubleClick { chatView?.sendImage() }
        findViewById<android.view.View>(R.id.chat_input_photo).onNoDoubleClick { chatView?.sendPhoto() }
    }

    fun setChatView(chatView: ChatContract.ChatView) {
        this.chatView = chatView
    }

    fun getText(): Editable {
        return editText.text
    }

    fun setText(text: String) {
        editText.setText(text)
    }
}
