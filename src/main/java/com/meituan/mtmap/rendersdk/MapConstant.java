/*
 * Collects the integer and string codes that the render SDK passes around. They cover thread mode,
 * host environment, geometry and property types, layer ordering, line styling, camera ranges,
 * symbol anchoring, weather effects and per-layer style properties. Every field is a static final
 * compile-time constant, so each use is inlined into the calling class, and callers must be
 * recompiled if a value is renumbered. Most groups are plain consecutive enumerations starting at
 * 0, so values from different groups coincide and are told apart only by the call that receives
 * them. Only the style-loading flags are written as bit shifts, which lets them be combined with
 * |.
 */
package com.meituan.mtmap.rendersdk;

/**
 * 地图常量
 */
public final class MapConstant {

    /**
     * SDK线程模式
     * MultiThread: 充分发挥引擎多线程的潜能，所有图层解析、资源加载、数值插值等操作会各自启动线程进行处理，并尽可能多的利用CPU核心数
     * CustomThread：资源加载使用外部自定义线程
     * RenderThread：资源加载使用渲染线程
     */
    public static final int ThreadMode_MultiThread = 0;
    /**
     * The three modes are exclusive values from 0 to 2, not bits. An int field left at Java's
     * default 0 reads as MultiThread.
     */
    public static final int ThreadMode_CustomThread = 1;
    public static final int ThreadMode_RenderThread = 2;


    /**
     * 运行环境
     * HostType_Prod外网环境
     * HostType_Prod_HK_Macao港澳环境
     * HostType_Stage测试环境
     * HostType_Iot IOT环境
     */
    public static final int HostType_Prod = 0;
    /**
     * Numbering follows declaration order, not the order of the list above: Prod is 0, Stage 1,
     * Iot 2 and the Hong Kong–Macao environment 3. Any switch over these must use the names rather
     * than the list position.
     */
    public static final int HostType_Stage = 1;
    public static final int HostType_Iot = 2;
    public static final int HostType_Prod_HK_Macao = 3;

    /**
     * 几何类型
     * Point点
     * MultiPoint多点
     * Line线
     * MultiLine多线
     * Polygon多边形
     * MultiPolygon多多边形
     */
    public static final int FeatureTypeFlag_Point = 0;
    public static final int FeatureTypeFlag_MultiPoint = 1;
    public static final int FeatureTypeFlag_Line = 2;
    public static final int FeatureTypeFlag_MultiLine = 3;
    public static final int FeatureTypeFlag_Polygon = 4;
    public static final int FeatureTypeFlag_MultiPolygon = 5;
    public static final int FeatureTypeFlag_Unknown = 6;

    /**
     * 特性属性值类型，目前支持四种基本类型：bool,long,double和string
     */
    public static final int FeaturePropertyType_None = 0;
    /**
     * None (0) comes before the four supported kinds, so a typed property carries a code from 1 to
     * 4, and 0 matches none of them.
     */
    public static final int FeaturePropertyType_Bool = 1;
    public static final int FeaturePropertyType_Long = 2;
    public static final int FeaturePropertyType_Double = 3;
    public static final int FeaturePropertyType_String = 4;

    /**
     * 底图类型
     * Vector矢量
     * Raster瓦片
     */
    public static final int BasemapSourceType_Vector = 0;
    public static final int BasemapSourceType_Raster = 1;

    /**
     * An int cache setting left at Java's default 0 selects NoCache, so caching needs an explicit
     * 1.
     */
    public static final int TileCacheType_NoCache = 0;//不缓存
    public static final int TileCacheType_QualityLow = 1;//缓存&地址不带图像质量

    /**
     * 纹理过渡
     * FillEffectType_None无效果
     * FillEffectType_WaterWave水面波纹
     */
    public static final int FillEffectType_None = 0;
    public static final int FillEffectType_WaterWave = 1;

    /// 以下四个类型已废弃，请勿使用
    @Deprecated
    public static final int LayerOrderType_Auto = 0; // 已废弃，将保持序号0的兼容性
    @Deprecated
    public static final int LayerOrderType_Order2D = 1;// 已废弃，将保持序号1的兼容性
    @Deprecated
    public static final int LayerOrderType_Order3D = 100;// 已废弃，将保持序号100的兼容性
    @Deprecated
    public static final int LayerOrderType_OrderSymbol = 200;// 已废弃，将保持序号200的兼容性

    /**
     * 图层顺序控制接口
     * LayerOrderType_SymbolUnder标记型图层插入在标记之下，依旧依照图层添加顺序进行渲染
     * LayerOrderType_SymbolAbove标记型图层插入在标记之上，依旧依照图层添加顺序进行渲染
     */
    public static final int LayerOrderType_SymbolUnder = 0;
    /**
     * These two reuse 0 and 1, the same ints as the deprecated Auto and Order2D. At run time a
     * deprecated Auto cannot be told apart from SymbolUnder, nor Order2D from SymbolAbove. The
     * deprecated 100 and 200 match neither.
     */
    public static final int LayerOrderType_SymbolAbove = 1;

    /**
     * 动画参数
     * ANIMATION_DURATION_SHORT短动画
     */
    public static final int ANIMATION_DURATION_SHORT = 150;

    /**
     * 坐标类型
     * AnchorType_Map相对地图固定
     * AnchorType_Viewport相对屏幕固定
     */
    public static final int AnchorType_Map = 0;
    /**
     * These match AlignmentType_Map and AlignmentType_Viewport further down (0 and 1), but 2 has a
     * name only among the alignment codes.
     */
    public static final int AnchorType_Viewport = 1;

    /**
     * The MIN_/MAX_ pairs bound latitude to [-90, 90] and longitude to [-180, 180]. Whether a
     * bound is inclusive is decided by each check that uses them.
     */
    public static final double MAX_LATITUDE = 90;

    public static final double MAX_LONGITUDE = 180;

    public static final double MIN_LATITUDE = -90;

    public static final double MIN_LONGITUDE = -180;

    /**
     * Equals the WGS 84 equatorial radius in meters. It is declared int, so an expression such as
     * RADIUS_EARTH_METERS / 2 truncates unless another operand is floating point. Example: 2 *
     * Math.PI * 6378137 ≈ 40,075,017 m around the equator.
     */
    public static final int RADIUS_EARTH_METERS = 6378137;

    /**
     * Written as a float literal; 100000 is exactly representable as a float, so comparisons
     * against it lose nothing to rounding.
     */
    public static final float POI_BASE_RANK_MAX = 100000.f;
    public static final String DYNAMIC_MAP_KEY_STATE = "state";
    public static final String DYNAMIC_MAP_STATE_NORMAL = "normal";
    /**
     * The selected state is stored as the string "selecting". Code comparing the value held under
     * DYNAMIC_MAP_KEY_STATE should use this constant rather than a literal spelled from its name.
     */
    public static final String DYNAMIC_MAP_STATE_SELECTED = "selecting";

    /**
     * 引擎加载方式
     */
    public static final int StyleLoadingFlag_None = 0;// 不进行任何任何加载
    /**
     * Cache is bit 0 (value 1) and Network is bit 1 (value 2), so they combine with |, e.g. Cache
     * | Network = 3. A mode is tested with (flags & StyleLoadingFlag_Network) != 0. None sets no
     * bit, and x & None is 0 for every x.
     */
    public static final int StyleLoadingFlag_Cache = 1 << 0; // 只进行缓存加载
    public static final int StyleLoadingFlag_Network = 1 << 1;// 只进行网络加载

    /**
     * 几何线样式
     * LineCapType_Round线头部为平滑圆形
     * LineCapType_Butt线头部为平坦矩形
     * LineCapType_Square线头部为平滑矩形
     */
    public static final int LineCapType_Round = 0;
    public static final int LineCapType_Butt = 1;
    public static final int LineCapType_Square = 2;

    /**
     * 几何线转折点样式
     * LineJoinType_Miter尖角转折点
     * LineJoinType_Round圆角转折点
     * LineJoinType_Bevel斜角转折点
     */
    public static final int LineJoinType_Miter = 0;
    /**
     * The numbering here is Miter 0, Bevel 1, Round 2, an order different from the list above, so
     * only the names give the right value.
     */
    public static final int LineJoinType_Bevel = 1;
    public static final int LineJoinType_Round = 2;

    /**
     * 单位切换
     * UnitType_Meter米
     * UnitType_Pixel像素
     */
    public static final int UnitType_Meter = 0;
    public static final int UnitType_Pixel = 1;

    /**
     * 渐变类型
     * GradientType_Interval均分
     * GradientType_Linear线性
     */
    public static final int GradientType_Interval = 0;
    public static final int GradientType_Linear = 1;

    /**
     * CameraOptions的范围标识
     * MaxZoom最大缩放，MinZoom最小缩放，MaxPitch最大俯仰角，MinPitch最小俯仰角，CenterBounds可视中心边界
     */
    public static final int CameraOptionsRangeFlag_MaxZoom = 0;
    /**
     * These are consecutive indices from 0 to 4, not bits. MaxZoom | MinZoom gives 1, which is
     * MinZoom itself, so unlike the style-loading flags they cannot be OR-ed into a set.
     */
    public static final int CameraOptionsRangeFlag_MinZoom = 1;
    public static final int CameraOptionsRangeFlag_MaxPitch = 2;
    public static final int CameraOptionsRangeFlag_MinPitch = 3;
    public static final int CameraOptionsRangeFlag_CenterBounds = 4;

    /**
     * 对齐方式
     * AlignmentType_Map相对地图
     * AlignmentType_Viewport相对屏幕
     * AlignmentType_Auto自动适配
     */
    public static final int AlignmentType_Map = 0;
    public static final int AlignmentType_Viewport = 1;
    public static final int AlignmentType_Auto = 2;

    /**
     * String key for the text property, separate from the numeric LayerPropertyFlag_TextField
     * (4009). One is a String and the other an int, so they are not interchangeable.
     */
    public static final String LayerPropertyStr_TextField = "text_field";
    /**
     * The two prefixes differ only in the character before the final dot, so a name built from one
     * never starts with the other. A startsWith test must use the full prefix, including its
     * trailing dot.
     */
    public static final String VERTEX_INDEX_PROPERTY_PREFIX = "mmr.v.i.";
    public static final String VERTEX_DATA_PROPERTY_PREFIX = "mmr.v.d.";


    /**
     * 热力图渲染方式
     * HeatMapRenderType_Circle圆点
     * HeatMapRenderType_Square正方形格子
     * HeatMapRenderType_Hexagon六边形格子
     */
    public static final int HeatMapRenderType_Circle = 0;
    public static final int HeatMapRenderType_Square = 1;
    public static final int HeatMapRenderType_Hexagon = 2;

    /**
     * 图层属性库
     */
    public static final int LayerPropertyFlag_RasterOpacity = 7000;// 设置影像图层的透明度
    /**
     * Property flags are grouped by thousands: 1xxx fill, 2xxx extrusion, 3xxx line, 4xxx marker,
     * text and icon, 5xxx circle, 6xxx heatmap, 7xxx raster and 8xxx model. So flag / 1000 names
     * the layer kind, e.g. 4042 / 1000 = 4. Within each group the numbers run from x000 with no
     * gaps.
     */
    public static final int LayerPropertyFlag_RasterColorThreshold = 7001;// 设置影像图层的颜色筛选

    public static final int LayerPropertyFlag_FillOpacity = 1000;// 设置面图层的透明度
    public static final int LayerPropertyFlag_FillColor = 1001;// 设置面图层的默认显示颜色
    public static final int LayerPropertyFlag_FillImage = 1002;// 设置面图层的填充图片
    public static final int LayerPropertyFlag_FillHeight = 1003;// 设置面图层的高度
    public static final int LayerPropertyFlag_FillSortKey = 1004;// 设置面图层的排序优先级

    public static final int LayerPropertyFlag_ExtrusionOpacity = 2000;// 设置拉伸图层的透明度
    public static final int LayerPropertyFlag_ExtrusionColor = 2001;// 设置拉伸图层的默认显示颜色
    public static final int LayerPropertyFlag_ExtrusionPattern = 2002;// 设置拉伸图层的图片样式
    public static final int LayerPropertyFlag_ExtrusionLRPaddingRatio = 2003;// 设置拉伸图层的“左-右”边距比例
    public static final int LayerPropertyFlag_ExtrusionTBPaddingRatio = 2004;// 设置拉伸图层的“上-下”边距比例
    public static final int LayerPropertyFlag_ExtrusionMinPitch = 2005;// 设置拉伸图层的最小俯仰角
    public static final int LayerPropertyFlag_ExtrusionHeight = 2006;// 设置拉伸图层的拉伸高度
    public static final int LayerPropertyFlag_ExtrusionHeightUnit = 2007;// 设置拉伸图层的拉伸高度的单位
    public static final int LayerPropertyFlag_ExtrusionBase = 2008;// 设置拉伸图层的拉伸基准高度
    public static final int LayerPropertyFlag_ExtrusionOutlineColor = 2009;// 设置拉伸图层的描边的颜色
    public static final int LayerPropertyFlag_ExtrusionTopSurfaceColor = 2010;// 设置拉伸图层的顶面颜色
    public static final int LayerPropertyFlag_ExtrusionSortKey = 2012;// 设置拉伸图层的排序优先级
    public static final int LayerPropertyFlag_ExtrusionOutlineWidth = 2013;// 设置拉伸图层的描边的宽度
    public static final int LayerPropertyFlag_ExtrusionOutlineVertexIndices = 2014;// 设置拉伸图层的描边顶点索引
    /**
     * Declaration order differs from numeric order here: HideTopSurface is 2011, between
     * TopSurfaceColor 2010 and SortKey 2012. The group therefore still fills 2000 to 2014 with no
     * gap, and the next free extrusion code is 2015.
     */
    public static final int LayerPropertyFlag_ExtrusionHideTopSurface = 2011;// 设置是否隐藏顶面

    /**
     * Line flags are declared out of numeric order. Together they cover 3000 to 3016 without a
     * gap, so the next free line code is 3017.
     */
    public static final int LayerPropertyFlag_LineWidth = 3006;// 设置线图层的线宽
    public static final int LayerPropertyFlag_LineWidthUnit = 3005;// 设置线图层的线宽单位
    public static final int LayerPropertyFlag_LineColor = 3003;// 设置线图层的颜色
    public static final int LayerPropertyFlag_LineHeight = 3004;// 设置线图层的高度
    public static final int LayerPropertyFlag_LineOpacity = 3002;// 设置线图层的透明度
    public static final int LayerPropertyFlag_LineOffset = 3007;// 设置线图层的偏移量
    public static final int LayerPropertyFlag_LineBlur = 3008;// 设置线图层的虚化大小
    public static final int LayerPropertyFlag_LineCap = 3000;// 设置线图层的端点样式
    public static final int LayerPropertyFlag_LineJoin = 3001;// 设置线图层的转角样式
    public static final int LayerPropertyFlag_LineDasharray = 3009;// 设置线图层的虚线样式
    public static final int LayerPropertyFlag_LinePattern = 3010;// 设置线图层的纹理样式
    public static final int LayerPropertyFlag_LinePatternSpacing = 3011;// 设置线图层的纹理间隔
    public static final int LayerPropertyFlag_LineGradientColor = 3012;// 设置线图层的渐变颜色
    public static final int LayerPropertyFlag_LineGradientType = 3013;// 设置线图层的渐变模式
    public static final int LayerPropertyFlag_LineDisplayPart = 3014;// 设置线图层的可见部分
    public static final int LayerPropertyFlag_LineSortKey = 3015;// 设置线图层的排序优先级
    public static final int LayerPropertyFlag_LineUV = 3016;// 设置线图层的UV

    public static final int LayerPropertyFlag_MarkerPlacement = 4000;// 设置标记的位置风格
    public static final int LayerPropertyFlag_MarkerSpacing = 4001;// 设置标记的位置间距
    public static final int LayerPropertyFlag_MarkerAvoidScreen = 4002;// 设置标记是否避让屏幕
    public static final int LayerPropertyFlag_MarkerCustomCollision = 4003;// 设置是否自定义标记碰撞
    public static final int LayerPropertyFlag_MarkerDisplayPart = 4004;// 设置标记的可见组件
    public static final int LayerPropertyFlag_MarkerHeight = 4006;// 设置标记的高度
    public static final int LayerPropertyFlag_MarkSortKey = 4005;// 设置标记的排序优先级
    /**
     * These two collision codes come after the icon block, which ends at 4054. The 4xxx range
     * therefore runs unbroken from 4000 to 4056 across marker, text and icon flags, and the next
     * free code is 4057.
     */
    public static final int LayerPropertyFlag_MarkerCollisionType = 4055;// 设置标记的碰撞类型
    public static final int LayerPropertyFlag_MarkerCollisionMask = 4056;// 设置标记的碰撞掩码


    public static final int LayerPropertyFlag_TextPitchAlignment = 4007;// 设置标记文字的俯仰对齐方式
    public static final int LayerPropertyFlag_TextRotationAlignment = 4008;// 设置标记文字的旋转对齐方式，跟随(地图)还是固定(屏幕)
    public static final int LayerPropertyFlag_TextField = 4009;// 设置标记文字的文本
    public static final int LayerPropertyFlag_TextFont = 4010;// 设置标记文字的字体
    public static final int LayerPropertyFlag_TextSize = 4011;// 设置标记文字的字号
    public static final int LayerPropertyFlag_TextMaxWidth = 4012;// 设置标记文字的自动折行的阈值
    public static final int LayerPropertyFlag_TextLineHeight = 4013;// 设置标记文字的行高
    public static final int LayerPropertyFlag_TextLetterSpacing = 4014;// 设置标记文字的字间距
    public static final int LayerPropertyFlag_TextJustify = 4015;// 设置标记文字的对齐样式
    public static final int LayerPropertyFlag_TextAnchor = 4016;// 设置标记文字的锚点
    public static final int LayerPropertyFlag_TextAnchorXY = 4017;// 设置标记文字的锚点坐标
    public static final int LayerPropertyFlag_TextMaxAngle = 4018;// 设置标记文字的最大角度
    public static final int LayerPropertyFlag_TextRotate = 4019;// 设置标记文字的文字旋转角度
    public static final int LayerPropertyFlag_TextPadding = 4020;// 设置标记文字的边距
    public static final int LayerPropertyFlag_TextOffset = 4021;// 设置标注文字的整体位置偏移
    public static final int LayerPropertyFlag_TextAllowOverlap = 4022;// 设置是否允许标注文字重叠
    public static final int LayerPropertyFlag_TextIgnorePlacement = 4023;// 设置标注文字是否忽略放置
    public static final int LayerPropertyFlag_TextOptional = 4024;// 设置标注文字是否可选
    public static final int LayerPropertyFlag_TextOpacity = 4025;// 设置标注文字的透明度
    public static final int LayerPropertyFlag_TextColor = 4026;// 设置标注文字的字体颜色
    public static final int LayerPropertyFlag_TextHaloColor = 4027;// 设置标注文字的描边颜色
    public static final int LayerPropertyFlag_TextHaloWidth = 4028;// 设置标注文字的描边宽度
    public static final int LayerPropertyFlag_TextHaloBlur = 4029;// 设置标注文字的描边虚化参数
    public static final int LayerPropertyFlag_TextBgName = 4030;// 设置标注文字的背景图片
    public static final int LayerPropertyFlag_TextBgSize = 4031;// 设置标注文字的背景尺寸
    public static final int LayerPropertyFlag_TextBgPadding = 4032;// 设置标注文字的背景边距
    public static final int LayerPropertyFlag_TextBgColor = 4033;// 设置标注文字的背景颜色
    public static final int LayerPropertyFlag_TextRegionFillColor = 4034;// 设置标注文字的范围填充颜色
    public static final int LayerPropertyFlag_TextUnique = 4035;// 设置标注文字的唯一性
    public static final int LayerPropertyFlag_TextUnit = 4036;// 设置标注文字的单位
    public static final int LayerPropertyFlag_TextAroundPriority = 4037;// 设置标注文字环绕图标的优先级

    /**
     * Icon flags 4038 to 4054 share the 4xxx range with the marker and text flags, so the
     * thousands digit alone cannot tell an icon flag from a text flag.
     */
    public static final int LayerPropertyFlag_IconAllowOverlap = 4038;// 设置图标是否允许重叠
    public static final int LayerPropertyFlag_IconIgnorePlacement = 4039;// 设置图标是否忽略放置
    public static final int LayerPropertyFlag_IconOptional = 4040;// 设置图标是否可选
    public static final int LayerPropertyFlag_IconRotationAlignment = 4041;// 设置图标的旋转对齐方式
    public static final int LayerPropertyFlag_IconSize = 4042;// 设置图标绘制的大小比例
    public static final int LayerPropertyFlag_IconTextFit = 4043;// 设置图标适应文字框的方式
    public static final int LayerPropertyFlag_IconTextFitPadding = 4044;// 设置图标适应文字框时的边距
    public static final int LayerPropertyFlag_IconImage = 4045;// 设置图标的绘制的图片
    public static final int LayerPropertyFlag_IconRotate = 4046;// 设置图标的绘制的旋转角度
    public static final int LayerPropertyFlag_IconPadding = 4047;// 设置图标的边距
    public static final int LayerPropertyFlag_IconOffset = 4048;// 设置图标绘制的偏移量
    public static final int LayerPropertyFlag_IconPitchAlignment = 4049;// 设置图标的俯仰对齐方式
    public static final int LayerPropertyFlag_IconOpacity = 4050;// 设置图标的透明度
    public static final int LayerPropertyFlag_IconColor = 4051;// 设置图标的绘制颜色
    public static final int LayerPropertyFlag_IconWholeRegionFillColor = 4052;// 设置图标的填充颜色
    public static final int LayerPropertyFlag_IconAnchor = 4053;// 设置图标的锚点
    public static final int LayerPropertyFlag_IconAnchorXY = 4054;// 设置图标的锚点坐标

    public static final int LayerPropertyFlag_CircleRadius = 5000;// 设置点图层尺寸
    public static final int LayerPropertyFlag_CircleRadiusScale = 5001;// 设置点尺寸缩放
    public static final int LayerPropertyFlag_CircleColor = 5002;// 设置点颜色
    public static final int LayerPropertyFlag_CircleBlur = 5003;// 设置点图层模糊化
    public static final int LayerPropertyFlag_CircleOpacity = 5004;// 设置点图层透明度
    public static final int LayerPropertyFlag_CircleTranslate = 5005;// 设置点图层位移
    public static final int LayerPropertyFlag_CircleTranslateAnchor = 5006;
    public static final int LayerPropertyFlag_CirclePitchScale = 5007;// 设置点图层俯仰缩放方式
    public static final int LayerPropertyFlag_CirclePitchAlignment = 5008;// 设置点图层俯仰对齐方式
    public static final int LayerPropertyFlag_CircleStrokeWidth = 5009;// 设置点图层边框宽度
    public static final int LayerPropertyFlag_CircleStrokeColor = 5010;// 设置点图层边框色
    public static final int LayerPropertyFlag_CircleStrokeOpacity = 5011;// 设置点图层边框透明度
    public static final int LayerPropertyFlag_CircleDashStroke = 5012;// 设置点图层虚线
    public static final int LayerPropertyFlag_CircleArc = 5013;
    public static final int LayerPropertyFlag_CircleSortKey = 5014;// 设置点图层的排序优先级
    public static final int LayerPropertyFlag_CircleReverse = 5015;// 设置点图层渲染反转
    /**
     * Circle codes run without a gap from 5000 to 5016.
     */
    public static final int LayerPropertyFlag_CircleColorRamp = 5016;// 设置点图层颜色梯度

    public static final int LayerPropertyFlag_HeatmapRadius = 6000;// 设置热力图半径长度
    public static final int LayerPropertyFlag_HeatmapRadiusUnit = 6001;// 设置热力图半径距离单位
    public static final int LayerPropertyFlag_HeatmapWeight = 6002;// 设置热力图权重
    public static final int LayerPropertyFlag_HeatmapIntensity = 6003;// 设置热力图强度
    public static final int LayerPropertyFlag_HeatmapColor = 6004;// 设置热力图颜色
    public static final int LayerPropertyFlag_HeatmapOpacity = 6005;// 设置热力图透明度
    public static final int LayerPropertyFlag_HeatmapType = 6006;// 设置热力图渲染类型
    public static final int LayerPropertyFlag_HeatmapSize = 6007;// 设置热力图tile尺寸
    public static final int LayerPropertyFlag_HeatmapGap = 6008; // 设置热力图tile间隔
    public static final int LayerPropertyFlag_HeatmapCenterLatitude = 6009; // 设置热力图中心纬度

    public static final int LayerPropertyFlag_ModelPath = 8000;// 设置3D模型路径
    public static final int LayerPropertyFlag_ModelMatrix = 8001;// 设置3D模型矩阵

    public static final int SymbolPlacementType_Point = 0;
    public static final int SymbolPlacementType_Line = 1;
    public static final int SymbolPlacementType_Fill = 2;

    /**
     * Icon适应文字框类型
     */
    public static final int IconTextFitType_None = 0;
    public static final int IconTextFitType_Both = 1;
    public static final int IconTextFitType_Width = 2;
    public static final int IconTextFitType_Height = 3;

    public static final int TextJustifyType_Center = 0;
    public static final int TextJustifyType_Left = 1;
    public static final int TextJustifyType_Right = 2;
    public static final int TextJustifyType_Icon = 3;

    /**
     * Codes 0 to 9 come in runs of three per kind: hot 0 to 2, rain 3 to 5 and snow 6 to 8, with
     * Dust alone at 9. Rain and snow each run medium, large, storm.
     */
    public static final int WeatherType_Hot = 0;
    public static final int WeatherType_Hot_Distortion = 1;
    public static final int WeatherType_Hot_Sun = 2;
    public static final int WeatherType_Rain_Medium = 3;
    public static final int WeatherType_Rain_Large = 4;
    public static final int WeatherType_Rain_Storm = 5;
    public static final int WeatherType_Snow_Medium = 6;
    public static final int WeatherType_Snow_Large = 7;
    public static final int WeatherType_Snow_Storm = 8;
    public static final int WeatherType_Dust = 9;

    /**
     * 图层锚点
     */
    public static final int SymbolAnchorType_Center = 0;
    /**
     * Center is 0, the four sides are 1 to 4 and the four corners 5 to 8. Custom is 9 and the two
     * around-icon values are 10 and 11, giving twelve codes in all.
     */
    public static final int SymbolAnchorType_Left = 1;
    public static final int SymbolAnchorType_Right = 2;
    public static final int SymbolAnchorType_Top = 3;
    public static final int SymbolAnchorType_Bottom = 4;
    public static final int SymbolAnchorType_TopLeft = 5;
    public static final int SymbolAnchorType_TopRight = 6;
    public static final int SymbolAnchorType_BottomLeft = 7;
    public static final int SymbolAnchorType_BottomRight = 8;
    public static final int SymbolAnchorType_Custom = 9;
    public static final int SymbolAnchorType_AroundIcon = 10;
    public static final int SymbolAnchorType_AroundIconNTop = 11;

    /**
     * Every call, reflective ones included, throws UnsupportedOperationException, so no instance
     * can exist. Because the constructor is public, a mistaken new MapConstant() fails at run time
     * rather than at compile time.
     */
    public MapConstant() {
        throw new UnsupportedOperationException("Utility classes should not be constructed."); //工具类不应被构造
    }
}
