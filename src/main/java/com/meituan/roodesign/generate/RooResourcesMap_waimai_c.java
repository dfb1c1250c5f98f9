/*
 * Holds a fixed table from string keys to lists of RooResourceItem values and hands it out through
 * the RooResourceProvider contract. A static initializer fills one shared HashMap with 547 put
 * calls when the class is first initialized. Each value is a one-element list that Arrays.asList
 * builds around a new RooResourceItem made from a URL string and three int arguments.
 * getResourceMap, the only method, returns that same static map to every caller, so every instance
 * and the public field expose one object. Within this class nothing changes the map after the
 * static block, and lookups depend on exact, case-sensitive key strings.
 */
package com.meituan.roodesign.generate;

import com.meituan.roodesign.resfetcher.plugin.RooResourceItem;
import com.meituan.roodesign.resfetcher.plugin.RooResourceProvider;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Declares no fields and no constructor, so the compiler supplies a public no-argument one.
 * Instances are interchangeable, because the only data any of them can hand out is the static map
 * below. Being final, the class cannot be subclassed, so getResourceMap cannot be overridden to
 * return a different table.
 */
public final class RooResourcesMap_waimai_c implements RooResourceProvider {
    /**
     * Filled once by the static block and never reassigned, since final fixes the reference. The
     * contents stay mutable, because HashMap allows put, remove and clear and nothing here wraps
     * it. HashMap is not synchronized, so a write from any thread after class initialization would
     * need outside locking for other threads to see it consistently. With the default capacity of
     * 16 and load factor 0.75, the table doubles as the size passes 12, 24, 48, 96, 192 and 384.
     * Once the 385th distinct key goes in, it has grown to 1024 buckets after six resizes.
     */
    public static final HashMap<String, List<RooResourceItem>> resourceMap = new HashMap<>();

    static {
        // Static initializers run in source order, so the field initializer above has already
        // created the map before this first put. Moving the block above the declaration would make
        // this read of resourceMap an illegal forward reference, and the class would not compile.
        // Arrays.asList returns a fixed-size list, so add or remove on any value list throws
        // UnsupportedOperationException. List.set still works and writes through to the
        // one-element backing array.
        resourceMap.put("waimai_c_restaurant_icon_poi_review_friend", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/9d4ac5b3b90d09ac18bec14de3b5389f731507.png", 92, 30, 320)));
        // The not_exchange_new key further down passes a different first int argument than this
        // already_exchange_new key. Entries with similar names are independent rows, so editing
        // one leaves its partner unchanged.
        resourceMap.put("waimai_c_restaurant_bg_goodsdetail_big_packet_already_exchange_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a4b4d35427f77493c1ccffd95a45afe3403215.png", 313, 140, 320)));
        // HashMap.put replaces the value for a key that is already present and returns the old
        // one, and this block ignores that return value. If a key string appeared twice, the later
        // put would silently win and getResourceMap would expose only that entry, with no error at
        // load time.
        resourceMap.put("waimai_c_searchkit_icon_location_no_delivery", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/efae3c09593672dbd5fab3701af9394e317759.png", 22, 22, 320)));
        // This key passes the same three int arguments as the pkg_open key later in the block but
        // points at a different URL string. Folding the two keys into one row would change what
        // one of the lookups returns.
        resourceMap.put("waimai_c_pkg_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f02d3a30d5a91c14965db77c2766e3eb483.png", 82, 48, 320)));
        resourceMap.put("waimai_c_order_bg_detail_all_city_status3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2467be535776ed8db5ed9e70b81d16c2267776.png", 366, 18, 320)));
        resourceMap.put("waimai_c_im_list_safe_food_icon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/5f8fc364564bdfca21c8d4139216f87f2459.png", 320, 70, 320)));
        resourceMap.put("waimai_c_volume_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bdb3ed8e907bbb3dc35167900675e097819.png", 74, 80, 320)));
        resourceMap.put("waimai_c_im_rec_spu_more", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6bc0079bbc0077ae52122bd692ffaf5d1109.png", 19, 15, 320)));
        // Lookups go through String.hashCode and String.equals, so the full string, including the
        // waimai_c_ prefix, must be passed. Asking get for search_home_live_icon alone returns
        // null.
        resourceMap.put("waimai_c_search_home_live_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5b813c13fe5b5ae3c0f8d2d92a39b187231.png", 36, 48, 320)));
        resourceMap.put("waimai_c_mach_poi_feed_band_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/502283f2cd14fa06ca537187a50461e8736.png", 40, 40, 320)));
        resourceMap.put("waimai_c_restaurant_bg_redpacket_empty_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0510702b510b06155a5555a538d3ffb611590183.png", 400, 300, 320)));
        resourceMap.put("waimai_c_wm_res_entrance_rectangle", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/366901bf9d08b73f0bb1185b502061fe1999.png", 164, 90, 320)));
        resourceMap.put("waimai_c_restaurant_bg_payment_coupon_waitfor_receive", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/012400a8f2e0f152e5f60dbd86056dea7287.png", 164, 46, 320)));
        // Among the thunderstorm_rain keys, yun1 and yun2 exist both with and without the _new
        // suffix, while this variant exists only with it. HashMap.get does no suffix fallback, so
        // dropping _new from this key returns null rather than a nearby entry.
        resourceMap.put("waimai_c_wm_order_weather_thunderstorm_rain_iphonex_yun2_new", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/b47c1605e78dd816ff671c9a0eb9e21e12923.png", 475, 160, 320)));
        resourceMap.put("waimai_c_restaurant_icon_feedback_score_thumb_image", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3faf8bddca2a0055ccd464ffbc1fb416695503.png", 48, 48, 320)));
        resourceMap.put("waimai_c_sm_im_jump_notice", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e7b9735f07d2fb9d806015a33d23077b201.png", 48, 48, 320)));
        resourceMap.put("waimai_c_danchuchuang", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4e892973a515db7980701be294e49e3b2222.png", 234, 65, 320)));
        resourceMap.put("waimai_c_weather_fog", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7c3f26321552d3662d892a31225b84df59781.png", 1400, 240, 320)));
        resourceMap.put("waimai_c_bg_order_enable_location_notification", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a5b2c30d80c2b0afff3b54991ae52f231497.png", 474, 111, 320)));
        resourceMap.put("waimai_c_page_icon_global_cart_btn", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ddddbcbe38e95f0412c4bf0110807d531323767.png", 108, 108, 320)));
        // Four keys pass the same three int arguments: arrow, collect_arrow, arrow_down and
        // food_attribute_arrow_up. Each put still constructs its own RooResourceItem, so the
        // values are distinct objects and a reference comparison between any two of them is false.
        resourceMap.put("waimai_c_arrow", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/25449db8d30633564a826e22881c99c6244.png", 28, 29, 320)));
        resourceMap.put("waimai_c_order_icon_detail_cabinet_dialog_close", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/c6b392358eb45fe696d7723b3c962986731793.png", 80, 80, 320)));
        resourceMap.put("waimai_c_weather_wind_leaf_2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/117e77b5fca6dab9c57b92d3bc0761ba1073799.png", 47, 32, 320)));
        resourceMap.put("waimai_c_order_icon_recommed_all_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/800450102d66e5771595e32432ec828c151298.png", 14, 36, 320)));
        resourceMap.put("waimai_c_yi_queshitu", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c8a4aba7e7bbbf19adbf9b504f5565193741.png", 600, 600, 320)));
        // The style_2 key is put before style_1, and the order of put calls has no effect on
        // lookups. HashMap iteration follows bucket order, not insertion order, so code that walks
        // entrySet or keySet must not expect the order of this listing.
        resourceMap.put("waimai_c_icon_wm_home_yirenshi_theme_card_style_2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/87523d5f5eb15b04e18ef434056f561813573.jpg", 210, 142, 320)));
        resourceMap.put("waimai_c_weather_wind_leaf_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c087b2f722f791dbfbb255d4148c5bfe1234354.png", 43, 28, 320)));
        // This entry and style_2 use a URL ending in .jpg, while most entries end in .png. The
        // string reaches the RooResourceItem constructor unchanged, because the map does no format
        // check.
        resourceMap.put("waimai_c_icon_wm_home_yirenshi_theme_card_style_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/60117efd94d4645a484ff6b38ab71b665882.jpg", 210, 142, 320)));
        resourceMap.put("waimai_c_home_list_inquiry_recommend_change_icon_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/dd1c0dc66c3b7867e2808d5b5ab2fdf9385.png", 36, 36, 320)));
        resourceMap.put("waimai_c_restaurant_menu_sort_desc", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/7574020202d594497741d4152fa85c58366.png", 16, 32, 320)));
        resourceMap.put("waimai_c_collect_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5f282c47018e42b211ead543d833a963255.png", 28, 29, 320)));
        resourceMap.put("waimai_c_drug_tips_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a45555a8735abe8091d1ad6488146284222.png", 20, 9, 320)));
        resourceMap.put("waimai_c_page_image_home_coupon_arrow", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/ed6f39685321911925dce0441adb5c72683433.png", 66, 42, 320)));
        resourceMap.put("waimai_c_drug_icon_contact_poi_black", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c3a6441c74f829628727c97206559c2e696.png", 72, 72, 320)));
        resourceMap.put("waimai_c_page_image_home_poi_list_empty", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a0b5b786bdf87a738426aaa268bc5fb09879791.png", 400, 300, 320)));
        // Keys are case-sensitive: the stored form is tableWare with a capital W, so a lookup
        // spelled tableware misses. The three tableWare_setting_description keys in this block all
        // carry identical int arguments and differ only in URL.
        resourceMap.put("waimai_c_tableWare_setting_description_mt_dp", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7e7fd00b30863b8fb3962321bed8f632207970.png", 2106, 1710, 320)));
        resourceMap.put("waimai_c_restaurant_icon_full_discount_price_back", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/224eb586acd55a00f72c3bec58fa9299371648.png", 67, 32, 320)));
        resourceMap.put("waimai_c_restaurantkit_comment_three_dot", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d6187708090f03ff48d6a0bd34756840152594.png", 40, 8, 320)));
        resourceMap.put("waimai_c_wm_order_weather_thunderstorm_rain_yun2_new", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/b2432951d919bf0f730245920ad3ac8f9650.png", 475, 136, 320)));
        // The key begins with waimai_c_ twice. get matches the whole string and strips nothing, so
        // callers must pass the doubled form exactly as written.
        resourceMap.put("waimai_c_waimai_c_searchkit_icon_see_more", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7ab8b92e1b366992de7ff94c86d47a91514.png", 40, 40, 320)));
        // A separate _v2 key further down has the same int arguments and its own URL. Callers
        // choose between the two by key, and neither acts as a fallback for the other.
        resourceMap.put("waimai_c_page_icon_main_optimization_poi_del", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c8db4a751bb19d9c886064afe2716e8e28313.png", 24, 24, 320)));
        resourceMap.put("waimai_c_page_icon_today_rec_poi_ad", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c4e9009fd1b037ed348e251f49561744296385.png", 36, 22, 320)));
        resourceMap.put("waimai_c_wm_restaurant_bg_coupon_exchange_fold_exchanged_template_a", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c1e1304932463b29b5edc64f8797df52873.png", 241, 46, 320)));
        // The snow_moderate keys are put in the order 3, 2, then 1, with another entry between
        // them. The digit is only part of the key string, so a caller that builds the key from a
        // prefix and an index gets a hit for 1 through 3 and null for anything else.
        resourceMap.put("waimai_c_weather_snow_moderate_3", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/1c88996166885185cd4737842d08ee73326.png", 11, 12, 320)));
        resourceMap.put("waimai_c_weather_snow_moderate_2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bb36a8cd4665b603dd9880fb99a66ded333.png", 17, 13, 320)));
        // This entry passes 480 as its last int argument, where most entries pass 320. The map
        // stores whatever the constructor receives, so that value travels with the item and
        // nothing here adjusts it.
        resourceMap.put("waimai_c_deity_snap_up_bg_liveing_avatar", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/41c5d8532c20c9147f3e6a79fb291aa09724.png", 225, 225, 480)));
        resourceMap.put("waimai_c_weather_snow_moderate_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/37bdb288266dedc57d3d4dac6b0bb3c6256.png", 8, 8, 320)));
        resourceMap.put("waimai_c_platform_image_weixinFriends_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b4944981a48e5985a1498cd13c9127621816213.png", 160, 160, 320)));
        resourceMap.put("waimai_c_page_icon_channel_header_white", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f2d2bd7ff21b7e22daa54a4b3ff635171639126.png", 125, 50, 320)));
        resourceMap.put("waimai_c_scanner_line", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e261c45993d46510f0151f4c4e53e30c1797.png", 260, 46, 320)));
        // The lightmoderate_rain keys come in four spellings: yun1 and yun2, each with and without
        // an extra segment before the yun part. All four are separate rows. The two yun1 forms
        // pass different int arguments from the two yun2 forms, and the forms with the extra
        // segment differ from the plain ones in the second int.
        resourceMap.put("waimai_c_wm_order_weather_lightmoderate_rain_iphonex_yun2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e4f003e428b29db36bd99ab32f44db1e14167.png", 475, 160, 320)));
        resourceMap.put("waimai_c_normal_tab_fast_filter_bar_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/315cf2e9545cda601f3954d72c577edb589.png", 244, 82, 320)));
        resourceMap.put("waimai_c_wm_order_weather_lightmoderate_rain_iphonex_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e75310d6e335ac6929d7cd3ea967fdfb12568.png", 558, 166, 320)));
        resourceMap.put("waimai_c_order_icon_feed_back_checked", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/fc00f76010a93611460c6f0c18047b1e730.png", 45, 44, 320)));
        // judge_down, judge_up and their _selected forms all pass 66, 66 and 480. Swapping a
        // selected key for an unselected one at a call site therefore changes only the URL that
        // comes back.
        resourceMap.put("waimai_c_im_judge_down", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d4fe1f8b0389ed7af687b31ca38a025e687.png", 66, 66, 480)));
        resourceMap.put("waimai_c_weather_dust_storm_large_particle", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/0b8ddc4c07ea3e85bce3b4ba2ff7eea3227470.png", 23, 14, 320)));
        resourceMap.put("waimai_c_bg_coupon_add_collect_food", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1f5d952527bbf296ec901243244db629419.png", 71, 71, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_submit", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6995e132261f6c0edcb8fd9861ce6c36357110.png", 1500, 296, 320)));
        resourceMap.put("waimai_c_restaurant_icon_restaurant_food_place_holder", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7551dc3d45a77c4916e6a223eb480fb24724112.png", 560, 420, 320)));
        resourceMap.put("waimai_c_wm_ugc_new_writer_guide_camera", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bb0e54925773400e9de669f3dca739fd7115.png", 275, 276, 320)));
        // The trailing 60_32 in this key matches the first two int arguments, and the 52_28 key
        // later follows the same pattern. Nothing in the code links the key text to the arguments,
        // so editing one does not update the other.
        resourceMap.put("waimai_c_market_poilist_magic_coupon_60_32", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/82175bcc1af32b2cacd363cb1959583a684294.png", 60, 32, 320)));
        resourceMap.put("waimai_c_wm_drug_goods_list_recommend_pair_icon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/6e7ffeb41eb39264d9e98fbc8a5be0a9857.png", 56, 69, 320)));
        resourceMap.put("waimai_c_restaurant_self_delivery_go_to_map", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c5621083903802143e0b8160c9d01d9a1330883.png", 154, 44, 320)));
        // Several safe_food_poi keys carry the doubled prefix, while the im_list_safe_food_icon
        // key near the top has a single prefix. Each key's form is fixed by its string here, and a
        // caller must use that same form to get a hit.
        resourceMap.put("waimai_c_waimai_c_im_safe_food_poi_red_packet_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/596bc29d40811097daaf9105ccf1bb7323353.png", 972, 400, 320)));
        resourceMap.put("waimai_c_tableWare_setting_description_mini", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a781fab4fffcc807358db0f785bb0444107512.png", 2106, 1710, 320)));
        resourceMap.put("waimai_c_restaurant_icon_vip_sale_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/39d49cfb508d60331afe48e03881fa7c833879.png", 40, 40, 320)));
        resourceMap.put("waimai_c_restaurant_comment_high_quality", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b1cfa48c1159486e7cf1abf88d6943722611225.png", 120, 100, 320)));
        resourceMap.put("waimai_c_wm_order_weather_sandstorm_line_top", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/15ec499285d17c7baa1d48d996f4481a133.png", 61, 2, 320)));
        resourceMap.put("waimai_c_order_icon_insurance_guide_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b586345ed0c5eaaa3cd6ea11ec00eb69510714.png", 50, 50, 320)));
        resourceMap.put("waimai_c_restaurant_bg_share_default_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a61841154a92e4562ade9031a8c71a9820521574.png", 420, 340, 320)));
        resourceMap.put("waimai_c_order_submit_slide_down", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/9a61acf225671dd91914eb027c125bc7906.png", 126, 126, 320)));
        resourceMap.put("waimai_c_exchange_selected_tab_icon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/f8731652721cb9873ec01c4ad070d985627.png", 30, 30, 320)));
        resourceMap.put("waimai_c_im_receive_coupon_popup_star", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5c7fb2a1aeeb3fab2451d572c8fa7fcd412396.png", 22, 22, 320)));
        resourceMap.put("waimai_c_ugc_media_edit_rotate", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/1abd78c212c3d77e950004a67745b377732.png", 144, 144, 320)));
        resourceMap.put("waimai_c_drug_new_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e564e51a5a524d8149129278f70ab41914489.png", 234, 234, 320)));
        resourceMap.put("waimai_c_wm_drug_goods_list_recommend_pair_bottom_line", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/52a540df9db3cd0fe2492c025b7109c1129.png", 186, 20, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_snow_iphonex_yun2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/c0a55010d7ca7d5aca7eedb2a0841df512520.png", 475, 160, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_snow_iphonex_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e19bc33b0ebefa35f8f0602e45c5e7aa15134.png", 558, 166, 320)));
        resourceMap.put("waimai_c_tip_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d0d39ef13100da645e76214b0689809d280.png", 36, 18, 320)));
        resourceMap.put("waimai_c_searchkit_icon_search_praise_plate", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/3f16d17986a09389ee517ed0bc54f22a286267.png", 28, 28, 320)));
        resourceMap.put("waimai_c_bg_goods_detail_placeholder", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/c3e58cd8cefbbd00f72f362da71a436450296372.png", 640, 385, 320)));
        resourceMap.put("waimai_c_restaurant_icon_restaurant_offline", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/76c155dc58385ef41ce93a69be594f7314883833.png", 400, 300, 320)));
        resourceMap.put("waimai_c_waimai_c_im_safe_food_poi_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4712e3113c12453277fe6506bf9f9e27706.png", 56, 60, 320)));
        // A key spelled placeholder, without the underscore, appears later with different int
        // arguments and its own URL. The two spellings are different keys, and each finds only its
        // own entry.
        resourceMap.put("waimai_c_drug_home_feed_place_holder", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8a4b2507c8b8d7d1e24bd5a62e7864c55781.png", 1055, 1337, 320)));
        resourceMap.put("waimai_c_search_button", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fb392a65eedc3015b34c0fd2fa51473d449.png", 45, 45, 320)));
        resourceMap.put("waimai_c_page_icon_upgrade_wifi", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/13c1741c2314eec259c26c03cae519051552518.png", 150, 110, 320)));
        resourceMap.put("waimai_c_home_inquiry_recommend_card_top_row_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0e15f468350b7ee8b9ad04a65e0827c7295.png", 60, 60, 320)));
        resourceMap.put("waimai_c_page_icon_search_yellow", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/f367c860b9ca267e0218edaff9e9a77429850.png", 19, 24, 320)));
        resourceMap.put("waimai_c_order_icon_orderstatus_graynode", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5a10d21d4ea98a15646d4d5fefc68ca9494703.png", 40, 40, 320)));
        resourceMap.put("waimai_c_icon_wm_restaurant_amazing_coupon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e0be83e2bb7abdd9dc312e44507801151452.png", 68, 68, 320)));
        resourceMap.put("waimai_c_restaurant_icon_recommend_package_single_add", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/268ca04514c9c4625da8a2d713b9693114873.png", 12, 22, 320)));
        resourceMap.put("waimai_c_weather_cloud_head", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/0ef011da300baec3374bdf2f9364e6e943026.png", 1400, 240, 320)));
        // The watermark key without _new, further down, passes a different second int argument and
        // a different URL. A lookup of one never returns the other.
        resourceMap.put("waimai_c_im_bg_watermark_new", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/ff4429b4cc503bb9e3015f1188da06bf17857.png", 750, 1624, 320)));
        resourceMap.put("waimai_c_sqs_arrow", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/0c2769ae6447a6b9d46c196b4288bcfd305.png", 48, 48, 320)));
        resourceMap.put("waimai_c_restaurant_icon_qq_client_disable_logo", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/549e9d7de29fc73b4d6a9c8ddebb9407780124.png", 100, 100, 320)));
        resourceMap.put("waimai_c_restaurant_shop_header_collection_redpacket", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c6da87156a2c81ccaf4d5cd0344f36c6384512.png", 24, 28, 320)));
        resourceMap.put("waimai_c_restaurantkit_icon_vip_sale_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b213f3a42f1a2a1f403df320b2b9b440340.png", 32, 32, 320)));
        resourceMap.put("waimai_c_weather_high_temp", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/372890908c9d35e911714564578dece347946.png", 600, 600, 320)));
        resourceMap.put("waimai_c_order_bg_status_im_guide_btn", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/288ba280ca48a0c24e032c307bcbc1444006292.png", 654, 80, 320)));
        resourceMap.put("waimai_c_second_floor_message_icon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/fc7edf63689820c09c15a0e9047f5977531.png", 64, 64, 320)));
        // The shoppingcart_unempty keys 1 to 12 each get their own put, scattered through the
        // block and out of numeric order. All of them pass 94, 138 and 320 and differ only in URL.
        // A key built from this prefix and an index hits for 1 through 12, while index 0 or 13
        // gets null from get.
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_12", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/90f8ed5b95b0749aa00385623bd60bd33070.png", 94, 138, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_10", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d7114daeaa409f1c3472ae9cce137de03216.png", 94, 138, 320)));
        resourceMap.put("waimai_c_weather_ultra_high_temp_halo", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/dd8ae8fe1ca2bb4aa2e993083a438bf620013.png", 445, 445, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_11", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/30d92e4f72d2e2865446649fc3b740fd3199.png", 94, 138, 320)));
        // getResourceMap().get(key).get(0) on this key yields its single item. Every value list
        // here has length one, so index 0 is the only valid index and get(1) throws
        // IndexOutOfBoundsException. For a key that is not in the map, the first get returns null,
        // and chaining get(0) onto it throws NullPointerException.
        resourceMap.put("waimai_c_im_bg_fans_group_coupon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/ca52f5e99af9f6b6c2ba53891d2fd6313947224.png", 620, 438, 320)));
        resourceMap.put("waimai_c_restaurant_bg_goodsdetail_small_packet_new", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d3e7add84085ff04105f4a357f444257423104.png", 163, 34, 320)));
        resourceMap.put("waimai_c_weather_rain_dot", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f471c7c895703ac1504240d96123f4ff920580.png", 200, 200, 320)));
        resourceMap.put("waimai_c_searchkit_icon_search_feedback_background", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bda5187a2369c726a5e14af7485840ab601452.png", 80, 78, 320)));
        resourceMap.put("waimai_c_pagekit_logo_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/15f0e1bbe753d83e677de27fb841eb721680.png", 200, 200, 320)));
        // The smog keys are put as 3, 1, then 2, with the poi_del_v2 entry between 1 and 2. As
        // with the other numbered families, only the exact strings smog_1, smog_2 and smog_3 after
        // the prefix are present.
        resourceMap.put("waimai_c_weather_smog_3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/840b40bee1e47e7b65b823a10f1e56ca184483.png", 13, 12, 320)));
        resourceMap.put("waimai_c_weather_smog_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6b69ac8b9fa1912f178ed5d4e9429942152238.png", 9, 9, 320)));
        resourceMap.put("waimai_c_page_icon_main_optimization_poi_del_v2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d0e950cc7ecab2b19121d6ff22939e07284294.png", 24, 24, 320)));
        resourceMap.put("waimai_c_weather_smog_2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/52936b369b0baa1b1e1431619ccb2161122441.png", 7, 7, 320)));
        resourceMap.put("waimai_c_order_icon_confirm_expand_btn_down", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/17dee09d2ea1112686ac5a5ee0683b73178252.png", 18, 10, 320)));
        resourceMap.put("waimai_c_im_judge_up", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/5c43639315e75449b61694b1d2f8eeca676.png", 66, 66, 480)));
        resourceMap.put("waimai_c_weather_high_temp_halo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/95769f1df27976675e413c33195820657493585.png", 281, 281, 320)));
        resourceMap.put("waimai_c_ugc_media_edit_back", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c0dbb469b8a8efd948571de4372a0fb7457.png", 144, 144, 320)));
        resourceMap.put("waimai_c_searchkit_triangle_no_delivery_popview_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a9333384dcb451f0d56bd75185cd5e6c188446.png", 34, 16, 320)));
        resourceMap.put("waimai_c_im_change_address_close_view", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/aac4ee1b0cc80b3ef058157375cb7df7317.png", 64, 64, 320)));
        // The key is stored with an upper-case BG. A lower-case bg1 would hash and compare
        // differently and miss this entry.
        resourceMap.put("waimai_c_BG1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/52f4a3cc25381a0a8faa0a0cf0146b8813373.png", 710, 324, 320)));
        resourceMap.put("waimai_c_tableWare_setting_description_wm", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2337cae1a91619760637f52174be6db6149858.png", 2106, 1710, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_snow_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d18d45603f1933a087775b077e0b18d79618.png", 558, 142, 320)));
        resourceMap.put("waimai_c_page_bg_banner_arc_white", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8d068d1dcafb4c72679449ea5eb4cff5684345.png", 750, 22, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_snow_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c9f75a02177ea5a689f016a00edae5e611014.png", 475, 136, 320)));
        resourceMap.put("waimai_c_wm_search_float_coupon_close", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/6db011722a130a16d72b95cc48da2747300.png", 36, 36, 320)));
        resourceMap.put("waimai_c_order_icon_confirm_self_pick_unchecked", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/3d609f23d21b839d879c734c6bf8e652150180.png", 32, 32, 320)));
        // This key is the partner of pkg_close near the top. The two pass identical int arguments,
        // and lookups tell them apart only by key.
        resourceMap.put("waimai_c_pkg_open", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a424df94a3fb21407bac929ea99abf15511.png", 82, 48, 320)));
        resourceMap.put("waimai_c_wm_order_status_go_top", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3d14300524de12a5a1f317a3de015d922304.png", 216, 216, 320)));
        resourceMap.put("waimai_c_restaurant_shop_header_collection_coupon_popup_triangle", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/46d183208594f558c88f0ffcd184d421148874.png", 12, 5, 320)));
        resourceMap.put("waimai_c_order_bg_self_deliver_poi_bubble", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f53759d437f510d8ba9afdc0fd26d85b662518.png", 106, 116, 320)));
        resourceMap.put("waimai_c_im_icon_button_photos_library", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/59392edd7a1e096a824fd9968edbec1c515106.png", 60, 60, 320)));
        resourceMap.put("waimai_c_searchkit_icon_paotui_join_fail", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c89c9921ec43536833a80d31577b68c71079173.png", 108, 108, 320)));
        resourceMap.put("waimai_c_restaurant_icon_vip_sale_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f6d126eedcae9e24d54f6c43805eadc322180.png", 16, 16, 320)));
        resourceMap.put("waimai_c_wm_order_weather_thunderstorm_rain_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/197e2d9f5c665d641a650e0c6924e6729571.png", 558, 142, 320)));
        resourceMap.put("waimai_c_wm_search_float_coupon_placehold", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/8877a9d02c9c7ab45154fbf8bc33ecc53597.png", 216, 216, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_title_left", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/31893a85c8c665f1dcd1b09d17577112357565.png", 56, 66, 320)));
        resourceMap.put("waimai_c_pagekit_newshuiying_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/caeb5a2b7f70803332b6880f054a357b2878.png", 198, 68, 320)));
        resourceMap.put("waimai_c_order_confirm_additional_bargain_icon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/f9c6338b7f3c63c06045b07694ab3761820.png", 64, 64, 320)));
        resourceMap.put("waimai_c_wm_order_weather_thunderstorm_rain_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ead07c47e4f31dc82836da10b28c17d68493.png", 475, 136, 320)));
        resourceMap.put("waimai_c_wm_order_weather_thunderstorm_rain_yun1_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3f2d4dc1f30754da8e4da018ee269d6c10865.png", 558, 142, 320)));
        resourceMap.put("waimai_c_page_icon_poi_list_product_video", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/766fdd7c7943acee0ccf220654cee532631123.png", 25, 25, 320)));
        resourceMap.put("waimai_c_restaurant_shop_header_collection_coupon_popup_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/44f8f7d54f0db2165b67d5645858481e192488.png", 20, 20, 320)));
        resourceMap.put("waimai_c_order_icon_detail_share_btn", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/af472474e6f62f91f6547a29780e7e811479715.png", 110, 110, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_tab_middle_left", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5ff2358310616a6877f28ee26deb4209346197.png", 56, 66, 320)));
        resourceMap.put("waimai_c_drug_goods_list_recommend_pair_icon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e8b01eec868014c29a23186646a9aab7506.png", 33, 42, 320)));
        resourceMap.put("waimai_c_order_detail_header_down", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/051163d15bb049880a7a73670b6fabd48871.png", 750, 111, 320)));
        // The coupon_checked set is the bare key plus _2 and _3, all passing 20, 14 and 320.
        // Because no _1 key is put, a lookup of coupon_checked_1 returns null.
        resourceMap.put("waimai_c_page_icon_coupon_checked_2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/f20a9abea95b53e6110470732fc41b6f258368.png", 20, 14, 320)));
        resourceMap.put("waimai_c_page_icon_coupon_checked_3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d03ba41b30eb9a1b0841f62a4635b1a8231540.png", 20, 14, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_6", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/3d84a74194e915c39d772c1e045540c23236.png", 94, 138, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_5", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/339631c86af31e26caa092b12e2890c23222.png", 94, 138, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_8", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d30db10e7fea3dd798fff75a49761f413175.png", 94, 138, 320)));
        resourceMap.put("waimai_c_icon_search_intelligent_guide", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d81d6c54553bd21225176449046e56d473467.png", 1092, 1230, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_7", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/34b774e46bdde7fdce95d2bc439153a23139.png", 94, 138, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/9b6280cc2478999668ec2862f752dc6b3112.png", 94, 138, 320)));
        resourceMap.put("waimai_c_im_icon_button_location_channel", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/bda26dfd9b1f9ad47c7d78295e6aa17e516278.png", 60, 60, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fd9f4035ac700732328b3b2b218b1ed23094.png", 94, 138, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_4", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/482f1335a84406e84efbc2f3bbe924143387.png", 94, 138, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/51fd73aad56a2ec15790fb0b1af413bc3123.png", 94, 138, 320)));
        resourceMap.put("waimai_c_searchkit_icon_search_self_delivery_star", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f95087706643728286324f63da7e1f11255295.png", 20, 20, 320)));
        resourceMap.put("waimai_c_order_icon_confirm_explain_alert", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0182ff7d81959fcca3904f86e81cc291396534.png", 29, 29, 320)));
        resourceMap.put("waimai_c_order_icon_detail_cabinet_question", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/461c901f455ab4225d411742adeb9c6763175.png", 56, 56, 320)));
        resourceMap.put("waimai_c_im_change_address_arrow", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/9a3d3d6fc0dd3d8872c33dc20f2f910d338.png", 48, 48, 320)));
        resourceMap.put("waimai_c_restaurant_icon_res_order_after_sale", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/dc45a703c130a1935e61f5d29c7432b5359203.png", 36, 36, 320)));
        resourceMap.put("waimai_c_icon_phone_num_flower_cake", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/9de0211519aed91b4aa220776091f57d267.png", 36, 36, 320)));
        resourceMap.put("waimai_c_order_bg_recommed_guide", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/97b55c5f7c596babe2b9d28eda17f35b665512.png", 240, 94, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain_iphonex_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/9dda3f21cfa1c1edd572ae97c426865a16530.png", 558, 166, 320)));
        resourceMap.put("waimai_c_page_home_template_ice_cube", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d95e2a0556f482b7a71481c71b171157155438706.png", 686, 720, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain_iphonex_yun2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/05ff932672f389ab308677e35bb7612514773.png", 475, 160, 320)));
        resourceMap.put("waimai_c_home_inquiry_recommend_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/eb948b3fd7bc63268dd4f2b09ba6bb89364.png", 60, 60, 480)));
        resourceMap.put("waimai_c_restaurant_icon_promote_load_fail", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f614b41a8089a28c243e2ad4c55214a7599387.png", 43, 42, 320)));
        resourceMap.put("waimai_c_searchkit_icon_paotui_dp_enable", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/33c5c40cee486a6bb15cf231cfc5390b349232.png", 20, 20, 320)));
        resourceMap.put("waimai_c_pagekit_icon_shoppingcart_unempty_9", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/43a609e149bbed88724166705bd1ff813201.png", 94, 138, 320)));
        resourceMap.put("waimai_c_order_detail_header_up", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b0ea8b48f79ca1430d9cd7f67ec72c139572.png", 750, 111, 320)));
        resourceMap.put("waimai_c_recommedManage", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/f69d753ee41cafabb027df171de3774d444.png", 50, 50, 320)));
        resourceMap.put("waimai_c_torch_normal", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/baec4a76a42aac3e57e53d2df3730d39627.png", 126, 126, 320)));
        resourceMap.put("waimai_c_searchkit_icon_search_navi_back", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/821d73fb126364305ca37313db6b7579166860.png", 60, 60, 320)));
        // The URL ends in .gif. The item is built the same way as for the .png entries, because
        // neither the map nor this block branches on the string's content.
        resourceMap.put("waimai_c_pagekit_loading_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4096439c6189c60c5428a8b67e3266cf39507.gif", 214, 200, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_snow_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ae0ae470c2a1c442dd14706efdbd59ac11762.png", 475, 136, 320)));
        resourceMap.put("waimai_c_poi_bubble_img_container", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2187c5c097da541d919fcf72b550141f1153.png", 110, 128, 320)));
        resourceMap.put("waimai_c_weather_dust_storm_small_particle", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4101cf7eaf922df24ef1d1a987e1e06a159852.png", 10, 7, 320)));
        resourceMap.put("waimai_c_order_icon_detail_map_treasure_box_left", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/035f45aaa9af73588b30b6d7110d28082891102.png", 121, 80, 320)));
        resourceMap.put("waimai_c_btn_question_gray", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/a850ee4c79dd0528a86505affcb2fdf9386.png", 25, 25, 320)));
        resourceMap.put("waimai_c_restaurant_icon_red_envelope_alert_holder", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6f626ec18e6ce7988909f93427016c568631925.png", 300, 200, 320)));
        resourceMap.put("waimai_c_wm_sc_drug_data_error", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e7b478bd2811b503e08f0c18fb43872414197847.png", 400, 300, 320)));
        resourceMap.put("waimai_c_order_bg_detail_push_notify_pop", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/2bd8a3749c45951913644dc9fa1733398738244.png", 551, 316, 320)));
        resourceMap.put("waimai_c_restaurant_icon_tag_bubble_center", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/7abcb9095649f20b584af30b485ab4b71664941.png", 224, 86, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_snow_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/09e93f8aabe47c81f2d4d57fa61b19c012241.png", 558, 142, 320)));
        resourceMap.put("waimai_c_weather_sand_storm_particle_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d8e902ff434c54205483aa171f3c0ee21112.png", 36, 36, 320)));
        resourceMap.put("waimai_c_restaurant_icon_full_discount_price_front", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/4d2d410909cdd0d8c3ae581beaedd1ba654635.png", 80, 32, 320)));
        resourceMap.put("waimai_c_wm_order_weather_sandstorm_line_middle", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d3e2ba9550538f01afe3dcee0d18d127133.png", 47, 2, 320)));
        resourceMap.put("waimai_c_order_confirm_address_invalid", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/0d63b4b863ed895a88923fe41f348181591.png", 72, 72, 320)));
        resourceMap.put("waimai_c_order_icon_normal_question_gray", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/ade9fdebe01f595264cf4ebef6d89ccf509969.png", 30, 30, 320)));
        resourceMap.put("waimai_c_home_inquiry_recommend_card_top_left_max_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f0c7aae90ed3116f5b1eb6f3ff6248b85832.png", 377, 147, 320)));
        // The 4_3 and 4_3xiajia keys pass identical int arguments, and so do 1_1 and 1_1xiajia.
        // Each pair still holds two separate objects with two URLs.
        resourceMap.put("waimai_c_4_3xiajia", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4ca36a7ce999fafd67bae718cb208a213606.png", 750, 563, 320)));
        resourceMap.put("waimai_c_order_confirm_close", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/56e90b6a6818ff7a7b466822cdd016cc583.png", 126, 126, 320)));
        resourceMap.put("waimai_c_order_icon_detail_cabinet_address", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a0e593b04685632ec5285b1c61aad3d1412284.png", 29, 28, 320)));
        resourceMap.put("waimai_c_restaurant_shop_header_collection_coupon_popup_close_brand", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f3556e8307b8de572e7fa55a2071cd0927976.png", 34, 34, 320)));
        resourceMap.put("waimai_c_bg_order_status_instert_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/cf757bc35b89334e17d6e2e553aa80dc11608.png", 750, 235, 320)));
        resourceMap.put("waimai_c_wm_order_weather_sandstorm_line_down", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fa30aa7a040e2d8542e740f95b6f6aac133.png", 41, 2, 320)));
        resourceMap.put("waimai_c_im_bg_coupon_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8cddb47bfb05731a9ba849a86f95c3024133636.png", 620, 438, 320)));
        resourceMap.put("waimai_c_restaurant_selfdelivery_shoppingcart_empty", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/380e9744c9084a5964b44c82a040bb592816375.png", 110, 136, 320)));
        resourceMap.put("waimai_c_im_judge_up_selected", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/fcbeba7560fb9777a6d285abd310ee60506.png", 66, 66, 480)));
        resourceMap.put("waimai_c_icon_search_poi_meituan_delivery", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1206732add0144feabc10b100fde5afc1158.png", 158, 48, 480)));
        resourceMap.put("waimai_c_weather_wind", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/86963b3ee9d77df0a3ece3b10727602b50486.png", 1532, 654, 320)));
        resourceMap.put("waimai_c_platform_icon_omit", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/af038fe38b5ca87aa6792af88030018f55736.png", 37, 32, 320)));
        resourceMap.put("waimai_c_icon_search_poi_city_delivery_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e507b566c6fb0728251c98de6efbf24f1379.png", 191, 48, 480)));
        resourceMap.put("waimai_c_sm_im_open_notice", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6adc5d4eca2d0f76cec1e25773002279160.png", 20, 20, 320)));
        resourceMap.put("waimai_c_icon_search_intelligent_entrance", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/30517e3c4611d7174cc83515e26d5e885045.png", 162, 162, 320)));
        resourceMap.put("waimai_c_weather_snow_rainstorm_2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f152691f6776418066ea24793b3014ca472.png", 23, 20, 320)));
        resourceMap.put("waimai_c_weather_snow_rainstorm_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ceebbd3d480d5665ffd1afd27fcce18d355.png", 18, 13, 320)));
        resourceMap.put("waimai_c_order_confirm_biggest_discount_tips", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/61a8c9809bb1193befa9918a1c3ec8a75535719.gif", 216, 216, 320)));
        resourceMap.put("waimai_c_im_bg_coupon_view_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e43dd04742d1976ffa8e3832d5210611530792.png", 560, 150, 320)));
        resourceMap.put("waimai_c_order_icon_confirm_mt_pay", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/bbe6c15d91ec65371d974a98b0fb1b951595425.png", 178, 172, 320)));
        resourceMap.put("waimai_c_wm_search_float_coupon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/77796ea7e0152e392ba898752cdf1f321575.png", 82, 94, 320)));
        resourceMap.put("waimai_c_page_bg_home_coupon_vip", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0631af94034b8df15d2929a1a8ca6760836581.png", 154, 38, 320)));
        resourceMap.put("waimai_c_wm_order_weather_thunderstorm_rain_iphonex_yun1_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e565deb5e7a6ee7311c9afe2e4646bb815290.png", 558, 166, 320)));
        resourceMap.put("waimai_c_wm_c_pagekit_image_special_effect_smock", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/21acf88f5268c53b5a0f874abe52a3d23707209.png", 128, 128, 320)));
        resourceMap.put("waimai_c_restaurant_icon_restaurant_coupon_data_empty", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c884977ed263c8a35b730994b4d4628d11495548.png", 400, 300, 320)));
        resourceMap.put("waimai_c_restaurant_icon_dp_good_review", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/9676ebfae76397431510baa0587ca6b41982966.png", 110, 110, 320)));
        resourceMap.put("waimai_c_wm_ugc_guide_arrow", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/2d24c7e2516f0026916ca55eddc8b4a7386.png", 36, 60, 320)));
        resourceMap.put("waimai_c_icon_sr_top", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/a9a3140c388d31aafccad2492109289e1189.png", 30, 34, 320)));
        resourceMap.put("waimai_c_restaurantkit_bg_vip_coupon_not_exchanged", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c8c69972144272c08f6f2f0086120cb12045.png", 178, 46, 320)));
        resourceMap.put("waimai_c_weather_ultra_high_temp_sun", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bb27c3cbd4dc2071416360023d40b33b124537.png", 840, 840, 320)));
        resourceMap.put("waimai_c_scan_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/92395ffa31a05c9abd72426f69a3a0aa454.png", 60, 60, 320)));
        resourceMap.put("waimai_c_home_inquiry_recommend_card_top_left_min_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0349970182421386de456eb3de5468513896.png", 285, 104, 320)));
        resourceMap.put("waimai_c_restaurant_food_detail_arrow_up", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/89961aa37ad1957ca1f789afd72870b6216211.png", 24, 10, 320)));
        resourceMap.put("waimai_c_restaurant_icon_goods_tips_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/020193e6d6522ed26c1732785b599267570657.png", 36, 41, 320)));
        resourceMap.put("waimai_c_im_spu_more", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a5b4620f8ff7408f55cf6e1034242383184305.png", 20, 16, 320)));
        resourceMap.put("waimai_c_page_bg_coupon_go_use", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3a16928c99f1ac021731ff88415d37471409810.png", 168, 100, 320)));
        resourceMap.put("waimai_c_restaurant_icon_feedback_score_tip_image", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/60a3dcfc7cbf5b9d08ea2e92f9bc8150629521.png", 71, 57, 320)));
        resourceMap.put("waimai_c_page_icon_search_white", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e10b33c470c331e0549c829f3030f371298372.png", 19, 24, 320)));
        resourceMap.put("waimai_c_coupon_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5a01840ec2edd8a73375b906b532fba12071.png", 114, 80, 320)));
        resourceMap.put("waimai_c_sm_im_store", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/463fd436c6797273fc6edad21514f492497.png", 52, 52, 320)));
        resourceMap.put("waimai_c_sm_im_more", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/47f47efa04dbbaae7d472c7c419629ce176.png", 52, 52, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_tab_middle_right", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/03ee193a784ee2a79f5e1cc9f18ce708329837.png", 56, 66, 320)));
        resourceMap.put("waimai_c_icon_search_poi_meituan_quick_delivery", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/59fd9d93ba9edf93fca7676bda3670c91074.png", 158, 48, 480)));
        resourceMap.put("waimai_c_order_icon_confirm_deliver_sg_edit", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/07e8f5e15b149c67426a451ba58ecaf4297554.png", 40, 40, 320)));
        resourceMap.put("waimai_c_restaurant_menu_sort_asc", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d4313d65e19c162aaaff3ed82a6a475f353.png", 16, 32, 320)));
        // The weather_recommand_scene keys put here are 9, then 7 down to 2, with youyuanjiao
        // between 9 and 7. All of them pass 70, 70 and 320. An index-built lookup for scene_1 or
        // scene_8 gets null.
        resourceMap.put("waimai_c_channel_icon_weather_recommand_scene_9", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/73a13a9af850b864ebcbf9726fc93921384455.png", 70, 70, 320)));
        resourceMap.put("waimai_c_youyuanjiao", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a02b1267ce31f034a52f403ef4e2dbf2342.png", 48, 48, 320)));
        resourceMap.put("waimai_c_channel_icon_weather_recommand_scene_7", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/6d128c1b9da2aa3bed6811fa28ec5323417196.png", 70, 70, 320)));
        resourceMap.put("waimai_c_channel_icon_weather_recommand_scene_6", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/77318badd9eace05d214aa825a0c93e4402791.png", 70, 70, 320)));
        resourceMap.put("waimai_c_channel_icon_weather_recommand_scene_5", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/12760a1b8a47b6be1b155a88f5b2808b209332.png", 70, 70, 320)));
        resourceMap.put("waimai_c_channel_icon_weather_recommand_scene_4", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/16e6c757c72aac2f0097d8bffdfbafd3711174.png", 70, 70, 320)));
        resourceMap.put("waimai_c_channel_icon_weather_recommand_scene_3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4880b82557c13dd8dad0df51797666f4402590.png", 70, 70, 320)));
        resourceMap.put("waimai_c_channel_icon_weather_recommand_scene_2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6b75cc5325d7d2fbc730201687a9ee34430662.png", 70, 70, 320)));
        resourceMap.put("waimai_c_home_inquiry_recommend_card_top_left_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bb260493f59ca0040290581803d00c691110.png", 159, 96, 320)));
        resourceMap.put("waimai_c_restaurant_icon_package_product", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/8f138dc07b3ac248dd4d1097a54913ab932537.png", 104, 60, 320)));
        resourceMap.put("waimai_c_weather_sandstorm", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/72f35b19425f423b04ec2beb00d2db9b50528.png", 1150, 417, 320)));
        resourceMap.put("waimai_c_magic_coupon_animation", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d0e250506059bee3d22f08c7bfe7414d1157.png", 141, 46, 320)));
        resourceMap.put("waimai_c_order_icon_status_map_self_delivery_navigate", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f3ec9e32313c44832a6767535daeac83350265.png", 41, 41, 320)));
        resourceMap.put("waimai_c_platform_bg_line_separator_silver_top", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fbcd677edc09e345271ebb278005076a100816.png", 4, 2, 320)));
        resourceMap.put("waimai_c_placeholder_no_address", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/db2466877995fc3a639fae0f992a641816307973.png", 400, 300, 320)));
        resourceMap.put("waimai_c_1_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0b1a465e1b8ef633c810c7754e870cd64417.png", 750, 750, 320)));
        resourceMap.put("waimai_c_order_icon_status_map_guide", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/844ca35e22d0ef4d52345bb18873fdd1712613.png", 50, 74, 320)));
        resourceMap.put("waimai_c_home_inquiry_recommend_arrow_up", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/09e9adc99f5a640a7631a2fd73240c8d367.png", 60, 60, 480)));
        resourceMap.put("waimai_c_home_list_inquiry_recommend_change_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/47a762f106db1190b1fd4e66e689d44c260.png", 24, 24, 320)));
        resourceMap.put("waimai_c_searchkit_icon_search_self_delivery_star_gray", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/306b84fb8cea2f2ce45a23f21f2e0392280799.png", 20, 20, 320)));
        resourceMap.put("waimai_c_wm_drug_goods_list_recommend_pair_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6e564886e7ab9d2499baaf8d4076eae21307.png", 270, 42, 320)));
        resourceMap.put("waimai_c_restaurant_icon_wm_good_review", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fc01acf052712496c2a931041c499b1c1971517.png", 111, 110, 320)));
        resourceMap.put("waimai_c_sm_im_panel_voice", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b03f78000c473c2f80d0c193cce6bda9665.png", 64, 64, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/12ac2d793f33fa1ecbcc9cc1a8e83aaa12270.png", 475, 136, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/83519782d8c24564fdbe95ba0b98fbe914050.png", 558, 142, 320)));
        resourceMap.put("waimai_c_order_icon_history_close", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/af563e4057637a509a0384a6d744fad1263153.png", 23, 23, 320)));
        resourceMap.put("waimai_c_searchkit_icon_paotui_join_success", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7e8f85bbab18680d9d0db62f76c33c3210753.png", 108, 108, 320)));
        resourceMap.put("waimai_c_wm_res_entrance_circle", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/35ad957403bd8050ffc4442a5b194609644.png", 37, 45, 320)));
        resourceMap.put("waimai_c_pagekit_no_net_gardanex_default", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/77f2083b943ba8725e63949115ac276c10407.png", 400, 300, 320)));
        resourceMap.put("waimai_c_order_icon_detail_cabinet_arrow_right", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bf181d9b390787e738a8e7558fd60708191842.png", 28, 28, 320)));
        resourceMap.put("waimai_c_sm_im_phone", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c9dbba5ffe1a6a602a487c3fad0aaa26564.png", 52, 52, 320)));
        resourceMap.put("waimai_c_wm_home_head_deity_snap_up_appointment_price_bg_mini", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/7989ec36895b010f6b7bcfca2862f35d250.png", 30, 30, 320)));
        resourceMap.put("waimai_c_ugc_media_edit_done", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0d8feac107fc99a98cd4cb2325070bab624.png", 132, 132, 320)));
        resourceMap.put("waimai_c_restaurant_img_res_logo_default", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d50189f6cd731291ee57fde0a3d4fd6c69275975.png", 750, 561, 320)));
        resourceMap.put("waimai_c_platform_icon_waimai_input_textField_selected", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/cbe2f65b0438cbd2e43fc12aaa350a0e159901.png", 26, 26, 320)));
        resourceMap.put("waimai_c_client_questoin_start_background", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c428898af70a6b60e049e954df41b98e26692.png", 750, 167, 320)));
        resourceMap.put("waimai_c_order_confirm_additional_bargain_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/58d13ee955debfd972ccc80d711c4f53442.png", 64, 64, 320)));
        resourceMap.put("waimai_c_platform_icon_coupon_style3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c4ab915b8a850b1b6d46f6948fe39fd4152858.png", 28, 30, 320)));
        resourceMap.put("waimai_c_yuanjiao", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f277a7a57cde8440a05c2cfaf40dfa8f354.png", 48, 48, 320)));
        resourceMap.put("waimai_c_restaurant_icon_food_coupon_new_user", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a3881ce9990d95812f20a37c815dd8061097396.png", 120, 70, 320)));
        resourceMap.put("waimai_c_waimai_c_im_privacy_right_arrow_blue", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/815a7759417e653117604fd33d8ae4e7194.png", 24, 24, 320)));
        resourceMap.put("waimai_c_restaurant_redpacket_float_error", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/80eb58c1193ae14780c40559508233ae9278213.png", 400, 301, 320)));
        resourceMap.put("waimai_c_order_icon_close_count_down", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/296668cb860b6930484f519a8e9e3772581297.png", 64, 64, 320)));
        resourceMap.put("waimai_c_platform_image_weixin_disable_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/56faeef31298e1bcb55baa678ab992a8935303.png", 100, 100, 320)));
        resourceMap.put("waimai_c_searchkit_bg_coupon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/f39d5af431e4e23326c6c3eaba9be64b8360760.png", 702, 112, 320)));
        resourceMap.put("waimai_c_im_icon_button_location", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/607bb3ec8b5760ac9e2aac4b0d3b5dec586933.png", 60, 60, 320)));
        resourceMap.put("waimai_c_ugc_mediapreview_video_loading", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/b38112b77de57e2eda03f4cd5b5be34b1458836.png", 200, 200, 320)));
        resourceMap.put("waimai_c_wm_order_weather_lightmoderate_rain_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/612cd4d42a25f95fe29e56d8957afb569141.png", 475, 136, 320)));
        resourceMap.put("waimai_c_wm_page_kingkong_all_filter", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a3d0c27b8c65536f5699d9e7afb9744d673.png", 64, 64, 320)));
        resourceMap.put("waimai_c_wm_order_weather_lightmoderate_rain_yun1", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/923d3f01e1a56aad978bb0d2047cb9259730.png", 558, 142, 320)));
        resourceMap.put("waimai_c_medicine_member_coupon_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5570c773366c59bd0815cc4f3ec7f5721932.png", 110, 80, 320)));
        resourceMap.put("waimai_c_volume_open", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7ad539d92a7f76b0b436000282c2a94c1138.png", 140, 108, 320)));
        resourceMap.put("waimai_c_wm_order_remind_toast_arrw", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b99ea7640a13170c19e7776a7d4a8398271.png", 28, 9, 320)));
        // The ice keys 1 to 5 are spread over a short stretch in the order 5, 4, 1, 3, 2. No two
        // of them share both of their first two int arguments; for example, ice_5 passes 11 and 8
        // while ice_2 passes 11 and 17.
        resourceMap.put("waimai_c_weather_ice_5", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/47069763a5c754ab4a154b7a90465eb0215419.png", 11, 8, 320)));
        resourceMap.put("waimai_c_poi_bubble_img_roof", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/08edac0b6ef6152fb56d5eca68df18f0607.png", 88, 19, 320)));
        resourceMap.put("waimai_c_weather_ice_4", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/81de31088552dff861653fdb2c41759e192610.png", 8, 9, 320)));
        resourceMap.put("waimai_c_16_9", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/025867cf322896465519e34fcb3e99ea4024.png", 750, 422, 320)));
        resourceMap.put("waimai_c_wm_home_head_deity_snap_up_progress_inner", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/6855f759ffafd902a337fe4ee0b40a49996.png", 167, 30, 320)));
        resourceMap.put("waimai_c_waimai_c_questionnaire_backarrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c5df1ebb9624cabe628327e43691c4fb357.png", 114, 116, 320)));
        resourceMap.put("waimai_c_medicine_coupon_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6335da0cf1d113f1ebee9aa7fa6cfa391826.png", 110, 80, 320)));
        resourceMap.put("waimai_c_restaurant_icon_qq_client_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1c556e164f7eba4aea427242f5ac210e829730.png", 100, 100, 320)));
        resourceMap.put("waimai_c_restaurant_food_detail_arrow_down", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/4a3de12a74ec7ee22164419b4b9186f2219640.png", 24, 10, 320)));
        resourceMap.put("waimai_c_drug_tips_close", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/0c3ec1bbe68f87c2e7c60758f2c53ca1281.png", 36, 36, 320)));
        resourceMap.put("waimai_c_ugckit_icon_mediapicker_downarrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0a29fb36400861ae774066141a5f9746200939.png", 24, 14, 320)));
        resourceMap.put("waimai_c_wm_ugc_media_icon_img", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7f7c5e804de91e93f0a3e8b0f3ac0643738.png", 60, 60, 320)));
        resourceMap.put("waimai_c_order_icon_detail_tip_area", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8e731bcb85fc08cdd2f844519d44717c832563.png", 72, 72, 320)));
        resourceMap.put("waimai_c_order_icon_tableware_tip", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3f59552336b003adb61895ee01244887423664.png", 40, 40, 320)));
        resourceMap.put("waimai_c_1_1xiajia", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ce0bdd0ca849f77363b856c2380c49214401.png", 750, 750, 320)));
        resourceMap.put("waimai_c_page_image_home_poi_list_electric_fence", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8605ce758d3d5642b9877d3315580b5c16338.png", 600, 450, 320)));
        resourceMap.put("waimai_c_page_icon_global_cart_seen_btn", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ecce876efc8671d533937e88dc5048ba1165.png", 108, 108, 320)));
        resourceMap.put("waimai_c_weather_ice_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e2eaa19fc9482e008df4ecb53d1f5aab47559.png", 35, 30, 320)));
        resourceMap.put("waimai_c_resaurant_icon_selfdelivery_shoppingcart_unempty", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b0d705ee93d1dcbe5238a5b5197984333133913.png", 110, 136, 320)));
        resourceMap.put("waimai_c_weather_ice_3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/59fd5fe5c9ccc26ad4b47d7c9d789411265405.png", 10, 13, 320)));
        resourceMap.put("waimai_c_icon_im_flash_sale_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/21ba777e8ed5a55261714b0f6f44713713826293.png", 448, 335, 320)));
        resourceMap.put("waimai_c_weather_ice_2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/198474dc0d87caa9489f36acd16df543258332.png", 11, 17, 320)));
        resourceMap.put("waimai_c_page_icon_delicacy_tab_scroll_placeholder", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/9c5e2af8b9218cd711ecdef7a0958ac61430269.png", 148, 50, 320)));
        resourceMap.put("waimai_c_wm_order_selected", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/c0cb8c52bf3e50065ef68f9b2538d45d744.png", 72, 72, 320)));
        resourceMap.put("waimai_c_home_inquiry_recommend_card_top_row", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ea335673736d801573452fb35709d898160.png", 36, 36, 320)));
        resourceMap.put("waimai_c_waimai_c_im_safe_food_poi_red_packet_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/97f8841351907b9ef258a217d29bf5171901.png", 120, 144, 320)));
        // Each rain drop family (storm, heavy, lightmoderate and rainstorm) puts rain2 before
        // rain1. Numbered keys are independent strings, so the position of a put tells nothing
        // about the index in its key.
        resourceMap.put("waimai_c_wm_order_weather_storm_rain2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/54ca7b4bfffc989a4a25d4133d418635159.png", 2, 34, 320)));
        resourceMap.put("waimai_c_wm_order_weather_storm_rain1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/baddc7d6631cf08449d47274ebe787ef159.png", 2, 26, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_snow_iphonex_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5f4be90bd4e3ab37e642d67ccbfccf0314641.png", 475, 160, 320)));
        resourceMap.put("waimai_c_restaurant_shop_header_collection_coupon_popup_triangle_brand", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/4a10618273260dab5b856c4b2e8da3b7242264.png", 24, 12, 320)));
        resourceMap.put("waimai_c_pagekit_banner_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/27616e6872e1f1ee6dbae0d90dc30e463478.png", 1380, 420, 320)));
        resourceMap.put("waimai_c_toast_faved_icon_food_info_mach", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/670da28e03e84bd91f2b89865e862d8e401.png", 28, 28, 320)));
        resourceMap.put("waimai_c_restaurant_image_dx_in_app_push", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c0da3076b43f144e14643db14ae7f831553868.png", 96, 96, 320)));
        resourceMap.put("waimai_c_discount_unselected", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/93307dd12656c5713854926337cd6681655.png", 72, 72, 320)));
        // The rainstorm rain keys exist in two forms, with and without a trailing mixed-case
        // suffix. The suffixed pair passes 2, 68 and 2, 60, while the plain pair further down
        // passes 3, 72 and 3, 60. The suffix must match exactly, letter case included.
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain2_iOS", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c2387cdda6470f437576b5ca1ae1512e340.png", 2, 68, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_snow_iphonex_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/59fe38c2379d09d77e249a5a80a62a9114997.png", 558, 166, 320)));
        resourceMap.put("waimai_c_platform_image_dialog_dial_changeable", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/002ce0949557e23c3d857181fbe4fd7713524315.png", 400, 240, 320)));
        resourceMap.put("waimai_c_bubble_close_food_info_mach", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/75d3363caff95b63d7510852f5d25a2d281.png", 44, 44, 320)));
        resourceMap.put("waimai_c_wm_ugc_laugh_star_face", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/3fadde619c86cff75d468a5ddd814d576000.png", 554, 212, 320)));
        resourceMap.put("waimai_c_wm_order_confirm_ic_explain_write", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d64b8fe935bb7a6ac28326b11a00cc90211.png", 16, 28, 320)));
        // The screenshot_dialog left and right keys pass the same 242, 242 and 320. Which one a
        // caller gets depends only on the key string.
        resourceMap.put("waimai_c_restaurant_screenshot_dialog_left", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bf0478efe1575635e0c25ba7d54ba0a44739254.png", 242, 242, 320)));
        resourceMap.put("waimai_c_page_home_template_frost", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/863d546fe6ca88eaea2a27c67de2208195090862.png", 686, 720, 320)));
        resourceMap.put("waimai_c_platform_image_qq_client_logo", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/8b17f7073c9e06f04067e9bb1cf2db05842484.png", 100, 100, 320)));
        resourceMap.put("waimai_c_wm_ugc_note_entry_btn_camera", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b1623d8dd9f06cec3afbfc0e965e1ad6627.png", 56, 56, 320)));
        resourceMap.put("waimai_c_bg_big_coupon_not_get", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/7ff1088868b38b96af614a318a3c3cb2371.png", 380, 155, 320)));
        // In the discount_tab and normal_tab families, the plain and highlight filter bar keys
        // carry the same ints within each family. Each value is still its own RooResourceItem
        // instance.
        resourceMap.put("waimai_c_discount_tab_filter_bar_highlight_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/869861d363ae0f52f42ebc1bf96de5cc5763.png", 900, 141, 320)));
        resourceMap.put("waimai_c_wm_order_weather_strong_wind_line_middle", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/addc7c0ce0012244f66df405f7fe7797125.png", 48, 2, 320)));
        resourceMap.put("waimai_c_wm_red_package_icon_animation", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e3600f73c2563ccce22d9428103e1308613.png", 64, 64, 320)));
        resourceMap.put("waimai_c_discount_tab_filter_bar_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e58c932632d6e927dd35e4020d0534c75600.png", 900, 141, 320)));
        resourceMap.put("waimai_c_page_icon_home_poilist_tab_hot", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bf49c86c780e8713c864ccd2a47d3d3e38867.png", 42, 20, 320)));
        resourceMap.put("waimai_c_weather_ultra_high_temp_light", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/58edfc629187d5ba749797336905952e94899.png", 840, 840, 320)));
        resourceMap.put("waimai_c_page_image_home_ugc_new_user_guide", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/87611b8231b85ef4cdad08e2978fcbe942734761.png", 466, 150, 320)));
        resourceMap.put("waimai_c_4_3", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fafa6bacc796dbf083847954bc55e6213649.png", 750, 563, 320)));
        resourceMap.put("waimai_c_restaurant_icon_new_user_tag", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/55f81e980837209986a2509bf53bea361994860.png", 120, 70, 320)));
        resourceMap.put("waimai_c_page_icon_coupon_member", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a35f0d757e1ce6f9aaffee86658dc3f6650147.png", 44, 34, 320)));
        resourceMap.put("waimai_c_restaurantkit_icon_non_recommend_goods", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1bd4dfe429c4ca6174a1dd6df21440ac5613202.png", 200, 152, 320)));
        resourceMap.put("waimai_c_user_market_sidebar_close", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/b85f88cef25c68e9895467da365af58f494.png", 52, 52, 320)));
        resourceMap.put("waimai_c_wm_order_weather_strong_wind_line_top", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7b0e2ab12ea0227bb9e1fe2a775fdf63112.png", 61, 2, 320)));
        resourceMap.put("waimai_c_waimai_c_ugc_media_tag_guideplus", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/595881310c23f3aa03f1ea4f78b787ca184.png", 26, 26, 320)));
        resourceMap.put("waimai_c_poi_bubble_img_bottom_triangle", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/6c48bb16ddc3a68843f860d77551706f307.png", 40, 12, 320)));
        resourceMap.put("waimai_c_order_icon_order_dot", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/850053dee23d6ef7e7cf658c587c296d120712.png", 25, 3, 320)));
        resourceMap.put("waimai_c_icon_out_delivery_pick_address", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/2de00d6336cadff97c3c7fa623c174aa2731.png", 320, 220, 320)));
        resourceMap.put("waimai_c_pagekit_no_service_error_default", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/2129d0ba1de465f891c866d6a18f2e599520.png", 400, 300, 320)));
        resourceMap.put("waimai_c_weather_sand_storm_tumbleweed_1", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/38714898d1f08f4e9090a717583db0fe1706.png", 62, 50, 320)));
        resourceMap.put("waimai_c_mach_poi_info_live_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2ab0f82371c8978fc0d34d4b6111da3d27316.gif", 36, 48, 320)));
        resourceMap.put("waimai_c_restaurant_icon_res_default_obtained", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/629c207cfb3be063b1e74b009f3b953c2563218.png", 128, 136, 320)));
        resourceMap.put("waimai_c_wm_order_weather_moderate_snow_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ee464fef0430a4069715fe0fd817bd9d10403.png", 558, 142, 320)));
        resourceMap.put("waimai_c_normal_tab_fast_filter_bar_highlight_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5ca463636d4dabed56226b3d8e07b22e2464.png", 244, 82, 320)));
        resourceMap.put("waimai_c_order_bg_detail_share_save_price", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a24fc02ff3090dbbd6f1be727ecd07fb612783.png", 73, 36, 320)));
        resourceMap.put("waimai_c_page_image_home_ugc_old_user_guide", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/c261bf20dff44e7c71b7af1618b26fbd9828885.png", 477, 130, 320)));
        resourceMap.put("waimai_c_restaurant_shop_head_promote_desc", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/b968a5ae5c5cf0ba2ef71a0f0e668171452611.png", 30, 30, 320)));
        resourceMap.put("waimai_c_order_bottom_discount_right_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a64f1abc79691c40e3f7a9d68ca2ff87298.png", 40, 40, 320)));
        resourceMap.put("waimai_c_restaurant_bg_impress_wall_yellow_bubble", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/19b9f9297c5d6f469f9fc3b15dd214bd409996.png", 69, 42, 320)));
        resourceMap.put("waimai_c_smile_selected", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/698fcfaf6cf3ed7dc67422b78b50586e1240.png", 60, 60, 480)));
        resourceMap.put("waimai_c_order_icon_confirm_expand_btn_up", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0c5ecce34cd8b3fb391a2d535d8716bd177148.png", 18, 10, 320)));
        resourceMap.put("waimai_c_weather_haze", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/02be66178ec0ea0d37d11fbe9bb8589a108596.png", 1400, 640, 320)));
        resourceMap.put("waimai_c_weather_sand_storm_leaf_1", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/a3360d92acb772e09ed0cd9ce8685ff84052.png", 154, 86, 320)));
        resourceMap.put("waimai_c_pagekit_nothing_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2909b726a9f0787b0613a45f2f58c1ec10123.png", 400, 300, 320)));
        resourceMap.put("waimai_c_weather_flash", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a1acde5c799d61977340587076ffbe3127693.png", 446, 358, 320)));
        resourceMap.put("waimai_c_quanbufenleiban", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a617c7a1b24dc135b9bc4cc8e30e81e22554.png", 162, 162, 320)));
        resourceMap.put("waimai_c_page_icon_coupon_money_unit", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/383b93d433a638eac818c426414c7aa5325498.png", 20, 24, 320)));
        resourceMap.put("waimai_c_wm_res_entrance_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e3f207bfd45bb226d789176147d2b0a2198304.png", 10, 18, 320)));
        resourceMap.put("waimai_c_globalcart_icon2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b7bd62069d850208f1328a74944561951265.png", 108, 108, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_self_delivery_poi_mask", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e705922786c7f3c0b0d6cb6e77e21cac1029224.png", 106, 117, 320)));
        resourceMap.put("waimai_c_pagekit_no_logged_in_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/51267ea71b4903c3e40f79e6ea1a76209027.png", 319, 219, 320)));
        resourceMap.put("waimai_c_icon_restaurant_amazing_coupon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c74ac1b454f58796796335dad74265cf2237.png", 120, 80, 320)));
        resourceMap.put("waimai_c_order_bg_detail_share_product_more_line", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bb6b689b85ea2e944b9f1ec61b8ddeb9126620.png", 16, 72, 320)));
        resourceMap.put("waimai_c_page_icon_coupon_vip", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6de1a4168120fabe0fbbd00253deaf7d755215.png", 50, 38, 320)));
        resourceMap.put("waimai_c_restaurant_icon_sr_network_exception", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6a4c13648ff6d2e5a59c108d114de2ab11372181.png", 400, 300, 320)));
        resourceMap.put("waimai_c_weather_ultra_high_temp_block", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bd9e866b645a8f55ba82fb281753db2e2291.png", 840, 840, 320)));
        resourceMap.put("waimai_c_order_icon_red_pack_small", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a2948544ab0ed3fa62c863e6b9db04f5926117.png", 48, 56, 320)));
        resourceMap.put("waimai_c_drug_home_feed_placeholder", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fade6c670069852bbe8a4a6e296df99b10385.png", 1125, 1272, 320)));
        resourceMap.put("waimai_c_ic_arrow_up", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/87543a9775774e1b2afad91ad09f5b73484.png", 20, 20, 320)));
        resourceMap.put("waimai_c_restaurant_menu_sort_normal", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1795356fd4df889f5595a7c166d3c5f9321.png", 16, 32, 320)));
        resourceMap.put("waimai_c_wm_order_weather_moderate_snow_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/816586ac28d1ae3870c582a2a29ed32a8543.png", 475, 136, 320)));
        resourceMap.put("waimai_c_lighter_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8e57bb684505d14c52c151ff3e319ce0579.png", 126, 126, 320)));
        resourceMap.put("waimai_c_waimai_c_ugc_media_tag_del", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ec40050865c737c4a3ecc7dd859c11a7270.png", 16, 16, 320)));
        resourceMap.put("waimai_c_icon_third_ad_channel_back", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/62a32725e0ec4e9ef22b94571348e15c677.png", 96, 205, 320)));
        resourceMap.put("waimai_c_icon_home_location_no_auth_placeholder", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d472d3067fbbfcea06926154526a6f2953987804.jpg", 750, 659, 320)));
        resourceMap.put("waimai_c_ugc_media_edit_crop", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d7de1e2bd5ab038552c11821de14038c456.png", 144, 144, 320)));
        resourceMap.put("waimai_c_ordder_attr_default_image", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a89cfc4172078208c8d41e84d7403e4c2089.png", 236, 234, 320)));
        resourceMap.put("waimai_c_drug_home_full_screen_loading_view", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2b2737a5a727fb4533a91f4f239b6ac788458.png", 1125, 2843, 320)));
        resourceMap.put("waimai_c_sqs_arrow_right", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5777a84a6563b1fdb7ed57453effbdad304.png", 48, 48, 320)));
        resourceMap.put("waimai_c_sm_im_product", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/af36570c9dd26077a9d2d9bdf7cbbc77696.png", 64, 64, 320)));
        resourceMap.put("waimai_c_like_normal", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/eb0000e719f9de191a4e482d7257d064746.png", 60, 60, 480)));
        resourceMap.put("waimai_c_restaurantkit_icon_comment_non_score", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d94b6038e6c1b0cdb0d1cf83bb6752b5655751.png", 76, 73, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_self_delivery_map", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/dae25a9c5488a0fab21f3c790036640510536120.png", 360, 264, 320)));
        resourceMap.put("waimai_c_searchkit_icon_search_label_rank_logo_small", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/b760e394adcbc785e5cb9ed00625b2cb509999.png", 22, 22, 320)));
        resourceMap.put("waimai_c_restaurant_bg_impress_wall_black_bubble", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2cfb910a631fb57561bb48342f519cd0415723.png", 69, 42, 320)));
        resourceMap.put("waimai_c_restaurant_bg_coupon_recieve", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c381c76902f49040603d27510ac9c353408837.png", 380, 155, 320)));
        resourceMap.put("waimai_c_waimai_c_tabelware_setting_address_location", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/57c60dbd6789f947922a984cbb1e8991695.png", 58, 58, 320)));
        resourceMap.put("waimai_c_order_icon_recommed_guide_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a7148ced2e81b9d40280db9a8ae1f72e399267.png", 30, 30, 320)));
        resourceMap.put("waimai_c_im_dash_coupon_dash_line", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1427cabaad8e9b3bba907f0414c18c80443464.png", 522, 2, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_bg_black", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f3802a340a02beebe036a8468d40314538336526.png", 750, 500, 320)));
        resourceMap.put("waimai_c_sm_im_close_notice", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8f1cbc769afde1582dda6a2c092063e4228.png", 40, 40, 320)));
        resourceMap.put("waimai_c_page_icon_home_feedback_pop_down", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/497e9fac6bf8a30a0ebc38c804df015d511322.png", 15, 7, 320)));
        resourceMap.put("waimai_c_waimai_c_confirmorder_non_tableware", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7f83610e31de81236c5e2a105d068720318.png", 36, 36, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_rain2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/65af280884b87d6249f2113227b6cca1161.png", 2, 24, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_rain1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a104a0a02cc4b4896ab0ea1376a95372148.png", 2, 18, 320)));
        resourceMap.put("waimai_c_pagekit_traffic_control_default", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/a619f0827405897d1099b034d65aa8ab10574.png", 400, 300, 320)));
        resourceMap.put("waimai_c_restaurant_icon_food_newCoupon_new_user", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/28f33cdd3f56dd1d8cb5977920aa181b186684.png", 120, 70, 320)));
        resourceMap.put("waimai_c_im_change_address_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b228a205e84c24b3625b98ee316e27f2129.png", 64, 64, 320)));
        resourceMap.put("waimai_c_waimai_c_im_privacy_right_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8a7fe384def77e5187735f43c5b4fa4d194.png", 24, 24, 320)));
        resourceMap.put("waimai_c_page_icon_poi_list_totop", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4f4ff9a3a75f960279618dfb75af25031273258.png", 108, 108, 320)));
        resourceMap.put("waimai_c_cabinet_tips_2x", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e8826136071c4f0de578d577d11c0d061074.png", 146, 154, 320)));
        resourceMap.put("waimai_c_icon_drugStepper_dec_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0e3099b243b1be5f527a487cd25ddfd5597.png", 66, 66, 320)));
        resourceMap.put("waimai_c_restaurantkit_bg_vip_coupon_exchanged", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ebfaf1a6c3e7dd25bf94b33162500d111178.png", 178, 46, 320)));
        // The waitfor_receive and received magic coupon keys, together with the two vip_coupon
        // keys, all pass 178, 46 and 320. The four rows are kept apart only by their key strings.
        resourceMap.put("waimai_c_bg_magic_coupon_waitfor_receive", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b687ab83130dc5a7c45db8ef72fc39a11739.png", 178, 46, 320)));
        resourceMap.put("waimai_c_order_icon_detail_up_slide", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/edda73971c5e31bdc97d6ffce43400ac113752.png", 54, 8, 320)));
        resourceMap.put("waimai_c_waimai_c_im_safe_food_poi_red_packet_read", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f91c0e258a871001ca9ef8484a5b81f3278604.png", 1142, 1524, 320)));
        resourceMap.put("waimai_c_market_poilist_magic_coupon_52_28", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/0400590208f173510c0f816608f6c5646230.png", 52, 28, 320)));
        resourceMap.put("waimai_c_platform_icon_float_member_got", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/654f4d78b3ddd2c0c58866351973f6d82119924.png", 118, 118, 320)));
        resourceMap.put("waimai_c_bg_magic_coupon_received", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/69885bbb64c95d1dfd3573e80fc30fb61001.png", 178, 46, 320)));
        resourceMap.put("waimai_c_wm_self_checkbox_selected", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e33203e271400dca3a05291d48813e3a757.png", 72, 72, 320)));
        resourceMap.put("waimai_c_wm_order_weather_lightmoderate_rain2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/48206f8b0b76548d64c206cbd384d1c7146.png", 2, 8, 320)));
        resourceMap.put("waimai_c_im_bg_coupon_popup_card_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/53585e9af5f17075b91c6de8181917c33893111.png", 332, 130, 320)));
        resourceMap.put("waimai_c_deity_snap_up_bg_liveing_texture", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/c65c41d81a4a21224d72e6dbc853708e916.png", 150, 61, 480)));
        resourceMap.put("waimai_c_restaurant_icon_tag_bubble_left", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/4bc06518fa6af3bde371c82ded9975a01897887.png", 224, 86, 320)));
        resourceMap.put("waimai_c_order_confirm_background", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/485c7ec560d8fb8c5c00f68209f901c738235.png", 1500, 900, 320)));
        resourceMap.put("waimai_c_drug_icon_contact_poi_white", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c22d1dd25573ee9f87e82377e09d3170691.png", 72, 72, 320)));
        resourceMap.put("waimai_c_wm_order_weather_lightmoderate_rain1", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/9d636bca26ebb6a309297eaa34014507147.png", 2, 6, 320)));
        resourceMap.put("waimai_c_platform_image_qq_client_disable_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e25c16a50ac6c8679d503c0f8e6d2034798185.png", 100, 100, 320)));
        resourceMap.put("waimai_c_wm_order_weather_moderate_snow_iphonex_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e70b1f4b0c0a532900fa16c0fbc7000411583.png", 558, 166, 320)));
        // The key ends with an underscore. A caller that trims trailing separators, or that
        // concatenates a further suffix, will not reach this entry unless the final string is
        // exactly this one.
        resourceMap.put("waimai_c_restaurant_bg_self_pick_coupon_discount_", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/30613f1504ca3049aa8479c2939d4c5b5734.png", 293, 69, 480)));
        resourceMap.put("waimai_c_im_bg_watermark", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/87eec1e7b4e7af631e09a3ceb1aa397714346569.png", 750, 1334, 320)));
        resourceMap.put("waimai_c_platform_icon_member_lightly_campus", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8a7cf2a299d2c44ec81d74119451b2711751528.png", 212, 54, 320)));
        resourceMap.put("waimai_c_searchkit_icon_paotui_dp_disable", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5e8555c81bb8b33b6c77b1a49babe4f8328724.png", 20, 20, 320)));
        resourceMap.put("waimai_c_wm_order_weather_moderate_snow_iphonex_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6383246bea60dd15bc28335a701314b013326.png", 475, 160, 320)));
        resourceMap.put("waimai_c_deity_snap_up_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ec741eae3074fb59fed96656b906eb3f1031.png", 107, 40, 480)));
        resourceMap.put("waimai_c_ic_arrow_down", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/62b889b9092d261dc431ee45ba329725153.png", 20, 20, 320)));
        resourceMap.put("waimai_c_cart_icon", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/9f258a33f2ad38591ad9c3ac3e42aed2175.png", 12, 12, 320)));
        resourceMap.put("waimai_c_order_icon_detail_feedback_dialog_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/240fb5bf66abfdb78b01db8a7260297b211778.png", 44, 44, 320)));
        resourceMap.put("waimai_c_page_icon_coupon_grouse_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ea3e2f773d321dd3239dfc7e0bea2682338858.png", 17, 16, 320)));
        resourceMap.put("waimai_c_order_icon_detail_cabinet_code", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/913a0b9e08a23bf7213a258f588b0c01435745.png", 56, 56, 320)));
        resourceMap.put("waimai_c_page_icon_home_ic_info", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/585b1f21b42d0296862e966d6600a27f27419.png", 30, 30, 320)));
        resourceMap.put("waimai_c_page_bg_home_counpon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6d3757834512edd38329d2f2ee15f09a318916.png", 60, 110, 320)));
        resourceMap.put("waimai_c_no_comment", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/de93480cd3fbe45e6263ea93c28cd7eb934266.png", 300, 225, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_rain_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/119028a76580821de4ae73dc30edc1f09377.png", 475, 136, 320)));
        resourceMap.put("waimai_c_wm_order_unselected", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/d3bb23be9514f79852b151f26d097346655.png", 72, 72, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_rain_yun1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5ad47d85d52815034fc72a0cc6d5d8a89462.png", 558, 142, 320)));
        resourceMap.put("waimai_c_kingkong_ty2_search_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b45f3c5a8aecd605ca8eab9abcf736c9412.png", 36, 36, 320)));
        resourceMap.put("waimai_c_wm_st_goods_list_poi_shop_rest_tip_2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/750721655e6208e145a76b731fad752614019591.png", 430, 380, 320)));
        resourceMap.put("waimai_c_order_icon_list_golden_bean", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/4e46ed8b57f5528966a63a24efba7318460188.png", 25, 24, 320)));
        resourceMap.put("waimai_c_sqs_home_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/6f2c25fd24dd77c499b8cebc7927fff3408.png", 268, 42, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_submit_mask", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0890a30e4ca988e4f0595cdbe186245f1331272.png", 750, 84, 320)));
        resourceMap.put("waimai_c_platform_image_icon_kangroo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d41887c70fc14ba4a311f757fe9c08183615330.png", 198, 198, 320)));
        resourceMap.put("waimai_c_sm_im_panel_extra", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5a0ad67fbfac7a7b2f1f268720d3a0b9568.png", 64, 64, 320)));
        resourceMap.put("waimai_c_page_image_smart_assistant_btn", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4135520aa6cfda7afe7ae434ffc5ad8e5542607.png", 90, 132, 320)));
        resourceMap.put("waimai_c_restaurant_old_style_shop_close_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0d37add4f875a0d08b40d82d7df040f4317891.png", 46, 46, 320)));
        resourceMap.put("waimai_c_continue_scan_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/36613d75c188dcb8f155e31283c6e84c245.png", 45, 45, 320)));
        resourceMap.put("waimai_c_icon_confirm_order_new_page_close_btn", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/fc6d815253ac45427d3d788b4a782176433.png", 84, 84, 320)));
        resourceMap.put("waimai_c_takeout_ic_no_login", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/061b9cf4e7d7935823bf5267389a3d5d177862.png", 304, 238, 320)));
        resourceMap.put("waimai_c_restaurant_bg_light_card", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/21e574b20f506fa2fcaf9605a8f223f015288634.png", 702, 161, 320)));
        resourceMap.put("waimai_c_small_arrow", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/dfd88e38ec9bf11fc720916480b46080204.png", 18, 9, 320)));
        resourceMap.put("waimai_c_bubble_tri_angle_food_info_mach", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/ce65219143a8c6c4fcf92f06305ccc3b318.png", 50, 26, 320)));
        resourceMap.put("waimai_c_wm_ugc_media_icon_video", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d0b2537067ccd61b3db41b1e49cb4977583.png", 60, 60, 320)));
        resourceMap.put("waimai_c_wm_page_home_eatwhat_guide_arrow_icon_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/28d8d7e62ec926455fc320d2be1ee121470.png", 48, 128, 320)));
        resourceMap.put("waimai_c_weather_strong_wind_leaf_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3755457abbb96cfbf097fee37c022a343587.png", 154, 86, 320)));
        resourceMap.put("waimai_c_platform_image_waimai_icon_weixin_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1283ded9aa2307875289af32477e5c751570931.png", 160, 160, 320)));
        resourceMap.put("waimai_c_order_icon_confirm_tableware", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e73eb17497fee83cbd9cf4fc788dee11522470.png", 30, 24, 320)));
        resourceMap.put("waimai_c_wm_restaurant_bg_coupon_exchange_fold_not_exchanged_template_a", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/5fadf64e1d08a45d273a9392fe10aa1d1988.png", 241, 46, 320)));
        resourceMap.put("waimai_c_waimai_c_ugc_media_edit_addpicture", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/51bfe63c0d6ee20813c57e9d3c528e9b315.png", 90, 90, 320)));
        resourceMap.put("waimai_c_wm_sc_drug_net_gardanex_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/19b6dba552124f5b92efab8b9756741114461276.png", 400, 300, 320)));
        resourceMap.put("waimai_c_drug_goods_list_recommend_pair_bottom_line", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/cf5dd34d31079ee86f93003f4c314c51488.png", 849, 93, 320)));
        resourceMap.put("waimai_c_order_icon_detail_btn_alert_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/877d1d65e21e73e3c7905b1abb4f3c8b716235.png", 80, 80, 320)));
        resourceMap.put("waimai_c_wm_common_poi_error", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/31a0e0afd6ee26d576144be6499f51695377.png", 162, 122, 320)));
        resourceMap.put("waimai_c_wm_ugc_bottom_indicator_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/78dc577bf51b1982fea80caa772889dd429756.png", 44, 24, 320)));
        resourceMap.put("waimai_c_restaurant_icon_productpackage_title", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/762a2c2bb6d262bfb8c219da9306bc09745650.png", 87, 50, 320)));
        resourceMap.put("waimai_c_order_bg_detail_share_header", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/91b0f585dde1a356a08dca3a4418970a779466.png", 590, 59, 320)));
        resourceMap.put("waimai_c_platform_image_weixinFriends_disable_logo", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5cc26f6202b897db7ae49ed188c022911042490.png", 100, 100, 320)));
        resourceMap.put("waimai_c_ugckit_icon_mediapicker_uparrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a5f10107f007f5c4f0cd59361dcafc14195926.png", 24, 14, 320)));
        resourceMap.put("waimai_c_ugckit_video_no_video", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/623564eb0b139ab41ab47abbc2fbdd6221044437.png", 600, 450, 480)));
        resourceMap.put("waimai_c_restaurant_screenshot_dialog_right", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/1a2eb7f8306dc14260f3553f0df308dc4106165.png", 242, 242, 320)));
        resourceMap.put("waimai_c_page_icon_search_black", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e12a02f156e4305220b5c4e534f933ee297115.png", 19, 24, 320)));
        resourceMap.put("waimai_c_icon_drugStepper_add_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c417a8ae25e1ab8ce742fc5536ca7956492.png", 66, 66, 320)));
        resourceMap.put("waimai_c_restaurant_magic_coupon_inflatable_animation", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/bc539fbcaac05b25d1cf7a485e5737381404405.png", 88, 92, 320)));
        resourceMap.put("waimai_c_arrow_down", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8e28e7093e8774dfd6b45d41376757be228.png", 28, 29, 320)));
        resourceMap.put("waimai_c_waimai_c_im_safe_food_poi_red_packet_unread", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a5ce40a40ada17df23192853129e0368278080.png", 1140, 1524, 320)));
        resourceMap.put("waimai_c_restaurant_goods_detail_header_mask", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/a7273f9da155adfdb5b07e5a0cb4e12119072.png", 750, 50, 320)));
        resourceMap.put("waimai_c_order_icon_poi_logo_default_templateA", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/9e71a6b84db297f62e9fa9eeb34b75967935977.png", 200, 200, 320)));
        // The snow_heavy keys are put as 1, 2, then 3, with two unrelated entries between 2 and 3.
        // Each passes equal first and second int arguments: 8, 11 and 16.
        resourceMap.put("waimai_c_weather_snow_heavy_1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5f075fc7cd244e2d8b151f5c6add226c253.png", 8, 8, 320)));
        resourceMap.put("waimai_c_weather_snow_heavy_2", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e2b1d066859ea4adb1b53f0883220ff4314.png", 11, 11, 320)));
        resourceMap.put("waimai_c_mad_selected", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/190c26d88d5967a0c7e38ea97ea431181246.png", 60, 60, 480)));
        resourceMap.put("waimai_c_ugc_media_edit_close", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3bf36a7f4c2d1ad0da72d9f3a75ec5db514.png", 132, 132, 320)));
        resourceMap.put("waimai_c_weather_snow_heavy_3", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/1cf57dffbc6a35735d73a16b087e3627375.png", 16, 16, 320)));
        resourceMap.put("waimai_c_order_icon_feed_back_unchecked", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/395d41cd6d6a5d753200e0b09f8c3f54308589.png", 45, 44, 320)));
        resourceMap.put("waimai_c_pagekit_shuiyin_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/7f1dbbe9424eafaae3adc628aaeeadac3256.png", 222, 74, 320)));
        resourceMap.put("waimai_c_page_icon_home_feed_list_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/adc121953c5a504357e4c34bfb63637e259890.png", 40, 40, 320)));
        resourceMap.put("waimai_c_im_icon_button_camera", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/e7a8f7f2cda6c20702735a5b0983c400477321.png", 60, 60, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_rain_iphonex_yun1", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/53cfc74f7e4516e7077914cacfc962b111818.png", 558, 166, 320)));
        resourceMap.put("waimai_c_wm_order_weather_heavy_rain_iphonex_yun2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/28c25a8eb2a8c45a99ed7b86cbdf0dd713568.png", 475, 160, 320)));
        resourceMap.put("waimai_c_restaurant_bg_payment_coupon_received", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/e5d03e64ab2cf4dd16f1b50a55c09fcf3977.png", 164, 46, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain1_iOS", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/4b8ad8f58cbbfe66693ffdddec898808339.png", 2, 60, 320)));
        resourceMap.put("waimai_c_order_icon_orderstatus_normalnode", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0d15e978eabab7664a0fbb6b62b24036531423.png", 40, 40, 320)));
        resourceMap.put("waimai_c_marketing_close_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1e7bce2f0911224c083ff36917cf4937667.png", 120, 120, 320)));
        resourceMap.put("waimai_c_page_icon_coupon_checked", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/8c5343306ea43df0b7f65e3bb385eb10251199.png", 20, 14, 320)));
        resourceMap.put("waimai_c_icon_third_ad_channel_baidu", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f2d92b4d2ffee8bb5406baee4c71eabd1410.png", 142, 205, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_bargain_item_cover", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a16045d512d9a38cb77bd31efe2e7219245742.png", 30, 146, 320)));
        resourceMap.put("waimai_c_mad_normal", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/007b1318bd6aa293ec3a110e479ac5e4613.png", 60, 60, 480)));
        resourceMap.put("waimai_c_order_bg_detail_share_tail", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/98c5bea2b9ae5d61479e3010f39efcc3268728.png", 670, 14, 320)));
        resourceMap.put("waimai_c_searchkit_icon_shop_cart", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b98c5d20bea7a46ebcb7d089e242ad301442733.png", 108, 108, 320)));
        resourceMap.put("waimai_c_weather_dust_storm_medium_particle", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1001084f7dda399e8dd633e82c623b68193807.png", 13, 9, 320)));
        resourceMap.put("waimai_c_scanner", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/885f0e828a2faf49d27989e055216ae1402.png", 90, 90, 320)));
        resourceMap.put("waimai_c_mach_poi_feed_band_text_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/236b076fcb71bfda53154bddce75e846232.png", 10, 18, 320)));
        resourceMap.put("waimai_c_drug_goods_detail_price_bg", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/be3e8f9a78840563b916e5e79ca5eee342953.png", 549, 546, 320)));
        resourceMap.put("waimai_c_wm_order_confirm_ic_explain", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/46a5d301e5b0b5f0e92b12c180b61cd9205.png", 16, 28, 320)));
        resourceMap.put("waimai_c_wm_shopcart_mt_delivery_new_disable", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/70f9b67da17d6ea6c740f4a2e17691f43010.png", 94, 138, 320)));
        resourceMap.put("waimai_c_wm_order_selected_disable", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/442f12db3026f2f03f00d562edb097d7398.png", 36, 36, 320)));
        resourceMap.put("waimai_c_toast_tri_angle_food_info_mach", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/0847f29ae9f62406bd53dbdef1760209362.png", 66, 38, 320)));
        resourceMap.put("waimai_c_wm_res_entrance_default_icon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/77e8a3279e37ace9744a20138643a6b0740267.png", 60, 60, 320)));
        resourceMap.put("waimai_c_sm_im_emotion", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/327e87536b81fc689c81eb0b4c36eacd681.png", 64, 64, 320)));
        resourceMap.put("waimai_c_icon_wm_search_intelligent_assistent_arrow", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/29fcea927b8212270848050564df2924348.png", 63, 63, 320)));
        // sand1 and sand2 pass the same 2000, 700 and 320 and differ only in URL. As everywhere in
        // the block, each put creates its own item.
        resourceMap.put("waimai_c_weather_sand1", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/43ab1dc1f2d8ffcb9c0d6ce806596d0d167122.png", 2000, 700, 320)));
        resourceMap.put("waimai_c_platform_icon_order_new_receive_packet", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/2612d35236822c0ab6467d94d5064a5936376.png", 240, 140, 320)));
        resourceMap.put("waimai_c_weather_strong_wind_cloud", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/3b664bf952da093e9f4785ff0f743f39118744.png", 2402, 417, 320)));
        resourceMap.put("waimai_c_weather_sand2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/de64b699c123e7746a280b734ef649d6162940.png", 2000, 700, 320)));
        resourceMap.put("waimai_c_im_judge_down_selected", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/d0bf9fef9119c51a40abf39087f145e6502.png", 66, 66, 480)));
        resourceMap.put("waimai_c_restaurant_icon_sr_network_failed", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/02e5de9adb6fd8a56f134214627012671191561.png", 400, 300, 320)));
        resourceMap.put("waimai_c_page_bg_home_coupon_red_top", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/03455ede4e38cce7a75752811fe7d4eb908701.png", 131, 36, 320)));
        resourceMap.put("waimai_c_wm_sc_drug_net_no_content", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/1b9d28ee3db42ed83a9ac037a9a07d1c12103828.png", 400, 300, 320)));
        // This is the partner of the already_exchange_new key near the top, with 312 instead of
        // 313 as its first int argument. Keeping the two in step, if a caller expects that, is up
        // to whoever edits the entries.
        resourceMap.put("waimai_c_restaurant_bg_goodsdetail_big_packet_not_exchange_new", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f53ca1ebba22c0494a459171824f15ae391560.png", 312, 140, 320)));
        resourceMap.put("waimai_c_drug_icon_member_coupon", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/f15f2f15221957af9fd12b793f4b3839769.png", 46, 45, 320)));
        resourceMap.put("waimai_c_toast_right_angle_food_info_mach", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/87d96b628266758aa1ea611af7019e77212.png", 40, 40, 320)));
        resourceMap.put("waimai_c_pagekit_paihang_error_default", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c40ba3865c1ccc32fae8557898eda387491.png", 470, 78, 320)));
        resourceMap.put("waimai_c_order_bg_confirm_self_delivery_poi", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/5bfe84e648693401efcc2d8622be71b636798859.png", 720, 528, 320)));
        resourceMap.put("waimai_c_weather_cloud_back", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/c0df2a3cc8eb375f35ebfcb0960e9a1f81491.png", 1400, 240, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain2", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a4608c5408af00116cf19edf88f785e5378.png", 3, 72, 320)));
        resourceMap.put("waimai_c_wm_order_weather_rainstorm_rain1", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/5b7ec9a0e2177ff69a0c00a6e2e2e554372.png", 3, 60, 320)));
        resourceMap.put("waimai_c_order_enable_location_notification_close_button", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/92f8f5ff80dd3bc951cb128524e886d5467.png", 44, 44, 320)));
        resourceMap.put("waimai_c_wm_order_weather_strong_wind_line_down", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/599044f6b5580ffc775b24362eb51ab5125.png", 41, 2, 320)));
        resourceMap.put("waimai_c_food_attribute_arrow_up", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/b254636c9b26e09d0f79b6e0eb90d268220.png", 28, 29, 320)));
        resourceMap.put("waimai_c_address_status_checked", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/c6384bd32146fad08d1ab80474cec191468.png", 36, 36, 320)));
        resourceMap.put("waimai_c_quanbufenlei", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/3f4d4b59a86a5832850133143eb11f022965.png", 162, 162, 320)));
        resourceMap.put("waimai_c_restaurant_icon_res_member_obtained", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/a2140e84f7260d999c215cf51ff067a42582390.png", 128, 136, 320)));
        resourceMap.put("waimai_c_sm_im_group_notice", Arrays.asList(new RooResourceItem("https://p1.images.example/tuling/cfb9e74e1883fd8652b0e594f8a9bfd5614.png", 80, 80, 320)));
        // This is the last put of the static block, and class initialization finishes once it
        // returns. The class initialization lock makes every entry added above visible to any
        // thread that uses the class afterward, provided nothing writes to the map later.
        resourceMap.put("waimai_c_page_icon_kingkong_today_rec_more", Arrays.asList(new RooResourceItem("https://p0.images.example/tuling/228ff871e30a6155b73740146cb87164340622.png", 30, 30, 320)));
    }

    /**
     * This instance method implements the provider contract but reads only static state. Any
     * number of instances therefore return one identical map.
     */
    @Override
    public final HashMap<String, List<RooResourceItem>> getResourceMap() {
        // Returns the live field, not a copy. A put, remove or clear through the returned
        // reference changes the table seen by every caller and by the public field. List.set on a
        // value list replaces the item stored for that key for everyone.
        return resourceMap;
    }
}
