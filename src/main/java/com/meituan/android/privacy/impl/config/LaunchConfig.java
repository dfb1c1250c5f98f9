/*
 * Serves per-BID permission configuration during launch, preferring items from a FileConfig and
 * falling back to a delegate Config for the rest. When asked to record, getBidItem sorts each
 * delegate lookup into a set of found keys or a set of missing keys, each capped by LruCacheSet.
 * Later, on the main process only, persistLaunchState fetches the found keys again from the
 * delegate and writes those items plus the missing keys to CIP storage. Policy resolution and
 * app-guard lookups read only the FileConfig.
 */
package com.meituan.android.privacy.impl.config;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.privacy.interfaces.config.AppGuardPolicy;
import com.meituan.android.privacy.interfaces.config.PrivacyPolicy;
import com.sankuai.common.utils.ProcessUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.json.JSONException;

class LaunchConfig implements Config {
    //FileConfig，用以获取文件中的配置
    public final FileConfig fileConfig;
    //FileConfig中已有配置的BID
    public Map<String, Item> bidItems;
    //该名单上的BID直接返回空配置
    public Set<String> blockedKeys = Collections.emptySet();
    //在delegate中也未找到配置的BID
    public final LruCacheSet<String> unregisteredKeys = new LruCacheSet<>();
    //在delegate中找到、但在FileConfig中无配置的BID
    public final LruCacheSet<String> preloadKeys = new LruCacheSet<>();
    @NonNull
    public final Context context;
    @NonNull
    public final Config delegate;
    public final ConfigStorage storage;

    public LaunchConfig(
            @NonNull Config delegate, @NonNull Context context, @NonNull FileConfig fileConfig, ConfigStorage storage) {
        this.delegate = delegate;
        this.context = context;
        this.fileConfig = fileConfig;
        this.storage = storage;
        // These fields point at the FileConfig's own collections rather than new ones, so a change
        // made through either object is seen by both.
        this.bidItems = fileConfig.bidItems;
        this.blockedKeys = fileConfig.blockedBids;
    }

    /**
     * 将已经加载过的BID的对应信息存储到CIP中（仅主进程）
     */
    @WorkerThread
    public final void persistLaunchState() throws JSONException {
        // Other processes return without writing, so only the main process updates the stored
        // launch state.
        if (!ProcessUtils.isMainProcess(context)) return;
        Map<String, Item> allItems = new HashMap<>();
        Set<String> preloaded;
        // Snapshots under the set's own monitor, the same lock LruCacheSet.add and toString take,
        // so lookups can keep adding keys while the loop runs on a stable copy.
        synchronized (preloadKeys) {
            preloaded = preloadKeys.cache.snapshot().keySet();
        }
        //从delegate中获取Bid对应数据
        for (String bid : preloaded) {
            // Passes false so this lookup is not recorded as a launch lookup. A key for which the
            // delegate now returns null is left out of the stored items.
            Item item = this.delegate.getBidItem(bid, false);
            if (item != null) allItems.put(bid, item);
        }
        System.out.println(new StringBuilder("LDK: \u542f\u52a8\u8fc7\u7a0b\u4e2d\u9700\u8981\u9884\u5148\u52a0\u8f7d\u7684\u914d\u7f6e: ")
                .append(this.preloadKeys.toString()).toString());
        System.out.println(new StringBuilder("LDK: \u542f\u52a8\u8fc7\u7a0b\u4e2d\u4f7f\u7528\u5230\u7684\u672a\u6ce8\u518c\u914d\u7f6e: ")
                .append(this.unregisteredKeys.toString()).toString());
        //将加载过的BID对应数据复写存储
        CIPStorageCenter storageCenter = this.storage.storage;
        Objects.requireNonNull(this.storage);
        ByteArrayOutputStream bao = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(bao);
        try {
            FileConfig.writeItems(output, null, allItems);
        } catch (IOException ignored) {
        }
        // Overwrites the previous value, so the stored bytes hold only the items for keys found
        // during this launch.
        storageCenter.setBytes("additional_launch", bao.toByteArray());
        //复写存储未注册的BID数据
        CIPStorageCenter notRegisteredStorage = this.storage.storage;
        Set<String> unregistered;
        synchronized (unregisteredKeys) {
            unregistered = unregisteredKeys.cache.snapshot().keySet();
        }
        // Likewise replaces the stored not_registered set with this launch's missing keys, at most
        // 30 of them.
        notRegisteredStorage.setStringSet("not_registered", unregistered);
    }

    @NonNull
    @Override
    public final AppGuardPolicy getAppGuardPermissionPolicy(String permission) {
        FileConfig fileConfig = this.fileConfig;
        // With no FileConfig, no map, or no entry for the permission, a new default AppGuardPolicy
        // is returned instead of a lookup.
        if (fileConfig == null) {
            return new AppGuardPolicy();
        }
        Map<String, AppGuardPolicy> map = fileConfig.appGuardPolicies;
        return map == null
                || !map.containsKey(permission)
                ? new AppGuardPolicy() : fileConfig.appGuardPolicies.get(permission);
    }

    /**
     * @param key    BID
     * @param status 是否记录该BID的查找结果
     * @return Item 一个BID对应的权限数据
     */
    @Override
    public final Item getBidItem(String key, boolean status) {
        // File items win even over the blocked list. A blocked key absent from the file returns
        // null without asking the delegate and is not recorded. Example: a key in both blockedKeys
        // and bidItems returns the file item.
        Item o = this.bidItems.get(key);
        if (o != null) return o;
        if (blockedKeys.contains(key)) return null;
        o = delegate.getBidItem(key, status);
        // Recording uses rate-limited adds, so each set keeps at most 30 distinct keys per
        // instance. New keys after that are silently ignored.
        if (status) {
            if (o != null)
                this.preloadKeys.add(key, true);
            else
                this.unregisteredKeys.add(key, true);
        }
        return o;
    }

    @Override
    public final String getHash() {
        return fileConfig.hash;
    }

    @Override
    public final ConfigStorage.PermissionHints getPermissionHints(String s) {
        // Permission hints come entirely from the delegate; the FileConfig plays no part here.
        return delegate.getPermissionHints(s);
    }

    @Override
    public final PrivacyPolicy getPolicy(Item item, String permissionPolicy, String secondPermissionPolicy) {
        // Uses the FileConfig's policy config, not the delegate's, when resolving the two policy
        // names against the item.
        return PolicyImpl.resolvePolicy(permissionPolicy, secondPermissionPolicy, this.fileConfig.policyConfig, item);
    }
}
