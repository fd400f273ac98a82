/*
 * Tracks file-attachment downloads started through the NIM SDK's message service and reports their
 * outcome to a single listener. One lazily created instance registers two observers when it is
 * built. Progress events for a tracked message UUID are stored and forwarded to the listener. A
 * status event ends tracking with onSuccess when the attachment is transferred and its file
 * exists, or with onFail when the transfer fails. b(message) starts tracking and c(message) aborts
 * it. d and e check whether an attachment's file exists and whether it has expired.
 */
package com.qiyukf.nim.uikit.common.b.a;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qiyukf.nimlib.sdk.AbortableFuture;
import com.qiyukf.nimlib.sdk.NIMClient;
import com.qiyukf.nimlib.sdk.Observer;
import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class b {
    private static b instance;
    private a listener;
    /**
     * Keyed by message UUID. A key being present is what makes both observers treat events for
     * that message as tracked.
     */
    private Map< String, AbortableFuture< Void > > downloads = new HashMap< >();
    /**
     * Latest progress for each tracked UUID, returned by a(IMMessage). The entry is cleared when
     * the download succeeds, fails or is cancelled.
     */
    private Map< String, AttachmentProgress > progresses = new HashMap< >();
    private Observer< IMMessage > statusObserver = new Observer< IMMessage >() {
        @Override
        public void onEvent(IMMessage message) {
            // Events for untracked UUIDs are ignored. If no listener is set, the entries also stay
            // in the maps.
            if (downloads.containsKey(message.getUuid()) && listener != null) {
                // A transferred status counts as success only if d finds the file on disk.
                // Otherwise the entry is kept, so a later status event can still settle it.
                if (message.getAttachStatus() == AttachStatusEnum.transferred
                        && b.d(message)) {
                    listener.onSuccess(message);
                    downloads.remove(message.getUuid());
                    progresses.remove(message.getUuid());
                } else if (message.getAttachStatus() == AttachStatusEnum.fail) {
                    listener.onFail(message);
                    downloads.remove(message.getUuid());
                    progresses.remove(message.getUuid());
                }
            }
        }
    };
    private Observer< AttachmentProgress > progressObserver = new Observer< AttachmentProgress >() {
        @Override
        public void onEvent(AttachmentProgress progress) {
            // Progress is stored even without a listener, so it can be read back through
            // a(IMMessage) later.
            if (downloads.containsKey(progress.getUuid())) {
                progresses.put(progress.getUuid(), progress);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        }
    };

    private b() {
        // Both observers are registered with true and never unregistered here, so they last as
        // long as the single instance.
        NIMClient.getService(MsgServiceObserve.class).observeMsgStatus(statusObserver, true);
        NIMClient.getService(MsgServiceObserve.class).observeAttachmentProgress(progressObserver, true);
    }

    public static b a() {
        if (instance == null) {
            instance = new b();
        }
        return instance;
    }

    public static boolean d(@NonNull IMMessage message) {
        // Casts to FileAttachment. Returns true only when the path is non-empty and names a file
        // that exists.
        String path = ((FileAttachment) message.getAttachment()).getPath();
        if (!TextUtils.isEmpty(path)) {
            File f = new File(path);
            if (f.exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean e(@NonNull IMMessage message) {
        long expire = ((FileAttachment) message.getAttachment()).getExpire();
        // without an expiry, the attachment expires seven days after the message time
        if (expire <= 0) {
            // 7 * 24 * 3600 * 1000L is 604,800,000 ms, so a message time of 1,000,000 gives an
            // expiry of 605,800,000.
            expire = message.getTime() + 7 * 24 * 3600 * 1000L;
        }
        return System.currentTimeMillis() > expire;
    }

    public final AttachmentProgress a(IMMessage message) {
        return progresses.get(message.getUuid());
    }

    public final void a(a listener) {
        this.listener = listener;
    }

    public final void b(IMMessage message) {
        AbortableFuture< Void > future = NIMClient.getService(MsgService.class).downloadAttachment(message, false);
        // Storing the future is what makes the observers report this download. Starting a second
        // download for the same UUID replaces the stored future.
        downloads.put(message.getUuid(), future);
    }

    public final void c(IMMessage message) {
        // Removing the entry before aborting means any later events for this UUID are ignored by
        // both observers.
        AbortableFuture< Void > future = downloads.remove(message.getUuid());
        progresses.remove(message.getUuid());
        if (future != null) {
            future.abort();
        }
    }

    /**
     * onSuccess and onFail each end tracking of a download; onProgress may be called any number of
     * times before that.
     */
    public interface a {
        void onSuccess(IMMessage message);

        void onProgress(AttachmentProgress progress);

        void onFail(IMMessage message);
    }
}
