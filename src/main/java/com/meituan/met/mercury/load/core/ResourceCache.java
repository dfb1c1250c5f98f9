/*
 * Keeps the list of cached DDResource records for each business, stored as JSON in CIP storage
 * under "resource_cache_" plus the business, and decides which records and files to keep, mark or
 * delete. getInstance builds one cache per business. The constructor loads and prunes the stored
 * list. When useLoaderCache is on, it also imports preset assets once and then runs recycle and
 * recycleUnknownFiles on every exit path. New records enter through insertResource, which applies
 * the version, preload and multi-version rules to records of the same name and swaps in a new
 * list; addResources and addResourceAndSave wrap it in the write lock and then call saveToFile.
 * Readers take the read lock and get clones, and removal is often two-step: a record first gets a
 * delete state, and recycle later drops it and its file.
 */
package com.meituan.met.mercury.load.core;

import android.content.Context;
import android.content.res.AssetManager;
import android.system.Os;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.dio.DioReader;
import com.meituan.met.mercury.load.bean.DDResourceCleanData;
import com.meituan.met.mercury.load.bean.InstantCleanConfig;
import com.meituan.met.mercury.load.bean.InstantCleanResolution;
import com.meituan.met.mercury.load.bean.PresetData;
import com.meituan.met.mercury.load.bean.PresetInfo;
import com.meituan.met.mercury.load.bean.ResourceIdVersion;
import com.meituan.met.mercury.load.bean.ResourceNameVersion;
import com.meituan.met.mercury.load.report.CatchExceptionReporter;
import com.meituan.met.mercury.load.report.DDReporter;
import com.meituan.met.mercury.load.utils.ConversionUtil;
import com.meituan.met.mercury.load.utils.DDLog;
import com.meituan.met.mercury.load.utils.DDLogger;
import com.meituan.met.mercury.load.utils.DDUtils;
import com.meituan.met.mercury.load.utils.FileUtils;
import com.meituan.met.mercury.load.utils.StoreThresholdUtil;
import com.meituan.met.mercury.load.utils.VersionUtils;
import com.sankuai.common.utils.CollectionUtils;
import com.sankuai.common.utils.ProcessUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ResourceCache {

  /**
   * One cache per business, used by getInstance only when DDLoadHornConfig.useLoaderCache is off;
   * otherwise the instance lives on the business's DDLoader.
   */
  public static final ConcurrentHashMap<String, ResourceCache> cacheByBusiness = new ConcurrentHashMap();
  /**
   * Raw map from resource name to an Integer count of versions to keep; insertResource reads it
   * and treats a missing name as 1.
   */
  public static final ConcurrentHashMap maxVersionCounts = new ConcurrentHashMap();
  /**
   * Both locks come from one ReentrantReadWriteLock, so a thread holding writeLock may also take
   * readLock; this is how addResourceAndSave can call saveToFile while still locked.
   */
  public final ReentrantReadWriteLock.ReadLock readLock;
  public final ReentrantReadWriteLock.WriteLock writeLock;

  /**
   * insertResource replaces this list as a whole with a new one, while recycle and deleteResources
   * change it in place under writeLock.
   */
  public List<DDResource> resources;
  public String business;

  /**
   * Performs storage reads, file deletes and asset scans, so construction is slow; getInstance
   * makes sure it runs once per holder.
   */
  public ResourceCache(String business) {
    ReentrantReadWriteLock lock = new ReentrantReadWriteLock();
    this.readLock = lock.readLock();
    this.writeLock = lock.writeLock();

    this.business = business;

    // Set when the loaded list was pruned or a last-use time was filled in, so the list is written
    // back once the write lock is released.
    boolean hasRecycled = false;
    this.writeLock.lock();
    try {
      // A missing entry yields null, which is handled next; if getObject throws, resources stays
      // null, and hasResources treats that as empty.
      this.resources = (List<DDResource>) DDLoaderContext.getStorage().getObject("resource_cache_" + this.business, new ResourceCacheSerializer(), (Object) null);
      if (this.resources == null) {
        this.resources = new ArrayList();
      }
      // An empty stored list removes this business from the "all_business" set; saveToFile adds it
      // back on the next save.
      if (this.resources.isEmpty()) {
        Set<String> allBusiness = getAllBusinesses();
        if (allBusiness != null && allBusiness.contains(this.business)) {
          //移除已经不存在的business
          allBusiness.remove(this.business);
          DDLoaderContext.getStorage().setStringSet("all_business", allBusiness);
        }
      }

      DDLog ddLog = new DDLog("ResourceCache loadFromFile 本地文件缓存");
      ddLog.put("business", this.business);
      ddLog.put("cachedData", this.resources);
      DDLogger.info(ddLog);

      List<DDResourceCleanData> resetIsNewestResourceList = new ArrayList();
      Iterator<DDResource> iterator = this.resources.iterator();
      while (iterator.hasNext()) {
        // A record is discarded, with its file deleted, clean-data reason 8 and clear strategy
        // 120, when it is null, lacks a name or path, or fails isLocalCacheValidAndMonitor.
        DDResource resource = iterator.next();
        //resource是空或者校验不合法 清理垃圾
        //本地文件不存在，则remove
        if (resource == null || TextUtils.isEmpty(resource.getName()) || TextUtils.isEmpty(resource.getLocalPath()) || !resource.isLocalCacheValidAndMonitor()) {
          iterator.remove();
          deleteLocalFile(resource);
          hasRecycled = true;
          if (resource != null) {
            resetIsNewestResourceList.add(ResourceCleanupHelper.createCleanData(resource, 8));
          }
          reportResourceClear(business, resource, 120);
        }

        // A zero last-use time is refreshed here and the list is marked for saving; elsewhere a
        // zero time sorts oldest and also blocks multi-version cleaning.
        if (resource != null && resource.getLastUseMillis() == 0) {
          //上次使用时间为空的情况，刷新使用时间
          hasRecycled = true;
          resource.refreshLastUseMillis();
        }
      }
      // Clean data for all pruned records is saved in one batch.
      if (!DDUtils.isEmpty(resetIsNewestResourceList)) {
        ResourceCleanupHelper.saveCleanData(this.business, resetIsNewestResourceList);
      }
      DDLog logCachedData = new DDLog("ResourceCache loadFromFile 处理后文件缓存");
      logCachedData.put("business", this.business);
      logCachedData.put("cachedData", this.resources);
      DDLogger.info(logCachedData);
    } catch (Throwable throwable) {
      // Any failure while loading or pruning is logged and reported, and the constructor still
      // goes on to the save and the preset scan.
      DDLog logLoadError = new DDLog("ResourceCache loadFromFile throw exception");
      logLoadError.put("business", this.business);
      logLoadError.setThrowable(throwable);
      logLoadError.setMessage(throwable.toString());
      DDLogger.error(logLoadError);
      CatchExceptionReporter.report("ResourceCache", "loadFromFile-" + this.business, throwable);
    } finally {
      this.writeLock.unlock();
    }

    // Saved after the write lock is released; saveToFile needs only the read lock.
    if (hasRecycled) {
      saveToFile();
    }

    //扫描预置资源
    if (DDLoadHornConfig.useLoaderCache) {
      // Unless a rescan is requested, a stored flag of exactly "true" means the presets were
      // already imported, so only cleanup runs.
      if (!DDLoaderContext.shouldRescanPreset()) {
        String isScanned = DDLoaderContext.getString("DDDPresetIsScanned_" + business);
        if (TextUtils.isEmpty(isScanned) ? false : TextUtils.equals("true", isScanned)) {
          //已经扫描过了
          recycle();
          recycleUnknownFiles();
          return;
        }
      }
      //未扫描过预置包，检索预置包目录
      AssetManager assetManager = DDLoaderContext.context.getAssets();
      boolean isBusinessPresetInAssets = false;
      try {
        // The business has presets only if a directory with exactly its name is listed under the
        // DDDPreset asset folder.
        String[] businessPresetDirs = assetManager.list("DDDPreset");
        if (businessPresetDirs != null && businessPresetDirs.length > 0) {
          for (String itemDir : businessPresetDirs) {
            if (TextUtils.equals(itemDir, business)) {
              //该业务存在预置包目录
              isBusinessPresetInAssets = true;
              break;
            }
          }
        }
        // Without a preset folder the business is still marked scanned, so later constructions
        // skip the asset listing.
        if (!isBusinessPresetInAssets) {
          DDLog logNotPreset = new DDLog("scanPresetResource not preset " + business);
          DDLogger.error(logNotPreset);
          markPresetScanned(business);
          recycle();
          recycleUnknownFiles();
          return;
        }
      } catch (IOException e) {
        DDLog logListError = new DDLog("scanPresetResource assets.list PRESET_DIR IOException");
        logListError.setThrowable(e);
        logListError.put("PRESET_DIR", "DDDPreset");
        logListError.setMessage(e.toString());
        DDLogger.error(logListError);
        // A listing failure leaves the scanned flag unset, so the scan is tried again on the next
        // construction.
        recycle();
        recycleUnknownFiles();
        return;
      }
      // Example: business "foo" reads DDDPreset/foo/dddpreset.json when File.separator is "/".
      String businessPresetDir = "DDDPreset" + File.separator + business;
      String businessPresetJsonFile = businessPresetDir + File.separator + "dddpreset.json";
      InputStream is = null;
      try {
        DDLog logOpenPresetJson = new DDLog("scanPresetResource assets.open(businessPresetJsonFile)");
        logOpenPresetJson.put("businessPresetJsonFile", businessPresetJsonFile);
        DDLogger.info(logOpenPresetJson);
        is = assetManager.open(businessPresetJsonFile);
      } catch (IOException e) {
        DDLog logOpenError = new DDLog("scanPresetResource assets.open(businessPresetJsonFile) IOException");
        logOpenError.put("businessPresetJsonFile", businessPresetJsonFile);
        logOpenError.setThrowable(e);
        logOpenError.setMessage(e.toString());
        DDLogger.error(logOpenError);
        // As with a listing failure, cleanup still runs and the scanned flag stays unset.
        recycle();
        recycleUnknownFiles();
        return;
      }
      //读取业务预置包json数据
      PresetData presetData = (PresetData) ConversionUtil.parsePresetData(is);
      // presetData may be null or empty; then nothing is imported, but the business is still
      // marked scanned below.
      DDLog logPresetData = new DDLog("scanPresetResource parse PresetData");
      logPresetData.put("presetData", presetData);
      DDLogger.info(logPresetData);
      if (presetData != null && !CollectionUtils.isNullOrEmpty(presetData.presetList)) {
        List<DDResource> presetResourceList = new ArrayList();
        List<DDResource> presetOldList = new ArrayList();
        for (PresetInfo presetInfo : presetData.presetList) {
          if (presetInfo != null) {
            // Entries for another business, or with no name, version, origin md5 or file name, are
            // skipped.
            if (!TextUtils.equals(business, presetInfo.business) || TextUtils.isEmpty(presetInfo.name) || TextUtils.isEmpty(presetInfo.version)
                || TextUtils.isEmpty(presetInfo.originMd5) || TextUtils.isEmpty(presetInfo.file)) {
              continue;
            }
            // findByMd5 ignores preload records and records whose file is gone, so only a valid,
            // existing non-preload copy with the same md5 prevents an import.
            DDResource localResource = findByMd5(presetInfo.originMd5);
            if (localResource == null || !localResource.isLocalCacheValid()) {
              //不存在本地缓存
              DDResource.Builder builder = new DDResource.Builder();
              builder.business = business;
              builder.name = presetInfo.name;
              builder.version = presetInfo.version;
              builder.md5 = presetInfo.originMd5;
              // Looks up live records (delete state 0) with the same name to decide isNewest and
              // to retire older presets.
              QueryArgsBuilder queryArgsBuilder = new QueryArgsBuilder();
              queryArgsBuilder.deleteState = 0;
              queryArgsBuilder.name = presetInfo.name;
              List<DDResource> histroyList = queryResources(queryArgsBuilder.build());
              boolean isNewest = true;
              if (!CollectionUtils.isNullOrEmpty(histroyList)) {
                //存在历史相同bundle,更新isNewest
                Iterator it = histroyList.iterator();
                while (it.hasNext()) {
                  DDResource historyResource = (DDResource) it.next();
                  // Older preset records are marked for deletion and submitted through
                  // addResources together with the new ones, so recycle can remove them later.
                  if (historyResource.isPreset()) {
                    //历史记录中存在预置包，标记删除
                    historyResource.setDeleteState(1);
                    presetOldList.add(historyResource);
                    reportResourceClear(business, historyResource, 50);
                  } else if (historyResource.getNoVersion() == 1 ? historyResource.getIsNewest() == 1 : historyResource.getIsNewest() == 1 && VersionUtils.compare(historyResource.getVersion(), presetInfo.version) > 0) {
                    isNewest = false;
                  }
                }
              }
              // Zip presets are unpacked into version-1 resource storage; any other file type is
              // used where it sits in the assets.
              if ("zip".equals(presetInfo.fileType)) {
                //zip包
                builder.mode = 11;
                File unzipDestFile = DDLoaderContext.getResourceFile(null, presetInfo.business, presetInfo.name, presetInfo.version, presetInfo.file, CIPStorageConfig.STORAGE_V1);
                // Unpacking is skipped when the destination already exists with the expected
                // origin md5.
                if (!unzipDestFile.exists() || !FileUtils.checkMd5(unzipDestFile, presetInfo.originMd5)) {
                  //解压预置包释放到缓存
                  String zipFileName = presetInfo.file;
                  try {
                    // The packed asset is checked against xZipMd5 before unpacking, and the result
                    // against originMd5 after; either mismatch skips this preset without adding a
                    // record.
                    boolean fileInnerMd5Result = FileUtils.checkStreamMd5(assetManager.open(businessPresetDir + File.separator + zipFileName), presetInfo.xZipMd5);
                    if (!fileInnerMd5Result) {
                      //md5校验不通过
                      DDLog logMd5 = new DDLog("scanPresetResource xZip文件md5不一致");
                      logMd5.put("presetInfo", presetInfo);
                      DDLogger.info(logMd5);
                      continue;
                    }
                    unzipDestFile = FileUtils.unzip(assetManager.open(businessPresetDir + File.separator + zipFileName), unzipDestFile, presetInfo.originMd5);
                  } catch (IOException e) {
                    DDLog logUnzipError = new DDLog("scanPresetResource unzip IOException");
                    logUnzipError.put("presetInfo", presetInfo);
                    logUnzipError.put("destFile", unzipDestFile);
                    logUnzipError.setThrowable(e);
                    logUnzipError.setMessage(e.toString());
                    DDLogger.error(logUnzipError);
                    continue;
                  }
                  if (!FileUtils.checkMd5(unzipDestFile, presetInfo.originMd5)) {
                    //md5校验不通过
                    DDLog logMd5 = new DDLog("scanPresetResource 解压后文件md5不一致");
                    logMd5.put("presetInfo", presetInfo);
                    logMd5.put("destFile", unzipDestFile);
                    DDLogger.info(logMd5);
                    continue;
                  }
                }
                // Zip presets record an absolute file path, while single-file presets below record
                // a path relative to the assets root.
                builder.localPath = unzipDestFile.getAbsolutePath();
              } else {
                //单文件
                builder.mode = 10;
                boolean findBundleFile = false;
                try {
                  // The file must appear in the business's asset folder listing; a listing error
                  // or a missing file skips the preset.
                  String[] fileList = assetManager.list(businessPresetDir);
                  if (fileList != null && fileList.length > 0) {
                    for (String itemFile : fileList) {
                      if (presetInfo.file.equals(itemFile)) {
                        findBundleFile = true;
                        break;
                      }
                    }
                  }
                } catch (IOException e) {
                  DDLog logNonZipError = new DDLog("LocalResourceLoader scanPresetResource 非zip IOException");
                  logNonZipError.put("presetInfo", presetInfo);
                  logNonZipError.setThrowable(e);
                  logNonZipError.setMessage(e.toString());
                  DDLogger.error(logNonZipError);
                  continue;
                } catch (Throwable throwable) {
                  continue;
                }
                if (findBundleFile) {
                  builder.localPath = businessPresetDir + File.separator + presetInfo.file;
                } else {
                  continue;
                }
              }
              // defaultPreset is false for every record built here, so insertResource fills a
              // non-positive file size from the file at localPath.
              builder.isNewest = isNewest ? 1 : 0;
              builder.defaultPreset = false;
              presetResourceList.add(builder.build());
            } else {
              //本地已有
              DDLog ddlogExist = new DDLog("scanPresetResource 本地已有预置包数据");
              ddlogExist.put("presetInfo", presetInfo);
              ddlogExist.put("localResource", localResource);
              DDLogger.info(ddlogExist);
            }
          }
        }
        // Retired presets are appended after the new records, and insertResource handles them in
        // that order.
        presetResourceList.addAll(presetOldList);
        addResources(presetResourceList);
        DDLog ddlogPreset = new DDLog("scanPresetResource batchUpdate presetResourceList");
        ddlogPreset.put("business", business);
        ddlogPreset.put("presetResourceList", presetResourceList);
        DDLogger.info(ddlogPreset);
      }
      // The scanned flag is set even when nothing was imported, so the scan runs once unless a
      // rescan is requested.
      markPresetScanned(business);
      recycle();
      recycleUnknownFiles();
    }
  }

  /**
   * With useLoaderCache on, the cache is stored on the business's DDLoader and created under that
   * loader's monitor; otherwise it is kept in cacheByBusiness. Both paths check again inside the
   * lock, so at most one instance is built per holder.
   */
  @WorkerThread
  public static ResourceCache getInstance(String business) {
    if (DDLoadHornConfig.useLoaderCache) {
      DDLoader loader = DDLoaderManager.getLoader(business);
      if (loader.resourceCache == null) {
        synchronized (loader) {
          if (loader.resourceCache == null) {
            loader.resourceCache = new ResourceCache(loader.business);
          }
        }
      }
      return (ResourceCache) loader.resourceCache;
    }
    // Fast path with no lock; ConcurrentHashMap supports this unlocked read.
    ResourceCache cache = cacheByBusiness.get(business);
    if (cache != null) {
      return cache;
    }
    synchronized (cacheByBusiness) {
      cache = cacheByBusiness.get(business);
      if (cache == null) {
        cache = new ResourceCache(business);
        cacheByBusiness.put(business, cache);
      }
    }
    return cache;
  }

  /**
   * A null resource is still reported, with an empty name, version and path.
   */
  public static void reportResourceClear(String business, DDResource resource, int clearStrategy) {
    String resName = "";
    String resVersion = "";
    String resPath = "";
    if (resource != null) {
      resName = resource.getName();
      resVersion = resource.getVersion();
      resPath = resource.getLocalPath();
    }
    reportBundleClear(business, resName, resVersion, resPath, clearStrategy);
  }

  public static void reportBundleClear(String business, String resName, String resVersion, String resPath, int clearStrategy) {
    HashMap reportParams = new HashMap();
    // Only strategies 60 and 110 carry the path; recycleUnknownFiles uses them for untracked
    // files, which it reports with an empty name and version.
    if (clearStrategy == 60 || clearStrategy == 110) {
      reportParams.put("path", resPath);
    }
    reportParams.put("strategy", "" + clearStrategy);
    DDReporter.getInstance().report(business, resName, resVersion, "DDDBundleClear", 0, reportParams);
  }

  /**
   * 添加新资源
   */
  public final boolean addResources(List<DDResource> newResources) {
    // Returns true only if at least one record was inserted, and in that case the list is saved
    // once after the lock is released.
    if (newResources == null || newResources.isEmpty()) {
      return false;
    }
    boolean isUpdated = false;
    this.writeLock.lock();
    try {
      Iterator it = newResources.iterator();
      while (it.hasNext()) {
        isUpdated |= insertResource((DDResource) it.next());
      }
    } finally {
      this.writeLock.unlock();
    }
    if (isUpdated) {
      saveToFile();
      return true;
    }
    return false;
  }

  /**
   * 删除本地文件
   */
  public final boolean deleteLocalFile(DDResource resource) {
    // Returns true when there is nothing to delete (null record, empty path or missing file); only
    // a failed delete is reported, as DDDResourceDel.
    if (resource != null && !TextUtils.isEmpty(resource.getLocalPath())) {
      File file = new File(resource.getLocalPath());
      if (file.exists()) {
        boolean result = file.delete();
        if (!result) {
          DDReporter.getInstance().report(this.business, resource.getName(), resource.getVersion(), "DDDResourceDel", 0, null);
        }
        return result;
      }
    }
    return true;
  }

  /**
   * Returns a clone of the first non-preload record with this md5 whose file exists, or null; an
   * empty md5 gives null.
   */
  public final DDResource findByMd5(String bundleMd5) {
    if (TextUtils.isEmpty(bundleMd5)) {
      return null;
    }
    readLock.lock();
    try {
      if (hasResources()) {
        for (DDResource resource : resources) {
          if (resource != null && resource.getPreload() == 0 && bundleMd5.equals(resource.getMd5()) && resource.localFileExists()) {
            return resource.clone();
          }
        }
      }
      return null;
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Returns null, not an empty list, when the cache holds no records; otherwise it returns clones
   * of the records that match and whose file exists.
   */
  public final List<DDResource> queryResources(@NonNull QueryArgs queryArgs) {
    List<DDResource> resultList = null;
    readLock.lock();
    try {
      if (hasResources()) {
        resultList = new ArrayList();
        for (DDResource resource : resources) {
          if (resource != null && queryArgs.matches(resource) && resource.localFileExists()) {
            resultList.add(resource.clone());
          }
        }
      }
    } finally {
      readLock.unlock();
    }

    return resultList;
  }

  /**
   * 本地缓存回收
   */
  public final void recycle() {
    // Holding writeLock while iterating lets records be removed in place; the save happens after
    // unlock.
    boolean hasRecycled = false;
    if (hasResources()) {
      boolean isLocalCacheVaild;
      writeLock.lock();
      try {
        DDLogger.log("ResourceCache recycle:" + this.business, null);
        Iterator<DDResource> it = this.resources.iterator();
        List<DDResource> realDeleteTmpFileList = new ArrayList();
        List<DDResourceCleanData> resetIsNewestResourceList = new ArrayList();
        while (it.hasNext()) {
          DDResource resource = (DDResource) it.next();
          if (resource == null) {
            return;
          }
          //计算删除状态,预置包不会过期
          isLocalCacheVaild = resource.getDeleteState() > 0 && resource.processProctect();
          boolean isCacheInvaild = resource.cacheIsInvalid() && !resource.isPreset();
          if (isLocalCacheVaild || isCacheInvaild) {
            DDLog logRecycle = new DDLog("ResourceCache回收删除资源");
            logRecycle.put("business", this.business);
            logRecycle.put("cachedData", resource);
            DDLogger.info(logRecycle);
            it.remove();
            hasRecycled = true;
            deleteLocalFile(resource);
            // Delete states 2 and 3 keep their own clean-data reason and also go into one
            // deleted-resources report; other removals use reason 1 when marked or 7 when invalid.
            if (resource.getDeleteState() == 2 || resource.getDeleteState() == 3) {
              resource.getFileSize();
              realDeleteTmpFileList.add(resource);
              resetIsNewestResourceList.add(ResourceCleanupHelper.createCleanData(resource, resource.getDeleteState() == 2 ? 2 : 3));
            } else {
              resetIsNewestResourceList.add(ResourceCleanupHelper.createCleanData(resource, isLocalCacheVaild ? 1 : 7));
            }
            // Strategy 0 for marked records, 30 for invalid caches.
            reportResourceClear(this.business, resource, isLocalCacheVaild ? 0 : 30);
          }
        }
        if (!DDUtils.isEmpty(resetIsNewestResourceList)) {
          ResourceCleanupHelper.saveCleanData(this.business, resetIsNewestResourceList);
        }
        if (!DDUtils.isEmpty(realDeleteTmpFileList)) {
          //上报删除临时包埋点
          DDReporter.reportDeletedResources(this.business, realDeleteTmpFileList);
        }
      } finally {
        writeLock.unlock();
      }
    }
    if (hasRecycled) {
      saveToFile();
    }
  }

  /**
   * 回收未知文件，统计包数据，上报
   */
  public final void recycleUnknownFiles() {
    try {
      // Runs at most once per 48 hours per business, that is 48 * 60 * 60 * 1000 = 172,800,000 ms
      // since the stored last_clear_time_ value. That value defaults to 0, so the time check
      // passes on the first run.
      if (DDLoadHornConfig.enableRecycleUnknownFile) {
        long lastClearTime = DDLoaderContext.getStorage().getLong("last_clear_time_" + this.business, 0);
        if (System.currentTimeMillis() - lastClearTime > 48 * 60 * 60 * 1000) {
          //回收机制：符合业务配置 + 距离上次执行超过一定时间
          DDLog ddLog = new DDLog("recycleUnKnownFile business:" + this.business);
          Set<File> files = new HashSet();

          // Files from both the version-1 and the version-2 business directories are gathered into
          // one set.
          Set<File> v1Files = StoreThresholdUtil.listFiles(DDLoaderContext.getBusinessDir(this.business, null, null, null, CIPStorageConfig.STORAGE_V1));
          if (v1Files != null && v1Files.size() > 0) {
            files.addAll(v1Files);
          }

          Set<File> v2Files = StoreThresholdUtil.listFiles(DDLoaderContext.getBusinessDir(this.business, null, null, null, CIPStorageConfig.STORAGE_V2));
          if (v2Files != null && v2Files.size() > 0) {
            files.addAll(v2Files);
          }
          // With no files found, the business is only marked cleared.
          if (files.size() <= 0) {
            StoreThresholdUtil.markCleared(this.business);
            return;
          }
          // The read lock keeps resources stable while each file is compared with every record's
          // local path.
          readLock.lock();
          try {
            Set<File> delFiles = new HashSet();
            List<DDResourceCleanData> resetIsNewestResourceList = new ArrayList();
            for (File file : files) {
              if (file != null) {
                boolean isFileExistInCacheManager = false;
                for (DDResource resource : resources) {
                  // A file counts as known if any record's local path equals its path exactly; the
                  // inner loop keeps running over all records even after a match.
                  if (resource != null && !TextUtils.isEmpty(resource.getLocalPath()) && TextUtils.equals(resource.getLocalPath(), file.getPath())) {
                    isFileExistInCacheManager = true;
                  }
                }
                long lastModifyTime = file.lastModified();
                long runTime = System.currentTimeMillis() - lastModifyTime;
                // An untracked file is deleted when its modification time is known and it is older
                // than tmpFileExpireDays days for .tmp files, or 12 hours for other files.
                // Example: with 3 days, a .tmp file must be older than 259,200,000 ms.
                boolean isTmpFile = file.getPath().endsWith(".tmp");
                //临时文件按配置的天数过期，其他文件12小时过期
                if (!isFileExistInCacheManager && file.exists() && lastModifyTime > 0 && ((isTmpFile && runTime > DDLoadHornConfig.tmpFileExpireDays * 86400000L)
                    || (!isTmpFile && runTime > 43200000L))) {
                  delFiles.add(file);
                  file.delete();
                  // Reason 9 with strategy 110 marks temporary files; reason 10 with strategy 60
                  // marks all others.
                  resetIsNewestResourceList.add(ResourceCleanupHelper.createFileCleanData(file, isTmpFile ? 9 : 10, this.business));
                  reportBundleClear(this.business, "", "", file.getPath(), isTmpFile ? 110 : 60);
                }
              }
            }
            if (!DDUtils.isEmpty(resetIsNewestResourceList)) {
              ResourceCleanupHelper.saveCleanData(this.business, resetIsNewestResourceList);
            }
            StoreThresholdUtil.markCleared(this.business);
            ddLog.put("delFiles", delFiles.toString());
            DDLogger.info(ddLog);
          } finally {
            this.readLock.unlock();
          }
        }
      }
    } catch (Exception e) {
      // Any exception in the scan is reported rather than thrown, so callers such as the
      // constructor carry on.
      CatchExceptionReporter.report("ResourceCache", "recycleUnKnownFile-" + this.business, e);
    }
  }

  /**
   * @description: 持久化到本地文件
   */
  public final void saveToFile() {
    // Takes only the read lock, so it can run alongside readers and from a thread that already
    // holds writeLock.
    readLock.lock();
    try {
      DDLogger.log("saveToFile start:" + this.business, null);
      CIPStorageCenter instance = DDLoaderContext.getStorage();
      List<DDResource> list = this.resources;
      instance.setObject("resource_cache_" + this.business, list, new ResourceCacheSerializer());
      // Adds this business to "all_business" the first time it is saved; getAllBusinesses reads
      // that set.
      Set<String> allBusiness = instance.getStringSet("all_business", new HashSet());
      if (!allBusiness.contains(this.business)) {
        //存不在当前business的记录情况下，更新一下
        allBusiness.add(this.business);
        instance.setStringSet("all_business", allBusiness);
      }
      DDLog ddLog = new DDLog("ResourceCache cache saveToFile");
      ddLog.put("business", this.business);
      ddLog.put("cachedData", resources);
      DDLogger.info(ddLog);
    } finally {
      readLock.unlock();
    }
  }

  /**
   * Inserts and saves under one write lock, so no other writer can change the list between the
   * change and the save.
   */
  public final boolean addResourceAndSave(DDResource resource) {
    this.writeLock.lock();
    try {
      if (insertResource(resource)) {
        saveToFile();
        return true;
      }
      return false;
    } finally {
      this.writeLock.unlock();
    }
  }

  /**
   * The callers in this class hold writeLock. Returns false without touching the list when the
   * record is null, belongs to another business, lacks an md5 or name, has no local file, or
   * equals a stored record; otherwise it adds a clone and returns true.
   */
  public final boolean insertResource(DDResource resource) {
    boolean isResourcePropertiesLegal = resource != null && business.equals(resource.getBusiness()) && !TextUtils.isEmpty(resource.getMd5()) && !TextUtils.isEmpty(
        resource.getName());
    if (isResourcePropertiesLegal && resource.localFileExists()) {
      resource = resource.clone();
      if ((resource.getFileSize() <= 0) && !resource.isDefaultPreset()) {
        File file = new File(resource.getLocalPath());
        resource.setFileSize(file.length());
      }
      List<DDResource> replacedHistory = new ArrayList();
      // Works on a copy and assigns it to resources only at the end, so an early return for a
      // duplicate leaves the stored list unchanged.
      List<DDResource> resourceList = new ArrayList(this.resources.size() + 1);
      resourceList.addAll(this.resources);

      Iterator<DDResource> it = resourceList.iterator();
      while (it.hasNext()) {
        DDResource hisResource = (DDResource) it.next();
        // Records with the same name are moved out of the copy into replacedHistory; those still
        // there at the end are appended after the new record.
        if (resource.equals(hisResource)) {
          //重复bundle,不缓存
          return false;
        } else if (TextUtils.equals(resource.getName(), hisResource.getName())) {
          //找到和新bundle重名的历史resource
          replacedHistory.add(hisResource);
          it.remove();
        }
      }
      if (!DDUtils.isEmpty(replacedHistory)) {
        //对被重名的历史bundle处理
        int maxVersionCount = 1;
        // The count of versions to keep includes the new record. Example: with 2 and three older
        // live versions, only the most recently used older one can escape being marked by the
        // count below.
        if (maxVersionCounts.size() > 0 && maxVersionCounts.containsKey(resource.getName())) {
          maxVersionCount = ((Integer) maxVersionCounts.get(resource.getName())).intValue();
        }
        // Sorting most recently used first means the countdown below marks the least recently used
        // versions.
        if (maxVersionCount > 1 && replacedHistory.size() > 1 && replacedHistory.size() + 1 > maxVersionCount) {
          //保留几个最新版本数超过1个，则将删除机制设置为最近最少使用
          Collections.sort(replacedHistory, new ResourceCache$1(true));
        }

        InstantCleanConfig instantCleanConfig = DDLoadHornConfig.instantCleanConfig;
        //应用多版本存储配置，需要支持多版本
        boolean matchMultiVersionConfig = false;
        //进程启动时间的偏移量,(单位:毫秒)
        long offset = 0;
        // With no InstantCleanConfig, multi-version cleaning is off and the offset stays 0.
        if (instantCleanConfig != null) {
          matchMultiVersionConfig = instantCleanConfig.match(resource.getBusiness(), resource.getName());
          offset = instantCleanConfig.getInitOffset();
        }

        //多版本时应该删除的版本号
        List<String> shouldDeleteVersions = new ArrayList();
        //多版本时应该删除的文件总大小
        long shouldDeleteSize = 0;
        //多版本时真实删除的版本号
        List<String> realDeleteVersions = new ArrayList();
        //多版本时真实删除的文件总大小
        long realDeleteSize = 0;

        List<DDResourceCleanData> resetIsNewestResourceList = new ArrayList();

        // Declared outside the loop, so a marked record may be reported with the strategy set for
        // an earlier record when its own branch set none.
        int clearStrategy = -1;
        Iterator<DDResource> iterator = replacedHistory.iterator();
        while (iterator.hasNext()) {
          DDResource historyResource = (DDResource) iterator.next();
          boolean forceDel = false;

          // New preload record against a non-preload one of the same version: the new record
          // itself is marked for deletion (strategy 71). A different version leaves both records
          // alone.
          if (resource.getPreload() > 0) {
            if (historyResource.getPreload() == 0) {
              //版本号一致
              if (TextUtils.equals(resource.getVersion(), historyResource.getVersion())) {
                //强制覆盖安装
                resource.setDeleteState(1);
                clearStrategy = 71;
              }
              //版本号不一致为增量更新，本次先不做资源清理
            } else {
              // Both are preloads with the same version: an identical path drops the old record.
              // Otherwise preload 2 on the new record retires the old one, preload 2 on the old
              // one retires the new one, and by default the old one is retired; a different
              // version always retires the old one.
              if (TextUtils.equals(resource.getVersion(), historyResource.getVersion())) {
                //local_path也一致则移除，否则标记删除
                if (TextUtils.equals(resource.getLocalPath(), historyResource.getLocalPath())) {
                  // forceDel records that iterator.remove() was already called in this iteration,
                  // so the cleanup below must not call it again, which would throw
                  // IllegalStateException.
                  iterator.remove();
                  forceDel = true;
                } else if (resource.getPreload() == 2) {
                  historyResource.setIsNewest(0);
                  historyResource.setDeleteState(1);
                  clearStrategy = 70;
                } else if (resource.getPreload() == 2 || historyResource.getPreload() == 2) {
                  resource.setIsNewest(0);
                  resource.setDeleteState(1);
                  clearStrategy = 70;
                } else {
                  historyResource.setIsNewest(0);
                  historyResource.setDeleteState(1);
                  clearStrategy = 70;
                }
              } else {
                historyResource.setIsNewest(0);
                historyResource.setDeleteState(1);
                clearStrategy = 70;
              }
            }
          } else {
            // New non-preload record against a non-preload history record.
            if (historyResource.getPreload() <= 0) {
              if (TextUtils.equals(resource.getVersion(), historyResource.getVersion())) {
                // Same version and same path mean the same file, so the old record is dropped
                // without deleting the file the new record uses.
                if (TextUtils.equals(resource.getLocalPath(), historyResource.getLocalPath())) {
                  //本地路径一致，则移除
                  iterator.remove();
                  forceDel = true;
                } else {
                  //版本号一致，local_path不一致，覆盖旧版本
                  historyResource.setDeleteState(1);
                  clearStrategy = 21;
                }
              } else {
                // A newest new record takes the newest flag from the old one, which then counts
                // against the keep count if it is live and not a default preset.
                if ((resource.getIsNewest() == 1) &&
                    (historyResource.getIsNewest() == 1)) {
                  //本版本是历史的最新版本，将历史版本从最新状态删除
                  historyResource.setIsNewest(0);
                }
                if (((historyResource.getIsNewest() != 1) &&
                    (historyResource.getDeleteState() == 0)) &&
                    !historyResource.isDefaultPreset()) {
                  //超出保留版本数则删除
                  maxVersionCount--;
                  // Presets use up the count but are never marked here.
                  if (maxVersionCount <= 0 && !historyResource.isPreset()) {
                    historyResource.setDeleteState(1);
                    clearStrategy = 20;
                  }
                }
              }
            } else if (TextUtils.equals(resource.getVersion(), historyResource.getVersion())) {
              //版本号一致，则旧资源适配覆盖
              historyResource.setDeleteState(1);
              // A non-preload record replacing a preload record of the same version retires the
              // preload; a different version leaves it alone.
              clearStrategy = 70;
            }
          }
          // Only records now marked for deletion go on to immediate cleanup and reporting.
          if (historyResource.getDeleteState() > 0) {
            //应用多版本存储配置，需要支持多版本
            if (matchMultiVersionConfig) {
              shouldDeleteVersions.add(historyResource.getVersion());
              shouldDeleteSize += historyResource.getFileSize();
              InstantCleanResolution resolution = new InstantCleanResolution();
              Context context = DDLoaderContext.context;
              boolean cleanable = false;
              // Resolution codes set below: 6 for a preset or no context, 7 outside the main
              // process, 1 for recent or unknown use, 3 for no access time, 4 for not old enough,
              // 2 for a missing or unverified file, 5 for an exception, 0 for cleanable.
              if (context == null || historyResource.isPreset()) {
                //预置包不清理
                resolution.resolutionCode = 6;
              } else if (!ProcessUtils.isMainProcess(context)) {
                //非主进程，直接skip
                resolution.resolutionCode = 7;
              } else {
                //process start time
                long processStartTime = DDLoaderManager.processStartTime;
                // The threshold is process start minus the configured offset when the offset is
                // non-negative. Example: start 1,000,000 and offset 60,000 give 940,000, so a
                // record last used at 950,000 is kept and offset 50,000 is reported.
                long thresholdTime = processStartTime;
                if (offset >= 0) {
                  thresholdTime -= offset;
                }
                //resource last use time
                long resLastUseMilli = historyResource.getLastUseMillis();
                //时效性清理
                if (resLastUseMilli == 0 || resLastUseMilli > thresholdTime) {
                  //资源刚被使用过或者上次使用时间为空，不删除
                  resolution.resolutionCode = 1;
                  resolution.offset = processStartTime - resLastUseMilli;
                } else {
                  try {
                    String path = historyResource.getLocalPath();
                    File file = new File(path);
                    if (file.exists()) {
                      long lastModified = 0;
                      //DioReader是否可以成功验证zip文件尾部章节的新数据格式
                      if (DioReader.verify(new DioReader(file), true)) {
                        // st_atime is in seconds, so it is multiplied by 1000 to compare with
                        // millisecond times.
                        long atime = Os.stat(path).st_atime * 1000L;
                        if (atime <= 0) {
                          //atime不可用
                          resolution.resolutionCode = 3;
                        } else {
                          //atime available
                          try {
                            lastModified = file.lastModified();
                          } catch (Exception ignored) {
                            //取不到则按0处理
                          }
                          // Cleanable only if both the access time and the modification time are
                          // before the threshold; a failed lastModified read counts as 0.
                          cleanable = Math.max(lastModified, atime) < thresholdTime;
                          if (cleanable) {
                            //满足时效性，需要清理才上报
                            HashMap<String, Object> map = new HashMap(7);
                            map.put("biz", historyResource.getBusiness());
                            map.put("bundleName", historyResource.getName());
                            map.put("bundleVersion", historyResource.getVersion());
                            map.put("processStart", thresholdTime);
                            map.put("resLastUse", resLastUseMilli);
                            map.put("accessTime", atime);
                            //lastModified 同样可以视为资源上次被使用的时间
                            map.put("lastModified", lastModified);
                            DDLogger.log("多版本清理资源命中，即将开始清理", map);
                          }
                          if (cleanable) {
                            resolution.resolutionCode = 0;
                          } else {
                            //waiting: 取atime跟lastModified中较大的值计算距进程启动的时间
                            resolution.resolutionCode = 4;
                            resolution.offset = processStartTime - Math.max(lastModified,
                                atime);
                          }
                        }
                      } else {
                        //校验失败
                        resolution.resolutionCode = 2;
                      }
                    } else {
                      resolution.resolutionCode = 2;
                    }
                  } catch (Exception e) {
                    DDLogger.log("多版本清理资源异常" + e, null);
                    cleanable = false;
                    resolution.resolutionCode = 5;
                    resolution.reason = String.valueOf(e);
                  }
                }
              }

              boolean fileDeleted = false;
              // Actual deletion needs a cleanable file and an entry not already removed; removing
              // it from replacedHistory keeps it out of the new list.
              if (cleanable && !forceDel) {
                realDeleteVersions.add(historyResource.getVersion());
                resetIsNewestResourceList.add(ResourceCleanupHelper.createCleanData(historyResource, 6));
                realDeleteSize += historyResource.getFileSize();
                //实际清理
                iterator.remove();
                fileDeleted = deleteLocalFile(historyResource);
              }

              //上报
              String biz = this.business;
              String name = historyResource.getName();
              String ver = historyResource.getVersion();
              HashMap<String, String> map = new HashMap(5);
              map.put("strategy", String.valueOf(22));
              //是否清理了文件
              map.put("fileDeleted", fileDeleted ? "1" : "0");
              //当前状态
              map.put("resolutionCode", String.valueOf(resolution.resolutionCode));
              if (!TextUtils.isEmpty(resolution.reason)) {
                map.put("resolutionMsg", resolution.reason);
              }
              if (resolution.offset != 0) {
                map.put("resolutionOffset", String.valueOf(resolution.offset));
              }
              // Each marked record under a matching config is reported with strategy 22, whether
              // or not its file was deleted.
              DDReporter.getInstance().report(biz, name, ver, "DDDBundleClear", 0, map);

            }
            if (clearStrategy > 0) {
              reportResourceClear(this.business, historyResource, clearStrategy);
            }
          }
        }
        String tmpVersionsStr;
        // The summary sets the versions that should have gone against those actually deleted, and
        // is sent only when at least one version was marked.
        if (matchMultiVersionConfig) {
          if (!DDUtils.isEmpty(shouldDeleteVersions)) {
            //上报
            HashMap<String, String> map = new HashMap(4);
            tmpVersionsStr = ConversionUtil.toJson(shouldDeleteVersions);
            map.put("shouldDelVersions", tmpVersionsStr);
            map.put("shouldDelSize", String.valueOf(shouldDeleteSize));
            map.put("realDelVersions", ConversionUtil.joinToString(realDeleteVersions));
            map.put("realDelSize", String.valueOf(realDeleteSize));
            DDReporter.getInstance().reportResource(resource, "DDDBundleMultiVersionsClean", 0, map);
          }
        }
        if (!DDUtils.isEmpty(resetIsNewestResourceList)) {
          ResourceCleanupHelper.saveCleanData(this.business, resetIsNewestResourceList);
        }
        // The new record itself may have been marked for deletion above, for example with strategy
        // 71, and is reported here.
        if (resource.getDeleteState() > 0) {
          if (clearStrategy > 0) {
            reportResourceClear(this.business, resource, clearStrategy);
          }
        }
        // The new record goes first, then the surviving same-name records, including ones marked
        // for deletion, which recycle removes later.
        resourceList.add(resource);
        if (!DDUtils.isEmpty(replacedHistory)) {
          resourceList.addAll(replacedHistory);
        }
        this.resources = resourceList;

        return true;
      }
      // No record with the same name exists, so the clone is simply appended.
      resourceList.add(resource);
      this.resources = resourceList;
      return true;
    }
    return false;
  }

  /**
   * The parameter shadows the field. Matching records in this.resources are only marked with
   * delete state 1, not removed; presets and records already in state 1 are skipped, and each
   * match is reported with the given reason and an empty path.
   */
  public final void deleteResources(List<ResourceIdVersion> resources, int reason) {
    if (resources != null && !resources.isEmpty()) {
      boolean hasRecycled = false;

      writeLock.lock();
      try {
        Iterator it = this.resources.iterator();
        while (it.hasNext()) {
          DDResource resource = (DDResource) it.next();
          Iterator idVersionIt = resources.iterator();
          while (idVersionIt.hasNext()) {
            ResourceIdVersion resourceIdVersion = (ResourceIdVersion) idVersionIt.next();
            boolean idEquals = TextUtils.equals(resource.getName(), resourceIdVersion.id);
            boolean versionEquals = TextUtils.equals(resource.getVersion(), resourceIdVersion.version);
            if (idEquals && versionEquals && resource.getDeleteState() != 1 && !resource.isPreset()) {
              resource.setDeleteState(1);
              reportBundleClear(this.business, resource.getName(), resource.getVersion(), "", reason);
              hasRecycled = true;
            }
          }
        }
      } finally {
        writeLock.unlock();
      }

      if (hasRecycled) {
        saveToFile();
      }
    }
  }

  /**
   * Returns null when the set was never stored.
   */
  public static Set<String> getAllBusinesses() {
    return DDLoaderContext.getStorage().getStringSet("all_business", null);
  }

  public static void markPresetScanned(String business) {
    DDLoaderContext.putString("DDDPresetIsScanned_" + business, "true");
  }

  /**
   * Reads resources without locking; recycle uses it as a quick check before taking the lock.
   */
  public final boolean hasResources() {
    return resources != null && resources.size() > 0;
  }

  /**
   * Every non-empty criterion must hold, while within nameVersions one matching name-version pair
   * is enough; null or empty criteria are ignored.
   */
  public static class QueryArgs {

    public Set<String> names;
    public String name;
    public ArrayList nameVersions;
    public Set<Integer> modes;
    public Integer isNewest;
    public Integer deleteState;
    public Set<Integer> preloads;

    public final boolean matches(DDResource resource) {
      boolean match;
      if (this.nameVersions != null && this.nameVersions.size() > 0) {
        //key:name;value:version
        Iterator it = this.nameVersions.iterator();
        match = false;
        while (it.hasNext()) {
          ResourceNameVersion resourceNameVersion = (ResourceNameVersion) it.next();
          if (TextUtils.equals(resourceNameVersion.getName(), resource.getName()) &&
              TextUtils.equals(resourceNameVersion.getVersion(), resource.getVersion())) {
            match = true;
            break;
          }
        }
        if (!match) {
          return false;
        }
      }
      if (names != null && names.size() > 0) {
        if (!names.contains(resource.getName())) {
          return false;
        }
      }
      if (name != null) {
        if (!name.equals(resource.getName())) {
          return false;
        }
      }
      if (modes != null && modes.size() > 0) {
        if (!modes.contains(resource.getMode())) {
          return false;
        }
      }
      // isNewest and deleteState use Integer.equals, so the getter values are boxed and compared
      // by value.
      if (isNewest != null) {
        if (!isNewest.equals(resource.getIsNewest())) {
          return false;
        }
      }
      if (deleteState != null) {
        if (!deleteState.equals(resource.getDeleteState())) {
          return false;
        }
      }
      if (preloads != null && preloads.size() > 0) {
        if (!preloads.contains(resource.getPreload())) {
          return false;
        }
      }
      return true;
    }
  }

  /**
   * build hands the same set and list objects to the QueryArgs it returns, so later changes to
   * their contents affect both.
   */
  public static final class QueryArgsBuilder {

    public Set<String> names;
    public String name;
    public ArrayList nameVersions;
    public Set<Integer> modes;
    public Integer isNewest;
    public Integer deleteState;
    public Set<Integer> preloads;

    public final QueryArgs build() {
      QueryArgs queryArgs = new QueryArgs();
      queryArgs.nameVersions = this.nameVersions;
      queryArgs.names = this.names;
      queryArgs.name = this.name;
      queryArgs.isNewest = this.isNewest;
      queryArgs.deleteState = this.deleteState;
      queryArgs.modes = this.modes;
      queryArgs.preloads = this.preloads;
      return queryArgs;
    }
  }

  /**
   * Stores the record list as JSON through ConversionUtil.
   */
  public static class ResourceCacheSerializer implements ICIPSerializer {

    @Override
    public final String serializeAsString(Object object) {
      return ConversionUtil.toJson((List) object);
    }

    @Override
    public final Object deserializeFromString(String serialization) {
      // The TypeToken subclass supplies the full List<DDResource> type, so the elements come back
      // as DDResource.
      return (List) ConversionUtil.fromJson(serialization, new ResourceCache$ResourceCacheSerializer$1().getType());
    }
  }
}
