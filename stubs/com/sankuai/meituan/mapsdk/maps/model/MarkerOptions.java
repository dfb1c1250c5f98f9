// Stand-in for the map SDK's marker description: a fluent bag of marker settings.
package com.sankuai.meituan.mapsdk.maps.model;

/**
 * Fluent bag of marker settings in which each setter stores its value unchecked and returns this.
 * Defaults are alpha and scale 1, visible, clickable, info window enabled and anchor (0.5, 1);
 * level, offsets and rotation start at 0. markerName(String) creates a MarkerName on first use and
 * otherwise renames the existing one, keeping its colour (default 0xFF333333), size (12) and
 * typeface. That can alter a MarkerName the caller passed to markerName(MarkerName). Both
 * iconRichText overloads write the same text field, so the last call wins. Lists are kept as
 * passed.
 */
public class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private BitmapDescriptor smallIcon;
    private String title;
    private String snippet;
    private float alpha = 1f;
    private float zIndex;
    private boolean visible = true;
    private boolean draggable;
    private boolean clickable = true;
    private boolean select;
    private float scale = 1f;
    private float rotateAngle;
    private int level;
    private boolean allowOverlap;
    private boolean ignorePlacement;
    private boolean infoWindowEnable = true;
    private boolean infoWindowAlwaysShow;
    private boolean infoWindowAllowOverlap;
    private boolean infoWindowIgnorePlacement;
    private float infoWindowZIndex;
    private int infoWindowLevel;
    private boolean viewInfoWindow;
    private Object tag;
    private String globalId;
    private int period;
    private String iconRichText;
    private MarkerName markerName;
    private MarkerCollisionType collisionType;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public MarkerOptions smallIcon(BitmapDescriptor smallIcon) {
        this.smallIcon = smallIcon;
        return this;
    }

    public BitmapDescriptor getSmallIcon() {
        return smallIcon;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public String getSnippet() {
        return snippet;
    }

    public MarkerOptions alpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public float getAlpha() {
        return alpha;
    }

    public MarkerOptions zIndex(float zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public float getZIndex() {
        return zIndex;
    }

    public MarkerOptions visible(boolean visible) {
        this.visible = visible;
        return this;
    }

    public boolean isVisible() {
        return visible;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }

    public boolean isDraggable() {
        return draggable;
    }

    public MarkerOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public boolean isClickable() {
        return clickable;
    }

    public MarkerOptions select(boolean select) {
        this.select = select;
        return this;
    }

    public boolean isSelect() {
        return select;
    }

    public MarkerOptions scale(float scale) {
        this.scale = scale;
        return this;
    }

    public float getScale() {
        return scale;
    }

    public MarkerOptions rotateAngle(float rotateAngle) {
        this.rotateAngle = rotateAngle;
        return this;
    }

    public float getRotateAngle() {
        return rotateAngle;
    }

    public MarkerOptions level(int level) {
        this.level = level;
        return this;
    }

    public int getLevel() {
        return level;
    }

    public MarkerOptions allowOverlap(boolean allowOverlap) {
        this.allowOverlap = allowOverlap;
        return this;
    }

    public boolean isAllowOverlap() {
        return allowOverlap;
    }

    public MarkerOptions ignorePlacement(boolean ignorePlacement) {
        this.ignorePlacement = ignorePlacement;
        return this;
    }

    public boolean isIgnorePlacement() {
        return ignorePlacement;
    }

    public MarkerOptions infoWindowEnable(boolean infoWindowEnable) {
        this.infoWindowEnable = infoWindowEnable;
        return this;
    }

    public boolean isInfoWindowEnable() {
        return infoWindowEnable;
    }

    public MarkerOptions infoWindowAlwaysShow(boolean infoWindowAlwaysShow) {
        this.infoWindowAlwaysShow = infoWindowAlwaysShow;
        return this;
    }

    public boolean isInfoWindowAlwaysShow() {
        return infoWindowAlwaysShow;
    }

    public MarkerOptions infoWindowAllowOverlap(boolean infoWindowAllowOverlap) {
        this.infoWindowAllowOverlap = infoWindowAllowOverlap;
        return this;
    }

    public boolean isInfoWindowAllowOverlap() {
        return infoWindowAllowOverlap;
    }

    public MarkerOptions infoWindowIgnorePlacement(boolean infoWindowIgnorePlacement) {
        this.infoWindowIgnorePlacement = infoWindowIgnorePlacement;
        return this;
    }

    public boolean isInfoWindowIgnorePlacement() {
        return infoWindowIgnorePlacement;
    }

    public MarkerOptions infoWindowZIndex(float infoWindowZIndex) {
        this.infoWindowZIndex = infoWindowZIndex;
        return this;
    }

    public float getInfoWindowZIndex() {
        return infoWindowZIndex;
    }

    public MarkerOptions infoWindowLevel(int infoWindowLevel) {
        this.infoWindowLevel = infoWindowLevel;
        return this;
    }

    public int getInfoWindowLevel() {
        return infoWindowLevel;
    }

    public MarkerOptions viewInfoWindow(boolean viewInfoWindow) {
        this.viewInfoWindow = viewInfoWindow;
        return this;
    }

    public boolean isViewInfoWindow() {
        return viewInfoWindow;
    }

    public MarkerOptions tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public MarkerOptions globalId(String globalId) {
        this.globalId = globalId;
        return this;
    }

    public String getGlobalId() {
        return globalId;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public int getPeriod() {
        return period;
    }

    public MarkerOptions iconRichText(String iconRichText) {
        this.iconRichText = iconRichText;
        return this;
    }

    public String getIconRichText() {
        return iconRichText;
    }

    public MarkerOptions markerName(MarkerName markerName) {
        this.markerName = markerName;
        return this;
    }

    public MarkerName getMarkerName() {
        return markerName;
    }

    public MarkerOptions collisionType(MarkerCollisionType collisionType) {
        this.collisionType = collisionType;
        return this;
    }

    public MarkerCollisionType getCollisionType() {
        return collisionType;
    }

    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private int offsetX;
    private int offsetY;
    private int infoWindowOffsetX;
    private int infoWindowOffsetY;

    public MarkerOptions anchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public MarkerOptions offset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
        return this;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public MarkerOptions setInfoWindowOffset(int x, int y) {
        this.infoWindowOffsetX = x;
        this.infoWindowOffsetY = y;
        return this;
    }

    public int getInfoWindowOffsetX() {
        return infoWindowOffsetX;
    }

    public int getInfoWindowOffsetY() {
        return infoWindowOffsetY;
    }

    /** Text drawn by a marker: its content, colour, size and typeface. */
    private java.util.List<BitmapDescriptor> icons;
    private java.util.List<BitmapDescriptor> iconRichTextIcons;
    private boolean nameAroundIcon;

    /** Frames of an animated icon. */
    public MarkerOptions icons(java.util.List<BitmapDescriptor> icons) {
        this.icons = icons;
        return this;
    }

    public java.util.List<BitmapDescriptor> getIcons() {
        return icons;
    }

    public MarkerOptions iconRichText(String iconRichText, java.util.List<BitmapDescriptor> icons) {
        this.iconRichText = iconRichText;
        this.iconRichTextIcons = icons;
        return this;
    }

    public java.util.List<BitmapDescriptor> getIconRichTextIcons() {
        return iconRichTextIcons;
    }

    public MarkerOptions markerName(String name) {
        if (markerName == null) {
            markerName = new MarkerName();
        }
        markerName.name(name);
        return this;
    }

    public MarkerOptions nameAroundIcon(boolean nameAroundIcon) {
        this.nameAroundIcon = nameAroundIcon;
        return this;
    }

    public boolean isNameAroundIcon() {
        return nameAroundIcon;
    }

    public static class MarkerName {
        private String name;
        private int color = 0xFF333333;
        private int size = 12;
        private android.graphics.Typeface typeface;

        public MarkerName name(String name) {
            this.name = name;
            return this;
        }

        public String getName() {
            return name;
        }

        public MarkerName color(int color) {
            this.color = color;
            return this;
        }

        public int getColor() {
            return color;
        }

        public MarkerName size(int size) {
            this.size = size;
            return this;
        }

        public int getSize() {
            return size;
        }

        public MarkerName typeface(android.graphics.Typeface typeface) {
            this.typeface = typeface;
            return this;
        }

        public android.graphics.Typeface getTypeface() {
            return typeface;
        }
    }
}
