/*
 * Declares an empty final class in the lottie package with no members.
 */
package com.sankuai.rn.component.lottie;

public final class MRNLottieMD5Utils {
}
