/*
 * Maps between flat list positions and a layout of native header views followed by data sections.
 * Flat positions begin with the native header rows, then each DataSection's rows in order, section
 * headers included. getDataItemAt, getSectionForPosition and getSectionAndIndex walk the sections
 * subtracting row counts, while getFlatPosition and getInsertPosition sum them the other way.
 * insertSections changes dataSections, merging rows into an existing section or adding new ones,
 * and reports the flat range it touched.
 */
package com.meituan.android.mrn.component.list.turbo.data;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Dynamic;
import com.facebook.react.bridge.DynamicFromObject;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.WritableMap;
import com.meituan.android.mrn.component.list.common.DataUtil;
import com.meituan.android.mrn.component.list.item.MListViewFooter;
import com.meituan.android.mrn.component.list.item.MListViewHeader;

import java.util.ArrayList;
import java.util.List;

public class SectionManager {

    public final NativeSection<MListViewHeader> headerSection;

    public final NativeSection<MListViewFooter> footerSection;

    public final ArrayList<DataSection> dataSections;

    public final SparseArray<View> attachedViews = new SparseArray<>();

    public SectionManager() {
        headerSection = new NativeSection<>();
        footerSection = new NativeSection<>();
        dataSections = new ArrayList<>();
    }

    /**
     * Sums the native header count, the full row counts of all sections before sectionIndex and
     * offsetInSection unchanged; for 2 native headers, sections of 4 and 3 rows, sectionIndex 2
     * and offset 1 this gives 2+7+1 = 10.
     */
    public final int getFlatPosition(int sectionIndex, int offsetInSection) {
        int flatPosition = 0;

        // Clamping keeps the loop from reading past the list; an index beyond the end sums every
        // section.
        sectionIndex = Math.min(sectionIndex, dataSections.size());
        for (int i = 0; i < sectionIndex; i++) {
            DataSection section = getDataSection(i);
            flatPosition += section.getItemCount();
        }

        flatPosition += offsetInSection;
        flatPosition += headerSection.getItemCount();
        return flatPosition;
    }

    /**
     * Same sum as getFlatPosition, plus one when the target section exists and has a header, so
     * offset 0 lands on its first data row; 1 native header, a 5-row section before and offset 2
     * into a headed section give 1+5+1+2 = 9.
     */
    public final int getInsertPosition(int sectionIndex, int offsetInSection) {
        int flatPosition = 0;

        sectionIndex = Math.min(sectionIndex, dataSections.size());
        for (int i = 0; i < sectionIndex; i++) {
            DataSection section = getDataSection(i);
            flatPosition += section.getItemCount();
        }

        DataSection dataSection = getDataSection(sectionIndex);
        flatPosition += dataSection != null && dataSection.hasHeader ? 1 : 0;

        flatPosition += offsetInSection;
        flatPosition += headerSection.getItemCount();
        return flatPosition;
    }

    /**
     * Counts data-section rows only, section headers included; native header and footer views are
     * left out.
     */
    public final int getTotalItemCount() {
        int count = 0;
        for (ISection section : dataSections) {
            count += section.getItemCount();
        }

        return count;

    }

    @Nullable
    public final DataSection.DataItemInfo getDataItemAt(int position) {
        int headerCount = headerSection.getItemCount();
        if (position < headerCount) {
            return null;
        }

        position -= headerCount;

        for (int sectionIdx = 0; sectionIdx < dataSections.size(); sectionIdx++) {
            DataSection section = dataSections.get(sectionIdx);
            int sectionItemCount = section.getItemCount();
            if (position < sectionItemCount) {
                return section.getItemByIndex(position);
            } else {
                position -= sectionItemCount;
            }
        }

        return null;
    }

    /**
     * 返回第 sectionIndex 个 section，下标从 0 开始，不存在返回 null
     */
    @Nullable
    public final DataSection getDataSection(int sectionIndex) {
        if (sectionIndex < dataSections.size()) {
            return dataSections.get(sectionIndex);
        } else {
            return null;
        }
    }

    /**
     * 返回扁平化列表下标为 position 的 item 所在的 section
     */
    public final DataSection getSectionForPosition(int position) {
        int headerCount = headerSection.getItemCount();
        if (position < headerCount) {
            // Native header positions get a new placeholder section on each call, not one held in
            // dataSections.
            return new DataSection("header", null, true, "tplcell", Arguments.createArray());
        }

        position -= headerCount;

        for (int i = 0; i < dataSections.size(); i++) {
            DataSection section = dataSections.get(i);
            int sectionItemCount = section.getItemCount();
            if (position < sectionItemCount) {
                return section;
            } else {
                position -= sectionItemCount;
            }
        }

        return null;
    }

    /**
     * 返回 position 所在 section 的下标和在 section 中的相对位置
     */
    public final int[] getSectionAndIndex(int position) {
        // Returns null for native header positions and out-of-range positions; the second element
        // is the data-row index, so in a headed section local position 0, the header itself,
        // yields -1 and position 2 yields 1.
        int[] sectionAndIndex = new int[2];

        int headerCount = headerSection.getItemCount();
        if (position < headerCount) {
            return null;
        }

        position -= headerCount;

        for (int i = 0; i < dataSections.size(); i++) {
            DataSection section = dataSections.get(i);
            sectionAndIndex[0] = i;
            int itemCount = section.getItemCount();
            if (position < itemCount) {
                sectionAndIndex[1] = section.hasHeader ? position - 1 : position;
                return sectionAndIndex;
            } else {
                position -= itemCount;
            }
        }

        return null;
    }

    /**
     * Inserts each non-null section map from sections into dataSections starting at
     * sectionPosition. The first entry is merged into the section already at that index when the
     * titles match, splicing its rows in at indexInSection. Otherwise, and for every later entry,
     * a new DataSection is inserted. The returned range covers the new flat rows, including the
     * header row of each new headed section.
     */
    public final AffectRange insertSections(ReadableArray sections, int sectionPosition, int indexInSection) {

        AffectRange affectRange = new AffectRange();

        boolean isFirst = true;

        DataSection startSection = null;

        int insertedCount = 0;

        for (int i = 0; i < sections.size(); i++) {
            Dynamic sectionDynamic = sections.getDynamic(i);
            // Skipped entries do not advance insertedCount, so the next entry takes their slot.
            if (sectionDynamic.getType() == ReadableType.Null) {
                continue;
            }

            ReadableMap rawSectionMap = sectionDynamic.asMap();

            String title = DataUtil.getString(rawSectionMap, "title", "");
            String sectionTplUrl = DataUtil.getString(rawSectionMap, "tplId", null);
            ReadableArray dataArray = DataUtil.getArray(rawSectionMap, "data", new JavaOnlyArray());
            // A map that is not writable is deep-cloned so the title can be written without
            // changing the caller's map.
            WritableMap sectionMap = rawSectionMap instanceof WritableMap ? (WritableMap) rawSectionMap : JavaOnlyMap.deepClone(rawSectionMap);

            // A section gets a header row only when it names a template id.
            boolean hasHeader = !TextUtils.isEmpty(sectionTplUrl);

            if (hasHeader && sectionMap.hasKey("title")) {
                sectionMap.putString("title", title);
            }

            // Each non-null entry goes to the next section from sectionPosition. Only the first
            // non-null entry uses indexInSection as its row offset.
            int sectionInsertPosition = sectionPosition + insertedCount;
            int sectionInsertPositionInSection = isFirst ? indexInSection : 0;

            Dynamic sectionDynamicInUnsignedArray = new DynamicFromObject(sectionMap);

            DataSection existSection = null;
            boolean existSectionTheSame = false;

            // only the first section may be merged into an existing one with the same title
            if (isFirst) {
                existSection = getDataSection(sectionInsertPosition);
                existSectionTheSame = existSection != null && TextUtils.equals(existSection.title, title);
                if (!existSectionTheSame) {
                    existSection = null;
                }
            }

            if (existSection == null) {
                DataSection section = new DataSection(title, sectionDynamicInUnsignedArray, hasHeader, sectionTplUrl, dataArray);
                // ArrayList.add throws if sectionInsertPosition exceeds the current section count.
                dataSections.add(sectionInsertPosition, section);
            } else if (dataArray != null){
                if (existSection.dataArray == null) {
                    existSection.dataArray = JavaOnlyArray.deepClone(dataArray);
                } else {
                    // The existing rows are converted to a JavaOnlyArray, copied into a list,
                    // merged and then replaced; with 3 existing rows, offset 1 and 2 new rows, the
                    // new rows sit at 1 and 2 and the old rows 1 and 2 move to 3 and 4.
                    if (!(existSection.dataArray instanceof JavaOnlyArray)) {
                        existSection.dataArray = JavaOnlyArray.deepClone(existSection.dataArray);
                    }
                    List<Object> rawData = existSection.dataArray.toArrayList();
                    // An offset equal to the row count appends, and a larger one throws before any
                    // row is added.
                    if (sectionInsertPositionInSection > rawData.size()) {
                        throw new IndexOutOfBoundsException("try to add item to pos " + sectionInsertPositionInSection + ", but size of array is " + rawData.size());
                    }
                    List<Object> newData = (dataArray instanceof JavaOnlyArray ? (JavaOnlyArray) dataArray
                            : JavaOnlyArray.deepClone(dataArray)).toArrayList();
                    for (int idx = 0; idx < newData.size(); idx++) {
                        rawData.add(sectionInsertPositionInSection + idx, newData.get(idx));
                    }
                    existSection.dataArray = JavaOnlyArray.from(rawData);
                }
            }

            // Start is computed once, from the first entry processed. It is the native headers,
            // plus all sections before sectionPosition, plus, when merging, the row offset and the
            // section header.
            // Example: 1 native header, a 5-item section before, offset 2 in a headed section
            // gives 1+5+3 = 9.
            if (startSection == null) {
                startSection = dataSections.get(sectionPosition);

                affectRange.start += headerSection.getItemCount();
                for (int idx = 0; idx < sectionPosition; idx++) {
                    DataSection section = dataSections.get(idx);
                    affectRange.start += section.getItemCount();
                }
                if (isFirst && existSectionTheSame) {
                    // A new section's range starts at its own header row, so no offset is added
                    // unless the first entry was merged.
                    affectRange.start += hasHeader ? indexInSection + 1 : indexInSection;
                }
            }

            // A merged entry or a headerless new section adds its data rows; a headed new section
            // adds one more for its header, so merging 2 rows counts 2 and a new headed section of
            // 3 rows counts 4.
            affectRange.count += existSectionTheSame || !hasHeader ? dataArray.size() : (dataArray.size() + 1);

            isFirst = false;
            insertedCount++;

        }

        return affectRange;
    }

}
