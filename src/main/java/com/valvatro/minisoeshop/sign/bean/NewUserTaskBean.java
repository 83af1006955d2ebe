/*
 * Models the new-user task card. The constructor turns one numeric taskStatus into three checklist
 * rows, for registering, logging in and placing a first order. The adapter shows these rows in a
 * nested list and runs a countdown from expireTime in seconds, writing each tick back through
 * setExpireTime.
 */
package com.valvatro.minisoeshop.sign.bean;

import android.content.Context;

import com.valvatro.minisoeshop.R;

import java.util.ArrayList;
import java.util.List;

public class NewUserTaskBean extends SignActBaseBean {

    /**
     * An invitationType of 1 selects the coupon wording in the adapter, and any other value
     * selects the coin wording.
     */
    public int invitationType;
    public int inviteesIntegral;
    public int taskStatus;
    public long expireTime;

    public List<NewUserTaskDetail> details;

    /**
     * A status of 0 or more finishes registration, 1 or more finishes login, and exactly 2
     * finishes the first order. For example, taskStatus 1 marks the first two rows done and -1
     * marks none. Row text is resolved from the context once, at construction.
     */
    public NewUserTaskBean(Context context,int taskStatus) {
        this.taskStatus = taskStatus;
        List<NewUserTaskDetail> list = new ArrayList<>();
        NewUserTaskDetail registerTask = new NewUserTaskDetail();
        registerTask.isFinish = taskStatus >= 0;
        registerTask.content = context.getString(R.string.label_register_success);
        list.add(registerTask);
        NewUserTaskDetail loginTask = new NewUserTaskDetail();
        loginTask.isFinish = taskStatus >= 1;
        loginTask.content =  context.getString(R.string.label_login_app);
        list.add(loginTask);
        NewUserTaskDetail orderTask = new NewUserTaskDetail();
        orderTask.isFinish = taskStatus == 2;
        orderTask.content =  context.getString(R.string.label_finish_first_order);
        list.add(orderTask);
        setDetails(list);
    }

    public List<NewUserTaskDetail> getDetails() {
        return details;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public int getInvitationType() {
        return invitationType;
    }


    public int getInviteesIntegral() {
        return inviteesIntegral;
    }

    public void setDetails(List<NewUserTaskDetail> details) {
        this.details = details;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setInvitationType(int invitationType) {
        this.invitationType = invitationType;
    }

    public void setInviteesIntegral(int inviteesIntegral) {
        this.inviteesIntegral = inviteesIntegral;
    }

    @Override
    public int getItemType() {
        return SignActBaseBean.TYPE_NEW_USER_TASK;
    }

    /**
     * One checklist row. isFinish starts false and decides the label and color in
     * NewUserTaskAdapter.
     */
    public static class NewUserTaskDetail {
        public String content;
        public boolean isFinish = false;

        public String getContent() {
            return content;
        }

        public boolean isFinish() {
            return isFinish;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setFinish(boolean finish) {
            isFinish = finish;
        }
    }
}
