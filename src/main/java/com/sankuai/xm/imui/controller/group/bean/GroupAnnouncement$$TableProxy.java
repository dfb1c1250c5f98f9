/*
 * Maps GroupAnnouncement objects to the group_announcement table for the tinyorm layer. create
 * describes the schema with gid as a caller-supplied primary key, and insert turns every field
 * into ContentValues. query rebuilds an object from whichever columns a cursor holds, update
 * writes only the requested non-key columns, and where selects a row by gid. Column names are the
 * same string keys in all five methods, so renaming one means changing it everywhere.
 */
package com.sankuai.xm.imui.controller.group.bean;

import android.content.ContentValues;
import android.database.Cursor;

import com.sankuai.xm.base.tinyorm.Column;
import com.sankuai.xm.base.tinyorm.Table;
import com.sankuai.xm.base.tinyorm.TableProxy;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * 群公告表读写代理类
 *
 */
public class GroupAnnouncement$$TableProxy implements TableProxy<GroupAnnouncement> {
    private boolean contains(String component, Set<String> componentSet) {
        // A null name or a null or empty set counts as absent, so update with an empty array
        // writes no columns at all.
        if (component == null || componentSet == null || componentSet.size() <= 0) {
            return false;
        }
        return componentSet.contains(component);
    }

    @Override
    public Table create(GroupAnnouncement groupAnnouncement) {
        // A null object yields no table, and the same null rule holds in insert and update.
        if (groupAnnouncement == null) {
            return null;
        }
        Table table = new Table("group_announcement", groupAnnouncement.getClass());
        Column column = new Column("gid", 5);
        Column.Id id = new Column.Id();
        // gid values come from the object, which insert writes, rather than from an
        // auto-increment.
        id.autoIncrement = false;
        column.primaryKey = id;
        // gid is registered both as the primary key and as an ordinary column, so it appears in
        // the column map like the others.
        table.addPrimaryKey(column);
        table.putColumn("gid", column);
        table.putColumn("gaid", new Column("gaid", 5));
        table.putColumn("content", new Column("content", 1));
        table.putColumn("editor", new Column("editor", 1));
        table.putColumn("ed_uid", new Column("ed_uid", 5));
        table.putColumn("ed_time", new Column("ed_time", 5));
        table.putColumn("read", new Column("read", 7));
        table.putColumn("unreadCount", new Column("unreadCount", 6));
        return table;
    }

    @Override
    public ContentValues insert(GroupAnnouncement groupAnnouncement) {
        if (groupAnnouncement == null) {
            return null;
        }
        ContentValues cv = new ContentValues();
        cv.put("gid", groupAnnouncement.getGid());
        cv.put("gaid", groupAnnouncement.getAnnouncementId());
        cv.put("content", groupAnnouncement.getContent());
        cv.put("editor", groupAnnouncement.getEditor());
        cv.put("ed_uid", groupAnnouncement.getEditorUid());
        cv.put("ed_time", groupAnnouncement.getEditorTime());
        cv.put("read", groupAnnouncement.getRead());
        cv.put("unreadCount", groupAnnouncement.getUnreadCount());
        return cv;
    }

    @Override
    public GroupAnnouncement query(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        GroupAnnouncement groupAnnouncement = new GroupAnnouncement();
        // Each column is looked up by name; a column missing from the cursor is skipped and that
        // field keeps the default of a new GroupAnnouncement, so partial projections still load.
        int index = -1;
        if ((index = cursor.getColumnIndex("gid")) != -1) {
            groupAnnouncement.setGid(cursor.getLong(index));
        }
        if ((index = cursor.getColumnIndex("gaid")) != -1) {
            groupAnnouncement.setAnnouncementId(cursor.getLong(index));
        }
        if ((index = cursor.getColumnIndex("content")) != -1) {
            groupAnnouncement.setContent(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("editor")) != -1) {
            groupAnnouncement.setEditor(cursor.getString(index));
        }
        if ((index = cursor.getColumnIndex("ed_uid")) != -1) {
            groupAnnouncement.setEditorUid(cursor.getLong(index));
        }
        if ((index = cursor.getColumnIndex("ed_time")) != -1) {
            groupAnnouncement.setEditorTime(cursor.getLong(index));
        }
        if ((index = cursor.getColumnIndex("read")) != -1) {
            groupAnnouncement.setRead(cursor.getShort(index));
        }
        if ((index = cursor.getColumnIndex("unreadCount")) != -1) {
            groupAnnouncement.setUnreadCount(cursor.getInt(index));
        }
        return groupAnnouncement;
    }

    @Override
    public ContentValues update(GroupAnnouncement groupAnnouncement, String[] arrs) {
        if (groupAnnouncement == null) {
            return null;
        }
        // The requested names go into a set for lookups; a null array means every non-key column
        // is written.
        Set<String> components = new HashSet<>();
        if (arrs != null) {
            components.addAll(Arrays.asList(arrs));
        }
        ContentValues cv = new ContentValues();
        // gid is never written here because where uses it to pick the row; for arrs {"content",
        // "read"} only those two keys are put, and unknown names are ignored.
        if (arrs == null || contains("gaid", components)) {
            cv.put("gaid", groupAnnouncement.getAnnouncementId());
        }
        if (arrs == null || contains("content", components)) {
            cv.put("content", groupAnnouncement.getContent());
        }
        if (arrs == null || contains("editor", components)) {
            cv.put("editor", groupAnnouncement.getEditor());
        }
        if (arrs == null || contains("ed_uid", components)) {
            cv.put("ed_uid", groupAnnouncement.getEditorUid());
        }
        if (arrs == null || contains("ed_time", components)) {
            cv.put("ed_time", groupAnnouncement.getEditorTime());
        }
        if (arrs == null || contains("read", components)) {
            cv.put("read", groupAnnouncement.getRead());
        }
        if (arrs == null || contains("unreadCount", components)) {
            cv.put("unreadCount", groupAnnouncement.getUnreadCount());
        }
        return cv;
    }

    /**
     * 根据groupAnnouncement的pk, 获取选择条件
     */
    @Override
    public String where(GroupAnnouncement groupAnnouncement) {
        // Builds "gid=" plus the id, appends " AND ", then deletes from that separator up to but
        // not including the last character, so gid 42 gives "gid=42 " with one trailing space.
        StringBuilder sb = new StringBuilder();
        sb.append(new StringBuilder("gid=").append(groupAnnouncement.getGid()).toString());
        sb.append(" AND ");
        if (sb.toString().endsWith(" AND ")) {
            sb.delete(sb.lastIndexOf(" AND "), sb.length() - 1);
        }
        return sb.toString();
    }
}
