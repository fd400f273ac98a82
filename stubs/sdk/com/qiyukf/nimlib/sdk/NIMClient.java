/*
 * getService returns one shared object for both services, and any other service class throws
 * ClassCastException, unlike the SDK.
 */
package com.qiyukf.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.qiyukf.nimlib.sdk.msg.MsgService;
import com.qiyukf.nimlib.sdk.msg.MsgServiceObserve;
import com.qiyukf.nimlib.sdk.msg.constant.AttachStatusEnum;
import com.qiyukf.nimlib.sdk.msg.model.AttachmentProgress;
import com.qiyukf.nimlib.sdk.msg.model.IMMessage;
import com.qiyukf.unicorn.api.msg.attachment.FileAttachment;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for NIM's NIMClient: one local service for MsgService and MsgServiceObserve. With no message
 * host, a download ends (on the main thread) as transferred when the attachment's file is already on
 * disk and as fail otherwise, telling the registered observers.
 */
public class NIMClient {
    private static final Service SERVICE = new Service();

    public static <T> T getService(Class<T> clazz) {
        return clazz.cast(SERVICE);
    }

    private static final class Service implements MsgService, MsgServiceObserve {
        private final List<Observer<IMMessage>> statusObservers = new CopyOnWriteArrayList<>();
        private final List<Observer<AttachmentProgress>> progressObservers = new CopyOnWriteArrayList<>();

        @Override
        public void observeMsgStatus(Observer<IMMessage> observer, boolean register) {
            // A false register call is ignored, so observers are never removed, unlike the SDK,
            // which unregisters them.
            if (register) {
                statusObservers.add(observer);
            }
        }

        @Override
        public void observeAttachmentProgress(Observer<AttachmentProgress> observer, boolean register) {
            if (register) {
                progressObservers.add(observer);
            }
        }

        @Override
        public AbortableFuture<Void> downloadAttachment(final IMMessage message, boolean thumb) {
            final boolean[] aborted = {false};
            message.setAttachStatus(AttachStatusEnum.transferring);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (aborted[0]) {
                        return;
                    }
                    Object attachment = message.getAttachment();
                    String path = attachment instanceof FileAttachment ? ((FileAttachment) attachment).getPath() : null;
                    boolean onDisk = path != null && new File(path).exists();
                    if (onDisk) {
                        for (Observer<AttachmentProgress> observer : progressObservers) {
                            observer.onEvent(new AttachmentProgress(message.getUuid()));
                        }
                    }
                    message.setAttachStatus(onDisk ? AttachStatusEnum.transferred : AttachStatusEnum.fail);
                    for (Observer<IMMessage> observer : statusObservers) {
                        observer.onEvent(message);
                    }
                }
            });
            return new AbortableFuture<Void>() {
                @Override
                public boolean abort() {
                    aborted[0] = true;
                    return true;
                }
            };
        }
    }
}
