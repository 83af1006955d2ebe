/*
 * Gson target wrapping two nested payloads: inviteesTaskVo, the invitee task with its type,
 * status, integral amount and expiry, and signToPayVo, which is left untyped.
 */
package com.valvatro.minisoeshop.sign.bean;

import com.google.gson.annotations.SerializedName;

public class LimitTaskBean {


    @SerializedName("inviteesTaskVo")
    public InviteesTaskVoDTO inviteesTaskVo;
    /**
     * Declared as Object, so Gson fills it with a generic structure such as a map, list, string or
     * number rather than a typed bean.
     */
    @SerializedName("signToPayVo")
    public Object signToPayVo;

    public InviteesTaskVoDTO getInviteesTaskVo() {
        return inviteesTaskVo;
    }

    public Object getSignToPayVo() {
        return signToPayVo;
    }

    public void setInviteesTaskVo(InviteesTaskVoDTO inviteesTaskVo) {
        this.inviteesTaskVo = inviteesTaskVo;
    }

    public void setSignToPayVo(Object signToPayVo) {
        this.signToPayVo = signToPayVo;
    }

    public static class InviteesTaskVoDTO {

        @SerializedName("invitationType")
        public int invitationType;
        @SerializedName("taskStatus")
        public int taskStatus;
        @SerializedName("inviteesIntegral")
        public int inviteesIntegral;
        /**
         * expireTime is an int here, whereas NewUserTaskBean.expireTime is a long, so assigning
         * this value there widens it without loss.
         */
        @SerializedName("expireTime")
        public int expireTime;

        public int getExpireTime() {
            return expireTime;
        }

        public int getInvitationType() {
            return invitationType;
        }

        public int getInviteesIntegral() {
            return inviteesIntegral;
        }

        public int getTaskStatus() {
            return taskStatus;
        }

        public void setExpireTime(int expireTime) {
            this.expireTime = expireTime;
        }

        public void setInvitationType(int invitationType) {
            this.invitationType = invitationType;
        }

        public void setInviteesIntegral(int inviteesIntegral) {
            this.inviteesIntegral = inviteesIntegral;
        }

        public void setTaskStatus(int taskStatus) {
            this.taskStatus = taskStatus;
        }
    }

}
