// Stand-in for the IM SDK's group service: groups live on the IM server, which this build does not reach, so every request fails and listeners hear nothing.
package com.sankuai.xm.group;

public class GroupServiceImpl implements GroupService {
    private static void fail(com.sankuai.xm.base.callback.Callback<?> callback) {
        if (callback != null) {
            callback.onFailure(-1, "group service unavailable");
        }
    }

    @Override
    public void addGroupMembers(com.sankuai.xm.imui.controller.group.bean.MemberChangeReq a0, com.sankuai.xm.base.callback.Callback<com.sankuai.xm.imui.controller.group.bean.MemberChangeRes> callback) {
        fail(callback);
    }

    @Override
    public void exitGroup(long a0, short a1, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void destroyGroup(long a0, short a1, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void kickGroupMembers(com.sankuai.xm.imui.controller.group.bean.MemberChangeReq a0, com.sankuai.xm.base.callback.Callback<com.sankuai.xm.imui.controller.group.bean.MemberChangeRes> callback) {
        fail(callback);
    }

    @Override
    public void checkRole(com.sankuai.xm.im.session.SessionId a0, long a1, java.util.List<java.lang.String> a2, boolean a3, com.sankuai.xm.base.callback.Callback<java.lang.Boolean> callback) {
        fail(callback);
    }

    @Override
    public void createGroup(com.sankuai.xm.imui.controller.group.bean.CreateGroupReq a0, com.sankuai.xm.base.callback.Callback<com.sankuai.xm.imui.controller.group.bean.CreateGroupRes> callback) {
        fail(callback);
    }

    @Override
    public void getGroupPermits(com.sankuai.xm.im.session.SessionId a0, boolean a1, com.sankuai.xm.base.callback.Callback<java.util.List<com.sankuai.xm.imui.controller.group.bean.GroupPermit>> callback) {
        fail(callback);
    }

    @Override
    public void modifyGroupInformation(short a0, com.sankuai.xm.im.vcard.db.VCard a1, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void getGroupMemberListByRole(com.sankuai.xm.im.session.SessionId a0, boolean a1, java.util.List<java.lang.String> a2, com.sankuai.xm.base.callback.Callback<java.util.List<com.sankuai.xm.imui.controller.group.bean.GroupMember>> callback) {
        fail(callback);
    }

    @Override
    public void changeGroupMemberRole(short a0, com.sankuai.xm.imui.controller.group.bean.GroupMember a1, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void addGroupAnnouncement(com.sankuai.xm.im.session.SessionId a0, java.lang.String a1, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void registerGSChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupStatusChangeListener a1) {
    }

    @Override
    public void unregisterGSChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupStatusChangeListener a1) {
    }

    @Override
    public void registerGMChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupMemberChangeListener a1) {
    }

    @Override
    public void unregisterGMChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupMemberChangeListener a1) {
    }

    @Override
    public void getGroupAnnouncement(com.sankuai.xm.im.session.SessionId a0, boolean a1, com.sankuai.xm.base.callback.Callback<com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement> callback) {
        fail(callback);
    }

    @Override
    public void removeGroupAnnouncement(com.sankuai.xm.im.session.SessionId a0, long a1, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void transferGroupManager(short a0, long a1, long a2, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void notifyGroupMembersWithSysNoticeMsg(com.sankuai.xm.im.session.SessionId a0, java.lang.String a1, java.lang.String a2, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }

    @Override
    public void registerGAChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupAnnouncementChangeListener a1) {
    }

    @Override
    public void unregisterGAChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupAnnouncementChangeListener a1) {
    }

    @Override
    public void getGroupAnnouncementUnreadUserList(com.sankuai.xm.im.session.SessionId a0, com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement a1, com.sankuai.xm.base.callback.Callback<java.util.List<java.lang.Long>> callback) {
        fail(callback);
    }

    @Override
    public void updateGroupAnnouncementRead(com.sankuai.xm.im.session.SessionId a0, com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement a1) {
    }

    @Override
    public void registerGVChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupVCardChangeListener a1) {
    }

    @Override
    public void unregisterGVChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupVCardChangeListener a1) {
    }

    @Override
    public void checkCreateGroupAnnouncementPermit(com.sankuai.xm.im.session.SessionId a0, com.sankuai.xm.base.callback.Callback<java.lang.Boolean> callback) {
        fail(callback);
    }

    @Override
    public void getGroupMemberList(com.sankuai.xm.im.session.SessionId a0, boolean a1, com.sankuai.xm.base.callback.Callback<java.util.List<com.sankuai.xm.imui.controller.group.bean.GroupMember>> callback) {
        fail(callback);
    }

    @Override
    public void registerGPermitsChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupPermitsChangeListener a1) {
    }

    @Override
    public void unregisterGPermitsChangeListener(short a0, com.sankuai.xm.imui.controller.group.OnGroupPermitsChangeListener a1) {
    }

    @Override
    public void modifyGroupPermits(com.sankuai.xm.imui.controller.group.bean.ModifyGroupPermitsReq a0, com.sankuai.xm.base.callback.Callback<java.lang.Void> callback) {
        fail(callback);
    }
}
