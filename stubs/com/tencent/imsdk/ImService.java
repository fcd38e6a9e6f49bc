// Stand-in for the Tencent IM service behind the IM SDK 3.x API (the served 5.x SDK lacks members the code calls and
// loads native libraries): one in-memory store for the whole process. Every user has a mailbox of conversations;
// a C2C message is stored in the sender's conversation with the peer and in the peer's conversation with the sender,
// and is handed to the message listeners when its receiver is the logged-in user. receive() is the other side's
// way in: a message from someone to the logged-in user. Callbacks answer on the main thread.
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.ext.message.TIMMessageDraft;
import com.tencent.imsdk.ext.message.TIMUserConfigMsgExt;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ImService {
    /** Error codes of the stand-in's callbacks. */
    public static final int ERR_NOT_LOGGED_IN = 6014;
    public static final int ERR_INVALID_PARAMETERS = 6017;
    public static final int ERR_NOT_FOUND = 6223;
    private static final Object LOCK = new Object();
    private static final Map<String, Map<String, Box>> mailboxes = new HashMap<>();
    private static final Map<String, TIMUserProfile> profiles = new HashMap<>();
    private static long lastId;

    /** One user's conversation with one peer: its messages, oldest first, how far they are read, and a draft. */
    private static final class Box {
        final List<TIMMessage> messages = new ArrayList<>();
        long readUpTo;
        TIMMessageDraft draft;
    }

    private ImService() {
    }

    public static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static void ok(final TIMCallBack cb) {
        if (cb != null) onMain(cb::onSuccess);
    }

    public static void fail(final TIMCallBack cb, final int code, final String desc) {
        if (cb != null) onMain(() -> cb.onError(code, desc));
    }

    private static boolean loggedIn(TIMConversation conv) {
        return conv.owner != null && conv.owner.equals(TIMManager.getInstance().getLoginUser());
    }

    private static Box box(String owner, TIMConversationType type, String peer, boolean create) {
        Map<String, Box> boxes = mailboxes.get(owner);
        if (boxes == null) {
            if (!create) return null;
            boxes = new LinkedHashMap<>();
            mailboxes.put(owner, boxes);
        }
        String key = type.name() + "/" + peer;
        Box b = boxes.get(key);
        if (b == null && create) {
            b = new Box();
            boxes.put(key, b);
        }
        return b;
    }

    private static Box box(TIMConversation conv, boolean create) {
        return box(conv.owner, conv.getType(), conv.getPeer(), create);
    }

    static TIMUserProfile profile(String identifier) {
        synchronized (LOCK) {
            TIMUserProfile p = profiles.get(identifier);
            if (p == null) {
                p = new TIMUserProfile(identifier);
                profiles.put(identifier, p);
            }
            return p;
        }
    }

    /** The backend's way in: an account given its nickname, as the IM server's account import does. */
    public static void importAccount(String identifier, String nickName) {
        profile(identifier).nickName = nickName;
    }

    /** The copy of msg that the receiver keeps, in its conversation with the sender (or the group). */
    private static TIMMessage copyFor(String receiver, TIMMessage msg, TIMConversationType type, String peer) {
        TIMMessage copy = new TIMMessage();
        copy.elems.addAll(msg.elems);
        copy.sender = msg.sender;
        copy.timestamp = msg.timestamp;
        copy.uniqueId = msg.uniqueId;
        copy.self = false;
        copy.status = TIMMessageStatus.SendSucc;
        copy.conversation = new TIMConversation(receiver, type, peer);
        return copy;
    }

    static void send(TIMConversation conv, final TIMMessage msg, boolean store, final TIMValueCallBack<TIMMessage> cb) {
        if (!loggedIn(conv)) {
            msg.status = TIMMessageStatus.SendFail;
            onMain(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        deliver(conv.owner, conv.getType(), conv.getPeer(), msg, store);
        onMain(() -> cb.onSuccess(msg));
    }

    /** The other side's way in: from sends msg (C2C) to the logged-in user, whose listeners get it. */
    public static void receive(String from, TIMMessage msg) {
        String me = TIMManager.getInstance().getLoginUser();
        if (me != null) deliver(from, TIMConversationType.C2C, me, msg, true);
    }

    private static void deliver(String from, TIMConversationType type, String to, TIMMessage msg, boolean store) {
        String me = TIMManager.getInstance().getLoginUser();
        TIMMessage toDeliver = null;
        synchronized (LOCK) {
            msg.sender = from;
            msg.self = true;
            msg.conversation = new TIMConversation(from, type, to);
            msg.timestamp = System.currentTimeMillis() / 1000;
            msg.uniqueId = ++lastId;
            msg.status = TIMMessageStatus.SendSucc;
            for (TIMElem e : msg.elems) if (e instanceof TIMImageElem) ((TIMImageElem) e).fillImages(msg.uniqueId);
            if (store) box(from, type, to, true).messages.add(msg);
            if (type == TIMConversationType.C2C && !to.equals(from)) {
                TIMMessage copy = copyFor(to, msg, type, from);
                if (store) {
                    Box theirs = box(to, type, from, true);
                    theirs.messages.add(copy);
                    TIMUserConfig config = TIMManager.getInstance().getUserConfig();
                    if (to.equals(me) && config instanceof TIMUserConfigMsgExt && ((TIMUserConfigMsgExt) config).isAutoReportEnabled()) {
                        theirs.readUpTo = copy.uniqueId;
                    }
                }
                if (to.equals(me)) toDeliver = copy;
            }
        }
        if (toDeliver != null) {
            final List<TIMMessage> list = Collections.singletonList(toDeliver);
            onMain(() -> {
                for (TIMMessageListener l : TIMManager.getInstance().messageListeners) {
                    if (l.onNewMessages(list)) break;
                }
            });
        }
    }

    /** The logged-in user's conversations, latest message first. */
    public static List<TIMConversation> conversations() {
        String me = TIMManager.getInstance().getLoginUser();
        List<TIMConversation> result = new ArrayList<>();
        synchronized (LOCK) {
            Map<String, Box> boxes = me == null ? null : mailboxes.get(me);
            if (boxes == null) return result;
            final Map<TIMConversation, Long> last = new HashMap<>();
            for (Map.Entry<String, Box> e : boxes.entrySet()) {
                String[] key = e.getKey().split("/", 2);
                TIMConversation conv = new TIMConversation(me, TIMConversationType.valueOf(key[0]), key[1]);
                List<TIMMessage> msgs = e.getValue().messages;
                last.put(conv, msgs.isEmpty() ? 0 : msgs.get(msgs.size() - 1).timestamp);
                result.add(conv);
            }
            Collections.sort(result, (a, b) -> Long.compare(last.get(b), last.get(a)));
        }
        return result;
    }

    /** Up to count messages before lastMsg (from the latest when null), latest first. */
    public static void messages(TIMConversation conv, int count, TIMMessage lastMsg, final TIMValueCallBack<List<TIMMessage>> cb) {
        if (!loggedIn(conv)) {
            onMain(() -> cb.onError(ERR_NOT_LOGGED_IN, "not logged in"));
            return;
        }
        final List<TIMMessage> result = new ArrayList<>();
        synchronized (LOCK) {
            Box b = box(conv, false);
            if (b != null) {
                int end = b.messages.size();
                if (lastMsg != null) {
                    end = 0;
                    for (int i = 0; i < b.messages.size(); i++) {
                        if (b.messages.get(i).uniqueId == lastMsg.uniqueId) end = i;
                    }
                }
                for (int i = end - 1; i >= 0 && result.size() < count; i--) result.add(b.messages.get(i));
            }
        }
        onMain(() -> cb.onSuccess(result));
    }

    public static void clear(TIMConversation conv, TIMCallBack cb) {
        synchronized (LOCK) {
            Box b = box(conv, false);
            if (b != null) {
                for (TIMMessage m : b.messages) m.status = TIMMessageStatus.HasDeleted;
                b.messages.clear();
            }
        }
        ok(cb);
    }

    /** Messages from the peer after the last one read. */
    public static long unread(TIMConversation conv) {
        synchronized (LOCK) {
            Box b = box(conv, false);
            long n = 0;
            if (b != null) {
                for (TIMMessage m : b.messages) if (!m.self && m.uniqueId > b.readUpTo) n++;
            }
            return n;
        }
    }

    /** Marks the messages up to upTo (all when null) as read. */
    public static void markRead(TIMConversation conv, TIMMessage upTo, TIMCallBack cb) {
        synchronized (LOCK) {
            Box b = box(conv, false);
            if (b != null) {
                long id = upTo != null ? upTo.uniqueId : b.messages.isEmpty() ? b.readUpTo : b.messages.get(b.messages.size() - 1).uniqueId;
                b.readUpTo = Math.max(b.readUpTo, id);
            }
        }
        ok(cb);
    }

    public static TIMMessageDraft draft(TIMConversation conv) {
        synchronized (LOCK) {
            Box b = box(conv, false);
            return b == null ? null : b.draft;
        }
    }

    public static void setDraft(TIMConversation conv, TIMMessageDraft draft) {
        synchronized (LOCK) {
            Box b = box(conv, draft != null);
            if (b != null) b.draft = draft;
        }
    }

    /** Takes the message out of its owner's conversation; false when it is not there. */
    public static boolean remove(TIMMessage msg) {
        synchronized (LOCK) {
            Box b = msg.conversation == null ? null : box(msg.conversation, false);
            if (b == null || !b.messages.remove(msg)) return false;
            msg.status = TIMMessageStatus.HasDeleted;
            return true;
        }
    }

    /** Marks the logged-in user's sent message revoked, in the peer's copy too. */
    public static void revoke(TIMConversation conv, TIMMessage msg, TIMCallBack cb) {
        if (!loggedIn(conv) || !msg.self || msg.conversation == null) {
            fail(cb, ERR_INVALID_PARAMETERS, "only a sent message of the logged-in user can be revoked");
            return;
        }
        synchronized (LOCK) {
            msg.status = TIMMessageStatus.HasRevoked;
            Box theirs = box(conv.getPeer(), conv.getType(), conv.owner, false);
            if (theirs != null) {
                for (TIMMessage m : theirs.messages) if (m.uniqueId == msg.uniqueId) m.status = TIMMessageStatus.HasRevoked;
            }
        }
        ok(cb);
    }

    static void copy(final String from, final String to, final TIMCallBack cb) {
        new Thread(() -> {
            byte[] buf = new byte[8192];
            try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
                int n;
                while ((n = in.read(buf)) != -1) out.write(buf, 0, n);
            } catch (Exception e) {
                fail(cb, ERR_NOT_FOUND, String.valueOf(e.getMessage()));
                return;
            }
            ok(cb);
        }).start();
    }
}
