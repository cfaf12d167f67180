/*
 * Declares the local message store as abstract operations for inserting, deleting, counting and
 * querying Message rows, with a subclass supplying the implementations. Reads meant for
 * observation return LiveData, which hands results to observers on the main thread. Methods with
 * plain return types produce one value per call.
 */
package unnamed;

import androidx.lifecycle.LiveData;

import com.core.lib.http.model.Message;

import java.util.List;

public abstract class MessageDao {
    public abstract void insert(Message element);

    public abstract void insertAll(List<Message> elements);

    public abstract Integer getTotalCount();

    public abstract void deleteByUserId(String uid);

    public abstract void deleteConversation(String conversationId);

    public abstract void deleteMessage(long msgId);

    public abstract void deleteByType(int type);

    public abstract void deleteById(long id);

    public abstract LiveData<List<Message>> queryMessages(String hostId, final int sender, final int state);

    /** The conversation of hostId with userId, oldest first. */
    public abstract LiveData<List<Message>> queryConversation(String hostId, String userId);

    public abstract void updateState(String userId, String conversationId, int state);

    public abstract Integer getUnreadTotal();
    public abstract Integer getPendingCount();

    public abstract Integer getUnreadCount(long userId);

    public abstract LiveData<Integer> observeUnreadCount();

    public abstract List<Message> getAllMessages();

    public abstract void updateContent(long id, String content);
}
