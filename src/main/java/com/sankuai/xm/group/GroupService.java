/*
 * Declares the group operations: membership changes, roles, permits, announcements, group
 * information, and group creation or removal. Operations deliver outcomes through a Callback
 * instead of a return value; updateGroupAnnouncementRead and the listener methods take none.
 * Groups are addressed either by a SessionId or by a gid with an appId, and change listeners are
 * registered and unregistered per appId in matching pairs.
 */
package com.sankuai.xm.group;

import androidx.annotation.NonNull;

import com.sankuai.xm.base.callback.Callback;
import com.sankuai.xm.im.session.SessionId;
import com.sankuai.xm.im.vcard.db.VCard;
import com.sankuai.xm.imui.controller.group.OnGroupAnnouncementChangeListener;
import com.sankuai.xm.imui.controller.group.OnGroupMemberChangeListener;
import com.sankuai.xm.imui.controller.group.OnGroupPermitsChangeListener;
import com.sankuai.xm.imui.controller.group.OnGroupStatusChangeListener;
import com.sankuai.xm.imui.controller.group.OnGroupVCardChangeListener;
import com.sankuai.xm.imui.controller.group.bean.CreateGroupReq;
import com.sankuai.xm.imui.controller.group.bean.CreateGroupRes;
import com.sankuai.xm.imui.controller.group.bean.GroupAnnouncement;
import com.sankuai.xm.imui.controller.group.bean.GroupMember;
import com.sankuai.xm.imui.controller.group.bean.GroupPermit;
import com.sankuai.xm.imui.controller.group.bean.MemberChangeReq;
import com.sankuai.xm.imui.controller.group.bean.MemberChangeRes;
import com.sankuai.xm.imui.controller.group.bean.ModifyGroupPermitsReq;

import java.util.List;

public interface GroupService {

    /**
     * Adding and kicking members share the MemberChangeReq request and MemberChangeRes result
     * types.
     */
    void addGroupMembers(@NonNull MemberChangeReq memberChangeReq, Callback<MemberChangeRes> callback);

    /**
     * exitGroup and destroyGroup identify the group by gid and appId instead of a SessionId, and
     * report only success or failure through Callback<Void>.
     */
    void exitGroup(long gid, short appId, Callback<Void> callback);

    void destroyGroup(long gid, short appId, Callback<Void> callback);

    void kickGroupMembers(@NonNull MemberChangeReq memberChangeReq, Callback<MemberChangeRes> callback);

    /**
     * Answers through the callback with a single Boolean for the whole roles list; isLocal is
     * passed through as given.
     */
    void checkRole(SessionId session, long gid, List<String> roles, boolean isLocal, Callback<Boolean> result);

    void createGroup(@NonNull CreateGroupReq createGroupReq, Callback<CreateGroupRes> callback);

    void getGroupPermits(SessionId session, boolean isLocal, Callback<List<GroupPermit>> resCallback);

    /**
     * The group is described by the VCard and a short info value instead of a SessionId.
     */
    void modifyGroupInformation(short info, VCard vCard, Callback<Void> callback);

    void getGroupMemberListByRole(SessionId session, boolean isLocal, List<String> roles, Callback<List<GroupMember>> resCallback);

    void changeGroupMemberRole(short info, GroupMember groupMember, Callback<Void> callback);

    void addGroupAnnouncement(SessionId session, String text, Callback<Void> callback);

    /**
     * Each register method here has an unregister counterpart taking the same appId and listener
     * type.
     */
    void registerGSChangeListener(short appId, OnGroupStatusChangeListener listener);

    void unregisterGSChangeListener(short appId, OnGroupStatusChangeListener listener);

    void registerGMChangeListener(short appId, OnGroupMemberChangeListener listener);

    void unregisterGMChangeListener(short appId, OnGroupMemberChangeListener listener);

    void getGroupAnnouncement(SessionId session, boolean isLocal, Callback<GroupAnnouncement> callback);

    void removeGroupAnnouncement(SessionId session, long noticeId, Callback<Void> callback);

    /**
     * Takes gid and uid as longs together with an appId, like exitGroup.
     */
    void transferGroupManager(short appId, long gid, long uid, Callback<Void> callback);

    void notifyGroupMembersWithSysNoticeMsg(SessionId session, String pushInfo, String msg, Callback<Void> callback);

    void registerGAChangeListener(short appId, OnGroupAnnouncementChangeListener listener);

    void unregisterGAChangeListener(short appId, OnGroupAnnouncementChangeListener listener);

    /**
     * Delivers a List of Long values for the given announcement.
     */
    void getGroupAnnouncementUnreadUserList(SessionId session, GroupAnnouncement announcement, Callback<List<Long>> callback);

    /**
     * Takes no callback, so callers cannot observe whether the read update succeeded.
     */
    void updateGroupAnnouncementRead(SessionId session, GroupAnnouncement announcement);

    void registerGVChangeListener(short appId, OnGroupVCardChangeListener listener);

    void unregisterGVChangeListener(short appId, OnGroupVCardChangeListener listener);

    /**
     * Resolves to a Boolean for the session, like checkRole but without a roles list.
     */
    void checkCreateGroupAnnouncementPermit(SessionId session, Callback<Boolean> callback);

    void getGroupMemberList(SessionId session, boolean isLocal, Callback<List<GroupMember>> resCallback);

    /**
     * 注册群权限修改监听器
     */
    void registerGPermitsChangeListener(short appId, OnGroupPermitsChangeListener listener);

    /**
     * 注销群权限修改监听器
     */
    void unregisterGPermitsChangeListener(short appId, OnGroupPermitsChangeListener listener);

    /**
     * 修改群权限
     *
     * @param modifyGroupPermitsReq 修改群权限请求
     */
    void modifyGroupPermits(@NonNull ModifyGroupPermitsReq modifyGroupPermitsReq, Callback<Void> callback);
}
