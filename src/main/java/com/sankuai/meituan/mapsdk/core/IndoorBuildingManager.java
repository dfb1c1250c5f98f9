/*
 * Tracks the indoor building the render engine reports, turns its feature properties into an
 * IndoorBuildingImpl with aligned floor name, number and id lists, and drives building highlight
 * and listener callbacks from that state. onIndoorBuildings picks one feature, rebuilds the
 * building, reapplies any selection stored for its id in floorNameMsgs, and then calls activate
 * when the zoom and the indoor flag allow it. Camera changes call activate or unfocus. The focused
 * flag keeps focus callbacks from repeating, and unfocus leads to deactivate. updateIndoorBuilding
 * records a floor request per building, pushes it to the engine through setFloor, and, while
 * focused, reports the new level. activate does nothing until a building has been parsed, so
 * onIndoorBuildings has to run first.
 */
package com.sankuai.meituan.mapsdk.core;

import android.text.TextUtils;
import android.util.Log;

import com.meituan.mtmap.rendersdk.IndoorBuildingsObserver;
import com.sankuai.meituan.mapsdk.core.render.IRenderEngine;
import com.sankuai.meituan.mapsdk.mapcore.utils.LogUtil;
import com.sankuai.meituan.mapsdk.maps.MTMap;
import com.sankuai.meituan.mapsdk.maps.model.CameraPosition;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuilding;
import com.sankuai.meituan.mapsdk.maps.model.IndoorBuildingStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IndoorBuildingManager implements IndoorBuildingsObserver, MTMap.OnCameraChangeListener {

    /**
     * Zoom threshold checked by isZoomEnough; indoor focus is possible at or above it.
     */
    public double                            minZoom;
    /**
     * Indoor features gate, combined with the zoom check; when false, onIndoorBuildings also
     * detaches the engine's indoor listener.
     */
    public boolean indoorEnabled;
    /**
     * When true, the floor name "overview" counts as a selection and a freshly parsed building
     * starts with no active floor.
     */
    public boolean overviewMode;
    /**
     * True once focus has been applied to the current building; activate sets it and unfocus
     * clears it, so camera moves do not refire focus callbacks.
     */
    public boolean focused;
    /**
     * focusBuilding does nothing unless this is true, and while it is true deactivate always
     * notifies the listener.
     */
    public boolean autoFocus;
    /**
     * Set by focusBuilding and cleared by deactivate; together with autoFocus it decides whether
     * deactivate runs.
     */
    public boolean highlighted;
    /**
     * While true, the next onIndoorBuildings replays either the focus or the deactivation to the
     * listener; every listener callback clears it.
     */
    public boolean pendingCallback;
    /**
     * Preferred building ids in priority order, consulted only when more than one feature arrives.
     */
    public ArrayList<String> filterIds;
    public MTMap.OnIndoorChangeListener indoorChangeListener;
    public IRenderEngine                     renderEngine;
    public IndoorBuildingImpl                indoorBuilding;
    /**
     * Floor selection per building id, kept across rebuilds of indoorBuilding so that a selection
     * survives the feature being reported again.
     */
    public volatile HashMap<String, FloorNameMsg> floorNameMsgs;

    /**
     * Starts with indoor disabled, autoFocus on, nothing highlighted and a threshold of zoom 17.
     */
    public IndoorBuildingManager(IRenderEngine renderEngine) {
        this.minZoom = 17.0D;
        this.indoorEnabled = false;
        this.autoFocus = true;
        this.highlighted = false;
        this.pendingCallback = false;
        this.renderEngine = renderEngine;
        this.floorNameMsgs = new HashMap();
    }

    @Override
    public final void onCameraChange(CameraPosition position) {
        if (this.isZoomEnough() && this.indoorEnabled) {
            this.activate();
        } else {
            this.unfocus();
        }

    }

    @Override
    public final void onCameraChangeFinish(CameraPosition position) {
    }

    /**
     * Only a focused manager with an engine is turned off, which limits the deactivation callback
     * to a real change of state.
     */
    public final void unfocus() {
        if (this.focused && this.renderEngine != null) {
            this.focused = false;
            this.deactivate();
        }

    }

    /**
     * Needs a building from onIndoorBuildings. focusBuilding sends the focus callback and
     * highlight, then updateIndoorBuilding, with focused now true, pushes the current floor to the
     * engine and reports the active level.
     */
    public final void activate() {
        if (!this.focused && this.renderEngine != null && this.indoorBuilding != null) {
            this.focused = true;
            this.focusBuilding(this.indoorBuilding.buildingId, this.getFloorName(), this.getFloorId());
            this.updateIndoorBuilding(this.indoorBuilding.buildingId, this.getFloorName(), this.getFloorId(), false);
        }

    }

    /**
     * Inclusive comparison: with the default threshold, zoom 17.0 passes and 16.99 does not;
     * renderEngine is read without a null check.
     */
    public final boolean isZoomEnough() {
        return this.renderEngine.getZoom() >= this.minZoom;
    }

    @Override
    public final void onIndoorBuildings(long features) {
        LogUtil.printLog(4, "IndoorBuildingManager onIndoorBuildings: " + features);
        if (this.renderEngine != null) {
            // Detaches the engine listener but still processes this batch.
            if (!this.indoorEnabled) {
                this.renderEngine.setOnIndoorBuildingChangedListener(null);
            }

            int featureIndex = 0;
            int featureNum = this.renderEngine.getFeatureNum(features);
            // The first filter id that matches a feature picks the building; otherwise the first feature is used.
            if (featureNum > 1 && this.filterIds != null && !this.filterIds.isEmpty()) {
                // The labeled break leaves both loops at the first match, so filterIds order wins
                // over feature order: with filterIds [B, A] and features [A, B], index 1 is
                // chosen.
                search:
                for (String filterId : this.filterIds) {
                    for (int index = 0; index < featureNum; index++) {
                        if (TextUtils.equals(this.renderEngine.getFeatureStringProperty(features, index, "id"), filterId)) {
                            featureIndex = index;
                            break search;
                        }
                    }
                }
            }

            String buildingId = String.valueOf(this.renderEngine.getFeatureStringProperty(features, featureIndex, "id"));
            // An empty id means no building is in view: focus and the current building are
            // dropped.
            if (TextUtils.isEmpty(buildingId)) {
                this.unfocus();
                this.indoorBuilding = null;
                this.renderEngine.destroyFeatures(features);
            } else {
                // A different building unfocuses the old one first, so the listener hears the
                // deactivation before the new building is built; floorNameMsgs entries are kept.
                if (this.indoorBuilding != null && !TextUtils.equals(this.indoorBuilding.buildingId, buildingId)) {
                    this.unfocus();
                    this.indoorBuilding = null;
                }

                // The same id reuses the object, so fields not overwritten below, such as
                // activeIndex, keep their earlier values.
                if (this.indoorBuilding == null) {
                    this.indoorBuilding = new IndoorBuildingImpl();
                }

                this.indoorBuilding.buildingId = buildingId;
                this.indoorBuilding.poiId = String.valueOf(this.renderEngine.getFeatureLongProperty(features, featureIndex, "poiid"));
                String extraData = this.renderEngine.getFeatureStringProperty2(features, featureIndex, "extra-data");
                this.indoorBuilding.extraData = extraData;
                this.indoorBuilding.name = this.renderEngine.getFeatureStringProperty(features, featureIndex, "poiname");
                this.indoorBuilding.poiIdEncrypt = this.renderEngine.getFeatureStringProperty2(features, featureIndex, "poiidEncrypt");
                // Semicolon-separated names with the spaces around separators dropped: "B1; 1 ;2"
                // becomes [B1, 1, 2].
                List<String> floorNames = new ArrayList<>(Arrays.asList(this.renderEngine.getFeatureStringProperty(features, featureIndex, "floornames").trim().split("\\s*;\\s*")));
                String floorIndexIds = this.renderEngine.getFeatureStringProperty(features, featureIndex, "floor_index_ids");
                // When the feature has no floor_index_ids, the same key is read from the
                // extra-data JSON; a parse error is logged and ids stay empty.
                if (TextUtils.isEmpty(floorIndexIds) && !TextUtils.isEmpty(extraData)) {
                    try {
                        JSONObject extraJson = new JSONObject(extraData);
                        if (extraJson.has("floor_index_ids")) {
                            floorIndexIds = extraJson.getString("floor_index_ids");
                        }
                    } catch (JSONException e) {
                        LogUtil.logError("IndoorBuildingExtraDataParseError: extraData=" + extraData + "\n" + Log.getStackTraceString(e));
                    }
                }

                List<String> floorIds = new ArrayList<>();
                // floorIds and indoorFloorIndexIDs become the same list object, so the reverse
                // below reorders both; when there are no ids, indoorFloorIndexIDs is not assigned
                // here.
                if (!TextUtils.isEmpty(floorIndexIds)) {
                    floorIds = new ArrayList<>(Arrays.asList(floorIndexIds.trim().split("\\s*;\\s*")));
                    this.indoorBuilding.indoorFloorIndexIDs = floorIds;
                }

                // Brackets are stripped and the text is split on commas: "[3, 2, 1]" becomes [3,
                // 2, 1].
                List<String> floorNums = new ArrayList<>(Arrays.asList(this.renderEngine.getFeatureStringProperty(features, featureIndex, "floornums").replaceAll("\\[", "").replaceAll("]", "").trim().split("\\s*,\\s*")));
                // Floors are kept from the highest to the lowest.
                if (floorNums.size() >= 2) {
                    try {
                        int firstNum = Integer.parseInt(floorNums.get(0));
                        int lastNum = Integer.parseInt(floorNums.get(floorNums.size() - 1));
                        if (firstNum < lastNum) {
                            Collections.reverse(floorNums);
                            Collections.reverse(floorNames);
                            Collections.reverse(floorIds);
                        }
                    } catch (NumberFormatException e) {
                        if (this.indoorBuilding != null) {
                            LogUtil.logError("descendFloor faild with building id: " + this.indoorBuilding.buildingId + ", firstNum: " + floorNums.get(0) + ", lastNum: " + floorNums.get(floorNums.size() - 1) + "\n" + Log.getStackTraceString(e));
                        }
                    }
                }

                this.indoorBuilding.indoorFloorNames = floorNames;
                this.indoorBuilding.indoorFloorNums = floorNums;
                // The default floor sets activeIndex to its position in the names, and
                // defaultFloorNum is read from the same index of the aligned numbers.
                String defaultFloorName = this.renderEngine.getFeatureStringProperty(features, featureIndex, "dfloorname");
                if (!TextUtils.isEmpty(defaultFloorName)) {
                    this.indoorBuilding.defaultFloorName = defaultFloorName;
                    if (this.indoorBuilding.indoorFloorNames != null && this.indoorBuilding.indoorFloorNames.size() > 0) {
                        int defaultIndex = this.indoorBuilding.indoorFloorNames.indexOf(this.indoorBuilding.defaultFloorName);
                        if (defaultIndex >= 0) {
                            if (defaultIndex >= 0) {
                                this.indoorBuilding.activeIndex = defaultIndex;
                            }

                            if (this.indoorBuilding.indoorFloorNums != null && this.indoorBuilding.indoorFloorNums.size() > 0) {
                                String defaultFloorNum = this.indoorBuilding.indoorFloorNums.get(defaultIndex);
                                if (!TextUtils.isEmpty(defaultFloorNum)) {
                                    this.indoorBuilding.defaultFloorNum = defaultFloorNum;
                                }
                            }
                        }
                    }
                }

                // Overview mode starts with no active floor, index -1 and id "-1", in
                // overview-default status; otherwise the status is normal.
                if (!this.overviewMode) {
                    this.indoorBuilding.status = IndoorBuildingStatus.INDOOR_STATUS_NORMAL;
                } else {
                    this.indoorBuilding.activeIndex = -1;
                    this.indoorBuilding.activeIndexId = "-1";
                    this.indoorBuilding.status = IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_DEFAULT;
                }

                // indoorLevelList is a new copy of the names, so later changes to the names list
                // do not reach it.
                List<String> buildingFloorNames = this.indoorBuilding.indoorFloorNames;
                ArrayList<String> levelList = new ArrayList<>();
                if (buildingFloorNames != null && !buildingFloorNames.isEmpty()) {
                    levelList.addAll(buildingFloorNames);
                }

                this.indoorBuilding.indoorLevelList = levelList;
                // A selection stored by an earlier updateIndoorBuilding is reapplied, and the
                // stored floor lists are refreshed to this parse.
                FloorNameMsg msg = this.floorNameMsgs.get(this.indoorBuilding.buildingId);
                if (msg != null) {
                    msg.floorNames = floorNames;
                    msg.floorIds = floorIds;
                    // pendingFocus is cleared once the stored label, the overview or the stored id
                    // exists in the new data, so setFloor stops showing the fallback floor.
                    if (floorNames.contains(msg.label) || this.isOverview(msg.selectedFloorName) || floorIds.contains(msg.selectedFloorId)) {
                        msg.pendingFocus = false;
                    }

                    if (this.isOverview(msg.selectedFloorName)) {
                        this.indoorBuilding.status = IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED;
                    } else {
                        String floorName;
                        // In overview mode a stored name that is not a floor of this building
                        // falls back to the feature's default floor.
                        if (this.overviewMode && !msg.floorNames.contains(msg.selectedFloorName)) {
                            floorName = this.renderEngine.getFeatureStringProperty(features, featureIndex, "dfloorname");
                        } else {
                            floorName = msg.selectedFloorName;
                        }

                        int selectedIndex;
                        // The id is used only when no name is available: with a null name, stored
                        // id "F2" and ids [F3, F2], the index is 1.
                        if (floorName == null && floorIds.contains(msg.selectedFloorId)) {
                            selectedIndex = floorIds.indexOf(msg.selectedFloorId);
                        } else {
                            selectedIndex = floorNames.indexOf(floorName);
                        }

                        // A lookup miss (-1) leaves activeIndex at the default floor set above.
                        if (selectedIndex >= 0) {
                            this.indoorBuilding.activeIndex = selectedIndex;
                        }

                        if (floorIds.size() > 0 && selectedIndex >= 0) {
                            this.indoorBuilding.activeIndexId = floorIds.get(selectedIndex);
                        }

                        this.indoorBuilding.status = IndoorBuildingStatus.INDOOR_STATUS_NORMAL;
                    }
                }

                // Activates a building that is new or was unfocused above; when already focused
                // this does nothing.
                if (this.isZoomEnough() && this.indoorEnabled) {
                    this.activate();
                }

                this.renderEngine.destroyFeatures(features);
            }
        }

        // Runs even without an engine. A focused building is refocused and its level is
        // re-reported; with no building or no focus the listener gets a deactivation. The flag is
        // cleared whether or not a listener exists.
        if (this.pendingCallback) {
            if (this.indoorChangeListener != null) {
                if (this.focused) {
                    if (this.indoorBuilding != null) {
                        this.focusBuilding(this.indoorBuilding.buildingId, this.getFloorName(), this.getFloorId());
                        this.updateIndoorBuilding(this.indoorBuilding.buildingId, this.getFloorName(), this.getFloorId(), false);
                    } else {
                        this.deactivate();
                    }
                } else {
                    this.deactivate();
                }
            }

            this.pendingCallback = false;
        }

    }

    /**
     * With autoFocus on, the default, every call notifies the listener even if nothing was
     * highlighted; the engine highlight is removed in either case.
     */
    public final void deactivate() {
        if (this.highlighted || this.autoFocus) {
            if (this.indoorChangeListener != null) {
                this.indoorChangeListener.onIndoorBuildingDeactivated();
                this.pendingCallback = false;
                LogUtil.printLog(4, "IndoorBuildingManager onIndoorBuildingDeactivated");
            }

            this.highlighted = false;
            if (this.renderEngine != null) {
                this.renderEngine.removeHighlightBuilding();
            }
        }

    }

    /**
     * The floor selection, label and id are written into indoorBuilding before it is copied for
     * the listener, so the callback sees the current floor. The highlight uses the id parsed as a
     * long, and a non-numeric id is logged.
     */
    public final void focusBuilding(String buildingId, String floorName, String floorId) {
        if (this.autoFocus) {
            if (this.indoorChangeListener != null) {
                this.applyFloorSelection(buildingId, floorName, floorId);
                this.updateFloorLabel(buildingId);
                this.updateFloorName(buildingId);
                IndoorBuilding building = this.indoorBuilding == null ? null : new IndoorBuilding(this.indoorBuilding);
                this.indoorChangeListener.onIndoorBuildingFocused(building);
                LogUtil.printLog(4, "IndoorBuildingManager onIndoorBuildingFocused");
            }

            this.highlighted = true;
            try {
                if (this.renderEngine != null) {
                    this.renderEngine.addHighlightBuilding(Long.parseLong(buildingId));
                }
            } catch (NumberFormatException e) {
                LogUtil.logError("addHighlightBuilding faild with building id: " + buildingId + "\n" + Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Clears the building's pendingFocus when the requested floor exists in its stored lists,
     * matched by name when floorId is null and by id otherwise; in overview mode "overview" always
     * qualifies.
     */
    public final void clearPendingFocus(String buildingId, String floorName, String floorId) {
        FloorNameMsg msg = this.floorNameMsgs.get(buildingId);
        if (msg == null) {
            return;
        }

        if (floorId == null) {
            if (msg.floorNames != null && msg.floorNames.contains(floorName) || this.isOverview(floorName)) {
                msg.pendingFocus = false;
            }
        } else {
            if (msg.floorIds != null && msg.floorIds.contains(floorId) || this.isOverview(floorName)) {
                msg.pendingFocus = false;
            }
        }
    }

    /**
     * The string form of buildingNum is the floorNameMsgs key. While that record has pendingFocus,
     * the engine shows its fallback floor instead of the one requested.
     */
    public final void setFloor(long buildingNum, String floorName, String floorId) {
        if (this.renderEngine != null) {
            FloorNameMsg msg = this.floorNameMsgs.get(String.valueOf(buildingNum));
            if (msg != null && msg.pendingFocus) {
                this.renderEngine.showFallbackFloor(buildingNum);
            } else {
                this.renderEngine.setIndoorFloor(buildingNum, floorName, floorId);
            }

        }
    }

    /**
     * Overwrites activeIndexId with the stored selected id, for the current building only; without
     * a record it is left as it is.
     */
    public final void updateFloorName(String buildingId) {
        if (this.indoorBuilding != null && TextUtils.equals(this.indoorBuilding.buildingId, buildingId)) {
            FloorNameMsg msg = this.floorNameMsgs.get(buildingId);
            if (msg == null) {
                return;
            }

            this.indoorBuilding.activeIndexId = msg.selectedFloorId;
        }

    }

    /**
     * customFloorName takes the stored label, or null when the building has no record.
     */
    public final void updateFloorLabel(String buildingId) {
        if (this.indoorBuilding != null && TextUtils.equals(this.indoorBuilding.buildingId, buildingId)) {
            FloorNameMsg msg = this.floorNameMsgs.get(buildingId);
            this.indoorBuilding.customFloorName = msg != null ? msg.label : null;
        }

    }

    /**
     * Main entry for choosing a floor. A non-numeric id is logged and ignored. The request goes by
     * name when floorId is empty or the name is "overview", and by id otherwise. Once a building's
     * floor lists are known, only existing floors are accepted; before that the request is stored
     * as given. The request is then applied to the current building, and the listener is told
     * while focused.
     */
    public final void updateIndoorBuilding(String buildingId, String floorName, String floorId, boolean isFocused) {
        if (this.renderEngine != null) {
            long buildingNum;
            try {
                buildingNum = Long.parseLong(buildingId);
            } catch (NumberFormatException e) {
                LogUtil.logError("updateIndoorBuilding faild with building id: " + buildingId + "\n" + Log.getStackTraceString(e));
                return;
            }

            FloorNameMsg msg = this.floorNameMsgs.get(buildingId);
            // Literal match without the overviewMode check that isOverview makes, so "overview"
            // selects the name branch even when an id is also given.
            boolean isOverviewName = TextUtils.equals(floorName, "overview");
            if (TextUtils.isEmpty(floorId) || isOverviewName) {
                if (!TextUtils.isEmpty(floorName)) {
                    // Only an explicit, focused request for a real floor becomes the label.
                    if (msg != null && !this.isOverview(floorName) && isFocused) {
                        msg.label = floorName;
                    }

                    if (msg != null && msg.floorNames != null) {
                        // A name outside the known floors is ignored: no setFloor call and no
                        // stored change.
                        if (msg.floorNames.contains(floorName) || this.isOverview(floorName)) {
                            this.setFloor(buildingNum, floorName, null);
                            msg.selectedFloorName = floorName;
                            // The id comes from the name's index: names [3, 2, 1], ids [a, b, c]
                            // and name "2" give index 1, so "b".
                            if (!isOverviewName && msg.floorIds != null && msg.floorNames != null) {
                                int nameIndex = msg.floorNames.indexOf(floorName);
                                if (nameIndex < msg.floorIds.size()) {
                                    String selectedId = msg.floorIds.get(nameIndex);
                                    if (selectedId != null) {
                                        msg.selectedFloorId = selectedId;
                                    }
                                }
                            }
                        }
                    } else {
                        // No record, or no floor lists yet: the request is stored as given.
                        if (msg == null) {
                            msg = new FloorNameMsg();
                        }

                        msg.selectedFloorName = floorName;
                        if (!this.isOverview(floorName) && isFocused) {
                            msg.label = floorName;
                        }

                        // For a new record the map has no entry yet, so setFloor sends the floor
                        // straight to the engine instead of the fallback.
                        this.setFloor(buildingNum, floorName, null);
                        // Floor lists can be filled only from the current building; any other
                        // building's record keeps null lists until its feature arrives.
                        if (this.indoorBuilding != null && TextUtils.equals(this.indoorBuilding.buildingId, buildingId)) {
                            msg.floorNames = this.indoorBuilding.indoorFloorNames;
                            msg.floorIds = this.indoorBuilding.indoorFloorIndexIDs;
                        }

                        this.floorNameMsgs.put(buildingId, msg);
                    }
                }
            } else {
                // A focused request records the id when the ids are unknown or contain it.
                if (msg != null && isFocused && (msg.floorIds == null || msg.floorIds.contains(floorId))) {
                    msg.selectedFloorId = floorId;
                }

                if (msg != null && msg.floorIds != null) {
                    // An id outside the known ids is ignored.
                    if (msg.floorIds.contains(floorId)) {
                        this.setFloor(buildingNum, null, floorId);
                        msg.selectedFloorId = floorId;
                        if (msg.floorIds != null && msg.floorNames != null) {
                            // The name comes from the id's index in the aligned lists.
                            int idIndex = msg.floorIds.indexOf(floorId);
                            String selectedName = msg.floorNames.get(idIndex);
                            if (selectedName != null) {
                                msg.selectedFloorName = selectedName;
                            }
                        }
                    }
                } else {
                    // No record, or no ids yet: the id is stored as given.
                    if (msg == null) {
                        msg = new FloorNameMsg();
                    }

                    msg.selectedFloorId = floorId;
                    if (msg != null && isFocused) {
                        msg.selectedFloorId = floorId;
                    }

                    this.setFloor(buildingNum, null, floorId);
                    if (this.indoorBuilding != null && TextUtils.equals(this.indoorBuilding.buildingId, buildingId)) {
                        msg.floorNames = this.indoorBuilding.indoorFloorNames;
                        msg.floorIds = this.indoorBuilding.indoorFloorIndexIDs;
                    }

                    this.floorNameMsgs.put(buildingId, msg);
                }
            }

            // Only the building currently in view gets its state updated and a callback.
            if (this.indoorBuilding != null && TextUtils.equals(this.indoorBuilding.buildingId, buildingId)) {
                this.applyFloorSelection(buildingId, floorName, floorId);
                if (this.focused) {
                    this.updateFloorLabel(buildingId);
                    this.updateFloorName(buildingId);
                    IndoorBuildingImpl building = this.indoorBuilding;
                    // A listener is told only when autoFocus is on or the request was explicitly
                    // focused, and it receives a copy of the building.
                    if (this.indoorChangeListener != null && building != null && (this.autoFocus || isFocused)) {
                        this.indoorChangeListener.onIndoorLevelActivated(new IndoorBuilding(building));
                        this.pendingCallback = false;
                        LogUtil.printLog(4, "IndoorBuildingManager onIndoorLevelActivated");
                    }
                }
            }

        }
    }

    /**
     * Writes the requested floor into indoorBuilding. "overview" gives overview-selected status
     * and, in overview mode, clears the active floor. Otherwise an id is translated to a name
     * through the aligned lists and the name sets the index and id. A name not among the floors
     * leaves the state unchanged.
     */
    public final void applyFloorSelection(String buildingId, String floorName, String floorId) {
        if (this.indoorBuilding != null && TextUtils.equals(this.indoorBuilding.buildingId, buildingId)) {
            if (this.isOverview(floorName)) {
                if (this.overviewMode) {
                    this.indoorBuilding.activeIndex = -1;
                    this.indoorBuilding.activeIndexId = "-1";
                }
                this.indoorBuilding.status = IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED;
            } else {
                // An id wins over a name: ids [a, b] and names [2, 1] turn id "b" into name "1",
                // giving activeIndex 1 and activeIndexId "b".
                if (!TextUtils.isEmpty(floorId) && this.indoorBuilding.indoorFloorIndexIDs != null && this.indoorBuilding.indoorFloorIndexIDs.contains(floorId)) {
                    int idIndex = this.indoorBuilding.indoorFloorIndexIDs.indexOf(floorId);
                    floorName = this.indoorBuilding.indoorFloorNames.get(idIndex);
                }

                if (this.indoorBuilding.indoorFloorNames.contains(floorName)) {
                    int nameIndex = this.indoorBuilding.indoorFloorNames.indexOf(floorName);
                    if (nameIndex >= 0) {
                        this.indoorBuilding.activeIndex = nameIndex;
                    }
                    this.indoorBuilding.status = IndoorBuildingStatus.INDOOR_STATUS_NORMAL;
                    if (this.indoorBuilding.indoorFloorIndexIDs != null) {
                        String activeId = this.indoorBuilding.indoorFloorIndexIDs.get(nameIndex);
                        if (activeId != null) {
                            this.indoorBuilding.activeIndexId = activeId;
                        }
                    }
                }

            }
        }
    }

    /**
     * Returns the active id only in normal status with an index inside the ids, "-1" when the
     * overview is selected, and "" otherwise, including when there is no building.
     */
    public final String getFloorId() {
        if (this.indoorBuilding == null) {
            return "";
        } else if (this.indoorBuilding.status == IndoorBuildingStatus.INDOOR_STATUS_NORMAL && this.indoorBuilding.indoorFloorIndexIDs != null && this.indoorBuilding.activeIndex >= 0 && this.indoorBuilding.activeIndex < this.indoorBuilding.indoorFloorIndexIDs.size()) {
            return this.indoorBuilding.activeIndexId;
        } else {
            return this.isOverviewSelected() ? "-1" : "";
        }
    }

    /**
     * Same rules as getFloorId, using the names list and returning "overview" for a selected
     * overview.
     */
    public final String getFloorName() {
        if (this.indoorBuilding == null) {
            return "";
        } else if (this.indoorBuilding.status == IndoorBuildingStatus.INDOOR_STATUS_NORMAL && this.indoorBuilding.indoorFloorNames != null && this.indoorBuilding.activeIndex >= 0 && this.indoorBuilding.activeIndex < this.indoorBuilding.indoorFloorNames.size()) {
            return this.indoorBuilding.indoorFloorNames.get(this.indoorBuilding.activeIndex);
        } else {
            return this.isOverviewSelected() ? "overview" : "";
        }
    }

    /**
     * Requires overviewMode as well as the status, so the status alone does not count when
     * overview mode is off.
     */
    public final boolean isOverviewSelected() {
        return this.overviewMode && this.indoorBuilding != null && this.indoorBuilding.status == IndoorBuildingStatus.INDOOR_STATUS_OVERVIEW_SELECTED;
    }

    /**
     * "overview" is a valid floor name only in overview mode; otherwise it is compared like any
     * other name.
     */
    public final boolean isOverview(String floorName) {
        return this.overviewMode && TextUtils.equals(floorName, "overview");
    }

    /**
     * Remembers one building's floor request: label is the explicit floor shown as
     * customFloorName, the selected fields are the last accepted request, the lists are the floors
     * last seen, and pendingFocus makes setFloor show the fallback floor.
     */
    public static class FloorNameMsg {
        public String       label;
        public String       selectedFloorName;
        public String       selectedFloorId;
        public List<String> floorNames;
        public List<String> floorIds;
        public boolean      pendingFocus;

        public FloorNameMsg() {
        }
    }
}
