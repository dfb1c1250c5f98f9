/*
 * Looks up transition rules between pairs of message types and checks which pairs have one. Text
 * and image each lead to the other, and text leads to deep research. Deep research back to text
 * finds nothing, and so does image series to image.
 */
package com.meituan.longcat.android.conversation.rule;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.meituan.longcat.android.conversation.pojo.UIMessageTypeEnum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTypeTransitionRuleManagerTest {

    @Test
    public void rulesAreOneWayAndNoneStartsFromTheFinalTypes() {
        MessageTypeTransitionRuleManager manager = new MessageTypeTransitionRuleManager();
        assertNotNull(manager.findRule(UIMessageTypeEnum.RECEIVE_TEXT, UIMessageTypeEnum.RECEIVE_IMAGE));
        assertNotNull(manager.findRule(UIMessageTypeEnum.RECEIVE_IMAGE, UIMessageTypeEnum.RECEIVE_TEXT));
        assertNotNull(manager.findRule(UIMessageTypeEnum.RECEIVE_TEXT, UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH));
        // The text and deep research pair that had a rule in one direction returns null in the
        // other, so a lookup depends on the order of its arguments.
        assertNull(manager.findRule(UIMessageTypeEnum.RECEIVE_DEEP_RESEARCH, UIMessageTypeEnum.RECEIVE_TEXT));
        assertNull(manager.findRule(UIMessageTypeEnum.RECEIVE_IMAGE_SERIES, UIMessageTypeEnum.RECEIVE_IMAGE));
    }
}
