/*
 * Runs a customer-service chat screen whose replies are canned text chosen by keyword. Typed input
 * or a tapped quick-reply chip goes through sendMessage, which appends the user's message and then
 * a reply from buildBotReply. The activity owns the messages list, and after each append a fresh
 * snapshot is handed to ChatAdapter, which diffs it and scrolls to the newest row. The lateinit
 * views must be bound before any other setup step touches them.
 */
package app.gallezo.shopapp.ui.customer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.gallezo.shopapp.R

class CustomerServiceActivity : AppCompatActivity() {

    data class ChatMessage(
        val id: Long = ++lastId,
        val content: String,
        val isBot: Boolean,
        val timestamp: Long = System.currentTimeMillis()
    ) {
        // Ids count up, so a message and its reply made in the same millisecond stay distinct rows.
        companion object {
            private var lastId = 0L
        }
    }

    private lateinit var messageList: RecyclerView
    private lateinit var quickReplies: LinearLayout
    private lateinit var input: EditText
    private lateinit var sendButton: LinearLayout
    private lateinit var adapter: ChatAdapter
    /**
     * Single source of truth for the conversation. submitList always receives a toList() copy
     * because ListAdapter ignores a resubmitted instance that is the same object, so passing this
     * list after mutating it would show no change.
     */
    private val messages = mutableListOf<ChatMessage>()

    private val quickReplyTexts = listOf("常见问题", "如何保存表情", "联系客服", "版本信息")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customer_service)

        // Order matters: the later steps and the greeting read lateinit views, and the greeting
        // also needs the adapter created in setupRecyclerView.
        bindViews()
        setupRecyclerView()
        populateQuickReplies()
        setupListeners()

        addBotMessage("您好！有什么可以帮您的吗？您可以点击下方快捷问题，或者直接输入您的问题。")
    }

    private fun bindViews() {
        messageList = findViewById(R.id.rvMessages)
        quickReplies = findViewById(R.id.llQuickReplies)
        input = findViewById(R.id.etInput)
        sendButton = findViewById(R.id.btnSend)
        findViewById<View>(R.id.btnBack).setOnClickListener { finish() }
    }

    private fun setupRecyclerView() {
        adapter = ChatAdapter()
        messageList.layoutManager = LinearLayoutManager(this).apply {
            // Keeps a short conversation anchored to the bottom of the list, as chat views usually
            // are.
            stackFromEnd = true
        }
        messageList.adapter = adapter
    }

    private fun populateQuickReplies() {
        // Clearing first means calling this again rebuilds the chips instead of adding duplicates.
        quickReplies.removeAllViews()
        quickReplyTexts.forEach { text ->
            val chip = LayoutInflater.from(this).inflate(R.layout.item_chat_chip, quickReplies, false)
            chip.findViewById<TextView>(R.id.tvChip).text = text
            // A chip sends its own label, skipping trimming and the empty check. Each label
            // matches its own branch in buildBotReply.
            chip.setOnClickListener { sendMessage(text) }
            quickReplies.addView(chip)
        }
    }

    private fun setupListeners() {
        sendButton.setOnClickListener { sendInput() }
        // Returns true only for the send action, so other editor actions keep their default
        // handling.
        input.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendInput()
                true
            } else {
                false
            }
        }
    }

    private fun sendInput() {
        // Whitespace-only input is dropped, and the field is left untouched.
        val text = input.text.toString().trim()
        if (text.isNotEmpty()) {
            sendMessage(text)
        }
    }

    private fun sendMessage(text: String) {
        addUserMessage(text)
        // This also runs for chip taps, so any draft already typed in the field is discarded.
        input.text?.clear()
        addBotMessage(buildBotReply(text))
    }

    private fun addUserMessage(text: String) {
        messages += ChatMessage(content = text, isBot = false)
        // The callback runs after the diff is applied, so the row to scroll to already exists.
        adapter.submitList(messages.toList()) { scrollToLastMessage() }
    }

    private fun addBotMessage(text: String) {
        messages += ChatMessage(content = text, isBot = true)
        adapter.submitList(messages.toList()) { scrollToLastMessage() }
    }

    private fun scrollToLastMessage() {
        if (messages.isNotEmpty()) {
            // The last index of messages equals the last adapter position because the submitted
            // snapshot matches the list.
            messageList.smoothScrollToPosition(messages.size - 1)
        }
    }

    private fun buildBotReply(userMessage: String): String {
        // The first matching branch wins. For example, text containing both the first and the
        // third chip labels gets the first reply. Text that matches nothing gets the greeting
        // again.
        return when {
            userMessage.contains("常见问题") -> {
                "1. 如何保存表情包？\n长按表情图片，点击保存到相册即可。\n\n" +
                        "2. 如何分享表情？\n在表情详情页点击分享按钮即可。\n\n" +
                        "3. 表情制作如何使用？\n进入创作工具→表情包制作，选择形象和面部素材即可创作。"
            }
            userMessage.contains("如何保存表情") -> "长按表情图片，点击「保存到相册」即可将表情保存到您的手机相册中。"
            userMessage.contains("联系客服") -> "感谢您的联系！您可以通过以下方式联系我们：\n邮箱：support@shop.example\n工作时间：周一至周五 9:00-18:00"
            userMessage.contains("版本信息") -> "当前版本：1.0.0\n最新版本：1.0.0"
            else -> "您好！有什么可以帮您的吗？您可以点击下方快捷问题，或者直接输入您的问题。"
        }
    }

    class ChatAdapter : ListAdapter<ChatMessage, RecyclerView.ViewHolder>(ChatDiffCallback()) {
        override fun getItemViewType(position: Int): Int {
            // The view type comes only from isBot. It picks which layout onCreateViewHolder
            // inflates for the row.
            return if (getItem(position).isBot) VIEW_TYPE_BOT else VIEW_TYPE_USER
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            return if (viewType == VIEW_TYPE_BOT) {
                BotViewHolder(inflater.inflate(R.layout.item_chat_bot, parent, false))
            } else {
                UserViewHolder(inflater.inflate(R.layout.item_chat_user, parent, false))
            }
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val message = getItem(position)
            when (holder) {
                is BotViewHolder -> holder.bind(message)
                is UserViewHolder -> holder.bind(message)
            }
        }

        inner class BotViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val messageView: TextView = itemView.findViewById(R.id.tvMessage)
            fun bind(message: ChatMessage) {
                messageView.text = message.content
            }
        }

        inner class UserViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val messageView: TextView = itemView.findViewById(R.id.tvMessage)
            fun bind(message: ChatMessage) {
                messageView.text = message.content
            }
        }

        class ChatDiffCallback : DiffUtil.ItemCallback<ChatMessage>() {
            /**
             * Rows are matched by the id field. The content check then uses data-class equality
             * across all four fields.
             */
            override fun areItemsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: ChatMessage, newItem: ChatMessage): Boolean {
                return oldItem == newItem
            }
        }
    }

    companion object {
        /**
         * Shared by getItemViewType and onCreateViewHolder, so both must agree on these values.
         */
        private const val VIEW_TYPE_BOT = 0
        private const val VIEW_TYPE_USER = 1
    }
}
