/*
 * Read-only page of messages: an unReadCount and a list of MessagesBean, each holding an id, text,
 * link, source, time, awardsStatus and a list of award name and image pairs. messageStatus is the
 * only field with a setter, so a single message can be marked locally, while the counter is never
 * recomputed here.
 */
package com.lordavio.game.bean;

import java.util.List;

public class PushedMessagesBean {
    /**
     * Independent of messages; after setMessageStatus on one of three unread messages,
     * getUnReadCount still returns 3 until a fresh response is loaded.
     */
    private int unReadCount;
    private List<MessagesBean> messages;

    public int getUnReadCount() {
        return unReadCount;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    /** messageStatus 0 未读；awardsStatus "1" 可领取，"3" 已领取 */
    public static class MessagesBean {
        private int messageId;
        private int messageStatus;
        private String title;
        private String content;
        private String linkUrl;
        private String source;
        private String createTime;
        /**
         * A String, unlike the int messageStatus, so compare it with equals, e.g.
         * "1".equals(getAwardsStatus()).
         */
        private String awardsStatus;
        /**
         * Null when a message has no awards; the getter returns this same list.
         */
        private List<AwardsBean> awards;

        public int getMessageId() {
            return messageId;
        }

        public int getMessageStatus() {
            return messageStatus;
        }

        public void setMessageStatus(int messageStatus) {
            this.messageStatus = messageStatus;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getSource() {
            return source;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAwardsStatus() {
            return awardsStatus;
        }

        public List<AwardsBean> getAwards() {
            return awards;
        }

        /**
         * Read-only award pair; name and image are filled only by reflection or deserialization.
         */
        public static class AwardsBean {
            private String name;
            private String image;

            public String getName() {
                return name;
            }

            public String getImage() {
                return image;
            }
        }
    }
}
