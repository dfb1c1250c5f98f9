/*
 * Namespace of empty nested interfaces, one per page or feature such as MainPage, Restaurant,
 * OrderConfirm and RedPacket. None declares any member, so each serves only as a named type that
 * callers reference as WMExtra followed by its name.
 */
package com.sankuai.waimai.foundation.router.interfaces;

public interface WMExtra {
    interface MainPage {
    }

    interface Restaurant {
    }

    interface ProductSet {
    }

    interface MultiPersonOrder {
    }

    interface DispatchTip {
    }

    interface Verification {
    }

    interface OrderConfirm {
    }

    interface InShopSearch {
    }

    interface PoiAddressMap {
    }

    interface SelfDeliveryAddressMap {
    }

    /**
     * Distinct from SelfDeliveryAddressMap above; both are empty, so they differ only in name.
     */
    interface SelfDeliveryAddressMapForRN {
    }

    interface OrderRefund {
    }

    interface MultiPersonBill {
    }

    interface Comment {
    }

    interface PoiAlbum {
    }

    interface WebImagePreview {
    }

    interface MyComment {
    }

    interface SimilarPoi {
    }

    interface OrderDetail {
    }

    interface OrderModifyAddress {
    }

    interface WMRN {
    }

    interface ShareComment {
    }

    interface SelfDeliveryPage {
    }

    interface TodayRecommend {
    }

    interface SelfDeliveryShop {
    }

    interface EditAddressMap {
    }

    interface MtDeepLink {
    }

    interface RedPacket {
    }

}
