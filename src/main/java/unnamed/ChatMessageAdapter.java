/*
 * Binds each Message to one row layout, picking side and bubble background by sender, the shown
 * text by base type, and whether the voice icon and resend label appear. Click listeners are set
 * or cleared on every bind, so a recycled row never keeps the action of an earlier message. A tap
 * on a voice bubble loads three animation frames and queues a request with PlaybackDispatcher; a
 * tap on resend posts a ResendMessageEvent through EventUtils.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.base.lib.util.EventUtils;
import com.core.lib.http.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat: the user's own on the right, the other side's on the left. A voice
 * message (base type 2) plays through PlaybackDispatcher with its bubble animation; a gift (5) shows
 * the gift label; a message whose send failed (pending) resends on a tap (resendMessage).
 */
public final class ChatMessageAdapter extends BaseRecyclerAdapter<Message> {
    static final int TYPE_VOICE = 2;
    static final int TYPE_GIFT = 5;

    public ChatMessageAdapter(Context context) {
        super(context, R.layout.item_chat_message);
    }

    @Override
    public void bindItem(BaseViewHolder holder, Message message) {
        // Sender 1 means the user's own message: that row gets Gravity.END and chat_bubble_mine,
        // every other value gets START and chat_bubble_other.
        boolean mine = message.getSender() == 1;
        LinearLayout row = holder.findView(R.id.ll_msg_row);
        row.setGravity(mine ? Gravity.END : Gravity.START);
        holder.findView(R.id.ll_msg_bubble).setBackgroundResource(mine ? R.drawable.chat_bubble_mine : R.drawable.chat_bubble_other);
        boolean voice = message.getBaseType() == TYPE_VOICE;
        String text = message.getContent();
        if (voice) {
            // The voice message's content is passed to play as its url, so the row shows a fixed
            // label rather than the content.
            text = context.getString(R.string.voice);
        } else if (message.getBaseType() == TYPE_GIFT) {
            // For example, content "rose" is shown as the gift string, a space, then "rose".
            text = context.getString(R.string.gift) + " " + text;
        }
        holder.setText(R.id.tv_msg_content, text);
        holder.setVisible(R.id.iv_msg_voice, voice);
        ImageView voiceView = holder.findView(R.id.iv_msg_voice);
        // Passing null for other types clears a listener left by a voice message that used this
        // recycled row before.
        holder.findView(R.id.ll_msg_bubble).setOnClickListener(voice ? v -> play(message.getContent(), voiceView) : null);
        boolean failed = message.getState() == Message.STATE_PENDING;
        holder.setVisible(R.id.tv_msg_resend, failed);
        // Posted under the name resendMessage, carrying the local row id cast to int and the
        // content to send again.
        holder.findView(R.id.tv_msg_resend).setOnClickListener(failed ? v -> EventUtils.getInstance().postEvent("resendMessage",
                new ResendMessageEvent((int) message.getId(), message.getContent())) : null);
    }

    private void play(String url, ImageView voiceView) {
        List<Drawable> frames = new ArrayList<>();
        // Frames are loaded afresh on each tap, in the order 0, 1, 2.
        for (int res : new int[]{R.drawable.chat_voice_frame_0, R.drawable.chat_voice_frame_1, R.drawable.chat_voice_frame_2}) {
            frames.add(ContextCompat.getDrawable(context, res));
        }
        PlaybackDispatcher.enqueueRequest(new PlaybackDispatcher.QueuedItem(0, new PlaybackDispatcher.PendingVoice(url, voiceView, frames), null));
    }
}
